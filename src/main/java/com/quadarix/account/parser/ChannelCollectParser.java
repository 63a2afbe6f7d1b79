/*
 * Parses the JSON reply in responseData, whose data array lists channel sids, and records them in
 * sidList and itemMap. It then saves each sid through AppPrefs.saveLiveChannel with false as the
 * second argument. run reports 2 through notifyResult after saving, and 1 when status is negative
 * or any exception is thrown, in which case nothing is saved.
 */
package com.quadarix.account.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ProgramItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelCollectParser extends BaseParser
{

    /**
     * Sids in reply order, duplicates included; itemMap keys each sid to the last ProgramItem
     * built for it.
     */
    ArrayList sidList;
    HashMap itemMap;
    private ArrayList pendingList;
    
    private void saveAll()
    {
        String s;
        // A sid listed twice is saved twice, since the loop walks sidList rather than the map's
        // keys.
        for(Iterator iterator = sidList.iterator(); iterator.hasNext();)
        {
            s = (String)iterator.next();
            ProgramItem programitem = (ProgramItem)itemMap.get(s);
            if(programitem != null)
                AppPrefs.getInstance().saveLiveChannel(programitem.sid, false);
        }
        
    }
    
    public ChannelCollectParser()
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
            
            ProgramItem collectitem;
            JSONObject reponse = new JSONObject(responseData);
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // An empty data array still succeeds: nothing is saved and 2 is reported.
            if(reponse.getInt("status") >= 0)
            {
                JSONArray array = reponse.getJSONArray("data");
                sidList.clear();
                itemMap.clear();
                for(int i = 0; i < array.length(); i++)
                {
                    // A non-object element makes this cast fail; the catch below then reports 1
                    // and saveAll never runs, so no sid from this reply is saved.
                    JSONObject result = (JSONObject)array.opt(i);
                    collectitem = new ProgramItem();
                    collectitem.sid = result.optString("sid");
                    sidList.add(collectitem.sid);
                    itemMap.put(collectitem.sid, collectitem);
                }

                saveAll();
                notifyResult(2);
            } else
            {
                StatLogger.logError("accountlog", (new StringBuilder()).append("AccountChannelCollectParser stateError  parseData:").append(responseData).toString());
                notifyResult(1);
            }
        }
        catch(Exception collectitem)
        {
            notifyResult(1);
            StatLogger.logError("accountlog", (new StringBuilder()).append("AccountChannelCollectParser  Exception ").append(collectitem.toString()).toString());
        }
    }
}
