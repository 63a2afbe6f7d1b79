/*
 * A full-screen LinearLayout that always measures to the screen size from LayoutConfig, and hands
 * key events to an ExhibitionView when one is set.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.quadarix.helper.LayoutConfig;
import com.quadarix.live.support.ExhibitionView;

public class ExhibitionLinearLayout extends LinearLayout
{
  private ExhibitionView exhibitionView;

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // With no exhibition view set, keys take the normal LinearLayout dispatch.
    if (this.exhibitionView == null)
    {
      return super.dispatchKeyEvent(event);
    }
    return this.exhibitionView.dispatchKeyEvent(event);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // super.onMeasure still runs so the children get measured; only this layout's own size is
    // replaced by the screen size.
    setMeasuredDimension(LayoutConfig.screenWidth, LayoutConfig.screenHeight);
  }

  protected ExhibitionLinearLayout(Context context)
  {
    super(context);
  }
}
