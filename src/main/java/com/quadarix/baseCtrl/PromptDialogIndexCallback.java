/*
 * Passes an index reported by the dialog view on to the owner's selection listener, if one is set.
 */
package com.quadarix.baseCtrl;

class PromptDialogIndexCallback
  implements PromptResultListener
{
  final PromptDialog owner;

  PromptDialogIndexCallback(PromptDialog paramPromptDialog)
  {
    this.owner = paramPromptDialog;
  }

  @Override
  public void onResult(int paramInt)
  {
    if (this.owner.listener != null)
      this.owner.listener.onSelected(paramInt);
  }
}
