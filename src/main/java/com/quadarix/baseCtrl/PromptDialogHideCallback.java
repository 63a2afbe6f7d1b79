/*
 * Closes the owner dialog when its view asks to dismiss, but only if the view is visible, then
 * unregisters keys and drops the listener.
 */
package com.quadarix.baseCtrl;

import android.view.View;

class PromptDialogHideCallback
  implements PromptDismissListener
{
  final PromptDialog owner;

  PromptDialogHideCallback(PromptDialog paramPromptDialog)
  {
    this.owner = paramPromptDialog;
  }

  @Override
  public void onDismiss()
  {
    if (this.owner.contentView.getVisibility() == View.VISIBLE)
    {
      this.owner.dismiss();
      this.owner.dismissAndReset();
    }
  }
}
