/*
 * Holds one device-code login answer, all as strings.
 */
package com.quadarix.model;

/** The device code and QR code of a cloud device-code login. */
public class QrCodeInfo {
	/**
	 * Static, so it is one value shared by every instance rather than one per answer.
	 */
	public static String deviceCode = "";
	public String expiresIn = "";
	public String interval = "";
	public String qrcodeUrl = "";
	public String userCode = "";
	public String verificationUrl = "";
}
