/*
 * Plain holder; expire defaults to 0 and the urls to empty strings.
 */
package com.quadarix.account;

/** The login QR codes (account and WeChat), the scan id to poll with and their lifetime. */
public class QrCodeInfo {
	public String scanId = "";
	public String url = "";
	public String secondaryUrl = "";
	public long expire = 0;
}
