/*
 * Plain holder of six token strings, each empty until set.
 */
package com.quadarix.model;

/** The tokens of a cloud login. */
public class TokenInfo {
	public String accessToken = "";
	public String expiresIn = "";
	public String refreshToken = "";
	public String scope = "";
	public String sessionKey = "";
	public String sessionSecret = "";
}
