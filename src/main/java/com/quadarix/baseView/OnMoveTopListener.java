/*
 * A callback with one method, onMoveTop, which takes no arguments.
 */
package com.quadarix.baseView;

public abstract interface OnMoveTopListener
{
  public abstract void onMoveTop();
}
