/*
 * Parses a JSON reply of collected items into ProgramItem objects and saves each to an AppPrefs
 * list chosen by its contentType, always with false as the second argument. Parsing finishes
 * before anything is saved, so a failure partway through saves nothing and reports 1. Success
 * reports 2.
 */
package com.quadarix.account.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideoCollectParser extends BaseParser
{

    ArrayList sidList;
    HashMap itemMap;
    private ArrayList pendingList;
    
    private void parseCollect()
    {
        try
        {
            JSONObject reponse;
            ProgramItem collectitem;
            reponse = new JSONObject(responseData);
            if(reponse.getInt("status") >= 0)
            {
                // optJSONArray returns null when data is missing or not an array; the loop then
                // throws NullPointerException, which the catch below turns into result 1.
                JSONArray array = reponse.optJSONArray("data");
                sidList.clear();
                itemMap.clear();
                for(int i = 0; i < array.length(); i++)
                {
                    collectitem = new ProgramItem();
                    // A non-object element gives null here and fails the reply the same way.
                    JSONObject result = array.optJSONObject(i);
                    collectitem.sid = result.optString("sid");
                    collectitem.title = result.optString("title");
                    collectitem.imgUrl = result.optString("icon");
                    collectitem.source = result.optString("source");
                    collectitem.contentType = result.optString("contentType");
                    collectitem.updateTime = result.optString("updateTime");
                    // Duplicate sids are saved once per occurrence, each time with the map's last
                    // item for that sid.
                    sidList.add(collectitem.sid);
                    itemMap.put(collectitem.sid, collectitem);
                }

                saveByType();
                notifyResult(2);
            } else
            {
                StatLogger.logError("accountlog", (new StringBuilder()).append("AccountShortVideoCollectParser stateError  parseData:").append(responseData).toString());
                notifyResult(1);
            }
        }
        catch(Exception jsonexception)
        {
            notifyResult(1);
            StatLogger.logError("accountlog", (new StringBuilder()).append("AccountShortVideoCollectParser  JSONException ").append(jsonexception.getMessage()).toString());
        }
    }
    
    private void saveByType()
    {
        Iterator iterator = sidList.iterator();
        while(iterator.hasNext()) 
        { 
            String s = (String)iterator.next();
            ProgramItem collectitem = (ProgramItem)itemMap.get(s);
            if(collectitem != null)
            {
                // mv goes to saveMvCollect, hot and xiqu to saveShortRecord, and sports to
                // saveMySport. Any other contentType, including the empty string a missing field
                // yields, is parsed but not saved.
                if(collectitem.contentType.equals("mv"))
                    AppPrefs.getInstance().saveMvCollect(collectitem, false);
                else
                if(collectitem.contentType.equals("hot") || collectitem.contentType.equals("xiqu"))
                    AppPrefs.getInstance().saveShortRecord(collectitem, false);
                else
                if(collectitem.contentType.equals("sports"))
                    AppPrefs.getInstance().saveMySport(collectitem, false);
            }
        }

    }
    
    public ShortVideoCollectParser()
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
        parseCollect();
    }
}
