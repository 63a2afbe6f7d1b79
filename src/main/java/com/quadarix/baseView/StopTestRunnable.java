/*
 * Halts the tester and resets the view to idle when a reading arrives after running was cleared.
 */
package com.quadarix.baseView;

	class StopTestRunnable implements Runnable {
		final SourceSpeedListener owner;

		StopTestRunnable(SourceSpeedListener listener) {
			this.owner = listener;
		}

		@Override
		public void run() {
			if (this.owner.owner.speedTester != null) {
				this.owner.owner.speedTester.stop();
			}
			this.owner.owner.stopTest();
		}
	}
