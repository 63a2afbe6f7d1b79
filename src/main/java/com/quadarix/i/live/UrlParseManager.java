package com.quadarix.i.live;

import android.os.Handler;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StatLogger;
import com.belravex.parser.c_2;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Singleton around the parser c_2. At most maxParsing (3) page URLs are pending at once; an entry
 * stays until ParseHandler removes it.
 */
public class UrlParseManager {

	private static UrlParseManager instance = null;
	c_2 parser = null;
	ParseListener callback = null;
	boolean initializing=false;
	private int maxParsing=3;
	// 页面地址 -> 是否已进行二次解析
	HashMap pendingUrls = new HashMap();
	Handler handler =new ParseHandler(this);

	com.belravex.h.a.a_2 parseCallback = new ParseCallback(this);
	/**
	 * Created on first call; the constructor sets up the parser with the app context.
	 */
	public static UrlParseManager getInstance() {
		if(instance == null)
			instance = new UrlParseManager();
		return instance;
	}
	private UrlParseManager() {
		parser = c_2.a();
		parser.a(PageNavigator.getContext());
	}
	/**
	 * Returns the first entry, skipping those with h set, whose f equals the definition for
	 * expectDefinition. With no match it returns the entry with the lowest definitionToIndex. It
	 * returns null if the list is empty or every entry is skipped.
	 */
	public com.belravex.h.b.d pickPlayInfo(com.belravex.h.b.c parseResult, int expectDefinition) {
		com.belravex.h.b.d play = null;
    	StatLogger.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult-----expectDefinition:"+PlayManager.indexToDefinition(expectDefinition));

		Iterator iter2 = parseResult.c.iterator();
		while (iter2.hasNext()) {
			com.belravex.h.b.d info = (com.belravex.h.b.d) iter2.next();
			if(info.h)
				continue;
			StatLogger.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult----for---urlElement----bitType:"+info.f+" url"+((com.belravex.h.b.a_2) info.g.get(0)).a);

			if(info.f.equals(PlayManager.indexToDefinition(expectDefinition))){
				play = info;
				StatLogger.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult-------matched----Definition:"+info.f+"   url"+((com.belravex.h.b.a_2) info.g.get(0)).a);
				return play;
			}
			if(play == null)
				play = info;
			else {
				// Strict comparison, so on equal indexes the earlier entry stays.
				if(PlayManager.definitionToIndex(info.f) < PlayManager.definitionToIndex(play.f))
					play = info;
			}
		}
		if(play!=null){
			StatLogger.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult----no-matched----Definition:"+play.f+"   url"+((com.belravex.h.b.a_2) play.g.get(0)).a);
		}
		else
		{
			StatLogger.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult----no-matched----Definition: Null");

		}
		return play;
	}
	public void setCallback(ParseListener pc){
		StatLogger.logDebug("UrlParseHelper", "self-----setCallBack----"+pc);
		callback = pc;
	}
	/**
	 * Returns true when url is already pending or its parse was started. It returns false when
	 * three URLs are pending or parser.c() is false. In the second case the URL stays pending and
	 * init is started once.
	 */
	public boolean parseUrl(String url){
		StatLogger.logDebug("UrlParseHelper", "self-----parseUrl--ALL---Url:"+url);

		if(!pendingUrls.containsKey(url))
		{
			if(pendingUrls.size()<maxParsing)
			{
				StatLogger.logDebug("UrlParseHelper", "self-----parseUrl-----IN-------");
				pendingUrls.put(url, false);
				// url is already in pendingUrls here, so ParseInitThread sees a non-empty map and
				// posts message 2.
				if(!parser.c()){
					StatLogger.logDebug("UrlParseHelper", "self-----parseUrl-----isAvailable---false----");
					if(!initializing){
						StatLogger.logDebug("UrlParseHelper", "self-----not init!-----init-------");
						init();
					}
					return false;
				}
				parser.a(url,parseCallback);
			}
			else{
				return false;
			}
		}
		return true;
	}

	/**
	 * For an already pending URL, the flag is reset to false and true is returned without parsing
	 * again.
	 */
	public boolean parseUrlWithBitType(String url,String bitType)
	{
		StatLogger.logDebug("UrlParseHelper", "self-----parseUrl-----Url:"+url+"  bitType:"+bitType);

		if(pendingUrls.containsKey(url))
		{
			pendingUrls.put(url, false);
		}
		else
		{
			if(pendingUrls.size()<maxParsing)
			{
				StatLogger.logDebug("UrlParseHelper", "self-----parseUrl-----IN-------");
				pendingUrls.put(url, false);
				if(!parser.c()){
					StatLogger.logDebug("UrlParseHelper", "self-----parseUrl-----isAvailable---false----");
					if(!initializing){
						StatLogger.logDebug("UrlParseHelper", "self-----not init!-----init-------");
						init();
					}
					return false;
				}
				parser.a(url,bitType,parseCallback);
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	public void init()
	{
		StatLogger.logDebug("UrlParseHelper", "self-----init----");

		// Set before the thread starts, so further calls do not start a second init thread;
		// ParseInitThread clears it.
		initializing = true;
		ParseInitThread pit = new ParseInitThread(this);
		pit.start();
	}


	/**
	 * Same rules as parseUrl, but parsing starts with parser.b.
	 */
	public boolean parseSoHuUrl(String url){
		StatLogger.logDebug("UrlParseHelper", "self-----parseSoHuUrl--ALL---Url:"+url);

		if(!pendingUrls.containsKey(url))
		{
			if(pendingUrls.size()<maxParsing)
			{
				StatLogger.logDebug("UrlParseHelper", "self-----parseSoHuUrl-----IN-------");
				pendingUrls.put(url, false);
				if(!parser.c()){
					StatLogger.logDebug("UrlParseHelper", "self-----parseSoHuUrl-----isAvailable---false----");
					if(!initializing){
						StatLogger.logDebug("UrlParseHelper", "self-----not init!-----init-------");
						init();
					}
					return false;
				}
				parser.b(url,parseCallback);
			}
			else{
				return false;
			}
		}
		return true;
	}

    public void clearParseData() {
    	StatLogger.logDebug("UrlParseHelper", "self---clearParseData---");

    	// Results arriving later for these URLs are dropped by ParseCallback.
    	pendingUrls.clear();
    }

}
