/*
 * Fluent builder that configures and starts a ScaleAnimation on a view held only through a
 * WeakReference. Each setter stores one value and returns the builder. start builds a new
 * animation from the stored values each time and runs it on the view if the view still exists.
 * Values never set stay at their defaults of 0, false or null.
 */
package com.quadarix.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import java.lang.ref.WeakReference;

public class ScaleAnimationBuilder
{
  private ScaleAnimation animation;
  private int duration;
  private boolean fillAfter;
  private float fromX;
  private float fromY;
  private Interpolator interpolator;
  private Animation.AnimationListener listener;
  private float pivotX;
  private float pivotY;
  private float toX;
  private float toY;
  private WeakReference viewRef;

  public static ScaleAnimationBuilder from(View view)
  {
    ScaleAnimationBuilder builder = new ScaleAnimationBuilder();
    builder.viewRef = new WeakReference(view);
    return builder;
  }

  public ScaleAnimationBuilder setDuration(int duration)
  {
    this.duration = duration;
    return this;
  }

  public ScaleAnimationBuilder setFillAfter(boolean fillAfter)
  {
    this.fillAfter = fillAfter;
    return this;
  }

  public ScaleAnimationBuilder setFromX(float fromX)
  {
    this.fromX = fromX;
    return this;
  }

  public ScaleAnimationBuilder setFromY(float fromY)
  {
    this.fromY = fromY;
    return this;
  }

  public ScaleAnimationBuilder setInterpolator(Interpolator interpolator)
  {
    this.interpolator = interpolator;
    return this;
  }

  public ScaleAnimationBuilder setListener(Animation.AnimationListener listener)
  {
    this.listener = listener;
    return this;
  }

  public ScaleAnimationBuilder setPivotX(float pivotX)
  {
    this.pivotX = pivotX;
    return this;
  }

  public ScaleAnimationBuilder setPivotY(float pivotY)
  {
    this.pivotY = pivotY;
    return this;
  }

  public ScaleAnimationBuilder setToX(float toX)
  {
    this.toX = toX;
    return this;
  }

  public ScaleAnimationBuilder setToY(float toY)
  {
    this.toY = toY;
    return this;
  }

  public void start()
  {
    // Pivot type 1 is Animation.RELATIVE_TO_SELF, so pivots are fractions of the view's own size.
    // For example, pivotX and pivotY of 0.5 with fromX 1 and toX 1.2 grow the view by 20% about
    // its centre.
    this.animation = new ScaleAnimation(this.fromX, this.toX, this.fromY, this.toY, 1, this.pivotX, 1, this.pivotY);
    this.animation.setFillAfter(this.fillAfter);
    this.animation.setInterpolator(this.interpolator);
    this.animation.setDuration(this.duration);
    this.animation.setAnimationListener(this.listener);
    View view = (View)this.viewRef.get();
    if (view != null)
    {
      // Clears any running animation first so the new one replaces it.
      view.clearAnimation();
      view.startAnimation(this.animation);
    }
  }
}
