/*
 * Builds request URLs for the user-center and VOD servers. Each request is wrapped in a
 * RequestEvent that carries the caller's HttpCallback, a parser and the shared RequestCallback,
 * and is enqueued on this helper's own RequestQueue. Reads go through sendSingleHttp or
 * sendSyncHttp. Batch uploads turn their items into a JSON array string posted as the form field
 * data through sendSinglePost. When AppPrefs holds a login account uid, the accountuc host and
 * account* resource paths are used; otherwise voduc and the plain paths. Parsers are kept as
 * fields so the getters can read what the last response filled in.
 */
package com.quadarix.helper;

import android.text.TextUtils;

import com.eagleapp.screen.R;
import com.quadarix.account.HistoryItem;
import com.quadarix.account.parser.ChannelCollectParser;
import com.quadarix.account.parser.HistoryParser;
import com.quadarix.account.parser.KidMusicCollectParser;
import com.quadarix.account.parser.NormalCollectParser;
import com.quadarix.account.parser.ProgTagParser;
import com.quadarix.account.parser.ShortVideoCollectParser;
import com.quadarix.account.parser.SportReserveParser;
import com.quadarix.app.PageNavigator;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CollectItem;
import com.quadarix.model.SportMatch;
import com.quadarix.model.HttpCallback;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ResultListener;
import com.quadarix.net.event.EventKey;
import com.quadarix.net.event.EventType;
import com.quadarix.net.event.RequestEvent;
import com.quadarix.net.event.RequestQueue;
import com.quadarix.parser.ApplicationParser;
import com.quadarix.parser.ProgramQuarterParser;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 用户数据的http请求帮助类*/
public class UserDataHelper {
	
	private String tag="HttpHelper";
	/**
	 * Created in the constructor. The send helpers queue nothing while it is null, and
	 * RequestCallback reads it for lookup, removal and its Handler.
	 */
	RequestQueue requestQueue=null;
	/**
	 * There is one reused parser per user list, so parsed data stays readable after the callback
	 * fires; clearAll resets these six.
	 */
	private HistoryParser historyCollect =new HistoryParser();
	private NormalCollectParser normalCollect=new NormalCollectParser();//收藏
	private KidMusicCollectParser kidMusicCollect=new KidMusicCollectParser();//儿歌收藏
	private ShortVideoCollectParser shortVideoCollect=new ShortVideoCollectParser();//短视频收藏	
	private ChannelCollectParser channelCollect=new ChannelCollectParser();//频道收藏
	private SportReserveParser sportReserveCollect=new SportReserveParser();//体育预约
 
	private ApplicationParser recommendList=null;
	private ApplicationParser commonList=null;
	/**
	 * This shared listener goes into every event as KEY_CALLBACK_HTTP, while the caller's own
	 * HttpCallback goes in as KEY_CALLBACK. It holds this helper so it can reach requestQueue.
	 */
	private ResultListener callback=new RequestCallback(this);
	
	private static UserDataHelper instance=null;
	/**
	 * Lazy singleton without synchronization. The constructor is public, so other instances can
	 * exist, each with its own RequestQueue.
	 */
	public static UserDataHelper getInstance(){
		if(instance==null){
			instance=new UserDataHelper();
		}
		return instance;
	}
	
	//同步访问服务器的接口
	private void sendSyncHttp(String httpUrl,String source,boolean isReload,HttpCallback callback,BaseParser parser){
		StatLogger.logDebug(tag, "httpUrl:" + httpUrl);
		RequestEvent requestEvent=new RequestEvent(EventType.KEY_EVENT_SYNCHTTP,isReload);
		requestEvent.put(EventKey.KEY_URL_HTTP, httpUrl);
		requestEvent.put(EventKey.KEY_CALLBACK,callback);
		requestEvent.put(EventKey.KEY_CALLBACK_HTTP,this.callback);
		requestEvent.put(EventKey.KEY_PARSER, parser);
		requestEvent.put(EventKey.KEY_BELONG, source);
		if(requestQueue!=null){
			requestQueue.enqueue(requestEvent);
		}
	}
	
	public String getConfigUrl(String key) {
		return AppPrefs.getInstance().getDomainUrl(key);
	}
	
	//单次http post请求接口
	private void sendSinglePost(String httpUrl,Map param,HttpCallback callback,BaseParser parser){
		StatLogger.logDebug(tag, "singleHttpPostUrl:" + httpUrl);
		RequestEvent requestEvent=new RequestEvent(EventType.KEY_EVENT_HTTPPOST,false);
		requestEvent.put(EventKey.KEY_URL_HTTP, httpUrl);
		requestEvent.put(EventKey.KEY_CALLBACK,callback);
		requestEvent.put(EventKey.KEY_CALLBACK_HTTP,this.callback);
		requestEvent.put(EventKey.KEY_PARSER, parser);
		requestEvent.put(EventKey.KEY_BELONG, "");
		requestEvent.put(EventKey.KEY_PARAM, param);
		if(requestQueue!=null){
			requestQueue.enqueueSingle(requestEvent);
		}
	}
	
	/**
	 * Parses both strings as yyyy-MM-dd HH:mm:ss and returns true only when time1 is strictly
	 * later. The same string passed twice gives false. A string that does not parse throws
	 * ParseException to the caller.
	 */
	private boolean isAfter(String time1,String time2) throws ParseException{
		boolean result=false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long millisecond1=sdf.parse(time1).getTime();
		long millisecond2=sdf.parse(time2).getTime();				
		if(millisecond1>millisecond2){
			result=true;
		} 
		return result;
	}
	
	//获取当前节目列表
	public ArrayList getProgramList(int position){
		if(programList!=null){
			return programList.getPage(position);
		}else {
			return null;
		}		
	}
	
	public PageInfo getCurrentProgram(){
		if(programList!=null){
			return programList.getPageInfo();
		}else {
			return null;
		}		
	}
	
	
	/**
	 * Looks up a URL path stored as a string resource, through PageNavigator.
	 */
	private String resolveUrl(int resId){
		return PageNavigator.getStringRes(resId);
	}
	
	//单次http请求接口
	private void sendSingleHttp(String httpUrl,String source,boolean isReload,HttpCallback callback,BaseParser parser){
		StatLogger.logDebug(tag, "singleHttpUrl:" + httpUrl);
		RequestEvent requestEvent=new RequestEvent(EventType.KEY_EVENT_SYNCHTTP,isReload);
		requestEvent.put(EventKey.KEY_URL_HTTP, httpUrl);
		requestEvent.put(EventKey.KEY_CALLBACK,callback);
		requestEvent.put(EventKey.KEY_CALLBACK_HTTP,this.callback);
		requestEvent.put(EventKey.KEY_PARSER, parser);
		requestEvent.put(EventKey.KEY_BELONG, source);
		if(requestQueue!=null){
			requestQueue.enqueueSingle(requestEvent);
		}
	}
	
	private String getUcHost(){
		String host="";
		// A non-empty login account uid selects the accountuc host; an empty or null one selects
		// voduc.
		if(!TextUtils.isEmpty(AppPrefs.getInstance().getLoginAccountUid())){
			host=AppPrefs.getInstance().getDomainUrl("accountuc");
		}else {
			host=AppPrefs.getInstance().getDomainUrl("voduc");
		}
		return host;
	}
	
	private String getUserPath(){
		String userPath="/user";
		// A uid of one or more characters gives /account, and an empty uid keeps /user. This
		// prefix is placed between host and path only in the program-tag URLs.
		if(AppPrefs.getInstance().getLoginAccountUid().length()>0){
			userPath="/account";
		}
		return userPath;
	}
	
	/**
	 * Each instance starts with its own new RequestQueue, which is what makes the send helpers
	 * active.
	 */
	public UserDataHelper(){
		requestQueue=new RequestQueue();
	}
	
	//请求该用户的播放历史记录列表
	public void requestHistory(HttpCallback Listener){
		
		String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
		String path= resolveUrl(R.string.historyUrl);
		// Every read below follows this pattern: the plain resource path by default, or the
		// account path when a uid is set.
		if(!TextUtils.isEmpty(accountVersion)){
			path=resolveUrl(R.string.accountHistory_getUrl);
		}
		// For example, with host H, path P, user key K and login key T this gives
		// HP?userType=tv&uid=K&token=T. The response goes to historyCollect.
		String httpUrl=String.format("%s%s?userType=tv&uid=%s&token=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
		StatLogger.logDebug("accountlog", "syn  requestHistory url:"+httpUrl);
		
		sendSingleHttp(httpUrl,"",false,Listener,historyCollect);
		
	}
	
	
	public void requestNormalCollect(HttpCallback Listener){
		String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
		String path= resolveUrl(R.string.collect_programUrl);
		if(!TextUtils.isEmpty(accountVersion)){
			path=resolveUrl(R.string.accountCollect_program_getUrl);
		}
		// Only this list adds src=tv. The response fills normalCollect.
		String httpUrl=String.format("%s%s?src=tv&userType=tv&uid=%s&token=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
		StatLogger.logDebug("accountlog", "syn  requestNormalCollect url:"+httpUrl);
		
		sendSingleHttp(httpUrl,"",false,Listener,normalCollect);
	}
	
	//请求儿歌列表
	public void requestKidMusicCollect(HttpCallback Listener){
		String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
		String path= resolveUrl(R.string.collect_getKidsSongUrl);
		if(!TextUtils.isEmpty(accountVersion)){
			path=resolveUrl(R.string.accountCollect_kidsSong_getUrl);
		}
		String httpUrl=String.format("%s%s?userType=tv&uid=%s&token=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
		StatLogger.logDebug("accountlog", "syn  requestKidMusicCollect url:"+httpUrl);
		
		sendSingleHttp(httpUrl,"",false,Listener,kidMusicCollect);
	}
	
	//请求短视频列表
	public void requestShortVideoCollect(HttpCallback Listener){
		String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
		String path= resolveUrl(R.string.collect_singleUrl_list);
		if(!TextUtils.isEmpty(accountVersion)){
			path=resolveUrl(R.string.accountCollect_shortVideo_getUrl);
		}
		// type=sv is appended as the last parameter. requestChannelCollectList uses the same two
		// paths but sends type=live instead.
		String httpUrl=String.format("%s%s?userType=tv&uid=%s&token=%s&type=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey(),"sv");
		StatLogger.logDebug("accountlog", "syn  requestShortVideoCollect  url:"+httpUrl);
		
		sendSingleHttp(httpUrl,"",false,Listener,shortVideoCollect);
	}
	
	//请求频道收藏列表
	public void requestChannelCollectList(HttpCallback Listener){
		String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
		// This uses the short-video list resources; only type=live differs, and the response goes
		// to channelCollect instead of shortVideoCollect.
		String path= resolveUrl(R.string.collect_singleUrl_list);
		if(!TextUtils.isEmpty(accountVersion)){
			path=resolveUrl(R.string.accountCollect_shortVideo_getUrl);
		}
		String httpUrl=String.format("%s%s?userType=tv&uid=%s&token=%s&type=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey(),"live");
		StatLogger.logDebug("accountlog", "syn  requestChannelCollectList  url:"+httpUrl);
		
		sendSingleHttp(httpUrl,"",false,Listener,channelCollect);
	}
	
	//请求预约的体育列表
	public void requestSportReserveList(HttpCallback Listener){
		String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
		String path= resolveUrl(R.string.sport_orderUrl_list);
		if(!TextUtils.isEmpty(accountVersion)){
			path=resolveUrl(R.string.accountCollect_sportReserve_getUrl);
		}
		// Here uid and token come before userType. The response fills sportReserveCollect.
		String httpUrl=String.format("%s%s?uid=%s&token=%s&userType=tv",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
		StatLogger.logDebug("accountlog", "syn  requestSportReserveList  url:"+httpUrl);
		
		sendSingleHttp(httpUrl,"",false,Listener,sportReserveCollect);
	}
	
	//上传指定的短视频收藏信息到服务器
	public void uploadShortVideoCollect(String type,ArrayList list,HttpCallback listener){
		
		// A null or empty list only logs and sends nothing, and the listener is never called.
		// Every batch upload below guards the same way.
		if(list!=null&&list.size()>0){
			String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
			String path= resolveUrl(R.string.collect_singleUrl_upload);
			if(!TextUtils.isEmpty(accountVersion)){
				path=resolveUrl(R.string.accountCollect_shortVideo_uploadUrl);
			}
			String httpUrl=String.format("%s%s?uid=%s&userType=tv&token=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
			StatLogger.logDebug("accountlog", "syn  uploadShortVideoCollect  type:"+type+"  size:"+list.size()+"   url:"+httpUrl);
		
			Map param=new HashMap();
			// The collection type goes out as its own form field beside data.
			param.put("type", type);
			JSONArray jsonArray=new JSONArray();
			JSONObject jsonObject;
			for(int i=0;i<list.size();i++){
				jsonObject=new JSONObject();
				ProgramItem collectItem=(ProgramItem)list.get(i);
				try {
					// The one-argument URLEncoder.encode uses the platform default charset.
					jsonObject.put("title", URLEncoder.encode(collectItem.title));//注意转码
					jsonObject.put("sid", collectItem.sid);
					jsonObject.put("icon", collectItem.imgUrl);
					jsonObject.put("source", collectItem.source);
					jsonObject.put("contentType", collectItem.contentType);
					
					// A JSONException skips just this item. When a later item is put at a higher
					// index, the skipped slot is padded with null.
					jsonArray.put(i,jsonObject);
				} catch (JSONException e) {  
				}
			}
					
			param.put("data", jsonArray.toString());
		
			// No parser is passed, so RequestCallback delivers only the state to listener.
			sendSinglePost(httpUrl,param,listener,null);
		}else {
			StatLogger.logDebug("accountlog", "syn  uploadBatchShortVideoCollect type:"+type+"  size == 0  return");
		}	
	}
	
	//批量上传 长视频收藏信息到服务器
	public void uploadBatchLongVideoCollect(ArrayList list,HttpCallback listener){
		if(list!=null&&list.size()>0){
			String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
			String path= resolveUrl(R.string.collect_batchUrl_upload);
			if(!TextUtils.isEmpty(accountVersion)){
				path=resolveUrl(R.string.accountCollect_program_uploadUrl);
			}
			String httpUrl=String.format("%s%s?uid=%s&userType=tv&token=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
            StatLogger.logDebug("accountlog", "syn  uploadBatchLongVideoCollect  size:"+list.size()+"   url:"+httpUrl);
		
			Map param=new HashMap();
			JSONArray jsonArray=new JSONArray();
			JSONObject jsonObject;
			for(int i=0;i<list.size();i++){
				jsonObject=new JSONObject();
					try {
						jsonObject.put("sid",list.get(i));
						jsonArray.put(i,jsonObject);
					} catch (JSONException e) {
					}
			}
					
			param.put("data", jsonArray.toString());
		
			sendSinglePost(httpUrl,param,listener,null);
		}else {
			StatLogger.logDebug("accountlog", "syn  uploadBatchLongVideoCollect  size == 0  return");
		}
	}
	
	/**
	 * Deletion is a plain request through sendSingleHttp, with the sid in the query and no parser,
	 * so the listener receives only the state.
	 */
	public void uploadDeleteSportMatch(String sid,HttpCallback listener){
				
		String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
		String path= resolveUrl(R.string.sport_orderUrl_delete);
		if(!TextUtils.isEmpty(accountVersion)){
			path=resolveUrl(R.string.accountCollect_sportReserve_deleteUrl);
		}
		String httpUrl=String.format("%s%s?uid=%s&token=%s&userType=tv&sid=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey(),sid);
		StatLogger.logDebug("accountlog", "syn opt uploadDeleteSportMatch  sid:"+sid+"   url:"+httpUrl);
		
		sendSingleHttp(httpUrl,"",false,listener,null);
	}
	
	//批量上传 专题收藏信息到服务器
		public void uploadBatchSubjectCollect(ArrayList list,HttpCallback listener){
			if(list!=null&&list.size()>0){
				String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
				String path= resolveUrl(R.string.collect_batchUrl_subjectupload);
				if(!TextUtils.isEmpty(accountVersion)){
					path=resolveUrl(R.string.accountCollect_subject_uploadUrl);
				}
				String httpUrl=String.format("%s%s?uid=%s&userType=tv&token=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
                StatLogger.logDebug("accountlog", "syn  uploadBatchSubjectCollect  size:"+list.size()+"   url:"+httpUrl);
			
				Map param=new HashMap();
				JSONArray jsonArray=new JSONArray();
				JSONObject jsonObject;
				for(int i=0;i<list.size();i++){
					jsonObject=new JSONObject();
						try {
							CollectItem collectItem=(CollectItem)list.get(i);
							jsonObject.put("link_type", "4");
							jsonObject.put("title", URLEncoder.encode(collectItem.title));//注意转码
							jsonObject.put("code", collectItem.sid);
							jsonObject.put("icon", collectItem.imgUrl);
							jsonObject.put("scode", collectItem.subscriptCode);
							jsonObject.put("surl", collectItem.subscriptUrl);
							
							jsonArray.put(i,jsonObject);
						} catch (JSONException e) {
						}
				}
						
				param.put("data", jsonArray.toString());
			
				sendSinglePost(httpUrl,param,listener,null);
			}else {
				StatLogger.logDebug("accountlog", "syn  uploadBatchSubjectCollect  size == 0  return");
			}
		}
	
	
	//请求某标签下的节目列表，已有该页数据且不要求重新加载时直接回调
	public void requestProgramList(final String tag,final int page,final int count,boolean reload,HttpCallback listener){
		// The network is skipped only when this is not a reload, the parser exists and the page
		// already has data. In that case the listener gets onResult(2) immediately, the same state
		// RequestCallback uses for a parsed success.
		if(reload||programList ==null ||getProgramList(page)==null){
			String urlPattern="%s%s?token=%s&tag=%s&sort=time&pageIndex=%d&pageSize=%d";		
			// This uses the voduc host and the user token, not the login key. For example, tag "a
			// b", page 2, count 20 ends with &tag=a+b&sort=time&pageIndex=2&pageSize=20.
			String httpUrl=String.format(urlPattern, new Object[]{AppPrefs.getInstance().getDomainUrl("voduc"),resolveUrl(R.string.progtag_url_proglist),AppPrefs.getInstance().getUserToken(),URLEncoder.encode(tag),page,count});
			if(programList ==null){
				// Created once with argument 1 (programTagList uses 0) and reused for every later
				// tag and page.
				programList=new ProgTagParser(1);
			}
			// The requested page is recorded only for non-reload requests; a reload leaves the
			// parser's previous page setting.
			if(!reload){
				programList.setRequestPage(page);
			}
			
			// The response goes through the enqueue path rather than enqueueSingle, and is parsed
			// into programList.
			sendSyncHttp(httpUrl,"", false, listener,programList);
		}else {
			listener.onResult(2);
		}
		
	}
		
	//存本地
	public void saveProgramTag(String programTag,boolean position) {
		// This stores only the tag and updateState in a new HistoryItem, passing false as
		// AppPrefs' second argument. Nothing is sent to a server here.
		HistoryItem item= new HistoryItem();
		item.tag = programTag;
		item.updateState =position;
		AppPrefs.getInstance().saveProgramTag(item, false);
	}
	

	//上传批量节目标签信息到服务器
		public void uploadBatchProgramTag(ArrayList list,HttpCallback listener){
			if(list!=null&&list.size()>0){
				String path= resolveUrl(R.string.progtag_url_add);				
				// The URL is host + /user or /account + progtag_url_add, so logging in changes
				// both the host and the prefix.
				String httpUrl=String.format("%s%s%s?uid=%s&userType=tv&token=%s",getUcHost(),getUserPath(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
                 
				StatLogger.logDebug("accountlog", "syn opt  uploadBatchProgramTag  size:"+list.size()+"   url:"+httpUrl);
			
				Map param=new HashMap();
				JSONArray jsonArray=new JSONArray();
				JSONObject jsonObject;
				for(int i=0;i<list.size();i++){
					jsonObject=new JSONObject();
					HistoryItem item=(HistoryItem)list.get(i);
					try {
						// Each HistoryItem sends its URL-encoded tag, updateTime and updateState.
						jsonObject.put("tag", URLEncoder.encode(item.tag));
						jsonObject.put("updateTime", item.updateTime);
						jsonObject.put("updateState", item.updateState);
						
						jsonArray.put(i,jsonObject);
					} catch (JSONException e) {
					}
				}
						
				param.put("data", jsonArray.toString());
			
				sendSinglePost(httpUrl,param,listener,null);
			}else {
                StatLogger.logDebug("accountlog", "syn  uploadBatchProgramTag  size == 0  return");
			}
		}
	
	
	public void deleteShortVideoCollect(String sid,String contentType,String contentTitle,boolean shortBlType,HttpCallback listener){
		
		// When account sync is off, this only logs and the listener is never called.
		if(!AppPrefs.getInstance().isAccountSynEnabled()){
			StatLogger.logDebug("accountlog", "opt not syn!");
		}else {
			String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
			String path= resolveUrl(R.string.collect_singleUrl_delete);
			if(!TextUtils.isEmpty(accountVersion)){
				path=resolveUrl(R.string.accountCollect_shortVideo_deleteUrl);
			}
			// shortBlType true sends mode=1 and false sends mode=0. contentTitle is sent as the
			// type parameter.
			int mode=0;
			if(shortBlType){
				mode=1;
			}
			String httpUrl=String.format("%s%s?userType=tv&uid=%s&token=%s&sid=%s&contentType=%s&type=%s&mode=%d",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),
					AppPrefs.getInstance().getLoginKey(),sid,contentType,contentTitle,mode);
			StatLogger.logDebug("accountlog", "opt HttpHelper deleteShortVideoCollect  url:"+httpUrl);
			
			sendSyncHttp(httpUrl,"",false,listener,null);
		}
		
	}
	
	
	public void addShortVideoCollect(String sid,String contentType,String title,String iconUrl,String midType,String source,HttpCallback listener){
		
		// Also gated on account sync.
		if(!AppPrefs.getInstance().isAccountSynEnabled()){
			StatLogger.logDebug("accountlog", "opt not syn!");
		}else {
			String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
			String path= resolveUrl(R.string.collect_singleUrl_add);
			if(!TextUtils.isEmpty(accountVersion)){
				path=resolveUrl(R.string.accountCollect_shortVideo_addUrl);
			}
			// Only title and iconUrl are URL-encoded. sid, contentType, midType and source go into
			// the query as given.
			String httpUrl=String.format("%s%s?userType=tv&uid=%s&title=%s&token=%s&sid=%s&contentType=%s&icon=%s&type=%s&source=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),
					URLEncoder.encode(title),AppPrefs.getInstance().getLoginKey(),sid,contentType,URLEncoder.encode(iconUrl),midType,source);
			StatLogger.logDebug("accountlog", "opt HttpHelper addShortVideoCollect  url:"+httpUrl);
			
			sendSyncHttp(httpUrl,"",false,listener,null);
		}
		
	}
	

	/**
	 * Returns true only when the tag is collected, the stored item's updateTime is not after
	 * bestItem's (equal counts), and bestItem is not yet recorded as viewed for the tag. For
	 * example, stored 10:00:00 and new 10:05:00 on the same day gives true if unviewed. An
	 * unparseable time returns false.
	 */
	public boolean needsUpdate(String programTag, ProgramItem bestItem) {
		boolean result = false;
		if(AppPrefs.getInstance().isCollected(programTag)){
			String oldTime = AppPrefs.getInstance().getVodItem(programTag).updateTime;
			boolean after;
			try {
				after = isAfter(oldTime,bestItem.updateTime);
			} catch (ParseException e) {
				return result;
			}
			
			if (!after
					&& !AppPrefs.getInstance().hasViewTagProgram(programTag, bestItem)) {
				result = true;
			}
		}
		return result;
	}
	/**
	 * Records bestItem as viewed for a collected tag, once. Afterwards needsUpdate returns false
	 * for that same item.
	 */
	public void saveCollect(String programTag, ProgramItem bestItem) {
			
			if (AppPrefs.getInstance().isCollected(programTag)) {
				if (!AppPrefs.getInstance().hasViewTagProgram(programTag, bestItem)) {
							AppPrefs.getInstance().saveViewTagProgram(programTag, bestItem);
				}
			}
	}
			
	/**
	 * For TAG_PROGRAM this tells the program-list parser that loading has finished. It does
	 * nothing while requestProgramList has not yet created that parser.
	 */
	public void handleTagType(ProgramTagType type) {
			switch (type) {
			case TAG_PROGRAM:
				if(programList!=null){
					programList.finishLoad();
				}
				break;

			default:
				break;
			}
			
	}
		
	//批量上传 播放记录信息到服务器
	public void uploadBatchHistoryCollect(ArrayList list,HttpCallback listener){
		if(list!=null&&list.size()>0){
			String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
			String path= resolveUrl(R.string.history_batchUrl_upload);
			if(!TextUtils.isEmpty(accountVersion)){
				path=resolveUrl(R.string.accountHistory_uploadUrl);
			}
			String httpUrl=String.format("%s%s?uid=%s&userType=tv&token=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
            StatLogger.logDebug("accountlog", "syn  uploadBatchHistoryCollect  size:"+list.size()+"   url:"+httpUrl);
		
			Map param=new HashMap();
			JSONArray jsonArray=new JSONArray();
			JSONObject jsonObject;
			for(int i=0;i<list.size();i++){
				jsonObject=new JSONObject();
				CollectItem collectItem=(CollectItem)list.get(i);
				try {
					// This carries playback progress. totalTime is sent under the key totalSecond,
					// alongside the episode and position fields, code and playOver.
					jsonObject.put("sid", collectItem.sid);
					jsonObject.put("episodeSid", collectItem.episodeSid);
					jsonObject.put("episode", collectItem.episode);
					jsonObject.put("second", collectItem.second);
					jsonObject.put("browseEpisode", collectItem.browseEpisode);
					jsonObject.put("totalSecond", collectItem.totalTime);	
					jsonObject.put("code",collectItem.code );
					jsonObject.put("playOver", collectItem.playOver);
					
					jsonArray.put(i,jsonObject);
				} catch (JSONException e) {					
				}
			}
					
			param.put("data", jsonArray.toString());
		
			sendSinglePost(httpUrl,param,listener,null);
		}else {
			StatLogger.logDebug("accountlog", "syn  uploadBatchHistory  size == 0  return");

		}
	}
	//批量上传 体育赛事信息到服务器
		public void uploadBatchSportMatch(ArrayList list,HttpCallback listener){
			if(list!=null&&list.size()>0){
				String accountVersion=AppPrefs.getInstance().getLoginAccountUid();
				String path= resolveUrl(R.string.sport_orderUrl_add);
				if(!TextUtils.isEmpty(accountVersion)){
					path=resolveUrl(R.string.accountCollect_sportReserve_uploadUrl);
				}
				String httpUrl=String.format("%s%s?uid=%s&userType=tv&token=%s",getUcHost(),path,AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
               StatLogger.logDebug("accountlog", "syn  uploadBatchSportMatch  size:"+list.size()+"   url:"+httpUrl);
			
				Map param=new HashMap();
				JSONArray jsonArray=new JSONArray();
				JSONObject jsonObject;
				
				for(int i=0;i<list.size();i++){
					jsonObject=new JSONObject();					
					JSONArray sourcejsonArray = new JSONArray();
					SportMatch collectItem=(SportMatch)list.get(i);			
							
							try {
								jsonObject.put("sid", collectItem.sid);
								jsonObject.put("title", URLEncoder.encode(collectItem.title));//注意转码
								jsonObject.put("homeCourt", collectItem.homeCourt);
								jsonObject.put("awayCourt", collectItem.awayCourt);
								jsonObject.put("homeScore", collectItem.homeScore);
								jsonObject.put("awayScore", collectItem.awayScore);
								jsonObject.put("homeLogo", collectItem.homeLogo);
								jsonObject.put("awayLogo", collectItem.awayLogo);
								jsonObject.put("homeLogoCode", collectItem.homeLogoCode);								
								jsonObject.put("awayLogoCode", collectItem.awayLogoCode);
								// matchTime and matchState go out under the keys macthTime and
								// macthState.
								jsonObject.put("macthTime", collectItem.matchTime);
								jsonObject.put("time", collectItem.time);								
								jsonObject.put("hasCollect", collectItem.hasCollect);
								jsonObject.put("hasCourt", collectItem.hasCourt);
								jsonObject.put("hasBespoken", collectItem.hasBespoken);
								jsonObject.put("hasjingcai", collectItem.hasJingcai);								
								jsonObject.put("subTitle", collectItem.subTitle);
								jsonObject.put("macthState", collectItem.matchState);
							
								// The match's playList is nested as an array of {source, alias,
								// url} objects, one per ChannelInfo.
								for(int j=0;j<collectItem.playList.size();j++){
										JSONObject sourcejsonObject=new JSONObject();
										ChannelInfo info=(ChannelInfo)collectItem.playList.get(j);
										
										sourcejsonObject.put("source", info.source);
										sourcejsonObject.put("alias", info.alias);
										sourcejsonObject.put("url", info.url);
										
										sourcejsonArray.put(j, sourcejsonObject);
								}
								jsonObject.put("playList", sourcejsonArray);
								
							
								
								// A JSONException in any field or play entry drops the whole
								// match, not just one field.
								jsonArray.put(i,jsonObject);
							} catch (JSONException e) {  
							}
					}
						
				param.put("data", jsonArray.toString());
			
				sendSinglePost(httpUrl,param,listener,null);
			}else {
                  StatLogger.logDebug("accountlog", "syn  uploadBatchSportMatch  size == 0 return");
			}
		}
	
	/**
	 * These parsers are created on the first request that needs them and kept so the getters can
	 * read their results.
	 */
	private ProgTagParser programTagList =null;
	private ProgTagParser programList =null;
	private ProgramQuarterParser detailList=null;
	
	//请求tag列表
	public void requestProgramTag(HttpCallback Listener){
		String urlPattern="%s%s%s?uid=%s&token=%s&userType=tv";
		String httpUrl=String.format(urlPattern, getUcHost(), getUserPath(),resolveUrl(R.string.progtag_url_taglist),AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey());
		StatLogger.logDebug("accountlog", "syn HttpHelper requestProgramTag  url:"+httpUrl);

		if(programTagList ==null){
			programTagList =new ProgTagParser(0);
		}
		sendSingleHttp(httpUrl,"",false,Listener,programTagList);
	}
	
	//请求 某个节目的 时间片段信息
	public void requestDetail(String sid, HttpCallback callback){
		// The sid is appended directly after the vod host and detail path.
		String htttpUrl=String.format("%s%s%s",getConfigUrl("vod"),resolveUrl(R.string.detail_prog_quarter),sid);
		if(detailList==null){
			// The parser is built with the sid of the first call and reused for later sids.
			detailList=new ProgramQuarterParser(sid);
		}
		sendSyncHttp(htttpUrl,"", false, callback,detailList);
	}
	
	/**
	 * Null until requestDetail has run.
	 */
	public ArrayList getDetailList(){
		if(detailList!=null){
			return detailList.getQuarters();
		}else {
			return null;
		}		
	}
	
	//删除节目标签
	public void uploadDeleteProgramTag(String tag,int Type,HttpCallback listener){
		String urlPattern="%s%s%s?uid=%s&token=%s&userType=tv&tag=%s&type=%s";
		// Type is formatted with %s, so an int of 1 appears as type=1. The tag is URL-encoded.
		String httpUrl=String.format(urlPattern, getUcHost(),getUserPath(),resolveUrl(R.string.progtag_url_delete),AppPrefs.getInstance().getCurrentUserKey(),AppPrefs.getInstance().getLoginKey(),URLEncoder.encode(tag),Type);
        StatLogger.logDebug("accountlog", "syn opt uploadDeleteProgramTag  tag:"+tag+"   url:"+httpUrl);

		sendSingleHttp(httpUrl,"", false, listener,null);
	}

	public void requestCommonList(HttpCallback callback) {
		// The URL is the vod host, then the resource path, then the query string built by
		// ToastManager.getUrlParams.
		String httpUrl=String.format("%s%s%s",getConfigUrl("vod"),resolveUrl(R.string.apprec_commonlist),ToastManager.getUrlParams(PageNavigator.getContext()));
		if(commonList==null){
			// Created once with argument 1; recommendList uses 0.
			commonList=new ApplicationParser(1);
		}
		sendSyncHttp(httpUrl,"", false, callback,commonList);
	}

	public void requestRecommendList(HttpCallback callback) {
		String httpUrl=String.format("%s%s%s",getConfigUrl("vod"), resolveUrl(R.string.apprec_reclist),ToastManager.getUrlParams(PageNavigator.getContext()));
		if(recommendList==null){
			recommendList=new ApplicationParser(0);
		}
		sendSyncHttp(httpUrl, "", false, callback, recommendList);
	}

	/**
	 * Reads getItems from the recommend parser, whereas getCommonList reads getApplications from
	 * the common-list parser. Both return null before their request has run.
	 */
	public ArrayList getRecommendList() {
		if (recommendList != null) {
			return recommendList.getItems();
		} else {
			return null;
		}
	}

	public ArrayList getCommonList() {
		if (commonList != null) {
			return commonList.getApplications();
		} else {
			return null;
		}
	}
	
	/**
	 * Resets only the six collect parsers. The tag, program-list, detail and app parsers keep
	 * their data.
	 */
	public void clearAll() {
		historyCollect.reset();
		normalCollect.reset();
		kidMusicCollect.reset();
		shortVideoCollect.reset();
		channelCollect.reset();
		sportReserveCollect.reset();
	}

	
}
