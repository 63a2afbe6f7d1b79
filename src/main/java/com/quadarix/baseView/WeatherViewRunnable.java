/*
 * Starts the WeatherView item animation chain at index 0, with loop on and phase 1, so
 * WeatherAnimatorListener restarts it after the last item.
 */
package com.quadarix.baseView;

/**
 * 从第一项开始循环播放动画
 */
class WeatherViewRunnable
    implements Runnable
{
    final WeatherView weatherView;

    WeatherViewRunnable(WeatherView weatherview)
    {
        super();
        weatherView = weatherview;
    }

    public void run()
    {
        weatherView.playItemAnimation(weatherView.itemIndexes, 0, true, 1);
    }
}
