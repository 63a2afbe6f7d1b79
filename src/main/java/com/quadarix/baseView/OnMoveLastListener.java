/*
 * A callback with one method, onMoveLast, which takes no arguments.
 */
package com.quadarix.baseView;

public abstract interface OnMoveLastListener
{
  public abstract void onMoveLast();
}
