/*
 * Callback with one no-argument hook, onTrigger, that returns nothing.
 */
package com.quadarix.baseCtrl;

public abstract interface TriggerCallback
{
  public abstract void onTrigger();
}
