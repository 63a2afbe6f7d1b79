/*
 * Turns key names from KeyDispatcher into dialog input. The dialog's handleKey gets the name
 * first; if it declines, a key down (action 0) and a key up (action 1) are built and sent through
 * onKeyDown and onKeyUp, so the dialog's down/up pairing holds. For "Enter", PageNavigator's key
 * state is reset before and after the pair.
 */
package com.quadarix.baseCtrl;

import android.view.KeyEvent;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.KeyDispatcher;
import com.quadarix.helper.KeyEventListener;

class PromptDialogKeyListener
  implements KeyEventListener
{
  final PromptDialog owner;

  PromptDialogKeyListener(PromptDialog paramPromptDialog)
  {
    this.owner = paramPromptDialog;
  }

  @Override
  public void onKey(String paramString)
  {
    if (!this.owner.handleKey(paramString))
    {
      if ("Enter".equals(paramString))
        PageNavigator.resetKeyState();
      KeyEvent localKeyEvent = KeyDispatcher.getInstance().createKeyEvent(0, paramString);
      this.owner.onKeyDown(localKeyEvent.getKeyCode(), localKeyEvent);
      localKeyEvent = KeyDispatcher.getInstance().createKeyEvent(1, paramString);
      this.owner.onKeyUp(localKeyEvent.getKeyCode(), localKeyEvent);
      if ("Enter".equals(paramString))
        PageNavigator.resetKeyState();
    }
  }
}
