/*
 * Besides the uploads, static logError, logInfo and logDebug print to the Android log and serve
 * the other helpers. Reports reach the uploader through sendLog or sendLogWithSuffix, which put
 * the caller's value at different points of the line, or through reportEvent, which formats its
 * own line. pagePath is pushed and popped by setPage and prefixed to many reports. reportDetail
 * resets or extends interviewId and the detail lists that reportPlay and reportPlayDetail then
 * consult, and reportLiveProgram buffers entries until the last one.
 */
package com.quadarix.helper;

import android.util.Log;

import com.quadarix.model.PlayStat;
import com.quadarix.model.ProgramInfo;
import com.belravex.api.MoreTvCore;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Singleton that builds dash-separated statistics lines and passes them to
 * MoreTvCore.uploadLog. It keeps page-path and detail-history state between calls, so the
 * order of calls changes what is logged.
 */
public class StatLogger {
    /**
     * logInfo prints only when the given level is at least this value, and logDebug uses level 1,
     * so raising this above 1 silences debug output.
     */
    public static int logLevel = 0;
	private static StatLogger instance = null;
		/**
		 * Every uploaded line starts with this string.
		 */
		private static String logVersion = "001";
    	private static String playViewTag = "playview";	
		private String logTag = "uploadLog";
	private int logEnabled = 1;			//0禁止log上传   1可以log上传
	private String pagePath = "";		//页面路径
	private String interviewStartTime = "";	//详情页进入时间
	private String homeStartTime = "";	//首页进入时间
	private String interviewId = "";		//当前详情页id，默认为空
	/**
	 * calcElapsedSeconds parses both the stored start time and ToastManager.getCurrentTime with
	 * this pattern, and a string that does not match counts as zero elapsed seconds.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * These are parallel lists: index i of detailNames and of detailValues describes the same
	 * detail entry, so entries are added and removed in both together.
	 */
	private ArrayList detailNames = new ArrayList();
	private ArrayList detailValues = new ArrayList();
	
	/**
	 * Holds at most two ProgramInfo entries, the latest items clicked in reportPlayDetail.
	 */
	private ArrayList similarItems = new ArrayList();
	private int similarType = 0;

	/**
	 * Live program entries are joined by ';' until reportLiveProgram is told that the last one has
	 * arrived.
	 */
	private String liveLog = "";
	
	public static StatLogger getInstance(){
		if (instance==null) instance = new StatLogger();
		return instance;
	}
	
	public static void logError(String tag, String msg){
		Log.e(tag, msg);
	}
	
	public static void logInfo(String tag, String msg, int level){
		if(level >= logLevel)
			Log.i(tag, msg);
	}
	
	public static void logDebug(String tag, String msg){
		logInfo(tag, msg, 1);
	}
	
	/**
	 * Builds version-curstep, then version name, device info and value, then channel, city code,
	 * device id and time, dash-separated. curstep brings its own trailing dash and value its own
	 * leading dash: "view-" and "-x" give 001-view-<version>-<device>-x-<channel>-.... When
	 * uploads are disabled, the debug line is still printed.
	 */
	private void sendLog(String type, String curstep, String value){
		String channel = ToastManager.getChannel(null);
		// An empty channel, or the literal placeholder channel_value, is reported as general.
		channel = (channel.length() != 0 && !channel.equals("channel_value"))?channel:"general";
		String log = logVersion + "-"+curstep + ToastManager.getVersionName() + "-"+buildDeviceInfo()
				+value+"-" +channel+ "-" + AppPrefs.getInstance().getCityCode() + "-"+ ToastManager.getDeviceId()  +"-"+ ToastManager.getCurrentTime();
		logDebug(logTag, "type:"+type+" log:"+log); 
		if(logEnabled == 1) MoreTvCore.uploadLog(type, log);
	}
	
	/**
	 * Unlike sendLog, this adds the dash after curstep itself and appends value after the time, so
	 * a value starting with '&' forms a query-like tail.
	 */
	private void sendLogWithSuffix(String type, String curstep, String value){
		String channel = ToastManager.getChannel(null);
		channel = (channel.length() != 0 && !channel.equals("channel_value"))?channel:"general";
		String log = logVersion + "-"+curstep+"-" + ToastManager.getVersionName() + "-"+buildDeviceInfo()+"-" +channel+ "-" + AppPrefs.getInstance().getCityCode() +
				 "-"+ ToastManager.getDeviceId() +"-" + ToastManager.getCurrentTime()+value;
		logDebug(logTag, "type:"+type+" log:"+log); 
		if(logEnabled == 1) MoreTvCore.uploadLog(type, log);
	}
	
	private String buildDeviceInfo(){
		String userId = AppPrefs.getInstance().getUserId();
		String abVersion = AppPrefs.getInstance().getAbVersion();
		String assigneeId = AppPrefs.getInstance().getGroupId();
		// An empty user id is replaced by 32 nines, so the field is never blank.
		userId = (userId.length() != 0)?userId:"99999999999999999999999999999999";
		String deviceInfo = userId +"-" +abVersion+"-" +assigneeId;
		return deviceInfo;
	}
	
	private String calcElapsedSeconds(String startTime){
		String elapsedSeconds = "0";
		
		// An empty or malformed start time, such as an exit with no earlier enter, leaves the
		// result at "0".
		try{
			Date dateStart = timeFormat.parse(startTime);
			String endTime = ToastManager.getCurrentTime();
			Date dateEnd = timeFormat.parse(endTime);
			logDebug(logTag, "exit start:"+startTime+" curTime:"+endTime); 
			// Dividing the milliseconds by 1000 truncates, and a clock that went backwards yields
			// 0; a start 90 seconds before now gives "90".
			long seconds = (dateEnd.getTime() - dateStart.getTime())/1000;
			if (seconds<0) seconds = 0;
			elapsedSeconds = ""+seconds;
		}catch(ParseException e){
		}
		
		return elapsedSeconds;
	}
	
	/**
	 * 设置推荐类型
	 * @param type  推荐类型，0 为不推荐
	 */
	public void setSimilarType(int type){
		similarType = type;
	}
	
	/**
	 * 首页访问功能入口
	 * @param module	    入口id
	 * @param location	    点击位置
	 */
	public void reportHomeAccess(int module, int location){
			sendLogWithSuffix("homeaccess", "enter", "&location="+module+"_"+location);
	}
	
	
	public void reportAppRecommend(int type, String packageCode, String packageTitle){
		String step = "";
		// Only types 0 to 3 are logged, and any other type returns without sending.
		switch(type){
		case 0:
			step = "install-";
			break;
		case 1:
			step = "openapp-";
			break;
		case 2:
			step = "upgrade-";
			break;
		case 3:
			step = "view-";
			break;
		default:
			return;
		}
		 //apk应用推荐日志
		sendLog("apprecommend", step, "-"+packageCode+"-"+packageTitle);
	}
	
	/**
	 * 详情页值
	 * @param type 数据入口方式
	 * @param contentId    合集id
	 * @param contentTitle 合集title
	 * @param tip  编号/演员名字
	 */
	public void reportDetail(int type, String contentId, String contentTitle, String tip){
		int count = 0;
		String detailPath = "";
		String joinTag = "";
		// Types 1, 2, 3, 4, 6, 9 and 10 start a new detail chain by setting interviewId and
		// emptying both lists. Type 5 prefixes the path with actor. Types 7 and 8 prefix it with
		// the current interviewId and join the two entries with -similar or -actor.
		switch(type){
			case 1:
			case 2:
			case 3:
			case 4:
			case 6:
			case 9:
			case 10:
				interviewId = contentId;
					detailNames.clear();
					detailValues.clear();
				logDebug(logTag, "uploadInterviewDetail:"+interviewId);
			break;
			case 5:
					detailPath = "actor";
			break;
			case 7:
					if(interviewId.length() > 0) detailPath = interviewId+"-";
					joinTag = "-similar";
			break;
			case 8:
					if(interviewId.length() > 0) detailPath = interviewId+"-";
					joinTag = "-actor";
			break;
			default:
			break;
		}
		
		detailNames.add(contentTitle);
		detailValues.add(tip);
		// The path uses at most the last two entries. After type 1 with contentId id and (A, t1),
		// then type 7 with (B, t2), it reads id-A-t1-similar-B-t2.
		int k = detailNames.size()-2;
		if(k < 0) k = 0;
		for(int i=k; i<detailNames.size(); i++){
			if(count>0) detailPath += joinTag+"-";
			detailPath += (String)detailNames.get(i)+"-"+(String)detailValues.get(i);
			count++;
			if(count==2) break;
		}
		//如果contentId字段有值直接上报，否则路径中记录该信息
		if(contentId.length() > 0){
			sendLog("detail", "view-", pagePath+"-"+contentId+"-"+detailPath);
		}else{
			sendLog("detail", "view-", pagePath+"-"+detailPath);
		}
	}
	
	/**
	 * 直播节目日志，最后一条时统一上报
	 * @param playStat	    节目播放信息
	 * @param islastProgram  是否为最后一条
	 */
	public void reportLiveProgram(PlayStat playStat, boolean islastProgram){
		// Each program becomes eleven dash-joined fields. Two programs, the second flagged as
		// last, upload -{first;second} and clear the buffer for the next batch.
		String onelog = playStat.sid+"-"+playStat.title+"-"+playStat.startTime+"-"+playStat.endTime+"-"+playStat.enterTime+"-"+playStat.exitTime+"-"+
				playStat.duration+"-"+playStat.source+"-"+playStat.definition+"-"+playStat.bufferCount+"-"+playStat.exitReason;
		if(liveLog.length() == 0){
			liveLog += onelog;
		}else{
			liveLog += ";"+onelog;
		}
		if(islastProgram){
			sendLog("liveplay", "", "-{"+liveLog+"}");
			liveLog = "";
		}
	}
	
	/**
	 * 演员专属页日志
	 * @param starId	    明星id
	 */
	public void reportStarPage(String starId){
		sendLogWithSuffix("starpage", "view", "-star*" + starId + "-path*" + pagePath);
	}
	
	/**
	 * 直播
	 */
	public void reportLive(String sid, int videoCode, String videoTitle, int position){
		// An empty sid is left out instead of producing an empty field.
		if(sid.length() > 0){
			sendLog("live", "", pagePath+"-"+sid+"-"+videoCode+"-"+videoTitle+"-"+position);
		}else{
			sendLog("live", "", pagePath+"-"+videoCode+"-"+videoTitle+"-"+position);
		}
	}

	/**
	 * 日志上报
	 * @param action	日志类型
	 * @param code		事件code
	 * @param contentId	    日志内容
	 */
	public void reportEvent(String action, String code, String contentId){
		String channel = ToastManager.getChannel(null);
		channel = (channel.length() != 0 && !channel.equals("channel_value"))?channel:"general";
		// Uses the fields of sendLogWithSuffix but adds no dash after code, so code ends in one,
		// as reportEvaluate's "evaluate-" does; contentId goes after the time.
		String log = logVersion + "-"+code + ToastManager.getVersionName()+"-"+buildDeviceInfo()+"-" +channel+ "-" + AppPrefs.getInstance().getCityCode()+"-"+ ToastManager.getDeviceId() + "-" + ToastManager.getCurrentTime()+"-"+contentId;
		logDebug(logTag, "type:"+action+" log:"+log); 
		if(logEnabled == 1) MoreTvCore.uploadLog(action, log);
	}

	/**
	 * 点播
	 * @param sourceData	    影片数据
	 * @param sourceId	    影片id
	 * @param sourceTitle	    点播源
	 * @param code	    视频分辨率
	 */
	public void reportPlay(String sourceData, String sourceId, String sourceTitle, int code){
		String data = String.format("%s-%s-%s-%d", sourceData, sourceId, sourceTitle, code);
		
		if(interviewId.length() > 0){
			// Two or more detail entries since the last reset, as after a type 7 reportDetail, add
			// -similar- to the line.
			if(detailValues.size() >= 2){	//播放推荐
				sendLog("play", playViewTag+"-", pagePath+"-"+interviewId+"-similar-"+data);
			}else{					//播放普通入口
				sendLog("play", playViewTag+"-", pagePath+"-"+interviewId+"-"+data);
			}
		}else{
			sendLog("play", playViewTag+"-", pagePath+"-"+data);
		}
	}
	
	/**
	 * 播放中图标点击日志上报
	 * @param code		日志名
	 * @param contentId	    点击影片id
	 * @param contentTitle	    点击影片名字
	 * @param postUrl	    点击影片缩略图
	 * @param vodeUrl	    点击影片视频地址
	 * @param contentPositon	    列位置
	 * @param contentIndex	    横位置
	 */
	public void reportPlayDetail(String code, String contentId, String contentTitle, String postUrl, String vodeUrl, int contentPositon, int contentIndex){
		ProgramInfo info = new ProgramInfo();
		// With similarType 0 only the current item is reported; otherwise the previous item is
		// kept too, and the oldest is dropped once two are held.
		if(this.similarType == 0){
			similarItems.clear();
		}
		if(similarItems.size() == 2){
			similarItems.remove(0);
		}
		info.id = contentId;
		info.title = contentTitle;
		info.image = postUrl;
		info.url = vodeUrl;
		similarItems.add(info);
		
		String similarTip = "";
		for(int i=0; i<similarItems.size(); i++){
			if(i>0){
				// Type 1 joins the two items with -similarType- and type 2 with -similar-, while
				// any other nonzero type joins them with nothing. Type 2 with X then Y gives X's
				// id, title, image and url, then -similar-, then Y's four fields.
				if(this.similarType == 1){
					similarTip += "-similarType-";
				}else if(this.similarType == 2){
					similarTip += "-similar-";
				}
			}
			similarTip += ((ProgramInfo)(similarItems.get(i))).id+"-"+
					((ProgramInfo)(similarItems.get(i))).title+"-"+
					((ProgramInfo)(similarItems.get(i))).image+"-"+
					((ProgramInfo)(similarItems.get(i))).url;
		}
		if(interviewId.length() > 0){
			if(detailValues.size() >= 2){	//播放推荐
				sendLog("play", code+"-", pagePath+"-"+interviewId+"-similar-"+similarTip+"-"+contentPositon+"-"+contentIndex);
			}else{	//播放普通入口
				sendLog("play", code+"-", pagePath+"-"+interviewId+"-"+similarTip+"-"+contentPositon+"-"+contentIndex);
			}
		}else{
			sendLog("play", code+"-", pagePath+"-"+similarTip+"-"+contentPositon+"-"+contentIndex);
		}
	}
	
	
	/**
	 * 详情页进入退出日志上报
	 * @param interviewStatus
	 */
	public void reportInterview(boolean interviewStatus){
		String timetmp = "";
		String curstep = "enter-";
		// Enter stores the start time, and exit appends a dash and the seconds since then, or -0
		// if no enter was recorded.
		if (interviewStatus) {
			interviewStartTime = ToastManager.getCurrentTime();
		} else {
			curstep = "exit-";
			timetmp = "-"+calcElapsedSeconds(interviewStartTime);
		}
		sendLog("interview", curstep , pagePath + timetmp);
	}
	
	public void setPage(boolean status, final String pageName)
	{
		if (pageName.length()==0) return;
		if (status) {
			pagePath += "-"+pageName;
			//详情页设置
			if(pageName.equals(PageNames.mvPage) || pageName.equals(PageNames.hotPage) || pageName.equals(PageNames.xiquPage)){
				interviewId = "";
				logDebug(logTag, "setPageInterview:"+interviewId);
			}
		} else {
			// Leaving a page cuts the path at the first -name and drops any deeper pages too:
			// leaving movie from -home-movie-filter leaves -home. A name that is not in the path
			// changes nothing.
			String header = "-"+pageName;
			int pos = pagePath.indexOf(header);
			if (pos>=0) pagePath = pagePath.substring(0, pos);
		}
	}

	/**
	 * 收藏功能日志上报
	 * type  false 取消收藏   true 收藏
	 * collectIndex  收藏日志类别
	 * position 收藏位置信息
	 */
	public void reportCollect(boolean type, String collectIndex, String position){
		String curstep = "cancel-";
		if (type) curstep = "ok-";
		sendLog("collect", curstep, "-"+collectIndex+"-"+position);
	}
	
	/**
	 * 检索浏览日志上传  
	 */
	public void reportRetrieval(String position){
		sendLog("retrieval", "", pagePath+"-"+position);
	}
 
	//标签编辑日志
	public void reportCollectTag(boolean type, String position){
		String curstep = "cancel-";
		if (type) curstep = "ok-";
		sendLog("collect", curstep, "-tag-"+position);
	}
	
	//更多标签进入日志
	public void reportMoreTag(){
		sendLog("operation", "moretag-", "");
	}
	
	public void reportWatchPrevue(String positionName, String resCode){
		sendLogWithSuffix("operation", "watchprevue", "-" + positionName+"-"+resCode);
	}
	
	public void reportHomeRecommend(String inPage, String outPage, int location){
		sendLogWithSuffix("homerecommend", "access", "-" + inPage+"-"+outPage + "-" + location);
	}
	
	public void reportPositionAccess(String access){
		sendLogWithSuffix("positionaccess", "apprecommend", "-"+access);
	}
	
	public void reportAppSubject(String id){
		sendLogWithSuffix("appsubject", "view", "-"+id);
	}
	
	public void reportMultiSeason(){
		sendLog("operation", "multiseason-", "");
	}
	
	//评价日志上报
	public void reportEvaluate(String sid, String title, int evaluate){
		String result = evaluate == 1 ? "up" : "down";
		reportEvent("operation", "evaluate-", sid+"-"+title+"-"+result);
	}
	
	public void reportPageView(String pageId){
    	sendLogWithSuffix("pageview", "view", "&page=" + pageId);
    }
	
	public void reportHelperSet(boolean enter){
		sendLog("set",  "helper-", enter?"-enter":"-exit");
	}
	
	/**
	 * 帮助操作说明日志上报
	 * @param cmd 入口路径
	 */
	public void reportHelpManual(String cmd){
		sendLogWithSuffix("pageview", "view", "&page=helpManual&path=" + cmd);
	}
	
	public void reportAccountAccess(){
		sendLogWithSuffix("mtvaccount", "access", "");
	}
	
	public void reportAccountLogin(String loginSuccess){
		sendLogWithSuffix("mtvaccount", "login", "-path*" + loginSuccess);
	}
	
	//切换主题日志上报
	public void reportWallpaper(String id){
		sendLogWithSuffix("set", "wallpaper", "&wallpaper="+id);
	}
	
	//拉起直播列表日志上报
	public void reportShowLiveList(String id){
		sendLogWithSuffix("operation", "showlivelist", "&sid="+id);
	}
	
	//拉起时移日志上报
	public void reportTimeShifting(String id){
		sendLogWithSuffix("operation", "timeshifting", "-sid*" + id);
	}
	
	public void setInterviewId(String id){
		interviewId = id;
	}
	
	public void setPagePath(String path){
		pagePath = path;
	}
	
	//pagePath重置为首页
	public void setHomePage(){
		pagePath = "-" + PageNames.homePage;
	}
	
	//第三方入口设置pagePath
	public void setThirdPartyPage(int position){
		// Starts a fresh path, so position 3 gives -thirdparty_3.
		pagePath = "";
		setPage(true, "thirdparty_" + position);
	}
	
	//资源升级日志上报
	public void reportUpdate(String action){
		sendLog("set", "update-", "-update-" + action);
	}
	
	//移除详情页面的最后一个请求
	public void removeLastDetail(){
		// Removes from both lists together to keep them aligned, and does nothing when they are
		// empty.
		if(detailNames.size() > 0){
			detailNames.remove(detailNames.size() - 1);
			detailValues.remove(detailValues.size() - 1);
		}
	}
	
	//点击资源类入口日志上报
	public void reportHomeOptimization(int action){
		String logPage = "";
		switch (action) {
			case 0:
				logPage = PageNames.networkCheckPage;
				break;
			case 1:
				logPage = PageNames.networkSourcePage;
				break;
			case 2:
				logPage = PageNames.networkSpeedPage;
				break;
			default:
				break;
		}
		// Actions other than 0, 1 and 2 send nothing.
		if(logPage.length() > 0){
			sendLogWithSuffix("pageview", "view", "&page=" + URLEncoder.encode(logPage) + "&path=home-set-optimization");
		}
	}
	
	//具体视频详情页日志上报
	public void reportDetailView(String sid, String path){
		if(sid.length() > 0){
			sendLog("detail", "view-", pagePath+"-"+sid+"-"+path);
		}else{
			sendLog("detail", "view-", pagePath+"-"+path);
		}
	}
	
	public void setEnabled(boolean enabled)
	{
		// Only the upload is gated, and debug printing continues while disabled.
		logEnabled = (enabled)?1:0;
	}
	
	//Home统计
	//进入退出日志（第三方进入时记录入口（homePagePath））
	public void reportEnterExit(boolean enter){
		String homePagePath = "";
		// When ActivityHelper reports started, the path records the third-party entry state.
		if(ActivityHelper.getInstance().isStarted()){
			homePagePath = "-thirdparty_" + ActivityHelper.getInstance().getState();
		}
		String action = "enter";
		if(enter){
			homeStartTime = ToastManager.getCurrentTime();
		}else{
			action = "exit";
			homePagePath += "-"+calcElapsedSeconds(homeStartTime);
		}
		// The action, enter or exit, is the log type and curstep is empty, so the line runs 001-
		// straight into the version name.
		sendLog(action, "", homePagePath);
	}
	
}
