/*
 * Passed by restore to its update request; holds its parser but ignores every state change.
 */
package com.quadarix.parser;

import com.quadarix.helper.StateListener;

class CollectStateListener implements StateListener {
	final CollectParser parser;
	
	CollectStateListener(CollectParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void onStateChanged(int flag) {
	}
}
