/*
 * Holds one login answer; success starts false and every string starts empty until filled.
 */
package com.quadarix.model;

/** The result of the device login: token, user id, server date and debug flag. */
public class LoginResult {
	public boolean success = false;
	public String accessToken = "";
	public String userId = "";
	public String accountId = "";
	public String date = "";
	public boolean debug = false;
}
