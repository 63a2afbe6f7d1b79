/*
 * Receives SpeedTester callbacks for the row at currentIndex and posts a matching runnable to the
 * UI thread through PageNavigator's activity, since the runnables change views. While the view is
 * running, onStart and onSpeed post StartTestRunnable and ProgressRunnable; onSpeed after running
 * is cleared posts StopTestRunnable instead, and onFinish posts EndTestRunnable, which advances
 * currentIndex to chain the next test.
 */
package com.quadarix.baseView;

import android.util.Log;

import com.quadarix.app.PageNavigator;

class SourceSpeedListener implements SpeedTestListener {
	int currentIndex;
	int progressCount;
	final SourceSortView owner;

	SourceSpeedListener(SourceSortView sourceView) {
		this.owner = sourceView;
		this.progressCount = 0;
	}

	@Override
	public void onFinish(int result) {
		this.progressCount = 0;
		// A finish after a stop is ignored, so no next source is started.
		if (this.owner.running) {
			PageNavigator.getActivity().runOnUiThread(
					new EndTestRunnable(this));
			Log.d("speedtest", "onEnd:" + result);
		}
	}

	@Override
	public void onSpeed(String speed) {
		if (!this.owner.running) {
			PageNavigator.getActivity().runOnUiThread(
					new StopTestRunnable(this));
		} else {
			PageNavigator.getActivity().runOnUiThread(
					new ProgressRunnable(this, speed));
			Log.d("speedtest", speed);
		}
	}

	@Override
	public void onStart() {
		// Only an index inside sourceEntries is touched; outside it the call does nothing.
		if ((this.currentIndex >= 0) && (this.currentIndex < owner.sourceEntries.size())) {
			((SourceEntry) owner.sourceEntries.get(this.currentIndex)).speed = 0;
			PageNavigator.getActivity().runOnUiThread(
					new StartTestRunnable(this));
			Log.d("speedtest", "onStart");
		}
	}

	@Override
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}
}
