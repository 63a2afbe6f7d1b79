/*
 * Process-wide time facade over the player service. Static helpers read, parse and format the
 * server's time. The add callback methods store weak references and register a matching internal
 * listener with the service. Its events post a message code to TimeDispatchHandler, which runs the
 * stored callbacks. init must run before any add method, since those dereference the singleton.
 */
package com.quadarix.helper;

import android.os.Handler;

import com.belravex.api.MoreTvCore;
import com.belravex.api.time.DayChangeListener;
import com.belravex.api.time.HourChangeListener;
import com.belravex.api.time.MinuteChangeListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeServer {
    /**
     * Set only by init; null until then.
     */
    private static TimeServer instance = null;
    private MinuteChangeListener secondTimeListener = new SecondTickListener(this);
    private HourChangeListener minuteTimeListener = new MinuteTickListener(this);
    private DayChangeListener hourTimeListener = new HourTickListener(this);
    /**
     * Handler's no-argument constructor binds to the Looper of the thread that constructs this
     * object, so callbacks run on the thread that called init.
     */
    Handler handler = new TimeDispatchHandler(this);
    /**
     * Lists of WeakReference, so registering does not keep a callback alive; cleared entries are
     * pruned by TimeDispatchHandler.
     */
    List secondCallbacks = new ArrayList();
    List minuteCallbacks = new ArrayList();
    List hourCallbacks = new ArrayList();

    private TimeServer() {
    }

    public static String getTimeStringByIndex(int year) {
        return MoreTvCore.getPlayerService().formatIndex(year);
    }

    public static String getTimeStringByValue(long time) {
        return MoreTvCore.getPlayerService().formatTime(time);
    }

    public static void init() {
        if (instance == null) {
            StatLogger.logDebug("TimeServer", "init TimeServer");
            instance = new TimeServer();
        }
    }

    /**
     * Hour callbacks use message code 3 and the service's day-change listener.
     */
    public static void addHourTickCallback(HourTickCallback cb) {
        instance.hourCallbacks.add(new WeakReference(cb));
        instance.registerCallback(3);
    }

    /**
     * Second callbacks use message code 1 and the service's minute-change listener.
     */
    public static void addSecondTickCallback(SecondTickCallback cb) {
        instance.secondCallbacks.add(new WeakReference(cb));
        instance.registerCallback(1);
    }

    public static void setTimeSource(String source) {
        MoreTvCore.getPlayerService().setTimeSource(source);
    }

    public static long getTimeValue(String timeString) {
        return MoreTvCore.getPlayerService().parseTime(timeString);
    }

    public static String getTimeSource() {
        return MoreTvCore.getPlayerService().getTimeSource();
    }

    /**
     * Uses the default time zone, so 3661 s shows 01:01:01 only under UTC; under UTC+8 it shows
     * 09:01:01.
     */
    public static String formatSecondsAsClock(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1000 * seconds);
        return new SimpleDateFormat("HH:mm:ss").format(calendar.getTime());
    }

    /**
     * Same HH:mm:ss formatting, applied to the server's current time instead of a given value.
     */
    public static String getCurrentClock() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(MoreTvCore.getPlayerService().currentTimeMillis());
        return new SimpleDateFormat("HH:mm:ss").format(calendar.getTime());
    }

    public static String getTimeSourceAt(long location) {
        return MoreTvCore.getPlayerService().getTimeSourceAt(location);
    }

    public static long getServerMillis() {
        return MoreTvCore.getPlayerService().currentTimeMillis();
    }

    public static Calendar getServerCalendar() {
        return MoreTvCore.getPlayerService().currentCalendar();
    }

    public static Date getServerDate() {
        return MoreTvCore.getPlayerService().currentDate();
    }

    /**
     * Maps level 1, 2 and 3 to the minute, hour and day listener registrations; any other level
     * does nothing.
     */
    public void registerCallback(int level) {
        switch (level) {
            case 1:
                MoreTvCore.getPlayerService().registerMinuteListener(this.secondTimeListener);
                return;
            case 2:
                MoreTvCore.getPlayerService().registerHourListener(this.minuteTimeListener);
                return;
            case 3:
                MoreTvCore.getPlayerService().registerDayListener(this.hourTimeListener);
                return;
            default:
                return;
        }
    }
}
