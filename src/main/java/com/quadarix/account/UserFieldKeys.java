/*
 * Keeps the twelve user field key strings in one shared static array.
 */
package com.quadarix.account;

public class UserFieldKeys {

	public static final String[] fieldNames = { "userId", "accessToken", "refreshToken", "expire", "timestamp", "randkey", "name", "icon", "mail", "openId", "lastLoginTime", "synSwitchOpen" };

}
