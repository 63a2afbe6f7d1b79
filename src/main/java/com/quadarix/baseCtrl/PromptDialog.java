/*
 * A full-screen translucent dialog around a PromptDialogView that also takes remote keys. show
 * registers a key listener with the shared KeyDispatcher, and dismissAndReset removes it and drops
 * the selection listener, so the two calls must pair. The view reports a chosen index through
 * indexCallback and asks to close through hideCallback. Touches and hardware keys are routed into
 * the view's handleKey.
 */
package com.quadarix.baseCtrl;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.KeyDispatcher;
import com.quadarix.helper.KeyEventListener;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;

public class PromptDialog extends Dialog
{
  PromptDialogView contentView;
  private String tag = "PromptDialog";
  /**
   * True between a center key down and its key up, so onKeyUp acts only on a center press whose
   * down this dialog saw.
   */
  private boolean keyDownPending = false;
  PromptDialogSelectListener listener = null;
  private KeyEventListener keyCallback = new PromptDialogKeyListener(this);
  PromptDismissListener hideCallback = new PromptDialogHideCallback(this);
  PromptResultListener indexCallback = new PromptDialogIndexCallback(this);

  public PromptDialog(Context paramContext)
  {
    super(paramContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    this.contentView = new PromptDialogView(paramContext);
    // 2003 is WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, which places the dialog window above
    // application windows; the two -1 sizes are MATCH_PARENT.
    getWindow().setType(2003);
    setContentView(this.contentView, new ViewGroup.LayoutParams(-1, -1));
    this.contentView.setDismissListener(this.hideCallback);
    this.contentView.setKeyListener(this.indexCallback);
  }

  /**
   * Returns the view's button labels, or a fresh empty list if there is no view.
   */
  public ArrayList getItems()
  {
    if (this.contentView != null)
      return this.contentView.getButtonLabels();
    return new ArrayList();
  }

  public void setSelected(int paramInt)
  {
    // Forwards the index to the view as its progress value.
    this.contentView.setProgressValue(paramInt);
  }

  public void setListener(PromptDialogSelectListener paramListener)
  {
    this.listener = paramListener;
  }

  public void showPrompt(String paramString1, String paramString2, int paramInt)
  {
    this.contentView.show(paramString1, paramString2, paramInt);
    ScreenScaler.getInstance(getContext()).scaleView(this.contentView);
  }

  public boolean handleKey(String paramString)
  {
    if (this.contentView != null)
      return this.contentView.handleButtonClick(paramString);
    return false;
  }

  /**
   * Does not close the dialog; dismissIfVisible and the hide callback call it after dismiss.
   */
  public void dismissAndReset()
  {
    this.listener = null;
    KeyDispatcher.getInstance().setListenerEnabled(false, this.keyCallback);
  }

  public void updateText(String paramString)
  {
    this.contentView.setProgressText(paramString);
  }

  public void dismissIfVisible()
  {
    // A hidden view is left alone.
    if (this.contentView.getVisibility() == View.VISIBLE)
    {
      dismiss();
      dismissAndReset();
    }
  }

  // Touches are turned into a center key press
  @Override
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    int i = paramMotionEvent.getAction();
    boolean bool = true;
    // 1 is ACTION_UP: the end of a tap sends one ACTION_DOWN for key 23 (DPAD_CENTER). Other
    // actions return true.
    if (1 == i)
      bool = this.contentView.handleKey(new KeyEvent(0, 23));
    return bool;
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // The event is translated first, and paramInt is overwritten with the translated key code.
    paramKeyEvent = PageNavigator.translateKeyEvent(paramKeyEvent);
    paramInt = paramKeyEvent.getKeyCode();
    this.keyDownPending = true;
    StatLogger.logDebug(this.tag, "onKeyDown keyCode:" + paramInt + " hasKeyDown:" + this.keyDownPending);
    boolean bool = false;
    // Non-center keys act on key down and clear the pending flag. Center (23) only marks the flag
    // and returns false, leaving the action to key up.
    if (paramInt != 23)
    {
      this.keyDownPending = false;
      bool = this.contentView.handleKey(paramKeyEvent);
    }
    return bool;
  }

  @Override
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    paramKeyEvent = PageNavigator.translateKeyEvent(paramKeyEvent);
    paramInt = paramKeyEvent.getKeyCode();
    boolean bool = false;
    StatLogger.logDebug(this.tag, "onKeyUp keyCode:" + paramInt + " hasKeyDown:" + this.keyDownPending);
    // An up with no pending down is consumed and does nothing. Trace: down 21 is handled and
    // leaves the flag false, so up 21 returns true; down 23 sets the flag, and up 23 clears it and
    // calls handleKey.
    if (!this.keyDownPending)
    {
      bool = true;
    }
    else
    {
      this.keyDownPending = false;
      if (paramInt == 23)
        bool = this.contentView.handleKey(paramKeyEvent);
    }
    return bool;
  }

  @Override
  public void show()
  {
    KeyDispatcher.getInstance().setListenerEnabled(true, this.keyCallback);
    super.show();
  }
}
