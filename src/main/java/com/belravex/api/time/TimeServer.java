/*
 * Serves an app-wide clock in currentMillis that starts at device time, is advanced by a ticker
 * thread, and is replaced by a network date. init builds the listener lists, calendars and
 * formats, sends the sync request, then starts the ticker; fireChanges compares old and new times
 * to notify minute, hour and day listeners. Syncing runs across threads: HttpQueryTask fetches
 * JSON, handleNetTime passes it to TimeSyncParser, and NetTimeHandler either applies the date
 * through SetTimeTask and applyNetTime or retries through syncStarter.
 */
package com.belravex.api.time;

import android.content.Context;
import android.util.Log;

import com.belravex.api.config.Config;
import com.belravex.player.log.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeServer implements TimeService {
	static TimeServer instance = null;
	/**
	 * Listeners are held weakly, so registering does not keep one alive; cleared entries are
	 * pruned when that event next fires.
	 */
	private List minuteListeners;
	private List hourListeners;
	private List dayListeners;
	/**
	 * Written by the ticker and by applyNetTime; the ticker notices a replacement by comparing
	 * with the value it read before sleeping.
	 */
	long currentMillis;

	/**
	 * Keyed by Calendar.DAY_OF_WEEK, where 1 is Sunday.
	 */
	private Map weekdayNames = new HashMap<Integer, String>();

	private Calendar currCalendar;
	private Calendar prevCalendar;

	private SimpleDateFormat dateTimeFormat;
	private SimpleDateFormat hhmmFormat;
	private SimpleDateFormat chineseHhmmFormat;
	
	int retryCount = 0;
	private final int maxRetries = 6;
	private final int retryDelayMs = 10000;
	
	private NetTimeListener syncListener = new NetTimeHandler(this);
	Runnable syncStarter = new TimeSyncStarter(this);

	private Runnable ticker = new ClockTicker(this);

	private final int MINUTE_CHANGE = 1;
	private final int HOUR_CHANGE = 2;
	private final int DAY_CHANGE = 3;

	private final int TICK_MS = 500;

	private TimeServer() {
	}

	/**
	 * Compares calendar fields under this lock, since both calendars are reused, so one call can
	 * fire several events in minute, hour, day order; a jump from 10:15:00 to 11:15:30 fires the
	 * hour event but not the minute one.
	 */
	final synchronized void fireChanges(long old, long now) {
		prevCalendar.setTimeInMillis(old);
		currCalendar.setTimeInMillis(now);

		if (prevCalendar.get(Calendar.MINUTE) != currCalendar
				.get(Calendar.MINUTE)) {
			notifyListeners(MINUTE_CHANGE);
		}
		if (prevCalendar.get(Calendar.HOUR) != currCalendar.get(Calendar.HOUR)) {
			notifyListeners(HOUR_CHANGE);
		}
		if (prevCalendar.get(Calendar.DATE) != currCalendar.get(Calendar.DATE)) {
			notifyListeners(DAY_CHANGE);
		}
	}

	/**
	 * Status 1 goes straight to the parser's listener as a failure; any other status stores the
	 * body and parses it on a new thread.
	 */
	final void handleNetTime(TimeSyncParser parser, String result, int flag) {
		if (flag == 1) {
			Logger.log("TimeServer", "Get net time error.");
			if( parser.getListener() != null)
				parser.getListener().onNetTimeResult(flag);
		} else {
			Logger.log("TimeServer", "start parse thread.");
			parser.setJsonText(result);
			new Thread(parser).start();
		}
	}

	/**
	 * Runs on the thread that called fireChanges while holding this lock, so a slow listener
	 * delays the ticker.
	 */
	private void notifyListeners(int event) {
		switch (event) {
		case 1:
			MinuteChangeListener l;
			for (Iterator it = minuteListeners.iterator(); it.hasNext();) {
				WeakReference weakMinute = (WeakReference) it.next();
				l = (MinuteChangeListener) weakMinute.get();
				if (l != null) {
					l.onMinuteChanged();
				} else {
					it.remove();
				}
			}

			break;
		case 2:
			HourChangeListener hl;
			for (Iterator it = hourListeners.iterator(); it.hasNext();) {
				WeakReference weakHour = (WeakReference) it.next();
				hl = (HourChangeListener) weakHour.get();
				if (hl != null) {
					hl.onHourChanged();
				} else {
					it.remove();
				}
			}

			break;
		case 3:
			DayChangeListener dl;
			for (Iterator it = dayListeners.iterator(); it.hasNext();) {
				WeakReference weakDay = (WeakReference) it.next();
				dl = (DayChangeListener) weakDay.get();
				if (dl != null) {
					dl.onDayChanged();
				} else {
					it.remove();
				}
			}

			break;
		}
	}

	/**
	 * Parses in the default time zone; on failure the clock keeps its value and no events fire.
	 */
	final void applyNetTime(String timeString) {
		long t1 = currentMillis;
		try {
			Date d;
			d = dateTimeFormat.parse(timeString);
			currentMillis = d.getTime();
			fireChanges(t1, currentMillis);
		} catch (Exception e) {
			Log.e("TimeServer", "performNetTime error");
			e.printStackTrace();
		}
	}

	/**
	 * init must run on the instance before the other methods, which use the lists, calendars and
	 * formats it creates.
	 */
	public static TimeServer getInstance() {
		if (instance == null) {
			Logger.log("TimeServer", "init TimeServer");
			instance = new TimeServer();
		}
		return instance;
	}

	/**
	 * The shared parser is pointed at syncListener first so its result reaches NetTimeHandler.
	 */
	final void requestNetTime() {
		String url = Config.getDateUrl();
		Logger.log("TimeServer", "TimeSyncUrl:" + url);
		TimeSyncParser jsonTimeParser = TimeSyncParser.getInstance();
		jsonTimeParser.setListener(syncListener);
		HttpQueryTask httpRequest = new HttpQueryTask();
		httpRequest.setQuery(url, new NetTimeResultCallback(this));
		Logger.log("TimeServer", "start requestNetTime");
		new Thread(httpRequest).start();
	}

	/**
	 * Text like "09:30" gives that time on the epoch date in the default zone; unparsable text
	 * gives 0.
	 */
	public long parseTime(String sprogramTime) {
		try {
			return instance.hhmmFormat.parse(sprogramTime).getTime();
		} catch (Exception e) {
		}
		return 0L;
	}

	public String getTimeSource() {
		return instance.hhmmFormat.format(new Date(instance.currentMillis));
	}

	/**
	 * Example: plus = 1 on a served Saturday (DAY_OF_WEEK 7) rolls to 1 and returns the name
	 * stored there.
	 */
	public String formatIndex(int plus) {
		Calendar cal = instance.currentCalendar();
		cal.add(Calendar.DAY_OF_YEAR, plus);
		return (String) instance.weekdayNames.get(Integer.valueOf(cal
				.get(Calendar.DAY_OF_WEEK)));
	}

	public String formatTime(long _currentTime) {
		return instance.hhmmFormat.format(new Date(_currentTime));
	}

	/**
	 * The lists and calendars exist before the ticker starts, since its first tick calls
	 * fireChanges; the thread is a daemon so it does not keep the JVM alive.
	 */
	public void init(Context context) {
		minuteListeners = new ArrayList();
		hourListeners = new ArrayList();
		dayListeners = new ArrayList();

		currentMillis = System.currentTimeMillis();
		prevCalendar = Calendar.getInstance();
		currCalendar = Calendar.getInstance();

		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		hhmmFormat = new SimpleDateFormat("HH:mm");
		chineseHhmmFormat = new SimpleDateFormat("HH点mm分");

		requestNetTime();

		Thread thread = new Thread(ticker);
		thread.setDaemon(true);
		thread.start();

		weekdayNames.put(Integer.valueOf(2), "周一");
		weekdayNames.put(Integer.valueOf(3), "周二");
		weekdayNames.put(Integer.valueOf(4), "周三");
		weekdayNames.put(Integer.valueOf(5), "周四");
		weekdayNames.put(Integer.valueOf(6), "周五");
		weekdayNames.put(Integer.valueOf(7), "周六");
		weekdayNames.put(Integer.valueOf(1), "周日");
	}

	/**
	 * A listener equal to a live entry is not added again; cleared entries do not match anything.
	 */
	public void registerDayListener(DayChangeListener list) {
		boolean contain = false;
		for (int i = 0; i < instance.dayListeners.size(); i++) {
			DayChangeListener _list = (DayChangeListener) ((WeakReference) instance.dayListeners
					.get(i)).get();
			if (_list != null && _list.equals(list)) {
				contain = true;
				break;
			}
		}
		if (!contain)
			instance.dayListeners.add(new WeakReference(list));
	}

	public void registerHourListener(HourChangeListener list) {
		boolean contain = false;
		for (int i = 0; i < instance.hourListeners.size(); i++) {
			HourChangeListener _list = (HourChangeListener) ((WeakReference) instance.hourListeners
					.get(i)).get();
			if (_list != null && _list.equals(list)) {
				contain = true;
				break;
			}
		}
		if (!contain)
			instance.hourListeners.add(new WeakReference(list));
	}

	public void registerMinuteListener(MinuteChangeListener list) {
		boolean contain = false;
		for (int i = 0; i < instance.minuteListeners.size(); i++) {
			MinuteChangeListener _list = (MinuteChangeListener) ((WeakReference) instance.minuteListeners
					.get(i)).get();
			if (_list != null && _list.equals(list)) {
				contain = true;
				break;
			}
		}
		if (!contain)
			instance.minuteListeners.add(new WeakReference(list));
	}

	public long currentTimeMillis() {
		return instance != null ? instance.currentMillis : 0L;
	}

	public String getTimeSourceAt(long time) {
		return instance.chineseHhmmFormat.format(new Date(time));
	}

	/**
	 * The string is parsed later on another thread, so true does not mean it was accepted.
	 */
	public boolean setTimeSource(String dateTime) {
		Logger.log("TimeServer", "set Time: " + dateTime);
		new Thread(new SetTimeTask(this, dateTime)).start();
		return true;
	}

	/**
	 * Each call returns a new Calendar, so callers such as formatIndex may modify it.
	 */
	public Calendar currentCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(instance.currentMillis);
		return calendar;
	}

	public Date currentDate() {
		return new Date(instance.currentMillis);
	}

}
