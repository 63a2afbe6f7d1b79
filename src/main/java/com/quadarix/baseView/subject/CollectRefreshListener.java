/*
 * Calls the owner's refreshCollectState on any state change and ignores the state value.
 */
package com.quadarix.baseView.subject;

import com.quadarix.helper.StateListener;

class CollectRefreshListener implements StateListener {

	final SubjectCollectView owner;
	
	CollectRefreshListener(SubjectCollectView ownner) {
		this.owner = ownner;
	}
	
	@Override
	public void onStateChanged(int state) {
		owner.refreshCollectState();
	}

}
