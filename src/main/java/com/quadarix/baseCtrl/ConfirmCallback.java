/*
 * Callback with one no-argument hook, onConfirm, that returns nothing.
 */
package com.quadarix.baseCtrl;

public abstract interface ConfirmCallback
{
  public abstract void onConfirm();
}
