/*
 * Runs on the UI thread when one source's speed test ends: it closes that row, then either starts
 * the tester on the next source or, after the last one, sorts, redraws and saves the list. It
 * reads and advances currentIndex and resets progressCount on the SourceSpeedListener that posted
 * it, and reaches the rows, entries and tester through that listener's SourceSortView. Each new
 * test is given the same speedListener, so its finish posts another of these runnables and the
 * chain continues row by row.
 */
package com.quadarix.baseView;

import android.graphics.Color;

import java.util.Collections;

	class EndTestRunnable implements Runnable {
		final SourceSpeedListener owner;

		EndTestRunnable(SourceSpeedListener listener) {
			this.owner = listener;
		}

		@Override
		public void run() {
			// Reset so the next source's secondary bar starts again from 0 in ProgressRunnable.
			this.owner.progressCount = 0;
			((SourceItemView) owner.owner.itemViews
					.get(this.owner.currentIndex)).progressBar
					.setSecondaryProgress(0);
			
			((SourceItemView) owner.owner.itemViews
					.get(this.owner.currentIndex)).progressBar.setProgress(100);
			((SourceItemView) owner.owner.itemViews
					.get(this.owner.currentIndex)).speedText
					.setTextColor(Color.parseColor("#66efefef"));

			// True when the source just measured is the last row, so the whole run is over.
			if (this.owner.currentIndex >= owner.owner.sourceEntries.size() - 1) {
				// Sorts entries by SourceEntry's own ordering; the row views stay in place and the
				// loop redraws their icons and speeds from the sorted entries, e.g. speed 1500
				// shows as 1.50MB/s.
				Collections.sort(owner.owner.sourceEntries);
				for (int i = 0; i < owner.owner.sourceEntries.size(); i++) {
					((SourceItemView) owner.owner.itemViews.get(i)).iconView
							.setImageResource(((SourceEntry) owner.owner.sourceEntries.get(i)).iconRes);
					((SourceItemView) owner.owner.itemViews
							.get(i)).speedText
							.setText(String.format(
									"%.2fMB/s",
									(float) ((SourceEntry) this.owner.owner.sourceEntries
											.get(i)).speed.intValue() / 1000));
				}
				owner.owner.titleText.setTextColor(Color
						.parseColor("#ffcc00"));
				owner.owner.titleText
						.setText("检测完成！将按以下顺序选择视频源播放：");
				owner.owner.titleText.setTextColor(Color
						.parseColor("#b2ffffff"));
				// showTestComplete clears finished and replaces the title, so finished must be set
				// after it to end up true.
				owner.owner.showTestComplete();
				owner.owner.finished = true;
				if (owner.owner.speedTester != null) {
					owner.owner.speedTester.stop();
				}
				// Persists the sorted order as comma-joined codes, the format buildSourceList
				// reads back.
				this.owner.owner.saveSourceOrder();
				this.owner.owner.running = false;
				return;
			}

			// Empty text means no speed was reported for this source, so it is shown as zero
			// rather than left blank.
			if (((SourceItemView) owner.owner.itemViews
					.get(this.owner.currentIndex)).speedText.getText()
										.toString().trim().length() == 0) {
				((SourceItemView) owner.owner.itemViews
						.get(this.owner.currentIndex)).speedText
						.setText("0.00MB/s");
			} else {
				((SourceItemView) owner.owner.itemViews
						.get(this.owner.currentIndex)).speedText
						.setText(String.format(
								"%.2fMB/s",
								(float) ((SourceEntry) owner.owner.sourceEntries
										.get(this.owner.currentIndex)).speed
										.intValue() / 1000));
			}

			// Advance first so the URL and the later callbacks refer to the next row; currentIndex
			// is below size-1 here, so the get stays in range.
			owner.currentIndex++;
			owner.owner.speedTester
					.setUrl(((SourceEntry) owner.owner.sourceEntries.get(owner.currentIndex)).url);
			owner.owner.speedTester.setCallback(owner.owner.speedListener);
			owner.owner.speedTester.start();
		}
	}
