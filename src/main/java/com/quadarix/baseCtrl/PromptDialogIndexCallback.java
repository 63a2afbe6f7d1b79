package com.quadarix.baseCtrl;

/**
 * Forwards the selected index to the dialog's listener when one is set.
 */
class PromptDialogIndexCallback
  implements IndexSelectListener
{
  final PromptDialog owner;

  PromptDialogIndexCallback(PromptDialog paramPromptDialog)
  {
    this.owner = paramPromptDialog;
  }

  @Override
  public void onIndexSelected(int paramInt)
  {
    if (this.owner.listener != null)
      this.owner.listener.onSelected(paramInt);
  }
}
