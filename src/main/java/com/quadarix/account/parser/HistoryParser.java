/*
 * Turns a watch-history JSON reply into CollectItem objects and works out a subscript code and a
 * recent flag for each. Every item is saved both as a history record and as a PlayRecord built
 * from its position and episode fields. run reads the whole data array before calling saveAll, so
 * a failure partway through saves nothing from the reply. Success reports 2, and a negative status
 * or a JSONException reports 1 through notifyResult; other exceptions are not caught here.
 */
package com.quadarix.account.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.BaseParser;
import com.quadarix.model.CollectItem;
import com.quadarix.model.PlayRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryParser extends BaseParser
{

    ArrayList sidList;
    HashMap itemMap;
    private ArrayList pendingList;
    
    private void saveHistory(CollectItem collectitem)
    {
        if(collectitem != null)
        {
            AppPrefs.getInstance().saveHistoryRecord(collectitem);
            copyToCollect(collectitem);
        }
    }

    private void saveAll()
    {
        CollectItem collectitem;
        // saveHistory runs in the loop's update clause, after the body has looked up the item for
        // the current sid; a sid that appears twice saves the map's last item for it twice.
        for(Iterator iterator = sidList.iterator(); iterator.hasNext(); saveHistory(collectitem))
        {
            String s = (String)iterator.next();
            collectitem = (CollectItem)itemMap.get(s);
        }
    }

    /**
     * Copies the playback position (second), the viewed episode and the episode sid into a new
     * PlayRecord under the same sid and stores it with AppPrefs.savePlayRecord.
     */
    private void copyToCollect(CollectItem collectitem)
    {
        PlayRecord player = new PlayRecord();
        player.sid = collectitem.sid;
        player.playPosition = collectitem.second;
        player.currentEpisode = collectitem.viewEpisode;
        player.currentEpisodeSid = collectitem.episodeSid;
        AppPrefs.getInstance().savePlayRecord(player);
    }
    
    public HistoryParser()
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
            
            CollectItem collectitem;
            JSONObject reponse = new JSONObject(responseData);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;
            // If the current time string does not parse, date stays null and no item in this reply
            // can be marked recent, but parsing still goes on.
            try
            {
                date = format.parse(ToastManager.getCurrentTimeString());
            }
            catch(ParseException parseexception)
            {
                date = null;
            }
            if(reponse.getInt("status") >= 0)
            {
                JSONArray array = reponse.getJSONArray("data");
                sidList.clear();
                itemMap.clear();
                Date date1 = null;
                
                for(int i = 0; i < array.length(); i++)
                {
                    JSONObject result = (JSONObject)array.opt(i);
                    collectitem = new CollectItem();
                    // Fields missing from an element fall back to 0, false or empty strings, so
                    // among these reads only a missing metadata object stops the parse.
                    collectitem.totalTime = result.optInt("totalSecond", 0);
                    collectitem.second = result.optInt("second", 0);
                    collectitem.episodeCount = result.optString("episodeCount", "");
                    collectitem.viewEpisode = result.optString("episode", "");
                    collectitem.linkData = result.optString("link_data", "");
                    collectitem.sid = result.optString("sid", "");
                    collectitem.episodeSid = result.optString("episodeSid", "");
                    collectitem.imgUrl = result.optString("icon1", "");
                    collectitem.title = result.optString("title", "");
                    collectitem.contentType = result.optString("contentType", "");
                    collectitem.type = collectitem.contentType;
                    collectitem.dateTime = result.optString("dateTime", "");
                    collectitem.score = result.optString("score", "");
                    collectitem.playOver = result.optBoolean("playOver", false);
                    collectitem.programOffline = false;
                    // getJSONObject throws JSONException when metadata is absent or not an object,
                    // which fails the whole reply with result 1.
                    collectitem.episode = result.getJSONObject("metadata").optString("episode", "");
                    collectitem.isHd = result.getJSONObject("metadata").optInt("isHd", 0);
                    collectitem.subscriptCode = result.optString("subscriptCode", "");
                    collectitem.subscriptUrl = result.optString("subscriptUrl", "");
                    // The type field only decides the subscript when the server sent no
                    // subscriptCode: type 2 gives YG, otherwise isHd 1 gives LG, and any other
                    // case leaves it empty.
                    if(result.has("type") && collectitem.subscriptCode.length() == 0)
                    {
                        if(result.optInt("type") == 2)
                            collectitem.subscriptCode = "YG";
                        else
                        if(collectitem.isHd == 1)
                            collectitem.subscriptCode = "LG";
                    }
                    String s2 = null;
                    if(result.has("browseEpisode"))
                        s2 = result.optString("browseEpisode");
                    else
                        s2 = "";
                    collectitem.browseEpisode = s2;
                    // The labelled block sets recent false when episodeCount equals episode, when
                    // the content type is movie, or when browseEpisode equals episode; only
                    // otherwise is effectiveTime checked.
                    label0:
                    {
                        if(!collectitem.episodeCount.equals(collectitem.episode) && !collectitem.contentType.equals("movie"))
                        {
                            if(s2.equals(collectitem.episode))
                            {
                                collectitem.recent = false;
                                break label0;
                            }
                            // Without an effectiveTime, or with one that is empty or does not
                            // parse, recent is left as the new CollectItem set it.
                            if(result.has("effectiveTime"))
                            {
                                collectitem.effectiveTime = result.optString("effectiveTime");
                                if(collectitem.effectiveTime.length() > 0 && date != null)
                                {
                                    // Reset to null before each parse, so a failed parse never
                                    // reuses the previous item's date.
                                    date1 = null;
                                    try
                                    {
                                        date1 = format.parse(collectitem.effectiveTime);
                                    }
                                    catch(ParseException parseexception1)
                                    {
                                    }
                                    if(date1 != null)
                                    {
                                        // recent when the effective time lies within the last 30 days
                                        long l = (date.getTime() - date1.getTime()) / 0x5265c00L;
                                        // 0x5265c00 is 86,400,000 ms, one day, and the division
                                        // truncates toward zero: 45 hours back gives 1 and is
                                        // recent, 31.5 days back gives 31 and is not, and 12 hours
                                        // ahead gives 0 and also counts as recent.
                                        if(l >= 0L && l <= 30L)
                                            collectitem.recent = true;
                                    }
                                }
                            }
                        } else
                        {
                            collectitem.recent = false;
                        }
                    }
                    collectitem.code = "";
                    if(result.has("code"))
                       collectitem.code = result.optString("code");
                    // An element without sid gets the empty string as its key, so several such
                    // elements collapse to one map entry that is saved once per occurrence.
                    sidList.add(collectitem.sid);
                    itemMap.put(collectitem.sid, collectitem);
                }
                saveAll();
                notifyResult(2);
                return;
            } else
            {
                StatLogger.logError("accountlog", (new StringBuilder()).append("AccountHistoryParser stateError  parseData:").append(responseData).toString());
                notifyResult(1);
                return;
            }
        }
        catch(JSONException jsonexception)
        {
            notifyResult(1);
            StatLogger.logError("accountlog", (new StringBuilder()).append("AccountHistoryParser  Exception ").append(jsonexception.toString()).toString());
            return;
        }
    }
}
