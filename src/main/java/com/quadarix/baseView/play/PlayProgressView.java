/*
 * Draws a playback progress bar with a floating time label above it and a highlight strip spanning
 * a pending seek, for on-demand and time-shift playback. The committed position is held in
 * currentDuration. seekBy accumulates a pending target in nextProgress (-1 means none), and
 * refreshProgress later commits it, moving the bar and label. initViews builds the child views
 * once and must run before seeking or showing the view; setVodData, setShiftData and resetBackTime
 * call it and set the range. Update and hide requests go to handler as MSG_UPDATE and MSG_HIDE
 * messages, and each request cancels the other.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.ToastManager;

public class PlayProgressView extends AbsoluteLayout {

	ProgressTimer timer;

	public long startTime;

	private AbsoluteLayout progressLayout;

	private ProgressBar seekBar;
	private ProgressBar tempSeekBar;
	private ImageView progressThumb;
	private TextView timeText;
	private AbsoluteLayout.LayoutParams thumbParams;
	private AbsoluteLayout.LayoutParams timeParams;

	/**
	 * Scaled pixel geometry: the label row is timeHeight tall, the bar and strip sit barGap below
	 * it at x = barLeft, and thumbOffset shifts the label's x.
	 */
	private int barWidth = ScreenScaler.scale(1134);
	private int thumbHeight = ScreenScaler.scale(7);
	private int timeWidth = ScreenScaler.scale(132);
	private int timeHeight = ScreenScaler.scale(58);
	private int barGap = ScreenScaler.scale(5);
	private int thumbOffset = ScreenScaler.scale(7);
	private int barLeft = ScreenScaler.scale(73);

    private ShowListener showListener;

	public PlayProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayProgressView(Context context) {
		super(context);
	}

    /**
     * Cancels any pending hide or update, so only the newest update message stays queued.
     */
    private void postUpdate(int offset) {
        handler.removeMessages(MSG_HIDE);
        handler.removeMessages(MSG_UPDATE);
        Message msg = new Message();
        msg.what = MSG_UPDATE;
        handler.sendMessageDelayed(msg, offset);
    }

	final void refreshProgress() {
		// Returns early when already at the end with a pending target at or past it. Otherwise it
		// commits nextProgress, clears it to -1, collapses the strip and places the label at the
		// pixel for currentDuration. For example, barWidth 1134, max 3600 and current 1800 give x
		// = 567 + thumbOffset.
		if (currentDuration == maxDuration && nextProgress >= currentDuration)
			return;
		if (nextProgress != -1)
			currentDuration = nextProgress;
		nextProgress = -1;
		if (seekBar != null) {
			seekBar.setProgress(currentDuration);
			syncTempBar();
			thumbParams.width = 0;
			progressThumb.setLayoutParams(thumbParams);
			if (startTime != 0) {
				timeText.setText(TimeServer.getTimeSourceAt(startTime + currentDuration));
			} else {
				if (PlayType.SHIFT == progressType) {
					// In shift mode durations are seconds: server time in seconds minus the
					// distance to the end (max - current) gives the clock time shown.
					long leftTime = TimeServer.getServerMillis() / 1000 + currentDuration - maxDuration;
					timeString = playText + TimeServer.formatSecondsAsClock(leftTime);
				} else {
					timeString = formatTime(currentDuration);
				}
				timeText.setText(timeString);
				timeText.setVisibility(View.VISIBLE);
			}
			int left = (int) (barWidth / (float) (maxDuration) * (float) (currentDuration));
			timeParams.x = left + thumbOffset;
			timeText.setLayoutParams(timeParams);
		}
	}

	/**
	 * Keeps an optional second bar at the same max and progress.
	 */
	private void syncTempBar() {
		if (tempSeekBar != null && seekBar != null) {
			tempSeekBar.setMax(seekBar.getMax());
			tempSeekBar.setProgress(seekBar.getProgress());
		}
	}

	public void initViews() {
		// resetFlag makes the build run once; later calls do nothing.
		if (!resetFlag) {
			resetFlag = true;
			progressLayout = (AbsoluteLayout) LayoutInflater.from(getContext()).inflate(R.layout.play_progress, null);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, thumbHeight + barGap + timeHeight);
			progressLayout.setLayoutParams(layoutParams);
			seekBar = (ProgressBar) progressLayout.findViewById(R.id.playprogress);

			// Casts this view's own layout params, so it must already carry RelativeLayout params
			// when this first runs. Its height becomes the scaled sum of 7, 5 and 58.
			RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			rootLayoutParams.height = thumbHeight + barGap + timeHeight;
			setLayoutParams(rootLayoutParams);
			timeText = new TextView(getContext());
			timeText.setTextColor(getResources().getColor(R.color.detail_button_focus));
			timeText.setBackgroundResource(R.drawable.play_control_at_time);
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
			timeText.setPadding(0, ScreenScaler.scale(4), 0, 0);
			timeText.setGravity(Gravity.CENTER_HORIZONTAL);
			progressThumb = new ImageView(getContext());
			progressThumb.setBackgroundResource(R.color.back_progress);
			// SHIFT and NOSHIFT keep the range values preset by the caller, as setShiftData does
			// before calling in; other types start from zero.
			if (PlayType.SHIFT != progressType && PlayType.NOSHIFT != progressType) {
				maxDuration = 0;
				currentDuration = 0;
				timeString = "00:00:00";
			}
			int left = thumbOffset;
			if (PlayType.SHIFT == progressType) {
				long leftTime = TimeServer.getServerMillis() / 1000 + nextProgress - maxDuration;
				timeString = playText + TimeServer.formatSecondsAsClock(leftTime);
				int right = (int) (barWidth / (float) (maxDuration) * (float) (currentDuration));
				// width is right minus the same expression, so it is 0, and left ends up as right
				// + thumbOffset. The label starts hidden in shift mode.
				int width = right - (int) (barWidth / (float) (maxDuration) * (float) (currentDuration));
				left = right - width + thumbOffset;
				timeText.setVisibility(View.GONE);
			}

			timeParams = new AbsoluteLayout.LayoutParams(timeWidth, timeHeight, left, 0);
			thumbParams = new AbsoluteLayout.LayoutParams(0, thumbHeight, 0, timeHeight + barGap);
			seekBar.setMax(maxDuration);
			seekBar.setProgress(currentDuration);
			syncTempBar();
			timeText.setText(timeString);
			progressLayout.addView(timeText, timeParams);
			AbsoluteLayout.LayoutParams barLayoutParams = new AbsoluteLayout.LayoutParams(barWidth, thumbHeight, barLeft, timeHeight + barGap);
			seekBar.setLayoutParams(barLayoutParams);
			progressLayout.addView(progressThumb, thumbParams);
			addView(progressLayout);
		}
	}

	int maxDuration = 0;
	int currentDuration = 0;
	/**
	 * -1 means no pending seek target.
	 */
	int nextProgress = -1;

	private boolean resetFlag = false;
	private boolean seekingFlag = false;

	private final static int MSG_UPDATE = 1;
    private final static int MSG_HIDE = 2;

    ProgressListener listener;
	private String playText = "回播";

	private String timeString = "00:00:00";

	/**
	 * Moves the pending target by offset in the direction stored by startTimer, starting from
	 * currentDuration when none is pending, and clamps it to 0..maxDuration. The listener is told
	 * whether the target reached the bar's end. initViews must have run.
	 */
	public void seekBy(int offset) {
		if (-1 == nextProgress) {
            StatLogger.logDebug("PlayProgressView", "seek step = " + offset);
            nextProgress = currentDuration;
		}
		if (seekForward)
			nextProgress += offset;
		else
			nextProgress -= offset;
		if (nextProgress > maxDuration) {
			nextProgress = maxDuration;
		}
		if (nextProgress < 0) {
			nextProgress = 0;
		}
        if (listener != null) {
            StatLogger.logDebug("PlayProgressView", "=============seeking :  " + nextProgress + "========================" + (nextProgress >= seekBar.getMax()));
            listener.onSeek(nextProgress >= seekBar.getMax());
		}

		if (startTime != 0) {
			timeText.setText(TimeServer.getTimeSourceAt(startTime + nextProgress));
		} else {
			if (PlayType.SHIFT == progressType) {
				long leftTime = TimeServer.getServerMillis() / 1000 + nextProgress - maxDuration;
				// In shift mode, reaching the end switches the prefix to the live label and hides
				// the label; anything earlier uses the playback prefix.
				if (nextProgress >= seekBar.getMax()) {
					playText = "直播";
					timeText.setVisibility(View.GONE);
				} else {
					playText = "回播";
					timeText.setVisibility(View.VISIBLE);
				}
				timeString = playText + TimeServer.formatSecondsAsClock(leftTime);
			} else {
				timeString = formatTime(nextProgress);
			}
			timeText.setText(timeString);
		}

		// The strip spans current to target. With barWidth 1134, max 100 and current 50, right is
		// 567. A target of 40 gives pixel 453, width 114 and strip start 453. A target of 60 gives
		// pixel 680, width 113 and start 567. The label follows the target pixel.
		int right = (int) (barWidth / (float) (maxDuration) * (float) (currentDuration));
		int width = 0;
		if (nextProgress < currentDuration) {
			width = right - (int) (barWidth / (float) (maxDuration) * (float) (nextProgress));
			right -= width;
			timeParams.x = right + thumbOffset;
		} else {
			width = (int) (barWidth / (float) (maxDuration) * (float) (nextProgress)) - right;
			timeParams.x = (right + width) + thumbOffset;
		}

		timeText.setLayoutParams(timeParams);
		// barLeft plus one scaled pixel lines the strip up with the bar, which sits at barLeft.
		thumbParams.x = right + barLeft + ScreenScaler.scale(1);
		thumbParams.width = width;
		progressThumb.setLayoutParams(thumbParams);
	}

	public void setVodData(int current, int duration) {
		initViews();
		progressType = PlayType.VOD;
		maxDuration = duration;
		currentDuration = current;
		// nextProgress is set to current rather than -1, so a following refresh commits the same
		// value.
		nextProgress = currentDuration;
		seekBar.setMax(maxDuration);
		seekBar.setProgress(currentDuration);
		syncTempBar();
		if (timeText != null) {
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
			timeText.setPadding(0, ScreenScaler.scale(4), 0, 0);
			timeText.setVisibility(View.VISIBLE);
		}
		if (progressThumb != null && thumbParams != null) {
			thumbParams.width = 0;
			progressThumb.setLayoutParams(thumbParams);
		}
        StatLogger.logDebug("PlayProgressView", " setData = " + maxDuration + ":" + currentDuration);
	}

	/**
	 * For example, end 21600 and backlength 600 give max 21600 and current 21000, which is 600
	 * behind the end. Values are set before initViews, so a first build uses them.
	 */
	public void setShiftData(int backlength, int end, PlayType shiftType) {
		progressType = shiftType;
		startTime = 0;

		//可直播的最大时长为end
		maxDuration = end;
		//当前快进至可直播时长为end-backlength
		currentDuration = maxDuration - backlength;
		nextProgress = currentDuration;
		initViews();
		seekBar.setMax(maxDuration);
		seekBar.setProgress(currentDuration);
		syncTempBar();
		if (timeText != null) {
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(21));
			timeText.setPadding(0, ScreenScaler.scale(8), 0, 0);
		}
		if (progressThumb != null && thumbParams != null) {
			thumbParams.width = 0;
			progressThumb.setLayoutParams(thumbParams);
		}
        StatLogger.logDebug("PlayProgressView", " initshiftdata = " + maxDuration + ":" + currentDuration);
	}

	private boolean seekForward;

	public void startTimer(boolean direction) {
		seekForward = direction;
		// The timer is created once, with the progressCallback and maxDuration current at that
		// moment; later calls only change the direction and start it again.
		if (timer == null) {
			timer = new ProgressTimer(progressCallback, maxDuration);
		}
		timer.start();
	}

	public void resetBackTime() {
		initViews();
		progressType = PlayType.VOD;
		// Resets to on-demand mode with range 10, position 0 and no pending seek.
		maxDuration = 10;
		currentDuration = 0;
		nextProgress = -1;
		seekBar.setMax(maxDuration);
		seekBar.setProgress(currentDuration);
		syncTempBar();
		if (timeText != null) {
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
			timeText.setPadding(0, ScreenScaler.scale(4), 0, 0);
			timeText.setVisibility(View.VISIBLE);
		}
		if (progressThumb != null && thumbParams != null) {
			thumbParams.width = 0;
			progressThumb.setLayoutParams(thumbParams);
		}
        StatLogger.logDebug("PlayProgressView", " initBackTimeData = " + maxDuration + ":" + currentDuration);
	}

	public void postDelayedStart(int delay) {
		postUpdate(delay);
		if (timer != null)
			timer.update();
	}

	/**
	 * Zeroes range, position and buffered progress, then refreshes the bar and label.
	 */
	public void clearProgress() {
		StatLogger.logError("clear","===============================clear playgrogress============================");
		nextProgress = -1;
		progressType = PlayType.VOD;
		currentDuration = 0;
		maxDuration = 0;
		if (seekBar != null) {
			seekBar.setMax(maxDuration);
			seekBar.setProgress(currentDuration);
			seekBar.setSecondaryProgress(currentDuration);
			refreshProgress();
		}
	}

    public void postDelayedHide(int delay) {
        handler.removeMessages(MSG_UPDATE);
        handler.removeMessages(MSG_HIDE);
        Message msg = new Message();
        msg.what = MSG_HIDE;
        handler.sendMessageDelayed(msg, delay);
    }

	/**
	 * Input is milliseconds, and hours are not wrapped; for example, 3723000 gives 01:02:03.
	 */
	public String formatTime(int duration) {
		int seconds = duration / 1000 % 60;
		int minutes = duration / 1000 / 60 % 60;
		int hours = duration / 1000 / 3600;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

    /**
	 * 立即更新播放进度
	 */
	public void postUpdateNow() {
		postDelayedStart(0);
	}

	Handler handler = new ProgressHandler(this);

	public void releaseTempBar() {
		// Clears progressCallback. startTimer hands this field only to a timer it creates, so only
		// timers made afterwards receive null.
		progressCallback = null;
	}

	PlayType progressType = PlayType.VOD;
	ProgressCallback progressCallback = new ProgressSeekCallback(this);


	/**
	 * Clamps the target to 0..maxDuration and commits it at once.
	 */
	public void seekTo(int duration) {
        StatLogger.logDebug("PlayProgressView", "=============seek to " + duration + "========================");
		nextProgress = duration;
		if (nextProgress > maxDuration) {
			nextProgress = maxDuration;
		}
		if (nextProgress < 0) {
			nextProgress = 0;
		}
		refreshProgress();
	}

	/**
	 * Jumps back by duration. From the end, with duration below max, the target becomes max -
	 * duration, e.g. 21600 - 600 = 21000. Otherwise duration is subtracted from currentDuration
	 * directly: a negative result sends the target back to the end with a toast, and anything else
	 * is committed through seekTo.
	 */
	public void seekRelative(int duration) {
		if (currentDuration == maxDuration && duration < maxDuration) {
			ToastManager.getInstance().show("正在为你转换到时移…", "", null, 0);
			nextProgress = maxDuration - duration;
			postUpdateNow();
		} else {
			currentDuration -= duration;
			if (currentDuration < 0) {
				nextProgress = maxDuration;
				ToastManager.getInstance().show("已超出6小时时移，正在返回直播...", "", null, 0);
				postUpdateNow();
			} else {
				seekTo(currentDuration);
			}
		}
	}

	public boolean isShiftMode() {
		return (progressType == PlayType.SHIFT && startTime == 0);
	}

	public boolean hasShiftLeft() {
		return isShiftMode() && currentDuration < maxDuration;
	}
	
	public int getAfterSeekTime(){
		// Distance from the end: max 100 and current 40 give 100 × 0.6 = 60, truncated to an int.
		return (int)(maxDuration *(1.0-(float)currentDuration /maxDuration));
	}

	public int getBufferProgress() {
		return seekBar != null ? seekBar.getSecondaryProgress() : 0;
	}

	public int getCurrentDuration() {
		return currentDuration;
	}

	public float getCurrentProgressPrecent() {
		// Reads the bar's progress, not currentDuration.
		return seekBar.getProgress() / (float) maxDuration;
	}

	public int getDistance() {
		return maxDuration - currentDuration;
	}

	public int getMaxDuration() {
		return maxDuration;
	}

	public int getNextProgress() {
		return nextProgress;
	}

	public PlayType getProgressType() {
		return progressType;
	}

	/**
	 * Drops pending updates and the timer, targets the end, commits it and reports onSeek(true).
	 */
	public void finishShift() {

		handler.removeMessages(MSG_UPDATE);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		nextProgress = maxDuration;
		postUpdateNow();
        if (listener != null) {
            listener.onSeek(true);
        }
	}

	public boolean isTimerRunning() {
		return (timer == null ? false : timer.isRunning());
	}

	public void stopTimer() {
		// Posts an immediate update before cancelling the timer.
		postUpdateNow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setBufferProgress(int bufferProgress) {
		if (seekBar != null)
			seekBar.setSecondaryProgress(bufferProgress);
	}

	public void setCurrentTime(int time) {
		initViews();
		// Sets the position directly and leaves any pending nextProgress in place.
		currentDuration = time;
		seekBar.setProgress(time);
		syncTempBar();
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	public void setOnshowListener(ShowListener listener) {
		this.showListener = listener;
	}

	public void setTempProgressBar(ProgressBar secondBar) {
		tempSeekBar = secondBar;
		syncTempBar();
	}

	public void setTotalTime(int time) {
		initViews();
		maxDuration = time;
		seekBar.setMax(maxDuration);
		syncTempBar();
	}

	@Override
    public void setVisibility(int visibility) {
        // Acts only on a real change. On becoming visible, the label is hidden in NOSHIFT mode and
        // otherwise shown only while behind the end. timeText must exist, so initViews must run
        // before the first show.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            StatLogger.logDebug("PlayProgressView", "------visiablitity = " + visibility + "--------------------");
            if (showListener != null) {
                showListener.onVisibilityChanged(visibility == View.VISIBLE);
            }
			if (visibility == View.VISIBLE) {
				if(progressType == PlayType.NOSHIFT){
					timeText.setVisibility(View.GONE);
				}else{
					if(currentDuration < maxDuration)
						timeText.setVisibility(View.VISIBLE);
					else
						timeText.setVisibility(View.GONE);
				}
			}
        }
    }
}
