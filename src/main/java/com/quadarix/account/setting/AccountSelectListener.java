/*
 * Arrow visibility arrives as booleans, and a removal carries only the user id.
 */
package com.quadarix.account.setting;

import com.quadarix.account.UserInfo;

/**
 * Listener of the account cards: paging arrows, adding, choosing and removing an account.
 */
public interface AccountSelectListener {
	void setLeftArrowVisible(boolean visible);

	void setRightArrowVisible(boolean visible);

	void onAddAccount();

	void onAccountSelected(UserInfo user);

	void onRemoveAccount(String userId);
}
