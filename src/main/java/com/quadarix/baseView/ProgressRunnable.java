/*
 * Applies one speed reading from the tester to the row currently being tested, on the UI thread.
 */
package com.quadarix.baseView;

	class ProgressRunnable implements Runnable {
		final SourceSpeedListener owner;

		ProgressRunnable(SourceSpeedListener listener,
				String speedText) {
			this.owner = listener;
			this.message = speedText;
		}

		private final String message;

		/**
		 * The text is parsed as an integer and stored on the entry; the secondary bar moves 10 per
		 * reading from 0 (post-increment: first call 0, second 10), and 1500 shows as 1.50MB/s.
		 * Non-numeric text makes Integer.valueOf throw.
		 */
		@Override
		public void run() {
			((SourceEntry) owner.owner.sourceEntries
					.get(this.owner.currentIndex)).speed = Integer
					.valueOf(this.message);
			((SourceItemView) owner.owner.itemViews
					.get(this.owner.currentIndex)).progressBar
					.setSecondaryProgress(10 * this.owner.progressCount++);

			int speed = Integer.valueOf(message);
			((SourceItemView) owner.owner.itemViews
					.get(this.owner.currentIndex)).speedText.setText(String
					.format("%.2fMB/s", ((float) speed / 1000)));
		}
	}
