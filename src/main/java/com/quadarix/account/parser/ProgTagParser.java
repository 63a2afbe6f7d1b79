/*
 * Parses one of two kinds of JSON reply, chosen by the mode given to the constructor. One is a tag
 * list, saved tag by tag through AppPrefs.saveProgramTag; the other is one page of programs,
 * cached in pageMap under its page number, with its paging details in pageInfo. loadState lets
 * finishLoad, which clears all cached lists and pages, be requested while a page is being parsed;
 * the clearing is then put off until the parse ends. A page that parses is reported only when its
 * number matches the one set with setRequestPage.
 */
package com.quadarix.account.parser;

import com.quadarix.account.HistoryItem;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgTagParser extends BaseParser
{

    private String tagName;
    private int mode;
    private int requestPage;
    // 0 idle, 1 parsing, 2 clearing requested while parsing
    private int loadState;
    /**
     * Set true by the constructor and not changed in this class; while true, replies for a page
     * other than requestPage are cached but not reported.
     */
    private boolean checkPage;
    ArrayList tagList;
    Map pageMap;
    private PageInfo pageInfo;
    ArrayList tagSids;
    HashMap tagMap;
    private ArrayList pendingTags;
    
    /**
     * The lists are cleared only once status is non-negative, so a failed reply keeps the previous
     * tags, but a failure after the clear leaves only the elements read so far. updateState is
     * true only for the value 1.
     */
    private void parseTagList()
    {
        try
        {
            JSONObject reponse;
            JSONArray array;
            reponse = new JSONObject(responseData);
            if(reponse.getInt("status") >= 0)
            {
                array = reponse.getJSONArray("data");
                tagList.clear();
                tagSids.clear();
                tagMap.clear();
                for(int i = 0; i < array.length(); i++)
                {
                    JSONObject result = array.getJSONObject(i);
                    HistoryItem jcbitem = new HistoryItem();
                    jcbitem.tag = result.optString("tag");
                    jcbitem.updateTime = result.optString("updateTime");
                    jcbitem.updateState = result.optInt("updateState") == 1;
                    tagList.add(jcbitem);
                    tagSids.add(jcbitem.tag);
                    tagMap.put(jcbitem.tag, jcbitem);
                }
                notifyTags();
                notifyResult(2);
            } else
            {
                StatLogger.logError("accountlog", (new StringBuilder()).append("AccountProgTagParser stateError  parseData:").append(responseData).toString());
                notifyResult(1);
            }
        }
        catch(Exception exception)
        {
            notifyResult(1);
            StatLogger.logError("accountlog", (new StringBuilder()).append("AccountProgTagParser  Exception ").append(exception.toString()).toString());
        }
    }
    
    /**
     * Resets loadState to 0 before calling finishLoad, so finishLoad takes its clearing branch
     * instead of marking the state as 2 again.
     */
    private void endLoad()
    {
        boolean clear = loadState == 2;
        loadState = 0;
        if(clear)
            finishLoad();
    }
    
    private void parseProgramPage()
    {
        JSONObject reponse = null;
        int i = 0;
        try
        {
            // Marked busy first, so a finishLoad call that arrives during parsing only sets
            // loadState to 2.
            loadState = 1;
            reponse = new JSONObject(responseData);
            if(reponse.getInt("status") >= 0)
            {
                
                if(reponse.getJSONArray("data").length() != 0)
                {
                    JSONObject result = (JSONObject)reponse.getJSONArray("data").opt(0);
                    // pageInfo is filled before the items are read; if items is missing,
                    // optJSONArray returns null and the loop throws. The reply then reports 1 and
                    // no page is cached, while pageInfo keeps the new values.
                    pageInfo.pageCount = result.optInt("pageCount");
                    pageInfo.totalCount = result.optInt("count");
                    pageInfo.currentPage = result.optInt("currentPage");
                    pageInfo.subTime = result.optInt("subTime");
                    pageInfo.tagImg = result.optString("tagImg");
                    i = pageInfo.currentPage;
                    JSONArray array = result.optJSONArray("items");
                    ArrayList arraylist = new ArrayList();
                    for(int j = 0; j < array.length(); j++)
                    {
                        JSONObject one = array.optJSONObject(j);
                        ProgramItem collectitem = parseProgram(one, "");
                        if(one.has("item_publishTime"))
                            collectitem.updateTime = one.optString("item_publishTime");
                        arraylist.add(collectitem);
                    }

                    // Keyed by the reply's own currentPage, so a later reply for the same page
                    // replaces the earlier list.
                    pageMap.put(i, arraylist);
                    StatLogger.logDebug(tagName, (new StringBuilder()).append("curPageIndex:").append(i).append(" listSize:").append(arraylist.size()).toString());
                    // the page is cached, but only a reply for the requested page is reported
                    if(checkPage && requestPage != i)
                    {
                        // For example, with requestPage 3 and a reply for page 2, page 2 is
                        // cached, this line is logged, and the caller receives no result for the
                        // reply.
                        StatLogger.logDebug(tagName, (new StringBuilder()).append("parse not current data:requestPage:").append(requestPage).append(" currentPage:").append(i).toString());
                        endLoad();
                        return;
                    }
                    // If finishLoad was called during the parse, everything is cleared, including
                    // the page just cached, and no result is reported.
                    if(loadState == 2)
                    {
                        loadState = 0;
                        finishLoad();
                    } else
                    {
                        loadState = 0;
                        notifyResult(2);
                    }
                } else
                {
                    // An empty data array still reports success, leaving pageInfo and pageMap as
                    // the previous reply left them.
                    endLoad();
                    notifyResult(2);
                }
            } else
            {
                StatLogger.logError("accountlog", (new StringBuilder()).append("AccountProgTagParser stateError  parseData:").append(responseData).toString());
                endLoad();
                notifyResult(1);
            }
        }
        catch(Exception exception)
        {
            endLoad();
            notifyResult(1);
            StatLogger.logDebug(tagName, "AccountProgTagParser error");
        }
    }
    
    private void notifyTags()
    {
        String s;
        for(Iterator iterator = tagSids.iterator(); iterator.hasNext();)
        {
            s = (String)iterator.next();
            HistoryItem jcbitem = (HistoryItem)tagMap.get(s);
            if(jcbitem != null)
                AppPrefs.getInstance().saveProgramTag(jcbitem, false);
        }

    }
    
    public PageInfo getPageInfo()
    {
        return pageInfo;
    }
    
    public ArrayList getPage(int curTagPage) {
            // Returns null for a page number that no reply has cached, or after finishLoad has
            // cleared the map.
            if(pageMap.containsKey(curTagPage))
               return (ArrayList)pageMap.get(curTagPage);
            else
               return null;
    }
    
    public void finishLoad() {
            // While a page parse is in progress (state 1 or 2) the clear is only requested;
            // endLoad or parseProgramPage performs it when the parse finishes.
            if(loadState != 0) {
               loadState = 2;
            } else {
               loadState = 0;
               tagList.clear();
               pageMap.clear();
               tagSids.clear();
               tagMap.clear();
               pendingTags.clear();
            }
        }
    
    public void setRequestPage(int requestPage) {
        this.requestPage = requestPage;
    }
    
    /**
     * mode is set to 0 and then to Mode; a Mode other than 0 or 1 makes run parse nothing and
     * report no result.
     */
    public ProgTagParser(int Mode)
    {
        tagName = "AccountProgTagParser";
        mode = 0;
        requestPage = 0;
        loadState = 0;
        checkPage = true;
        tagList = new ArrayList();
        pageMap = new HashMap();
        pageInfo = new PageInfo();
        tagSids = new ArrayList();
        tagMap = new HashMap();
        pendingTags = new ArrayList();
        mode = Mode;
    }
    
    @Override
    public void run()
    {
        // mode 0 parses the tag list, mode 1 a page of programs
        switch(mode)
        {
        case 0:
            parseTagList();
            break;

        case 1:
            parseProgramPage();
            break;
        }
    }
}
