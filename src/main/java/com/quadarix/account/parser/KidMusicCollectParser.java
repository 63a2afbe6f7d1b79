/*
 * Parses a JSON reply into ProgramItem objects carrying duration, sid, icon, title, content type,
 * source and update time, and saves each through AppPrefs.saveChildrenSong with false. Items are
 * saved only after the whole data array has been read. Any exception, including one from a date
 * field, reports 1 and saves nothing; success reports 2.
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

public class KidMusicCollectParser extends BaseParser
{

    ArrayList sidList;
    HashMap itemMap;
    private ArrayList pendingList;
    
    private void saveAll()
    {
        // Duplicate sids in the reply are saved once per occurrence, each time with the last item
        // built for that sid.
        for(Iterator iterator = sidList.iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            ProgramItem programitem = (ProgramItem)itemMap.get(s);
            if(programitem != null)
                AppPrefs.getInstance().saveChildrenSong(programitem, false);
        }

    }
    
    public KidMusicCollectParser()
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
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if(reponse.getInt("status") >= 0)
            {
                JSONArray array = reponse.getJSONArray("data");
                sidList.clear();
                itemMap.clear();
                for(int i = 0; i < array.length(); i++)
                {
                    JSONObject result = (JSONObject)array.opt(i);
                    collectitem = new ProgramItem();
                    // duration holds totalSecond as given, 0 when absent; subscriptUrl is stored
                    // as source.
                    collectitem.duration = result.optInt("totalSecond");
                    collectitem.sid = result.optString("sid");
                    collectitem.imgUrl = result.optString("icon1");
                    collectitem.title = result.optString("title");
                    collectitem.contentType = result.optString("contentType");
                    collectitem.source = result.optString("subscriptUrl");
                    // updateTime is parsed with yyyy-MM-dd HH:mm:ss and stored as Date.toString(),
                    // so the saved text is in Date's default format, not the server's. A missing
                    // field yields an empty string, which, like any malformed value, throws
                    // ParseException and fails the entire reply.
                    collectitem.updateTime = (simpledateformat.parse(result.optString("updateTime"))).toString();
                    sidList.add(collectitem.sid);
                    itemMap.put(collectitem.sid, collectitem);
                }

                saveAll();
                notifyResult(2);
            } else
            {
                StatLogger.logError("accountlog", (new StringBuilder()).append("AccountKidMusicCollectParser stateError  parseData:").append(responseData).toString());
                notifyResult(1);
            }
        }
        catch(Exception collectitem)
        {
            notifyResult(1);
            StatLogger.logError("accountlog", (new StringBuilder()).append("AccountKidMusicCollectParser  Exception ").append(collectitem.toString()).toString());
        }
    }
}
