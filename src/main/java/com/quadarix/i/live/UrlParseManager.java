package com.quadarix.i.live;

import android.os.Handler;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StatLogger;
import com.belravex.parser.VideoParser;
import com.belravex.parser2.MediaSegment;
import com.belravex.parser2.StreamInfo;
import com.belravex.parser2.VideoInfo;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Singleton around VideoParser. At most maxParsing (3) page URLs are pending at once; an entry
 * stays until ParseHandler removes it.
 */
public class UrlParseManager {

	private static UrlParseManager instance = null;
	VideoParser parser = null;
	ParseListener callback = null;
	boolean initializing=false;
	private int maxParsing=3;
	// 页面地址 -> 是否已进行二次解析
	HashMap pendingUrls = new HashMap();
	Handler handler =new ParseHandler(this);

	com.belravex.parser.result.ParseCallback parseCallback = new ParseCallback(this);
	/**
	 * Created on first call; the constructor sets up the parser with the app context.
	 */
	public static UrlParseManager getInstance() {
		if(instance == null)
			instance = new UrlParseManager();
		return instance;
	}
	private UrlParseManager() {
		parser = VideoParser.getInstance();
		parser.setContext(PageNavigator.getContext());
	}
	/**
	 * Returns the first entry, skipping cached ones, whose bitType equals the definition for
	 * expectDefinition. With no match it returns the entry with the lowest definitionToIndex. It
	 * returns null if the list is empty or every entry is skipped.
	 */
	public StreamInfo pickPlayInfo(VideoInfo parseResult, int expectDefinition) {
		StreamInfo play = null;
    	StatLogger.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult-----expectDefinition:"+PlayManager.indexToDefinition(expectDefinition));

		Iterator iter2 = parseResult.streams.iterator();
		while (iter2.hasNext()) {
			StreamInfo info = (StreamInfo) iter2.next();
			if(info.cached)
				continue;
			StatLogger.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult----for---urlElement----bitType:"+info.bitType+" url"+((MediaSegment) info.segments.get(0)).url);

			if(info.bitType.equals(PlayManager.indexToDefinition(expectDefinition))){
				play = info;
				StatLogger.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult-------matched----Definition:"+info.bitType+"   url"+((MediaSegment) info.segments.get(0)).url);
				return play;
			}
			if(play == null)
				play = info;
			else {
				// Strict comparison, so on equal indexes the earlier entry stays.
				if(PlayManager.definitionToIndex(info.bitType) < PlayManager.definitionToIndex(play.bitType))
					play = info;
			}
		}
		if(play!=null){
			StatLogger.logDebug("UrlParseHelper", "self-----getPlayInfoByParseResult----no-matched----Definition:"+play.bitType+"   url"+((MediaSegment) play.segments.get(0)).url);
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
	 * three URLs are pending or parser.isReady() is false. In the second case the URL stays pending and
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
				// posts message 2. An unflagged url needs no Lua module: parse hands it back as it is.
				if(!parser.isReady() && url.contains("&flag=.")){
					StatLogger.logDebug("UrlParseHelper", "self-----parseUrl-----isAvailable---false----");
					if(!initializing){
						StatLogger.logDebug("UrlParseHelper", "self-----not init!-----init-------");
						init();
					}
					return false;
				}
				parser.parse(url,parseCallback);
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
				// An unflagged url needs no Lua module: parseWithFormat hands it back as it is.
				if(!parser.isReady() && url.contains("&flag=.")){
					StatLogger.logDebug("UrlParseHelper", "self-----parseUrl-----isAvailable---false----");
					if(!initializing){
						StatLogger.logDebug("UrlParseHelper", "self-----not init!-----init-------");
						init();
					}
					return false;
				}
				parser.parseWithFormat(url,bitType,parseCallback);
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
	 * Same rules as parseUrl, but parsing starts with parser.parseMoretv.
	 */
	public boolean parseSoHuUrl(String url){
		StatLogger.logDebug("UrlParseHelper", "self-----parseSoHuUrl--ALL---Url:"+url);

		if(!pendingUrls.containsKey(url))
		{
			if(pendingUrls.size()<maxParsing)
			{
				StatLogger.logDebug("UrlParseHelper", "self-----parseSoHuUrl-----IN-------");
				pendingUrls.put(url, false);
				if(!parser.isReady()){
					StatLogger.logDebug("UrlParseHelper", "self-----parseSoHuUrl-----isAvailable---false----");
					if(!initializing){
						StatLogger.logDebug("UrlParseHelper", "self-----not init!-----init-------");
						init();
					}
					return false;
				}
				parser.parseMoretv(url,parseCallback);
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
