/*
 * Callers set the payload, mode and listener and then call run; each parse method reads payload as
 * a JSON object and posts 2 or 1. The QrCodeInfo, TokenInfo and UserInfo objects are created once
 * and are then overwritten field by field. The getters therefore always return the same objects,
 * and a reader sees the latest parse.
 */
package com.quadarix.parser;

import android.os.Handler;

import com.quadarix.account.callback.ResultCallback;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.QrCodeInfo;
import com.quadarix.model.TokenInfo;
import com.quadarix.model.UserInfo;

import org.json.JSONObject;

/**
 * Parses login responses held in payload, with mode choosing the format. Results go through
 * LoginHandler, which was created in the constructor, so the listener runs on the constructing
 * thread's Looper.
 */
public class CloudLoginParser implements Runnable {
	private static CloudLoginParser instance = null; 	
	/**
	 * Defaults to 1, a token parse, when setMode is never called.
	 */
	private int mode = 1;
	private String tag = "CloudParser";	
	ResultCallback listener = null;
	private Handler handler = null;
	/**
	 * Raw reply text; text that is not a JSON object makes the JSONObject constructor throw, and
	 * the catch posts 1.
	 */
	public String payload = "";	
	
	private QrCodeInfo qrData; 
	private TokenInfo tokenData;
	private UserInfo userData;		
	
	
	public CloudLoginParser() {
		qrData = new QrCodeInfo();
		tokenData = new TokenInfo();
		userData = new UserInfo();
		handler = new LoginHandler(this);
	}
	
	private void parseQrCode(){
		try {
			// The device code is read first and is static, so a reply that fails on a later key
			// has still replaced the shared device code.
			JSONObject jsonObject = new JSONObject(payload);
			if (jsonObject != null) {
				// The device code is stored on the QrCodeInfo class itself, not on qrData.
				QrCodeInfo.deviceCode = jsonObject.getString("device_code");
				qrData.expiresIn = jsonObject.getString("expires_in");
				qrData.interval = jsonObject.getString("interval");
				// ?force_login=1 is appended as the query string of the returned URL.
				qrData.qrcodeUrl = jsonObject.getString("qrcode_url") + "?force_login=1";
				qrData.userCode = jsonObject.getString("user_code");
				qrData.verificationUrl = jsonObject.getString("verification_url");
				// 2 is posted only after all six keys were read.
				sendMessage(2);
			} else
				sendMessage(1);
		} catch (Exception e) {
			sendMessage(1);
			StatLogger.logDebug(tag, "parse error");
		}		
	}
	
	/**
	 * getString throws on any missing key, so every field is required. Fields set before the
	 * failure keep their new values.
	 */
	private void parseToken(){
		try {
			JSONObject jsonObject = new JSONObject(payload);
			if (jsonObject != null) {
				tokenData.accessToken = jsonObject.getString("access_token");
				tokenData.expiresIn = jsonObject.getString("expires_in");
				tokenData.refreshToken = jsonObject.getString("refresh_token");
				tokenData.scope = jsonObject.getString("scope");
				tokenData.sessionKey = jsonObject.getString("session_key");
				tokenData.sessionSecret = jsonObject.getString("session_secret");
				sendMessage(2);
			} else
				sendMessage(1);
		} catch (Exception e) {
			sendMessage(1);
			StatLogger.logDebug(tag, "parse error");
		}		
	}
	
	/**
	 * Reads uid, uname and portrait into the shared userData; a missing key posts 1 after the
	 * fields read before it were already replaced.
	 */
	private void parseUser(){
		try {
			JSONObject jsonObject = new JSONObject(payload);
			if (jsonObject != null) {
				userData.uid = jsonObject.getString("uid");
				userData.uname = jsonObject.getString("uname");
				userData.portrait = jsonObject.getString("portrait");
				sendMessage(2);
			} else
				sendMessage(1);
		} catch (Exception e) {
			sendMessage(1);
			StatLogger.logDebug(tag, "parse error");
		}		
	}
	
	/**
	 * Only result equal to 1 reports success. Any other value, or a missing key, reports 1.
	 */
	private void parseLoginResult() {
		try {
			JSONObject jsonObject = new JSONObject(payload);
			if (jsonObject != null) {
				if (jsonObject.getInt("result") == 1) {
					sendMessage(2);
				} else {
					sendMessage(1);
				}
			}		
		} catch (Exception e) {
			sendMessage(1);
			StatLogger.logDebug(tag, "parse error");
		}		
	}
	
	public ResultCallback getListener() {
		return listener;
	}
	
	/**
	 * 2 means success and 1 means failure, the same codes the other parsers use.
	 */
	public void sendMessage(int what) {
		// The message carries no object, so whoever handles it has to read the parsed data through
		// this instance's getters.
		this.handler.sendEmptyMessage(what);
	}
	
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	public void setPayload(String pl) {
		// Sets the text the next run parses; it is not cleared after a run, so running again
		// parses the same reply.
		payload = pl;
	}	
	
	public QrCodeInfo getQrData(){
		return qrData;
	}
	
	public void setMode(int mode){
		// Must be set before run: 0 is a QR code, 1 or 2 a token, 3 a user and 4 a login result.
		this.mode = mode;
	}
	
	public TokenInfo getTokenData(){
		return tokenData;
	}
	
	public UserInfo getUserData(){
		return userData;
	}

	@Override
	public void run() {
		// Modes 1 and 2 both expect a token response. An unknown mode only logs and posts nothing,
		// so the listener is never called.
		switch (mode) {
		case 0:
			parseQrCode();
			break;
		case 1:
		case 2:
			parseToken();
			break;
		case 3:			
			parseUser();
			break;
		case 4:
			parseLoginResult();
			break;
		default:
			StatLogger.logDebug(tag, "parse error");
			break;
		}
	}
}
