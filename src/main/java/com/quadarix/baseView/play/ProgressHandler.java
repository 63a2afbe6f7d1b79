/*
 * A handler bound to one PlayProgressView that reads the view's package fields directly. It
 * finishes a pending seek and relays the hide message.
 */
package com.quadarix.baseView.play;

import android.os.Handler;
import android.os.Message;

/**
 * Runs PlayProgressView's queued messages: 1 commits a pending seek, tells the listener and hides
 * the bar 3 s later, 2 tells the listener that the bar hides.
 */
class ProgressHandler extends Handler {
	final PlayProgressView view;

	ProgressHandler(PlayProgressView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		ProgressListener listener = view.listener;
		switch (msg.what) {
		case 1:
			// The pending position is read before the timer stops. A negative value means no seek
			// is pending, so in that case only the stepping stops.
			int next = view.nextProgress;
			if (view.timer != null)
				view.timer.update();
			if (next < 0)
				break;
			view.refreshProgress();
			if (listener != null) {
				// In shift mode the listener gets the distance back from the live end: maxDuration
				// 3600 with next 3000 gives onShift(600).
				if (view.isShiftMode())
					listener.onShift(view.maxDuration - next);
				else
					listener.onSeek(next);
			}
			view.postDelayedHide(3000);
			break;
		case 2:
			if (listener != null)
				listener.onHide();
			break;
		}
	}
}
