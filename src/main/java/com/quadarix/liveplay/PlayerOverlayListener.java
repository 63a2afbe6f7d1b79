/*
 * Reacts to the progress overlay for a BasePlayController: hiding it, seeking to a position,
 * switching the live or current time label, and time-shifting. onHide keeps the pause icon while
 * paused and queues message 2 after 4 seconds; while playing it hides the progress view, controls
 * and flag icon. Seeking and shifting both clear isSeekBarShown first.
 */
package com.quadarix.liveplay;

import android.os.Message;
import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.baseView.play.ProgressListener;
import com.quadarix.helper.PlayEvents;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.TimeServer;

class PlayerOverlayListener implements ProgressListener {
    @Override
    public void onHide() {
        StatLogger.logDebug(owner.logTag, "onHide");
        // Any earlier message 2 is removed before a new one is queued, so only one delayed
        // flag-icon move is pending.
        if (owner.isPaused) {
            if (owner.playFlagIcon != null) {
                owner.playFlagIcon.setBackgroundResource(R.drawable.play_control_pause);
            }
            if (owner.handler != null) {
                owner.handler.removeMessages(2);
                Message message = new Message();
                message.what = 2;
                owner.handler.sendMessageDelayed(message, 4000L);
            }
        } else {
            owner.progressView.setVisibility(View.GONE);
            owner.playControlLayout.setVisibility(View.GONE);
            owner.playFlagIcon.setBackgroundDrawable(null);
            owner.playFlagIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSeek(int progress) {
        StatLogger.logDebug(owner.logTag, "seek before");
        owner.isSeekBarShown = false;
        // A seek to or past a known duration counts as the end: e.g. duration 60000 and progress
        // 60000 clears the progress view and reports playEnd, and seekTo still runs afterwards;
        // progress 0 or an unknown duration skips this.
        if (progress > 0 && owner.getDuration() > 0L && progress >= owner.getDuration()) {
            if (owner.progressView != null) {
                owner.progressView.setVisibility(View.GONE);
                owner.progressView.clearProgress();
            }
            owner.onTitleChanged(PlayEvents.playEnd);
        }
        owner.seekTo((long) progress);
        StatLogger.logDebug(owner.logTag, "seek after");
    }

    @Override
    public void onSeek(boolean isShowingTime) {
        // Acts only in shift mode: true shows the live label with the current clock and hides the
        // shift icon, false shows the current-time label and the shift icon unless the time view
        // is visible.
        if (owner.progressView != null && owner.progressView.isShiftMode()) {
            if (isShowingTime) {
                owner.liveInfoText.setText("直播中" + TimeServer.getCurrentClock());
                owner.shiftIcon.setVisibility(View.GONE);
                owner.liveInfoLayout.setVisibility(View.VISIBLE);
            } else {
                owner.liveInfoText.setText("当前" + TimeServer.getCurrentClock());
                if (owner.timeView == null || owner.timeView.getVisibility() != View.VISIBLE) {
                    owner.shiftIcon.setVisibility(View.VISIBLE);
                    owner.shiftIcon.setBackgroundResource(R.drawable.shiyi);
                }
                owner.liveInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onShift(int delta) {
        owner.isSeekBarShown = false;
        StatLogger.logDebug(owner.logTag, "seek shift:" + delta);
        // The delta is negated and multiplied by 1000 before it is passed, e.g. 5 gives -5000,
        // while pendingStartTime keeps the raw delta.
        owner.onDefinitionSelected(0 - delta * 1000);
        owner.pendingStartTime = delta;
        // A positive delta shows the shift icon unless the time view is visible; zero or a
        // negative delta hides it.
        if (delta > 0) {
            if (owner.timeView == null || owner.timeView.getVisibility() != View.VISIBLE) {
                owner.shiftIcon.setVisibility(View.VISIBLE);
                owner.shiftIcon.setBackgroundResource(R.drawable.shiyi);
            }
        } else {
            owner.shiftIcon.setVisibility(View.GONE);
        }
    }

    PlayerOverlayListener(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
