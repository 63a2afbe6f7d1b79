/*
 * Reads data.qp from a response with nonnegative status, uppercases it and reports 2. A negative
 * or missing status or bad JSON reports 1 and leaves the previous qp.
 */
package com.quadarix.parser;

import com.quadarix.model.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class QpParser extends BaseParser {
	private String qp = "";
	
	public String getQp(){
		return qp;
	}

	@Override
	public void run() {
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			if (jsonObject.getInt("status") < 0) {
				notifyResult(1);
			} else {
				JSONObject jsonData = jsonObject.getJSONObject("data");
				qp= jsonData.optString("qp");
				if (qp == null)
					qp = "";
				else
					qp = qp.toUpperCase();
				
				notifyResult(2);
			}
		
		} catch (JSONException e) {
			notifyResult(1);
		}
	}	

}
