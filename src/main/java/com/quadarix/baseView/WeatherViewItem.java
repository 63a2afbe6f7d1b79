/*
 * Data holder for one weather entry's title, subtitle and index, tied to its WeatherView.
 */
package com.quadarix.baseView;

class WeatherViewItem {
    public String title;
    public String subtitle;
    public int index;
    final WeatherView weatherView;

    WeatherViewItem(WeatherView weatherview) {
        super();
        weatherView = weatherview;
    }
}
