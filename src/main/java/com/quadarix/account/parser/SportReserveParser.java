/*
 * Builds SportMatch objects from a JSON reply, each with its list of ChannelInfo play sources, and
 * saves them through AppPrefs.saveMatchRecordWithSync with 0 and false. parseMatch is public and
 * static, so it can turn a single match object into a SportMatch outside of run. run uses it for
 * every element and saves only once the whole array has been read.
 */
package com.quadarix.account.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.SportMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the sport reservation reply into SportMatch matches and saves each one. Reports 2 on
 * success and 1 on failure.
 */
public class SportReserveParser extends BaseParser
{

    ArrayList sidList;
    HashMap itemMap;
    private ArrayList pendingList;
    
    public static SportMatch parseMatch(JSONObject Params)
    {
        com.quadarix.model.SportMatch collectitem2 = new SportMatch();
        // The match state is read as a string from the key macthState and parsed as an int. A
        // missing or non-numeric value throws NumberFormatException, which parseMatch does not
        // catch, and in run this fails the whole reply with result 1.
        collectitem2.matchState = Integer.parseInt(Params.optString("macthState"));
        // Boolean and string fields default to false and the empty string when absent; the match
        // time comes from the key macthTime.
        collectitem2.hasCollect = Params.optBoolean("hasCollect");
        collectitem2.hasCourt = Params.optBoolean("hasCourt");
        collectitem2.hasBespoken = Params.optBoolean("hasBespoken");
        collectitem2.hasJingcai = Params.optBoolean("hasjingcai");
        collectitem2.sid = Params.optString("sid");
        collectitem2.title = Params.optString("title");
        collectitem2.homeCourt = Params.optString("homeCourt");
        collectitem2.awayCourt = Params.optString("awayCourt");
        collectitem2.homeScore = Params.optString("homeScore");
        collectitem2.awayScore = Params.optString("awayScore");
        collectitem2.homeLogo = Params.optString("homeLogo");
        collectitem2.awayLogo = Params.optString("awayLogo");
        collectitem2.homeLogoCode = Params.optString("homeLogoCode");
        collectitem2.awayLogoCode = Params.optString("awayLogoCode");
        collectitem2.matchTime = Params.optString("macthTime");
        collectitem2.time = Params.optString("time");
        collectitem2.subTitle = Params.optString("subtitle");
        collectitem2.updateTime = Params.optString("updateTime");
        collectitem2.playList = new ArrayList();
        // A missing playList makes optJSONArray return null and the loop throw
        // NullPointerException out of parseMatch.
        JSONArray array = Params.optJSONArray("playList");
        for(int i = 0; i < array.length(); i++)
        {
            JSONObject one = (JSONObject)array.opt(i);
            ChannelInfo channelinfo = new ChannelInfo();
            channelinfo.source = one.optString("source");
            channelinfo.url = one.optString("url");
            // alias defaults to the empty string when the element has no alias key.
            channelinfo.alias = "";
            if(one.has("alias"))
                channelinfo.alias = one.optString("alias");
            collectitem2.playList.add(channelinfo);
        }

        return collectitem2;
    }
    
    private void saveAll()
    {
        // Sids that repeat are saved once per occurrence, with the last match parsed for that sid.
        for(Iterator iterator = sidList.iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            SportMatch collectitem2 = (SportMatch)itemMap.get(s);
            if(collectitem2 != null)
                AppPrefs.getInstance().saveMatchRecordWithSync(0, collectitem2 , false);
        }
 
    }
    
    public SportReserveParser()
    {
        sidList = new ArrayList();
        itemMap = new HashMap();
        pendingList = new ArrayList();
    }
    
    public void reset()
    {
        
        sidList.clear();
        itemMap.clear();
        pendingList.clear();
    }
    
    @Override
    public void run()
    {
        try
        {
            
            SportMatch collectitem2;
            JSONObject reponse = new JSONObject(responseData);
            if(reponse.getInt("status") >= 0)
            {
                JSONArray array = reponse.getJSONArray("data");
                sidList.clear();
                itemMap.clear();
                for(int i = 0; i < array.length(); i++)
                {
                    // getJSONObject throws for a non-object element, and any exception from
                    // parseMatch ends the loop before saveAll, so nothing from this reply is
                    // saved.
                    collectitem2 = parseMatch(array.getJSONObject(i));
                    sidList.add(collectitem2.sid);
                    itemMap.put(collectitem2.sid, collectitem2);
                }

                saveAll();
                notifyResult(2);
            } else
            {
                StatLogger.logError("accountlog", (new StringBuilder()).append("AccountSportReserveParser stateError  parseData:").append(responseData).toString());
                notifyResult(1);
            }
        }
        catch(Exception collectitem2)
        {
            notifyResult(1);
            StatLogger.logError("accountlog", (new StringBuilder()).append("AccountSportReserveParser  Exception ").append(collectitem2.toString()).toString());
        }
    }
}
