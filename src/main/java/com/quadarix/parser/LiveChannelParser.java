/*
 * Parses JSON responses from responseData into live-TV channel data kept in this object, with
 * run() picking one of five parse steps by mode. The channel-list step builds channelGroups, the
 * parallel groupNames list, the station-to-sid map and a favorites group drawn from AppPrefs and
 * placed first. The other steps fill per-channel schedules, now-playing entries, first-day
 * schedules or a kid channel list. Callers set the mode, let run() parse, then read results
 * through the getters. Each step sends notifyResult(1) on a negative status or a JSONException and
 * notifyResult(2) once it finishes.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.Channel;
import com.quadarix.model.ChannelEntry;
import com.quadarix.model.LiveChannelGroup;
import com.quadarix.model.CurrentProgram;
import com.quadarix.model.DayPrograms;
import com.quadarix.model.ProgramBrief;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelParser extends BaseParser {
	private String TAG="LiveChannelParser";
	
	/**
	 * Groups in display order; after parseChannelList the favorites group sits at index 0, and
	 * entry i matches groupNames entry i because both lists are added to and inserted into in the
	 * same order.
	 */
	private ArrayList channelGroups=new ArrayList();
	/**
	 * Station name to channel sid; when two channels share a station name, the one parsed last
	 * wins.
	 */
	private Map stationToSid=new HashMap();
	/**
	 * Used to find a group's position by name, e.g. indexOf(myChannelName) locates the favorites
	 * group in channelGroups.
	 */
	private  ArrayList groupNames=new ArrayList();
	/**
	 * Channel sid to that channel's list of DayPrograms; each parseChannelPrograms call adds or
	 * replaces one entry and leaves the others.
	 */
	private Map programLists=new HashMap();
	/**
	 * channelCode to CurrentProgram, replaced as a whole on each non-empty parseCurrentPrograms
	 * response.
	 */
	private Map currentPrograms=new HashMap();
	
	// selects which parse step run() performs
	private  int   mode=0;
	
	private  Map   programsCache=new HashMap();
	
	/**
	 * Sid to the first day's DayPrograms built by parseDayPrograms.
	 */
	private  Map  firstDayPrograms =new HashMap();
	
	/**
	 * Sids of the channels in the favorites group, in the same order as that group's channels
	 * list, so an index into one is valid for the other; updateFavorite relies on this when
	 * removing.
	 */
	private  ArrayList  favoriteSids=new ArrayList();
	private String      myChannelName="我的频道";
	private String      collectGroupCode="collect";
	/**
	 * Read from the channel-list response's timeshiftflag; optBoolean leaves it false when the
	 * flag is absent.
	 */
	private  boolean    timeshiftEnabled=false;
	/**
	 * Stays null until setMode(4) creates it, which parseKidChannels needs since it clears and
	 * fills this list.
	 */
	private ArrayList kidChannels=null;
	
	/**
	 * Rebuilds all channel-list state from a full response. A negative status leaves the previous
	 * state untouched, while a JSONException partway through can leave the lists cleared and
	 * partly filled; both cases send notifyResult(1).
	 */
	private void  parseChannelList()
	{
		try{
			    JSONObject jsonObject=new JSONObject(responseData); 
	    	    int status=jsonObject.getInt("status");
	    	    
	    	    LiveChannelGroup favGroup=new LiveChannelGroup();
	    	    
	    	    if(status<0)
	    	    	notifyResult(1);
	    	    else{
	    	    	// The collections are cleared only after a non-negative status, so a failed
	    	    	// status keeps the last good channel list.
	    	    	channelGroups.clear();
	    	    	stationToSid.clear();
	    	    	favoriteSids.clear();
	    	    	groupNames.clear();
	    	    	timeshiftEnabled=jsonObject.optBoolean("timeshiftflag");
	    	    	favGroup.name=myChannelName;
	    	    	favGroup.code=this.collectGroupCode;
	    	    	favGroup.channels=new ArrayList();
	    	    	// Locally saved favorite sids; any parsed channel whose sid is in this list is
	    	    	// copied into the favorites group below.
	    	    	ArrayList favSids=AppPrefs.getInstance().getLocalVodList(false);
	    	    	
	    	    	JSONArray jsonGroupArray = jsonObject.getJSONArray("ChannelGroupList");
	    	    	for(int i=0;i<jsonGroupArray.length();i++){  
	    	    		JSONObject jsonItem = (JSONObject)jsonGroupArray.opt(i);
	    	    		
	    	    		LiveChannelGroup channelGroup=new	 LiveChannelGroup();   	
	    	    		
	    	    		channelGroup.name=jsonItem.getString("name");
	    	    		channelGroup.code=jsonItem.getString("code");
	    	    		channelGroup.channels=new ArrayList();
	    	    		
	    	    		JSONArray jsonChannelArray = jsonItem.getJSONArray("channelList");
	    	    		
	    	    		groupNames.add(channelGroup.name);
	    	    		
	    	    		for(int j=0;j<jsonChannelArray.length();j++){
	    	    			JSONObject jsonChannelItem = (JSONObject) jsonChannelArray.opt(j);
	    	    			Channel channel=new Channel();
	    	    			
	    	    			channel.number=jsonChannelItem.getInt("index");
	    	    			channel.lookBack=false;
	    	    			// isLookBack must be present; only the value 1 turns lookBack on, e.g.
	    	    			// 0 or 2 leave it false.
	    	    			if(jsonChannelItem.getInt("isLookBack")==1)
	    	    				channel.lookBack=true;
	    	    			channel.relevanceId=jsonChannelItem.getString("positionCode");
	    	    			channel.key=jsonChannelItem.getString("sid");
	    	    			channel.name=jsonChannelItem.getString("station");
	    	    			channel.code=jsonChannelItem.getString("stationCode");
	    	    			channel.logo=jsonChannelItem.getString("logo");
	    	    			channel.icon=jsonChannelItem.getString("icon1");
	    	    			channel.areaCode=jsonChannelItem.getString("areaCode");
	    	    			channel.supportShift=false;
	    	    			
	    	    			// type is optional; when absent, channelType keeps its initial value.
	    	    			if(jsonChannelItem.has("type"))
	    	    			   channel.channelType=jsonChannelItem.getInt("type");  

	    	    			channel.sources=new ArrayList();
	    	    			JSONArray jsonEntryArray = jsonChannelItem.getJSONArray("streamings");
	    	    			
	    	    			for(int k=0;k<jsonEntryArray.length();k++)
	    	    			{
	    	    				JSONObject jsonEntryItem = (JSONObject) jsonEntryArray.opt(k);
	    	    				ChannelEntry channelEntry=new ChannelEntry();
	    	    				
	    	    				String sourceCode=jsonEntryItem.getString("sourceCode");
	    	    				channelEntry.url=jsonEntryItem.getString("url");
	    	    				channelEntry.sourceName=jsonEntryItem.optString("alias");
	    	    				
	    	    				
	    	    				// A source code containing _mtv is cut at its first occurrence,
	    	    				// e.g. abc_mtv2 gives sid abc; otherwise the whole code is the
	    	    				// sid. The source name below gets the same treatment.
	    	    				if(sourceCode.contains("_mtv"))
	    	    					channelEntry.sid=sourceCode.substring(0,sourceCode.indexOf("_mtv"));
	    	    				else
	    	    					channelEntry.sid=sourceCode;
	    	    				    
	    	    				
	    	    				String sourceName=jsonEntryItem.getString("source");
	    	    				
	    	    				if(sourceName.contains("_mtv"))
 	    	    					channelEntry.name=sourceName.substring(0,sourceName.indexOf("_mtv"));
	    	    				else
	    	    					channelEntry.name=sourceName;
	    	    				  
	    	    				
	    	    				// optInt treats a missing timeshift as 0; one shiftable entry is
	    	    				// enough to mark the whole channel as supporting shift.
	    	    				if(jsonEntryItem.optInt("timeshift")==1){
	    	    					channelEntry.shiftable=true;
	    	    					
	    	    					if(channel.supportShift==false)
	    	    						channel.supportShift=true;
	    	    				}else
	    	    				    channelEntry.shiftable=false;
	    	    				
	    	    				channel.sources.add(channelEntry);
	    	    			}
	    	    			
	    	    			channelGroup.channels.add(channel);
	    	    			stationToSid.put(channel.name, channel.key);
	    	    			
	    	    			
	    	    			// A sid listed in several groups is added to the favorites group only
	    	    			// once, at its first occurrence, because favoriteSids is checked
	    	    			// first.
	    	    			if(favSids.contains(channel.key))
	    	    			{
	    	    				if(favoriteSids.contains(channel.key)==false)
	    	    				{
	    	    					favGroup.channels.add(channel);
	    	    					favoriteSids.add(channel.key);
	    	    				}
	    	    			}
	    	    		}
	    	    		
	    	    		channelGroups.add(channelGroup);
	    	    		
	    	    	}
	    	    	// Favorites are inserted at the front of both lists together, even when empty,
	    	    	// which keeps groupNames and channelGroups index-aligned and puts the
	    	    	// favorites group at index 0.
	    	    	channelGroups.add(0, favGroup);
	    	    	groupNames.add(0, favGroup.name);
	    	    	// saveCache is called only after the whole list parsed without error.
	    	    	saveCache("liveChannel",responseData);
	    	    	StatLogger.logDebug(TAG, "channelList:"+channelGroups.size());
	    	        notifyResult(2);
	    	    }			
	    	}catch(JSONException e){
		    	notifyResult(1);
		    	StatLogger.logDebug(TAG, "parse channelList error");
		    }
	}
	
	/**
	 * Parses a schedule response for one channel: only the first ChannelList entry is read, and
	 * its days are stored under its sid in programLists. Program fields are read with
	 * getString/getInt, so one missing field aborts the parse with notifyResult(1) before anything
	 * is stored.
	 */
	private void parseChannelPrograms()
	{
		try{
			
			JSONObject jsonObject=new JSONObject(responseData); 
    	    int status=jsonObject.getInt("status");
    	    
    	    if(status<0)
    	    	notifyResult(1);
    	    else{
    	    	JSONArray jsonChannelListArray = jsonObject.getJSONArray("ChannelList");
    	    	
    	    	// An empty ChannelList counts as failure.
    	    	if(jsonChannelListArray.length()==0){
    	    		notifyResult(1);
    	    		return;
    	    	}
    	    	
    	    	ArrayList dayLists=new ArrayList();
    	    	
    	    	JSONObject jsonPlayListItem = (JSONObject)jsonChannelListArray.opt(0);

    	    	String sid=jsonPlayListItem.getString("sid");
    	    	
    	    	JSONArray jsonChannelItemsArray = jsonPlayListItem.getJSONArray("channelItems");
    	    	
    	    	for(int i=0;i<jsonChannelItemsArray.length();i++){
    	    		
    	    		JSONObject jsonChannelItem = (JSONObject)jsonChannelItemsArray.opt(i);
	    	        
    	    		DayPrograms  dayList=new DayPrograms();
    	    		dayList.date=jsonChannelItem.getString("playDate");
    	    		dayList.programs =new ArrayList();
    	    		JSONArray jsonProgramArray = jsonChannelItem.getJSONArray("items");
    	    		
    	    		for(int j=0;j<jsonProgramArray.length();j++){
	    		    	JSONObject jsonProgramItem = (JSONObject)jsonProgramArray.opt(j);
	    		    	
	    		    	ProgramBrief program=new ProgramBrief();
	    		    	
	    		    	program.isHD=jsonProgramItem.getInt("isHD");
	    		    	program.sid=jsonProgramItem.getString("itemSid");
	    		    	program.contentType=jsonProgramItem.getString("contentType");
	    		    	program.title=jsonProgramItem.getString("title");
	    		    	program.channelCode=jsonProgramItem.getString("channelCode");
	    		    	program.score=jsonProgramItem.getString("score");
	    		    	program.icon=jsonProgramItem.getString("icon1");
	    		    	program.duration=jsonProgramItem.getString("duration");
	    		    	program.status=jsonProgramItem.getString("status");
	    		    	program.startTime=jsonProgramItem.getString("beginTime");
	    		    	program.lookBackTime=jsonProgramItem.getString("lookBackTime");
	    		    	
	    		    	// Tags are joined with slashes and no trailing separator, e.g. [news,
	    		    	// live, HD] becomes news/live/HD; with no itemTags the string stays empty.
	    		    	program.tags="";
	    		    	if(jsonProgramItem.has("itemTags"))
	    		    	{
	    		    		JSONArray jsonTagArray = jsonProgramItem.getJSONArray("itemTags");
	    		    		for(int k=0;k<jsonTagArray.length();k++)
	    		    		{
	    		    			program.tags+=jsonTagArray.optString(k);
	    		    			if( (k+1) < jsonTagArray.length())
	    		    				program.tags+="/";
	    		    		}
	    		    	}
	    		    	
	    		    	// Each lookBackUrl entry becomes a ChannelEntry with only name and url
	    		    	// from the response; sid and sourceName are set to empty strings.
	    		    	JSONArray jsonEntryArray = jsonProgramItem.getJSONArray("lookBackUrl");
	    		    	program.sources =new ArrayList();
	    		    	for(int k=0;k<jsonEntryArray.length();k++)
		    			{
	    		    		JSONObject jsonEntryItem = (JSONObject) jsonEntryArray.opt(k);
		    				ChannelEntry channelEntry=new ChannelEntry();
		    				channelEntry.name=jsonEntryItem.getString("source");
		    				channelEntry.sid="";
		    				channelEntry.url=jsonEntryItem.getString("url");
		    				channelEntry.sourceName="";
		    				program.sources.add(channelEntry);
		    			}
	    		    	
	    		    	
	    		    	// index is the program's zero-based position within its day, taken before
	    		    	// the add, so the first program of each day gets 0.
	    		    	program.index = dayList.programs.size();
	    		    	dayList.programs.add(program);
	    		    	   
	    		    	
	    		    }
    		    	
	    		    dayLists.add(dayList);
    		    }
    	        
    	        // put replaces any earlier schedule stored for the same sid.
    	        programLists.put(sid, dayLists);
    	        
    	        notifyResult(2);
    	    }			
    	}catch(JSONException e){
	    	notifyResult(1);
	    	StatLogger.logDebug(TAG, "parse channelList error");
	    }
	}
	
	/**
	 * Parses now-playing data for many channels into currentPrograms keyed by channelCode; fields
	 * use optString, so a missing key inside an item does not abort the parse.
	 */
	private void parseCurrentPrograms()
	{
		try{
			
			JSONObject jsonObject=new JSONObject(responseData); 
    	    int status=jsonObject.getInt("status");
    	    
    	    if(status<0)
    	    	notifyResult(1);
    	    else{
    	    	JSONArray jsonItemArray = jsonObject.getJSONArray("items");
    	    	
    	    	// An empty items array reports failure and, since this return comes before
    	    	// clear(), keeps the previous now-playing map.
    	    	if(jsonItemArray.length()==0){
    	    		notifyResult(1);
    	    		return;
    	    	}
    	    	currentPrograms.clear();
    	    	
    	    	for(int i=0;i<jsonItemArray.length();i++)
    	    	{
	    	        
    	    		JSONObject jsonChannelItem = (JSONObject)jsonItemArray.opt(i);
    	    		CurrentProgram program=new CurrentProgram();
    	    		program.startTime=jsonChannelItem.optString("beginTime");
    	    		program.endTime=jsonChannelItem.optString("endTime");
    	    		program.title=jsonChannelItem.optString("title");
    	    		program.nextTitle=jsonChannelItem.optString("nextTitle");
    	    		program.nextStartTime=jsonChannelItem.optString("nextBeginTime");
    	    		program.nextEndTime=jsonChannelItem.optString("nextEndTime");
    	    		
    	    		// Items sharing a channelCode overwrite each other, leaving the last one.
    	    		currentPrograms.put(jsonChannelItem.optString("channelCode"), program);
    	        }
    	    	
    	        notifyResult(2);
    	    }			
    	}catch(JSONException e){
	    	notifyResult(1);
	     	StatLogger.logDebug(TAG, "parse liveplayProgramList error");
	    }
	}
	
	/**
	 * Builds first-day schedules for every channel in ChannelList into firstDayPrograms, keyed by
	 * sid. It uses opt reads for most fields, sets an empty look-back time and gives each program
	 * an empty sources list.
	 */
	private void parseDayPrograms()
	{
		try{
			
			JSONObject jsonObject=new JSONObject(responseData); 
    	    int status=jsonObject.getInt("status");
    	    
    	    if(status<0)
    	    	notifyResult(1);
    	    else{
    	    	// Cleared before the empty-list check, so an empty ChannelList both reports
    	    	// failure and leaves this map empty, unlike parseCurrentPrograms.
    	    	firstDayPrograms.clear();
    	    	    	    	
    	    	JSONArray jsonChannelListArray = jsonObject.getJSONArray("ChannelList");
    	    	
    	    	if(jsonChannelListArray.length()==0){
    	    		notifyResult(1);
    	    		return;
    	    	}
    	    	
    	    	
    	    	for(int ch=0;ch<jsonChannelListArray.length();ch++){
    	    		
    	    		JSONObject jsonPlayListItem = (JSONObject)jsonChannelListArray.opt(ch);

        	    	String sid=jsonPlayListItem.optString("sid");
        	    	DayPrograms  dayList=new DayPrograms();
        	    	
        	    	JSONArray jsonChannelItemsArray = jsonPlayListItem.getJSONArray("channelItems");
        	    	
        	    	// The i<1 bound limits each channel to its first channelItems entry.
        	    	for(int i=0;i<jsonChannelItemsArray.length()&&i<1;i++){
        	    		
        	    		    JSONObject jsonChannelItem = (JSONObject)jsonChannelItemsArray.opt(i);
        		        
        	    		    dayList.date=jsonChannelItem.optString("playDate");
        	    		    dayList.programs =new ArrayList();
        	    		    JSONArray jsonProgramArray = jsonChannelItem.getJSONArray("items");
        	    		
        	    		    for(int j=0;j<jsonProgramArray.length();j++){
        		    		    JSONObject jsonProgramItem = (JSONObject)jsonProgramArray.opt(j);
        		    		
        		    		    ProgramBrief program=new ProgramBrief();
        		    		
        		    		    program.isHD=jsonProgramItem.optInt("isHD");
        		    		    program.sid=jsonProgramItem.optString("itemSid");
        		    		    program.contentType=jsonProgramItem.optString("contentType");
        		    		    program.title=jsonProgramItem.optString("title");
        		    		    program.channelCode=jsonProgramItem.optString("channelCode");
        		    		    program.score=jsonProgramItem.optString("score");
        		    		    program.icon=jsonProgramItem.optString("icon1");
        		    		    program.duration=jsonProgramItem.optString("duration");
        		    		    program.status=jsonProgramItem.optString("status");
        		    		    program.startTime=jsonProgramItem.optString("beginTime");
        		    		    program.lookBackTime="";
        		    			
        		    		    program.tags="";
        		    		    if(jsonProgramItem.has("itemTags"))
        		    		    {
        		    		    	JSONArray jsonTagArray = jsonProgramItem.getJSONArray("itemTags");
        		    		    	for(int k=0;k<jsonTagArray.length();k++)
        		    		    	{
        		    		    		program.tags+=jsonTagArray.optString(k);
        		    		    		if( (k+1) < jsonTagArray.length())
        		    		    			program.tags+="/";
        		    		    	}
        		    		    }
        		    		    
        		    		    program.sources =new ArrayList();
        		    		
        		    		    program.index = dayList.programs.size();
        		    		    dayList.programs.add(program);
        		    	   
        		    	   
        		    	}
        	        }
        	        
        	        // One entry per ChannelList item; a repeated sid keeps the later one.
        	        firstDayPrograms.put(sid,dayList);
    	    	   
    	    	}
    	        
    	        notifyResult(2);
    	    }			
    	}catch(JSONException e){
	    	notifyResult(1);
	    	StatLogger.logDebug(TAG, "parse channelList error");
	    }
	}
	
	/**
	 * Reads only the first group of ChannelGroupList into kidChannels, using the same channel and
	 * stream parsing as parseChannelList but without areaCode, timeshift flags, favorites or
	 * saveCache. kidChannels must already exist, which setMode(4) ensures.
	 */
	private void parseKidChannels()
	{
		try{
			
			JSONObject jsonObject=new JSONObject(responseData); 
    	    int status=jsonObject.getInt("status");
    	    
    	    LiveChannelGroup  read=new LiveChannelGroup();
    	    
    	    if(status<0)
    	    	notifyResult(1);
    	    else{
    	    	    	    	
    	    	// Cleared after the status check, so a negative status keeps the previous kid
    	    	// list.
    	    	this.kidChannels.clear();
    	    	JSONArray jsonGroupArray = jsonObject.getJSONArray("ChannelGroupList");
    	    	
    	    	// An empty group array still succeeds, with an empty kid list.
    	    	if(jsonGroupArray.length()>0){  //just get the first group for kid channels
    	    		
    	    		JSONObject jsonItem = (JSONObject)jsonGroupArray.opt(0);
    	    		JSONArray jsonChannelArray = jsonItem.getJSONArray("channelList");
    	    		
    	    		for(int j=0;j<jsonChannelArray.length();j++){
    	    			JSONObject jsonChannelItem = (JSONObject) jsonChannelArray.opt(j);
    	    			Channel channel=new Channel();
    	    			
    	    			channel.number=jsonChannelItem.getInt("index");
    	    			channel.lookBack=false;
    	    			if(jsonChannelItem.getInt("isLookBack")==1)
    	    				channel.lookBack=true;
    	    			channel.relevanceId=jsonChannelItem.getString("positionCode");
    	    			channel.key=jsonChannelItem.getString("sid");
    	    			channel.name=jsonChannelItem.getString("station");
    	    			channel.code=jsonChannelItem.getString("stationCode");
    	    			channel.logo=jsonChannelItem.getString("logo");
    	    			channel.icon=jsonChannelItem.getString("icon1");
    	    			
    	    			if(jsonChannelItem.has("type"))
    	    			   channel.channelType=jsonChannelItem.getInt("type");  

    	    			channel.sources=new ArrayList();
    	    			JSONArray jsonEntryArray = jsonChannelItem.getJSONArray("streamings");
    	    			
    	    			for(int k=0;k<jsonEntryArray.length();k++)
    	    			{
    	    				JSONObject jsonEntryItem = (JSONObject) jsonEntryArray.opt(k);
    	    				ChannelEntry channelEntry=new ChannelEntry();
    	    				
    	    				String sourceCode=jsonEntryItem.getString("sourceCode");
    	    				channelEntry.url=jsonEntryItem.getString("url");
    	    				channelEntry.sourceName=jsonEntryItem.optString("alias");
    	    				
    	    				
    	    				if(sourceCode.contains("_mtv"))
    	    					channelEntry.sid=sourceCode.substring(0,sourceCode.indexOf("_mtv"));
    	    				else
    	    					channelEntry.sid=sourceCode;
    	    				    
    	    				
    	    				String sourceName=jsonEntryItem.getString("source");
    	    				
    	    				if(sourceName.contains("_mtv"))
	    	    					channelEntry.name=sourceName.substring(0,sourceName.indexOf("_mtv"));
    	    				else
    	    					channelEntry.name=sourceName;
    	    				  
    	    				channel.sources.add(channelEntry);
    	    			}
    	    			
    	    			this.kidChannels.add(channel);
    	    			
    	    		}
    	    	}
    	        
    	        StatLogger.logDebug(TAG, "kidChannelList:"+kidChannels.size());
    	        
    	        notifyResult(2);
    	    }			
    	}catch(JSONException e){
	    	notifyResult(1);
	    	StatLogger.logDebug(TAG, "parse parseKidChannel error");
	    }
	}
	
	
	/**
	 * Returns the field itself, so callers see later parses and favorite edits.
	 */
	public ArrayList getChannelGroups()
	{
		return this.channelGroups;
	}
	
	/**
	 * Stores which parse step run() performs; mode 4 also creates kidChannels on first use, so it
	 * must be set before a kid-channel run. Other values only set the mode.
	 */
	public void setMode(int mode)
	{
		this.mode=mode;
		
		switch(mode)
		{
		   	case 4:
		   		if(kidChannels==null)
		   			kidChannels=new ArrayList();
		   		break;
		 }
	}
	
	/**
	 * Replaces the favorites with the given Channel objects in list order: AppPrefs is synced with
	 * false, then each channel's sid is saved and the channel appended to favoriteSids and the
	 * favorites group. The favorites group must already be in groupNames, as parseChannelList or
	 * updateFavorite puts it; otherwise indexOf returns -1 and get throws.
	 */
	public void setFavoriteChannels(List favSids)
	{
		String sids = "";
		favoriteSids.clear();
		((LiveChannelGroup)channelGroups.get(groupNames.indexOf(myChannelName))).channels.clear();
		
		AppPrefs.getInstance().syncLocalChannels(false);
		
		for (Iterator iter = favSids.iterator(); iter.hasNext();) 
		{
			Channel channel=(Channel)iter.next();
		
		    favoriteSids.add(channel.key);
		    
		    ((LiveChannelGroup)channelGroups.get(groupNames.indexOf(myChannelName))).channels.add(channel);
		    
			AppPrefs.getInstance().saveLiveChannel(channel.key, true);
		}
	}
	
	/**
	 * Adds or removes one favorite, updating AppPrefs, favoriteSids and the favorites group
	 * together. Adding a sid already present does nothing; adding while the favorites group is
	 * missing first creates it at index 0 of both lists. Removal uses the sid's position in
	 * favoriteSids as its position in the group, and a sid that is not a favorite is ignored.
	 */
	public void  updateFavorite(boolean add_fav,Channel channel)
	{
		if(add_fav)
		{
			if(favoriteSids.contains(channel.key)==false){
				
				AppPrefs.getInstance().saveLiveChannel(channel.key, true);
			
				if(!groupNames.contains(myChannelName))
				{
					groupNames.add(0, myChannelName);
					LiveChannelGroup myChannel=new LiveChannelGroup();
					myChannel.name=myChannelName;
					myChannel.code=collectGroupCode;
					myChannel.channels=new ArrayList();
					channelGroups.add(0, myChannel);
				}
				
				favoriteSids.add(channel.key);
				((LiveChannelGroup)channelGroups.get(groupNames.indexOf(myChannelName))).channels.add(channel);
			}
		}
		else
		{
			int  fav_index=favoriteSids.indexOf(channel.key);
			
			if(fav_index>=0)
			{
			     AppPrefs.getInstance().removeLiveChannel(channel.key, true);
			
			     favoriteSids.remove(fav_index);
			
			     ((LiveChannelGroup)channelGroups.get(groupNames.indexOf(myChannelName))).channels.remove(fav_index);
			}
		}
	}
	
	/**
	 * Returns null for a sid whose schedule has not been parsed or was cleared.
	 */
	public ArrayList getChannelPrograms(String Sid)
	{
		return (ArrayList)this.programLists.get(Sid);
	}
	
	public Map getStationToSid()
	{
		return this.stationToSid;
	}
	
	/**
	 * Returns null for a code with no now-playing entry.
	 */
	public CurrentProgram getCurrentProgram(String channelCode)
	{
		if(currentPrograms.containsKey(channelCode))
		    return (CurrentProgram)currentPrograms.get(channelCode);
		else
		    return null;
	}
	
	/**
	 * Null until setMode(4) has been called.
	 */
	public ArrayList  getKidChannels()
	{
		return kidChannels;
	}
	
	public boolean  isTimeshiftEnabled()
	{
		return timeshiftEnabled;
	}
	
	public void   clearProgramLists()
	{
		
		this.programLists.clear();
	}
	
	/**
	 * Empties channel, favorite, schedule, now-playing and kid data; kidChannels is emptied only
	 * when it exists and is not set back to null.
	 */
	public void clearAll()
	{
		this.channelGroups.clear();
		this.groupNames.clear();
		this.favoriteSids.clear();
		this.stationToSid.clear();
		this.programLists.clear();
		this.currentPrograms.clear();
		if(kidChannels!=null)
		  this.kidChannels.clear();
	}
	
	/**
	 * Dispatches to the parse step chosen by mode; an unknown mode only logs and sends no
	 * notifyResult.
	 */
	@Override
	public void run() {
		
		switch(mode)
		{
		   case 0:
			   parseChannelList();
			   break;
		   case 1:
			   parseChannelPrograms();
			   break;
		   case 2:
			   parseCurrentPrograms();
			   break;
		   case 3:
			   parseDayPrograms();
			   break;
		   case 4:
			   parseKidChannels();
			   break;
		   default:
			   StatLogger.logDebug(TAG, "parse livedata error");
			   break;
		}
	
	}

}
