/*
 * Parses a collection JSON reply into CollectItem objects and saves, through
 * AppPrefs.saveCollectRecord, those whose programStatus is not 0. The data array is read from its
 * last element to its first, so sidList and the save order run opposite to the reply. Each kept
 * item gets a duration in milliseconds, a parsed date, a subscript code and a recent flag; offline
 * items are built but neither listed nor saved. Success reports 2; a negative status or any
 * exception reports 1, and nothing from the reply is saved.
 */
package com.quadarix.account.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.BaseParser;
import com.quadarix.model.CollectItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NormalCollectParser extends BaseParser
{

    ArrayList sidList;
    HashMap itemMap;
    private ArrayList pendingList;
    private ArrayList extraList;
    
    private void saveAll()
    {
        for(Iterator iterator = sidList.iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            CollectItem collectitem = (CollectItem)itemMap.get(s);
            if(collectitem != null)
                AppPrefs.getInstance().saveCollectRecord(collectitem);
        }

    }
    
    public NormalCollectParser()
    {
        sidList = new ArrayList();
        itemMap = new HashMap();
        extraList = new ArrayList();
        pendingList = new ArrayList();
    }
    
    public void reset()
    {
        
        sidList.clear();
        itemMap.clear();
        extraList.clear();
        pendingList.clear();
    }
    
    @Override
    public void run()
    {
        try
        {
            JSONObject reponse = new JSONObject(responseData);
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Unlike the per-item dates, a current time string that does not parse is not caught
            // here and fails the whole reply with result 1.
            Date date = simpledateformat.parse(ToastManager.getCurrentTimeString());
            if(reponse.getInt("status") >= 0)
            {
                JSONArray array = reponse.getJSONArray("data");
                sidList.clear();
                itemMap.clear();
                // Walking backwards means that when a sid repeats, itemMap ends up holding the
                // element nearest the start of the reply.
                for(int i = array.length() - 1; i >= 0; i--)
                {
                    JSONObject result = (JSONObject)array.opt(i);
                    CollectItem collectitem = new CollectItem();
                    // isHd, dateTime and programStatus are read with getInt or getString, so an
                    // element missing any of them fails the reply.
                    collectitem.isHd = result.getInt("isHd");
                    // optInt gives 0 for a missing duration, which the check below leaves at 0; a
                    // value of 90 becomes 5,400,000.
                    collectitem.totalTime = result.optInt("duration");
                    // duration is given in minutes
                    if(collectitem.totalTime > 0)
                        collectitem.totalTime = collectitem.totalTime * 60000;
                    String s = result.getString("dateTime");
                    new Date();
                    SimpleDateFormat simpledateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // A dateTime that does not parse is only printed; dateTimeMillis keeps
                    // whatever the new CollectItem held, and the item is still kept. The dateTime
                    // string itself is stored as empty below.
                    try
                    {
                        collectitem.dateTimeMillis = simpledateformat1.parse(s).getTime();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    collectitem.second = result.optInt("second");
                    collectitem.episodeCount = result.optString("episodeCount");
                    collectitem.episode = result.optString("episode");
                    collectitem.viewEpisode = result.optString("historyEpisode");
                    collectitem.linkData = result.optString("link_data");
                    collectitem.sid = result.optString("sid");
                    collectitem.episodeSid = "";
                    collectitem.imgUrl = result.optString("icon1");
                    collectitem.title = result.optString("title");
                    collectitem.contentType = result.optString("contentType");
                    collectitem.type = collectitem.contentType;
                    collectitem.dateTime = "";
                    collectitem.score = result.optString("score");
                    collectitem.playOver = result.optBoolean("playOver");
                    collectitem.subscriptCode = result.optString("subscriptCode");
                    collectitem.subscriptUrl = result.optString("subscriptUrl");
                    String s2 = null;
                    if(result.has("browseEpisode"))
                        s2 = result.optString("browseEpisode");
                    else
                        s2 = "";
                    // Here the type field need not be present: optInt gives 0, so with no
                    // subscriptCode only type 2 yields YG, and otherwise isHd 1 yields LG.
                    if(collectitem.subscriptCode.length() == 0)
                        if(result.optInt("type") == 2)
                            collectitem.subscriptCode = "YG";
                        else
                        if(collectitem.isHd == 1)
                            collectitem.subscriptCode = "LG";
                    collectitem.programOffline = false;
                    // programStatus 0 marks the item offline and skips the code, recent and list
                    // steps, so offline items never reach saveAll.
                    int j = result.getInt("programStatus");
                    if(j == 0)
                    {
                        collectitem.programOffline = true;
                    } else
                    {
                        collectitem.code = "";
                        if(result.has("code"))
                            collectitem.code = result.optString("code");
                        label0:
                        {
                            // recent is forced false when episodeCount equals episode, for movie
                            // content, or when browseEpisode equals episode; only the remaining
                            // items are checked against effectiveTime.
                            if(!collectitem.episodeCount.equals(collectitem.episode) && !collectitem.contentType.equals("movie"))
                            {
                                if(s2.equals(collectitem.episode))
                                {
                                    collectitem.recent = false;
                                    break label0;
                                }
                                if(result.has("effectiveTime"))
                                {
                                    collectitem.effectiveTime = result.optString("effectiveTime");
                                    // A non-empty but malformed effectiveTime leaves recent
                                    // unchanged, and the item is still listed.
                                    if(collectitem.effectiveTime.length() > 0 && date != null)
                                    {
                                        // recent when the effective time lies within the last 30 days
                                        Date date2 = null;
                                        try
                                        {
                                            date2 = simpledateformat.parse(collectitem.effectiveTime);
                                        }
                                        catch(ParseException parseexception)
                                        {
                                        }
                                        if(date2 != null)
                                        {
                                            // 0x5265c00 is 86,400,000 ms, so l counts whole days
                                            // truncated toward zero: 10 days back gives 10 and
                                            // sets recent, 40 days back does not, and less than a
                                            // day ahead gives 0 and also sets recent.
                                            long l = (date.getTime() - date2.getTime()) / 0x5265c00L;
                                            if(l >= 0L && l <= 30L)
                                            {
                                                collectitem.recent = true;
                                                if(ToastManager.isCodeValid(collectitem.code))
                                                    collectitem.code = collectitem.code;
                                            }
                                        }
                                    }
                                }
                            } else
                            {
                                collectitem.recent = false;
                            }
                        }
                        // sidList may hold a sid twice; saveAll then saves the map's item for it
                        // twice.
                        sidList.add(collectitem.sid);
                        itemMap.put(collectitem.sid, collectitem);
                    }
                }
                saveAll();
                notifyResult(2);
            } else
            {
                StatLogger.logError("accountlog", (new StringBuilder()).append("AccountNormalCollectParser stateError  parseData:").append(responseData).toString());
                notifyResult(1);
            }
        }
        catch(Exception collectitem)
        {
            notifyResult(1);
            StatLogger.logError("accountlog", (new StringBuilder()).append("AccountNormalCollectParser  Exception ").append(collectitem.toString()).toString());
        }
    }
}
