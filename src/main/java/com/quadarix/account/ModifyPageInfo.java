/*
 * Plain holder; account stays null until a page fills it.
 */
package com.quadarix.account;

/** The account being modified and which modification the page shows. */
public class ModifyPageInfo {
	public UserInfo account = null;
	public String modifyType = "";
}
