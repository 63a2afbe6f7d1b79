/*
 * Delayed task that moves a WeatherListView's highlight to its selected row. The old focused child
 * is dimmed to a half-transparent color and unfocused, the child at selectedIndex - firstVisible
 * is made opaque and focused, and focusedChild is updated to match. The index listener is notified
 * unless displayMode is 2. Both children must be MarqueeText and within itemLayout's range.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.model.DelayedTask;

class WeatherFocusListener implements DelayedTask
{
    final WeatherListView weatherListView;

    WeatherFocusListener(WeatherListView weatherlistview)
    {
        super();
        weatherListView = weatherlistview;
    }

    @Override
    public void run()
    {
        ((MarqueeText)weatherListView.itemLayout.getChildAt(weatherListView.focusedChild)).setTextColor(0x80efefef);
        ((MarqueeText)weatherListView.itemLayout.getChildAt(weatherListView.focusedChild)).setFocus(false);
        ((MarqueeText)weatherListView.itemLayout.getChildAt(weatherListView.selectedIndex - weatherListView.firstVisible)).setTextColor(0xffefefef);
        ((MarqueeText)weatherListView.itemLayout.getChildAt(weatherListView.selectedIndex - weatherListView.firstVisible)).setFocus(true);
        weatherListView.focusedChild = weatherListView.selectedIndex - weatherListView.firstVisible;
        if(weatherListView.displayMode != 2)
            weatherListView.indexListener.onIndexSelected(weatherListView.selectedIndex);
    }
}
