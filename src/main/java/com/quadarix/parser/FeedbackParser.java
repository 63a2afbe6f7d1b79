/*
 * Handles two feedback responses chosen by setMode before run: type 0 reads a QR code image string
 * from img, and type 1 only checks the status of an add request. In both, a negative status or bad
 * JSON reports 1 and success reports 2. Other types do nothing and report nothing. The QR string
 * persists until clearQrCode or the next successful type 0 parse.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackParser extends BaseParser {
	private String tag = "FeedbackParser";
	private int type;
	private String qrCode = "";
	
	private void parseQrCode() {
		try {
			StatLogger.logDebug(tag,
					"feedback parseFeedbackQRCode Begin parseData:"
							+ this.responseData);
			JSONObject obj = new JSONObject(this.responseData);
			// optInt yields 0 when status is missing, so a response without it counts as success.
			if (obj.optInt("status") < 0) {
				notifyResult(1);
				return;
			} else {
				this.qrCode = obj.optString("img");
				StatLogger.logDebug(tag,
						"feedback parseFeedbackQRCode End QRCodeString:"
								+ this.qrCode);
				notifyResult(2);
				return;
			}
		} catch (JSONException e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "feedback parseFeedbackQRCode error");
			return;
		}
	}
		
	private void parseAdd() {
		try {
			StatLogger.logDebug(tag,
					"feedback parseFeedbackAdd Begin parseData:"
							+ this.responseData);
			if (new JSONObject(this.responseData).optInt("status") < 0) {
				notifyResult(1);
				return;
			} else {
				notifyResult(2);
				StatLogger.logDebug(tag, "feedback parseFeedbackAdd End");
				return;
			}
		} catch (JSONException e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "feedback parseFeedbackAdd error");
			return;
		}
	}
	
	public String getQrCode() {
		return this.qrCode;
	}
	
	public void setMode(int type) {
		this.type = type;
	}
	
	public void clearQrCode() {
		this.qrCode = "";
	}
	
	@Override
	public void run() {
		switch (this.type) {
		case 0:
			parseQrCode();
			break;
		case 1:
			parseAdd();
			break;
		default:
			break;
		}
	}
}
