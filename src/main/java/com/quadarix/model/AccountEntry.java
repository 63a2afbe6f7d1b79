/*
 * Plain card state with no logic; user stays null unless it is set.
 */
package com.quadarix.model;

import com.quadarix.account.UserInfo;

/** A card of the account list: a stored account, whether it is the current one, or the add card. */
public class AccountEntry {
	public UserInfo user = null;
	public boolean current = false;
	public boolean addNew = false;
}
