/*
 * Contract for the app clock: initialization, reading and formatting the synced time, setting it
 * from text, and minute, hour and day listener registration.
 */
package com.belravex.api.time;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public  interface TimeService
{
	void init(Context context);
	long parseTime(String text);
	long currentTimeMillis();
	String getTimeSource();
	String getTimeSourceAt(long time);
	String formatTime(long time);
	String formatIndex(int plus);
	boolean setTimeSource(String text);
	void registerMinuteListener(MinuteChangeListener m);
	void registerHourListener(HourChangeListener h);
	void registerDayListener(DayChangeListener d);
	Calendar currentCalendar();
	Date currentDate();
}
