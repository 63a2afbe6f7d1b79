/*
 * Receives the int index that a PromptDialog reports from its view.
 */
package com.quadarix.baseCtrl;

public abstract interface PromptDialogSelectListener
{
  public abstract void onSelected(int paramInt);
}
