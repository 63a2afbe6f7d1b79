/*
 * StateListener that ignores every state it is given; it only stores its RequestHelper.
 */
package com.quadarix.helper;

class NoOpStateListener implements StateListener {
	final RequestHelper helper;

	NoOpStateListener(RequestHelper requestHelper) {
		helper = requestHelper;
	}

	@Override
	public void onStateChanged(int i) {
	}
}
