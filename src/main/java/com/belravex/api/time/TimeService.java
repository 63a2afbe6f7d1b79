package com.belravex.api.time;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * App clock that can be set from network time and notifies minute, hour and day listeners.
 */
public  interface TimeService
{
	void init(Context context);
	long parseTime(String text);
	long getTime2();
	String getTimeString();
	String formatHourMinute(long time);
	String formatTime(long time);
	String getWeekday(int plus);
	boolean setTime(String text);
	void addMinuteListener(MinuteChangeListener m);
	void addHourListener(HourChangeListener h);
	void addDayListener(DayChangeListener d);
	Calendar getCalendar();
	Date getDate();
}
