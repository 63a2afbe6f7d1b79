/*
 * Finishes a WeatherListView scroll once its animation ends. In displayMode 2 the arrow is shown
 * only while hasNextPage holds for firstVisible. A forward move then schedules the focus task
 * after 500 ms; any other move unfocuses the old row, drops the rows that scrolled out of
 * itemLayout and sets the arrow state from firstVisible and the adapter count.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

import com.quadarix.baseCtrl.MarqueeText;

class WeatherListAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final WeatherListView weatherListView;
    private final boolean forward; //方向向前或向后
    /**
     * Negative values drop rows from the front of itemLayout, positive values drop rows after the
     * visible window.
     */
    private final int offset; //移动项数，正负表示方向

    WeatherListAnimationListener(WeatherListView weatherlistview, boolean forward, int offset)
    {
        super();
        weatherListView = weatherlistview;
        this.forward = forward;
        this.offset = offset;
    }

    public void onAnimationEnd(Animation animation)
    {
    	//移动后View显示或隐藏
        if(weatherListView.displayMode == 2)
            if(weatherListView.hasNextPage(weatherListView.firstVisible))
                weatherListView.arrowView.setVisibility(View.VISIBLE);
            else
                weatherListView.arrowView.setVisibility(View.INVISIBLE);
        if(forward)
            weatherListView.focusTimer.postAfterDelay(500L, weatherListView.focusTask);
        else
        {
            // Example: offset -2 removes the first two children, always taking index 0 because
            // each removal shifts the rest down.
            if(offset < 0)
            {
            	//取消原焦点项的选中状态
                ((MarqueeText)weatherListView.itemLayout.getChildAt(weatherListView.focusedChild)).setTextColor(0x80efefef);
                ((MarqueeText)weatherListView.itemLayout.getChildAt(weatherListView.focusedChild)).setFocus(false);
                //从layout中移除移出的项
                for(int i = 0; i < -offset; i++)
                    weatherListView.itemLayout.removeViewAt(0);

            } else
            {
            	//取消原焦点项的选中状态
                ((MarqueeText)weatherListView.itemLayout.getChildAt(weatherListView.focusedChild + offset)).setTextColor(0x80efefef);
                ((MarqueeText)weatherListView.itemLayout.getChildAt(weatherListView.focusedChild + offset)).setFocus(false);
                //从layout中移除移出的项
                weatherListView.itemLayout.removeViews(weatherListView.visibleCount, offset);
            }
            // State 0 when rows are hidden both before and after the window, state 1 when only
            // earlier rows are hidden, and state 2 when only later rows are; with firstVisible 3,
            // count 12 and visibleCount 5, 9 remaining rows exceed 5, giving 0. At 0 with
            // everything fitting, no call is made.
            if(weatherListView.firstVisible + 0 > 0 && weatherListView.adapter.getCount() - weatherListView.firstVisible > weatherListView.visibleCount)
                weatherListView.updateArrowState(0);
            else
            if(weatherListView.firstVisible + 0 > 0 && weatherListView.adapter.getCount() - weatherListView.firstVisible <= weatherListView.visibleCount)
                weatherListView.updateArrowState(1);
            if(weatherListView.firstVisible + 0 == 0 && weatherListView.adapter.getCount() - weatherListView.firstVisible > weatherListView.visibleCount)
                weatherListView.updateArrowState(2);
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
