/*
 * Two callbacks: the switch's new state, or the clicked row's position.
 */
package com.quadarix.account.setting;

/**
 * Listener of the account settings list: the sync switch (row 0) and clicks on the other rows.
 */
public interface SyncSwitchListener {
	void onSyncSwitchChanged(boolean on);

	void onItemClick(int position);
}
