/*
 * Two argument-less callbacks, one for each end of a sync.
 */
package com.quadarix.account.callback;

/**
 * Told when the account data sync starts and when it has ended.
 */
public interface AdapterListener {
	void onSyncStart();

	void onSyncEnd();
}
