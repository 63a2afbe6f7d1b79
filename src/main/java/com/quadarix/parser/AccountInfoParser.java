/*
 * Parses one JSON response per run into account results: QR code details, a logged-in user with
 * tokens, refreshed tokens, another user's profile, a second QR image URL, a bare status check, or
 * a key string. A caller sets the mode, supplies the response through the base class, then runs
 * the parser. run dispatches on mode to one parse method, which stores its result in a field that
 * the matching getter reads back. Each parse method reports 2 on success. It reports 1 when status
 * is negative, a required key is missing or the text is not valid JSON.
 */
package com.quadarix.parser;

import com.quadarix.account.QrCodeInfo;
import com.quadarix.account.UserInfo;
import com.quadarix.model.BaseParser;
import com.quadarix.helper.StatLogger;

import org.json.JSONObject;

public class AccountInfoParser extends BaseParser {

	/**
	 * Created lazily by getInstance and shared, so every caller reads and overwrites the same
	 * result fields.
	 */
	private static AccountInfoParser instance = null;
	private QrCodeInfo qrCode = null;
	private UserInfo loginAccount = null;
	private UserInfo accessToken = null;
	private UserInfo targetAccount = null;
	private QrCodeInfo deviceBindQr = null;
	/**
	 * Selects the parse method in run and defaults to 0; values outside 0 to 6 make run do nothing
	 * and report no result.
	 */
	private int mode = 0;
	/**
	 * Filled only by mode 6, and stays empty until that mode parses successfully.
	 */
	private String key = "";

	public static AccountInfoParser getInstance() {
		if (instance == null) {
			instance = new AccountInfoParser();
		}
		return instance;
	}

	private void parseQrCodeInfo() {
		StatLogger.logDebug("accountlog", "parseQRCodeInfo");
		try {
			JSONObject jo = new JSONObject(responseData);
			if (mode == 0 && jo.getInt("status") >= 0) {
				// The result object is reused across runs, so a caller holding the one from
				// getQrCode sees these fields overwritten in place; if a later getString throws,
				// the fields set earlier in this run are already replaced.
				if (qrCode == null) {
					qrCode = new QrCodeInfo();
				}
				qrCode.scanId = jo.getString("connectid");
				qrCode.url = jo.getString("imgurl");
				qrCode.secondaryUrl = jo.getString("wximgurl");
				qrCode.expire = jo.getLong("expire");
				StatLogger.logDebug("accountlog", "parse successfully!");
				notifyResult(2);
			} else {
				StatLogger.logError("accountlog", "status < 0  parseData:" + responseData);
				notifyResult(1);
			}

		} catch (Exception e) {
			StatLogger.logError("accountlog", "Exception " + e.toString());
			notifyResult(1);
		}
	}

	private void parseLoginAccount() {
		StatLogger.logDebug("accountlog", "parseLoginAccountInfo");
		try {
			JSONObject jo = new JSONObject(responseData);
			if (mode == 1 && jo.getInt("status") >= 0) {
				if (loginAccount == null) {
					loginAccount = new UserInfo();
				}
				JSONObject userinfo = jo.getJSONObject("userinfo");
				loginAccount.userId = userinfo.getString("moretvid");
				loginAccount.name = userinfo.getString("nickname");
				loginAccount.icon = userinfo.getString("avatar");
				loginAccount.mail = userinfo.getString("email");
				loginAccount.openId = userinfo.getString("openid");
				// optString turns a missing mobile into an empty string instead of failing the
				// parse, unlike the other fields here, which use getString.
				loginAccount.phone = userinfo.optString("mobile");

				// Tokens and expiry sit at the top level of the reply, beside userinfo rather than
				// inside it.
				loginAccount.accessToken = jo.getString("accesstoken");
				loginAccount.refreshToken = jo.getString("refreshtoken");
				loginAccount.expireTime = jo.getLong("expire");
				loginAccount.tokenExtra = jo.getString("timestamp");
				loginAccount.randKey = jo.getString("randkey");
				notifyResult(2);
			} else {
				// the response may carry tokens, so it is not logged
				StatLogger.logError("accountlog", "status < 0");
				notifyResult(1);
			}

		} catch (Exception e) {
			StatLogger.logError("accountlog", "Exception " + e.toString());
			notifyResult(1);
		}
	}

	private void parseAccessToken() {
		StatLogger.logDebug("accountlog", "parseAccessTokenInfo");
		try {
			JSONObject jo = new JSONObject(responseData);
			if (mode == 2 && jo.getInt("status") >= 0) {
				// This parser sets only the token fields of this UserInfo and never touches its
				// profile fields.
				if (accessToken == null) {
					accessToken = new UserInfo();
				}
				accessToken.accessToken = jo.getString("accesstoken");
				accessToken.refreshToken = jo.getString("refreshtoken");
				accessToken.expireTime = jo.getLong("expire");
				accessToken.tokenExtra = jo.getString("timestamp");
				accessToken.randKey = jo.getString("randkey");
				notifyResult(2);
			} else {
				// the response may carry tokens, so it is not logged
				StatLogger.logError("accountlog", "status < 0");
				notifyResult(1);
			}

		} catch (Exception e) {
			StatLogger.logError("accountlog", "Exception " + e.toString());
			notifyResult(1);
		}
	}

	private void parseTargetAccount() {
		StatLogger.logDebug("accountlog", "parseTargetAccountInfo");
		try {
			JSONObject jo = new JSONObject(responseData);
			if (mode == 3 && jo.getInt("status") >= 0) {
				if (targetAccount == null) {
					targetAccount = new UserInfo();
				}
				JSONObject userinfo = jo.getJSONObject("userinfo");
				targetAccount.userId = userinfo.getString("moretvid");
				targetAccount.name = userinfo.getString("nickname");
				targetAccount.icon = userinfo.getString("avatar");
				targetAccount.mail = userinfo.getString("email");
				// Only profile fields are read for this account; openid and tokens are not.
				targetAccount.phone = userinfo.optString("mobile");
				notifyResult(2);
			} else {
				StatLogger.logError("accountlog", "status < 0  parseData:" + responseData);
				notifyResult(1);
			}

		} catch (Exception e) {
			StatLogger.logError("accountlog", "Exception " + e.toString());
			notifyResult(1);
		}
	}

	private void parseDeviceBindQr() {
		StatLogger.logDebug("accountlog", "parseDeviceBindQRCode");
		try {
			JSONObject jo = new JSONObject(responseData);
			if (mode == 4 && jo.getInt("status") >= 0) {
				if (deviceBindQr == null) {
					deviceBindQr = new QrCodeInfo();
				}
				// Only secondaryUrl is set; this parser never fills the other QrCodeInfo fields of
				// this object.
				deviceBindQr.secondaryUrl = jo.getString("wximgurl");
				notifyResult(2);
			} else {
				StatLogger.logError("accountlog", "status < 0");
				notifyResult(1);
			}
		} catch (Exception e) {
			StatLogger.logError("accountlog", "Exception " + e.toString());
			notifyResult(1);
		}
	}

	private void parseDataFuseResult() {
		StatLogger.logDebug("accountlog", "parseDataFuseResult");
		try {
			JSONObject jo = new JSONObject(responseData);
			// A non-negative status alone counts as success; nothing from the reply is stored.
			if (mode == 5 && jo.getInt("status") >= 0) {
				notifyResult(2);
			} else {
				StatLogger.logError("accountlog", "status < 0  parseData:" + responseData);
				notifyResult(1);
			}
		} catch (Exception e) {
			StatLogger.logError("accountlog", "Exception " + e.toString());
			notifyResult(1);
		}
	}

	private void parseCatchData() {
		StatLogger.logDebug("accountlog", "parseCatchDataResult");
		try {
			JSONObject jo = new JSONObject(responseData);
			if (mode == 6 && jo.getInt("status") >= 0) {
				// Stored for getKey; a missing key throws and reports 1, leaving the previous key
				// in place.
				key = jo.getString("key");
				notifyResult(2);
			} else {
				StatLogger.logError("accountlog", "status < 0  parseData:" + responseData);
				notifyResult(1);
			}
		} catch (Exception e) {
			StatLogger.logError("accountlog", "Exception " + e.toString());
			notifyResult(1);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public QrCodeInfo getQrCode() {
		return this.qrCode;
	}

	public UserInfo getLoginAccount() {
		return this.loginAccount;
	}

	public UserInfo getAccessToken() {
		return this.accessToken;
	}

	public UserInfo getTargetAccount() {
		return this.targetAccount;
	}

	public QrCodeInfo getDeviceBindQr() {
		return this.deviceBindQr;
	}

	public String getKey() {
		return this.key;
	}

	@Override
	public void run() {
		// setMode must come before run, because otherwise the mode left from the previous run is
		// reused.
		switch (mode) {
		case 0:
			this.parseQrCodeInfo();
			break;
		case 1:
			this.parseLoginAccount();
			break;
		case 2:
			this.parseAccessToken();
			break;
		case 3:
			this.parseTargetAccount();
			break;
		case 4:
			this.parseDeviceBindQr();
			break;
		case 5:
			this.parseDataFuseResult();
			break;
		case 6:
			this.parseCatchData();
			break;
		}
	}

}
