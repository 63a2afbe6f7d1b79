/*
 * When a source's test starts and the view is still running, puts that source's code into the
 * title and turns its speed text white; EndTestRunnable dims it again when the test ends.
 */
package com.quadarix.baseView;

import android.graphics.Color;

	class StartTestRunnable implements Runnable {
		final SourceSpeedListener owner;

		StartTestRunnable(SourceSpeedListener listener) {
			this.owner = listener;
		}

		@Override
		public void run() {
			if (this.owner.owner.running) {
				this.owner.owner.titleText
						.setText(String.format(
								"正在测试来自%1$s的视频源…",
								((SourceEntry) this.owner.owner.sourceEntries
										.get(this.owner.currentIndex)).code));

				((SourceItemView) owner.owner.itemViews
						.get(this.owner.currentIndex)).speedText
						.setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}
