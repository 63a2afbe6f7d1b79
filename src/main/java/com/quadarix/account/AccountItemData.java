/*
 * Plain data holder; the strings start empty, never null, and the switch starts off.
 */
package com.quadarix.account;

/** One row of the account settings list: a title, a subtitle and the state of its sync switch. */
public class AccountItemData {
	public String title = "";
	public String subtitle = "";
	public boolean syncOn = false;
}
