/*
 * Singleton runnable that reads the "date" field from jsonText and reports to listener: 2 after
 * storing it in dateString, 1 when the JSON cannot be parsed or lacks that field.
 */
package com.belravex.api.time;

import org.json.JSONException;
import org.json.JSONObject;

import com.belravex.player.log.Logger;

public class TimeSyncParser implements Runnable
{
	private static TimeSyncParser instance = null; 
	public NetTimeListener listener = null; 
	public String jsonText = "";
	private String dateString;
	public TimeSyncParser()
	{
	}
	
	
	public static TimeSyncParser getInstance()
	{
		if(instance==null)
			instance = new TimeSyncParser();
		return instance;
	}
	
	public NetTimeListener getListener()
	{
		return listener;
	}
	
	public void setListener(NetTimeListener listener) 
	{
		this.listener = listener;
	}
    
	public void setJsonText(String jsonText)
	{
		this.jsonText = jsonText;
	}
	
	public String getDateString()
	{
		return dateString;
	}
	
	
	/**
	 * The listener must be set before running, since both branches call it; the empty default
	 * jsonText leads to status 1.
	 */
	@Override
	public void run() {
		try
		{
			Logger.log("TimeSyncParser", "pasre json: " + jsonText);
            JSONObject jo = new JSONObject(jsonText);
            dateString = jo.getString("date");
            Logger.log("TimeSyncParser", "time:" +  dateString);
            listener.onNetTimeResult(2);
		}catch(JSONException e)
		{
			listener.onNetTimeResult(1);
			Logger.log("TimeSyncParser", "parse error");
		}	
	}
}
