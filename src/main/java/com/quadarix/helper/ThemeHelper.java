/*
 * Singleton holding up to three repeating tasks on one main-thread Handler, one per kind. Each
 * setter cancels the Runnable it set before and schedules the new task, so one kind never has two
 * chains running; passing null only cancels it. isPaused is a separate check on the current page
 * id.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.os.Looper;

import com.quadarix.app.PageNavigator;
import com.quadarix.model.DelayedTask;

/**
 * Timed refreshes of the home page: the weather and the featured data every hour, home and
 * category data every ten minutes. While another page covers the home page it counts as paused.
 */
public class ThemeHelper {
    /**
     * 3,600,000 ms; PERIOD below is 600,000 ms.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private static final long PERIOD = 10 * 60 * 1000;
    private static ThemeHelper instance = null;
    /**
     * Tied to the main looper, so every task runs on the UI thread whatever thread set it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable weatherTask = null;
    private Runnable periodicTask = null;
    private Runnable featureTask = null;

    public static synchronized ThemeHelper getInstance() {
        if (instance == null)
            instance = new ThemeHelper();
        return instance;
    }

    /** True while a page other than home (1) is shown. */
    public boolean isPaused() {
        return PageNavigator.getCurrentPageId() != 1;
    }

    /** Runs the task every interval from now on, in place of the task set before. */
    private Runnable repeat(Runnable old, final DelayedTask task, final long interval) {
        if (old != null)
            this.handler.removeCallbacks(old);
        // A null task only cancels: the kind stops and its field becomes null.
        if (task == null)
            return null;
        Runnable r = new Runnable() {
            public void run() {
                task.run();
                // Reposting after the run makes each gap start when the previous run ends; the
                // first run comes one interval after the setter, not at once.
                handler.postDelayed(this, interval);
            }
        };
        this.handler.postDelayed(r, interval);
        return r;
    }

    public void setWeatherCallback(DelayedTask callback) {
        this.weatherTask = repeat(this.weatherTask, callback, HOUR);
    }

    public void setPeriodicCallback(DelayedTask callback) {
        this.periodicTask = repeat(this.periodicTask, callback, PERIOD);
    }

    public void setFeatureCallback(DelayedTask callback) {
        this.featureTask = repeat(this.featureTask, callback, HOUR);
    }
}
