/*
 * Rotates the available weather texts through a single TextView. Each setWeather fills one of two
 * fixed items and calls rebuild. rebuild lists the items that have a title, numbers them 0..n-1 in
 * itemIndexes and posts startTask, a WeatherViewRunnable holding this view. playItemAnimation
 * schedules one fade-in of a title or subtitle and hands the position, phase, indexes and loop
 * flag to a WeatherAnimatorListener. currentItem stays null until the first text has been shown,
 * and that decides whether a step waits.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.model.AirQuality;
import com.quadarix.model.GroupInfo;
import com.quadarix.model.RecommendInfo;

import java.util.ArrayList;

/**
 * Home weather strip: the city's weather and temperature, then the air quality, shown in turn with
 * a fade. Each item shows its title first and its subtitle in a second phase.
 */
public class WeatherView extends LinearLayout {
	/**
	 * Holds the items that have a title, weather first and then air. It is a raw list, so
	 * playItemAnimation casts each entry back to WeatherViewItem.
	 */
	ArrayList items = new ArrayList();
	WeatherViewItem currentItem;
	/**
	 * Play order passed to playItemAnimation: positions into items, rebuilt as 0..size-1 each time
	 * the items change.
	 */
	int[] itemIndexes = new int[0];
	private final TextView textView;
	private final WeatherViewItem weatherItem = new WeatherViewItem(this);
	private final WeatherViewItem airItem = new WeatherViewItem(this);
	private final Runnable startTask = new WeatherViewRunnable(this);
	/**
	 * The single pending step; keeping it lets the next call cancel a step that has not run yet,
	 * so this view queues at most one fade at a time.
	 */
	private Runnable nextStep;

	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		textView.setTextColor(Color.parseColor("#efefef"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
		textView.setSingleLine(true);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Today's weather: the city and temperature, then the weather text. */
	public void setWeather(GroupInfo weather) {
		if (weather == null || weather.items == null || weather.items.isEmpty())
			return;
		// Only the first entry is used: its image field is appended after the city name, and its
		// title becomes the subtitle.
		RecommendInfo today = (RecommendInfo) weather.items.get(0);
		weatherItem.title = weather.name + " " + today.image;
		weatherItem.subtitle = today.title;
		weatherItem.index = 0;
		rebuild();
	}

	public void setWeather(AirQuality air) {
		// A missing or empty quality returns early and leaves any earlier air item in place rather
		// than clearing it.
		if (air == null || air.quality == null || air.quality.length() == 0)
			return;
		airItem.title = "空气质量 " + air.quality;
		airItem.subtitle = "AQI " + air.aqi;
		airItem.index = 1;
		rebuild();
	}

	private void rebuild() {
		items.clear();
		if (weatherItem.title != null)
			items.add(weatherItem);
		if (airItem.title != null)
			items.add(airItem);
		itemIndexes = new int[items.size()];
		for (int i = 0; i < itemIndexes.length; i++)
			itemIndexes[i] = i;
		// Removing before posting means a burst of updates, such as weather followed by air,
		// starts the rotation only once.
		removeCallbacks(startTask);
		post(startTask);
	}

	/**
	 * Fades in item indexes[index]: its title in phase 1, its subtitle in phase 2, after the text
	 * shown before has stood for 4 s. The listener chains the next item, and starts again from the
	 * first when loop is set.
	 */
	void playItemAnimation(final int[] indexes, final int index, final boolean loop, final int phase) {
		// Stops quietly at the end of indexes, or when the entry points past the current items.
		if (index >= indexes.length || indexes[index] >= items.size())
			return;
		// Cancels any step still waiting, so a rebuild restarts the rotation instead of running
		// two chains side by side.
		removeCallbacks(nextStep);
		nextStep = new Runnable() {
			public void run() {
				currentItem = (WeatherViewItem) items.get(indexes[index]);
				textView.setText(phase == 1 ? currentItem.title : currentItem.subtitle);
				ViewHelper.setAlpha(textView, 0f);
				ViewPropertyAnimator.animate(textView).alpha(1f).setStartDelay(0).setDuration(500)
						.setListener(new WeatherAnimatorListener(WeatherView.this, index, phase, indexes, loop)).start();
			}
		};
		// The first text appears at once, and later ones wait 4000 ms. Text and alpha change only
		// inside the runnable, so the previous text stays fully visible until then and the new one
		// fades from 0 to 1 over 500 ms.
		postDelayed(nextStep, currentItem == null ? 0 : 4000);
	}
}
