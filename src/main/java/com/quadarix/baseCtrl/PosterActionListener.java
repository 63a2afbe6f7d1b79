/*
 * Callbacks for a poster being hidden or shown, each without arguments.
 */
package com.quadarix.baseCtrl;

public abstract interface PosterActionListener
{
  public abstract void onHide();

  public abstract void onShow();
}
