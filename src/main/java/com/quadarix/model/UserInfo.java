/*
 * Plain holder of three login user strings, all empty by default.
 */
package com.quadarix.model;

/** The user of a cloud login. */
public class UserInfo {
	public String uid = "";
	public String uname = "";
	public String portrait = "";
}
