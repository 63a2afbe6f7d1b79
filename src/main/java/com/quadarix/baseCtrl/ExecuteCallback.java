/*
 * Callback with one no-argument method, execute, that returns nothing.
 */
package com.quadarix.baseCtrl;

public abstract interface ExecuteCallback
{
  public abstract void execute();
}
