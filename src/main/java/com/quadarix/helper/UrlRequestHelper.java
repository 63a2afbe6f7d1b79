/*
 * Builds and issues the app's sports, danmu, album, ranking and program-list HTTP requests, and
 * exposes what their parsers extracted. One shared instance keeps one parser per kind of request,
 * plus the id of that kind's latest request. Each request method creates its parser on first use
 * and sets the parser's mode. It then builds the URL from getBaseUrl and a string resource,
 * registers the caller's StateListener as the parser callback, and sends the request through
 * RequestManager with the single ResultDispatcher. The dispatcher later matches the returned id
 * against these fields to pick the parser. Getters read from a parser, or return a fixed default
 * when that kind was never requested.
 */
package com.quadarix.helper;

import com.eagleapp.screen.R;
import com.quadarix.helper.parser.BaseParserHelper;
import com.quadarix.model.ArrangeData;
import com.quadarix.model.BaseParser;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.SportMatch;
import com.quadarix.model.PageInfo;
import com.quadarix.model.RequestManager;
import com.quadarix.model.ResultListener;
import com.quadarix.parser.HomeRecommendParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.parser.sport.AlbumParser;
import com.quadarix.parser.sport.DanmuParser;
import com.quadarix.sport.parser.MatchParser;
import com.quadarix.sport.parser.RankParser;
import com.quadarix.parser.sport.SportMatchParser;
import com.quadarix.sport.parser.WorldCupParser;

import java.net.URLEncoder;
import java.util.ArrayList;

public class UrlRequestHelper extends BaseParserHelper {
	private String tag2="ParserHelper";
	/**
	 * Every request goes through this one manager, and the id it returns is what ResultDispatcher
	 * later matches on.
	 */
	private RequestManager requestManager=RequestManager.getInstance();
	/**
	 * ResultDispatcher sets this to true whenever any response arrives, whether or not its id
	 * matches.
	 */
	boolean idle=true;
	
	/**
	 * These are package-private so ResultDispatcher, in the same package, can pass them to
	 * dispatchResult. Each stays null until its request method first runs, which is why every
	 * getter checks for null.
	 */
	DanmuParser danmuProgramList=null;
	DanmuParser danmuDatas=null;
	DanmuParser danmuQrCode=null;
	DanmuParser danmuLiveInfo=null;
	DanmuParser danmuDataValid=null;
	ProgramSiteParser sportListSite=null;
	SportMatchParser sportMatchList=null;
	SportMatchParser sportMatchCollection=null;
	SportMatchParser sportMatchCourt=null;
	SportMatchParser worldCupMatch=null;
	SportMatchParser matchUpdate=null;
	HomeRecommendParser sportHomeRecommend=null;
	ProgramListParser programList=null;
	WorldCupParser worldCupDate=null;
	WorldCupParser worldCupScore=null;
	AlbumParser pictureAlbumList=null;
	AlbumParser picAlbum=null;
	MatchParser f1RacingMatch=null;
	MatchParser tennisMatch=null;
	RankParser teamF1Rank=null;
	RankParser f1Rank=null;
	RankParser tennisRank=null;
	
	/**
	 * A value of -1 means no request of that kind is waiting. The request methods overwrite it
	 * with RequestManager's id, and ResultDispatcher resets it to -1 after dispatching.
	 */
	int danmuProgramRequestId=-1;
	int danmuDatasRequestId=-1;
	int danmuQrCodeRequestId=-1;
	int danmuLiveInfoRequestId=-1;
	int danmuDataValidRequestId=-1;
	int sportMatchRequestId=-1;
	int sportListSiteRequestId=-1;
	int sportMatchCollectionRequestId=-1;
	int sportMatchCourtRequestId=-1;
	int sportHomeRecommendRequestId=-1;
	int programListRequestId=-1;
	int worldCupDateRequestId=-1;
	int worldCupScoreRequestId=-1;
	int pictureAlbumListRequestId=-1;
	int picAlbumRequestId=-1;
	int f1RacingMatchRequestId=-1;
	int tennisMatchRequestId=-1;
	int teamF1RankRequestId=-1;
	int f1RankRequestId=-1;
	int tennisRankRequestId=-1;
	int worldCupMatchRequestId=-1;
	int matchUpdateRequestId=-1;
	
	/**
	 * One dispatcher serves all request kinds, so the routing depends entirely on the id fields
	 * above.
	 */
	private ResultListener resultListener=new ResultDispatcher(this);
	
	private static UrlRequestHelper instance=null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UrlRequestHelper getInstance(){
		if (instance==null)
			instance=new UrlRequestHelper();
		return instance;
	}

	public ArrayList getDanmuDatas(){
		return danmuDatas!=null?danmuDatas.getDatas():null;
	}

	public ArrayList getDanmuDataList(int index){
		return danmuDatas!=null?danmuDatas.getDataList(index):null;
	}

	public CategoryItem getDanmuProgramInfo(String category,int requestPage){
		return danmuProgramList!=null?danmuProgramList.getPage(category, requestPage):null;
	}
	
	public String getDanmuProgramText(){
		return danmuProgramList!=null?danmuProgramList.getText():"";
	}
	
	/**
	 * Falls back to 1000 rather than 0 when no danmu data request has been made.
	 */
	public int getDanmuDataTotal(){
		return danmuDatas!=null?danmuDatas.getTotal():1000;
	}
	
	public ArrayList getSportMatchList(String day){
		return sportMatchList!=null?sportMatchList.getMatches(day):null;
	}
	
	public String getSportMatchText(){
		return sportMatchList!=null?sportMatchList.getTitle():"";
	}
	
	public String getSportMatchSubtitle(){
		return sportMatchList!=null?sportMatchList.getSubtitle():"";
	}
	
	public String getDanmuQrCodeText(){
		return danmuQrCode!=null?danmuQrCode.getQrCode():"";
	}
	
	public SportMatch getMatchUpdateInfo(String sid){
		return matchUpdate!=null?matchUpdate.getUpdateInfo(sid):null;
	}
	
	public ArrayList getDanmuLiveInfos(){
		return danmuLiveInfo!=null?danmuLiveInfo.getLiveInfos():null;
	}
	
	public ArrayList getSportMatchCollectionList(){
		return sportMatchCollection!=null?sportMatchCollection.getItems():null;
	}
	
	public ArrayList getSportMatchCourtList(){
		return sportMatchCourt!=null?sportMatchCourt.getItems():null;
	}
	
	public ArrayList getSportHomeRecommendList(){
		return sportHomeRecommend!=null?sportHomeRecommend.getItems():null;
	}
	
	public CategoryItem getProgramListItem(String key, int pageIndex){
		return programList!=null?programList.getPage(key,pageIndex):null;
	}
	
	public PageInfo getProgramItem(String key){
		return programList!=null?programList.getTotalInfo(key):null;
	}
	
	public int getWorldCupDateCount(){
		return worldCupDate!=null?worldCupDate.getDays():0;
	}
	
	public ArrayList getPictureAlbumList(int pageIndex){
		return pictureAlbumList!=null?pictureAlbumList.getAlbumList(pageIndex):null;
	}
	
	public int getPictureAlbumCount(){
		return pictureAlbumList!=null?pictureAlbumList.getCount():0;
	}
	
	public ArrayList getWorldCupMatchItems(){
		return worldCupMatch!=null?worldCupMatch.getAllMatches():null;
	}
	
	public ArrayList getPicAlbumList(){
		return picAlbum!=null?picAlbum.getPictures():null;
	}
	
	/**
	 * Reports true when no validity check has been requested yet.
	 */
	public boolean isDanmuDataValid(){
		return danmuDataValid!=null?danmuDataValid.isValid():true;
	}
	
	public ArrangeData getSportListSite(String day){
		return sportListSite!=null?sportListSite.getSite(day):null;
	}
	
	public ArrayList getSportListSiteItems(String day){
		return sportListSite!=null?sportListSite.getSiteItems(day):null;
	}
	
	public ArrayList getWorldCupScoreList(String groupName){
		return worldCupScore!=null?worldCupScore.getGroupTeams(groupName):null;
	}
	
	public ArrayList getF1RacingMatchList(){
		return f1RacingMatch!=null?f1RacingMatch.getMatches():null;
	}
	
	public ArrayList getTennisMatchList(String day){
		return tennisMatch!=null?tennisMatch.getTennisMatches(day):null;
	}
	
	public ArrayList getTeamF1RankList(){
		return teamF1Rank!=null?teamF1Rank.getCarRanks():null;
	}
	
	public ArrayList getF1RankList(){
		return f1Rank!=null?f1Rank.getDriverRanks():null;
	}
	
	public ArrayList getTennisRankList(String day){
		return tennisRank!=null?tennisRank.getTennisRanks(day):null;
	}
	
	public PageInfo getDanmuPageInfo(String category){
		return danmuProgramList!=null?danmuProgramList.getPageInfo(category):null;
	}
	
	/**
	 * Only the title is URL-encoded, using the one-argument URLEncoder.encode, which applies the
	 * platform default charset. id, pin and contentType go into the URL as given.
	 */
	public void requestDanmuQrCode(String id,String pin,String contentType,int linkType,String title,StateListener listener){
		if (danmuQrCode==null)
			danmuQrCode=new DanmuParser();
		danmuQrCode.setMode(1);
		// Clearing before the new request means the getter returns nothing from an earlier QR code
		// while this one is pending.
		danmuQrCode.clear();
		
		String url=String.format("%s/weixin_tdc_img/1/%s?pin=%s&contentType=%s&title=%s&linkType=%d",
				getBaseUrl("bus"),id,pin,contentType,URLEncoder.encode(title),linkType);
		logInfo("DanmuQRCodeUrl:"+url);
		danmuQrCode.setCallback(listener);
		danmuQrCodeRequestId=requestManager.request(url, resultListener);
	}
	
	/**
	 * Uses the page cache under the key sport_listSite, which findSource maps back to this parser.
	 */
	public void requestSportListSite(StateListener listener){
		if (sportListSite==null)
			sportListSite=new ProgramSiteParser();
		sportListSite.setSiteType(1);
		
		// When requestPage returns 0 for this key, no network request is made and the listener is
		// not stored on the parser here.
		if (requestPage("sport_listSite",listener)==0)
			return;
		
		String url=String.format("%s%s",getBaseUrl("vod"),
				getStringRes(R.string.sport_listSiteUrl_v2));
		
		String version=ToastManager.getVersion(context);
		// The app version is appended as a query parameter only when it is non-null and non-empty.
		if (version!=null&&!version.equals("")){
			url+="?version="+version;
		}
		
		logInfo("sportListSiteUrl:"+url);
		sportListSite.setCallback(listener);
		sportListSiteRequestId=requestManager.request(url,resultListener);
	}
	
	
	/**
	 * value set to true forces a network fetch. With value false, the requested sid and page are
	 * recorded and any page already parsed for them is reused.
	 */
	public void requestDanmuProgramList(String sid,int pageSize,int pageIndex,boolean value,String scheduleid,StateListener listener){
		if (danmuProgramList==null)
			danmuProgramList=new DanmuParser();
		danmuProgramList.setMode(0);
		
		if (!value)
			danmuProgramList.setRequest(sid, pageIndex);
		
		CategoryItem info=getDanmuProgramInfo(sid, pageIndex);
		// Cache hit: the listener is told state 2 directly and no request id is issued. For
		// example, calling again for the same sid and page 2 after it loaded returns here.
		if (info!=null&&!value){
			listener.onStateChanged(2);
			return;
		}
		
		// sid is sent as the type parameter and scheduleid as code. Neither is URL-encoded.
		String url=String.format("%s%s?type=%s&page=%d&pageSize=%d&code=%s",
				getBaseUrl("bus"),
				getStringRes(R.string.danmu_programListUrl),sid,pageIndex,pageSize,scheduleid);
		logInfo("DanmuProgramListUrl:"+url);
		danmuProgramList.setCallback(listener);
		danmuProgramRequestId=requestManager.request(url, resultListener);
	}
	
	public void requestDanmuDatas(String scheduleID,boolean value, StateListener listener){
		if (danmuDatas==null)
			danmuDatas=new DanmuParser();
		
		String url=null;
		// value true selects mode 2 and the vod data resource, while false selects mode 3 and the
		// live data resource. In both cases scheduleID is appended as a final path segment.
		if (value){
			danmuDatas.setMode(2);
			url=String.format("%s%s/%s",getBaseUrl("bus"),
					getStringRes(R.string.danmu_vod_dataUrl),scheduleID);
		}
		else{
			danmuDatas.setMode(3);
			url=String.format("%s%s/%s",getBaseUrl("bus"),
					getStringRes(R.string.danmu_live_dataUrl),scheduleID);
		}
		logInfo("DanmuDatasUrl:"+url);
		danmuDatas.setCallback(listener);
		danmuDatasRequestId=requestManager.request(url,resultListener);
	}
	
	public void requestSportMatches(String day,int type,String key,boolean value,boolean isLive,StateListener listener){
		if (sportMatchList==null)
			sportMatchList=new SportMatchParser();
		sportMatchList.setMode(0);
		// Flags are set before the URL is chosen, and the same value also decides below which
		// resource URL is used.
		sportMatchList.setMatchFlags(value, isLive);
		
		String url=null;
		// type 1 sends key as groupCode and type 2 sends it as levelCode. Any other type ignores
		// key. For example, type 2 with day d and key k gives ...?categoryType=d&levelCode=k.
		if (type==1)
			url=String.format("%s%s?categoryType=%s&groupCode=%s",
					getBaseUrl("sports"),
					getStringRes(R.string.sport_matchListUrl),day,key);
		else
		if (type==2)
			url=String.format("%s%s?categoryType=%s&levelCode=%s",
					getBaseUrl("sports"),
					getStringRes(R.string.sport_matchListUrl),day,key);
		else{
			// For types other than 1 and 2, value true switches to a separate list resource and
			// asks for two days of matches.
			if (value==true)
				url=String.format("%s%s?categoryType=%s&numberOfDays=2",
						getBaseUrl("sports"),
						getStringRes(R.string.sport_mangmatchListUrl),day);
			else
				url=String.format("%s%s?categoryType=%s",
						getBaseUrl("sports"),
						getStringRes(R.string.sport_matchListUrl),day);
		}
		logInfo("SportMatchUrl:"+url);
		
		sportMatchList.setCallback(listener);
		sportMatchRequestId=requestManager.request(url,resultListener);
	}
	
	public void requestMatchUpdate(String sid,StateListener listener){
		if (matchUpdate==null)
			matchUpdate=new SportMatchParser();
		// The SportMatchParser instances are separate objects told apart by mode: 0 for the match
		// list, 1 for the collection, 2 for the court, 3 for World Cup matches and 4 for update
		// info.
		matchUpdate.setMode(4);
		
		String url=String.format("%s%s?sids=%s",getBaseUrl("sports"),
				getStringRes(R.string.sport_match_update),sid);
		
		logInfo("MatchUpdateUrl:"+url);
		matchUpdate.setCallback(listener);
		matchUpdateRequestId=requestManager.request(url, resultListener);
	}
	
	public void requestDanmuDataValid(String sid,StateListener listener){
		if (danmuDataValid==null)
			danmuDataValid=new DanmuParser();
		// The encoded sid is appended directly after the resource path, with no separator added
		// here.
		String url=String.format("%s%s%s",getBaseUrl("bus"),
				getStringRes(R.string.danmu_dataValidUrl),URLEncoder.encode(sid));
		logInfo("DanmuDataValidUrl:"+url);
		danmuDataValid.setMode(5);
		danmuDataValid.setCallback(listener);
		danmuDataValidRequestId=requestManager.request(url,resultListener);
	}
	
	public void requestDanmuLiveInfo(String sid,StateListener listener){
		if (danmuLiveInfo==null)
			danmuLiveInfo=new DanmuParser();
		// The ISP code comes from AppPrefs at request time and is inserted without encoding.
		String url=String.format("%s%s?playDate=1&type=1&sid=%s&version=2&ispCode=%s",
				getBaseUrl("vod"),
				getStringRes(R.string.danmu_livePlayInfoUrl),sid,
				AppPrefs.getInstance().getNetworkIsp());
		logInfo("DanmuLiveInfoUrl:"+url);
		danmuLiveInfo.setMode(4);
		danmuLiveInfo.setCallback(listener);
		danmuLiveInfoRequestId=requestManager.request(url,resultListener);
	}
	
	public void requestSportMatchCollection(String sid,StateListener listener){
		if (sportMatchCollection==null)
			sportMatchCollection=new SportMatchParser();
		sportMatchCollection.setMode(1);
		String url=String.format("%s%s?sid=%s",
				getBaseUrl("sports"),
				getStringRes(R.string.sport_matchCollectionUrl),sid);
		logInfo("SportMatchCollectionUrl:"+url);
		sportMatchCollection.setCallback(listener);
		sportMatchCollectionRequestId=requestManager.request(url,resultListener);
	}
	
	public void requestSportMatchCourt(String sid,StateListener listener){
		if (sportMatchCourt==null)
			sportMatchCourt=new SportMatchParser();
		sportMatchCourt.setMode(2);
		String url=String.format("%s%s?sid=%s",
				getBaseUrl("sports"),
				getStringRes(R.string.sport_matchCourtUrl),sid);
		logInfo("SportMatchCourtUrl:"+url);
		sportMatchCourt.setCallback(listener);
		sportMatchCourtRequestId=requestManager.request(url,resultListener);
	}
	
	public void requestHomeRecommend(StateListener listener){
		if (sportHomeRecommend==null)
			sportHomeRecommend=new HomeRecommendParser();
		sportHomeRecommend.setMode(1);
		// The cache key sport_homeRecommend matches the one findSource resolves to this parser.
		if (requestPage("sport_homeRecommend",listener)==0)
			return;
		String url=String.format("%s%s?code=p_sport_index",
				getBaseUrl("vod"),
				getStringRes(R.string.homeRecommendUrl));
		logInfo("SportHomeRecommendUrl:"+url);
		sportHomeRecommend.setCallback(listener);
		sportHomeRecommendRequestId=requestManager.request(url,resultListener);
	}
	
	/**
	 * position selects the URL form, and showDialog false records scheduleID and pageIndex on the
	 * parser before the cache check.
	 */
	public void requestSportProgramList(String contentType,String scheduleID,int position,int pageSize,int pageIndex,boolean showDialog,StateListener listener){
		if (programList==null)
			programList=new ProgramListParser();
		// The parser is handed RequestHelper's instance as its program cache before any lookup.
		programList.setProgramCache(RequestHelper.getInstance());
		if (!showDialog)
			programList.setRequest(scheduleID,pageIndex);
		
		programList.setMode(1);
		programList.setSportsContentType(contentType);
		
		//如果缓存已经存在
		CategoryItem programInfo=getProgramListItem(scheduleID, pageIndex);
		// A cached page is reported as state 2 whatever showDialog is. No request is sent, and the
		// listener is not stored on the parser.
		if (programInfo!=null){
			listener.onStateChanged(2);
		}
		else{
			// The cache key joins contentType, scheduleID and pageIndex. For example, contentType
			// sports, scheduleID abc and page 2 give programList_sports_abc_2.
			if (requestPage("programList_"+contentType+"_"+scheduleID+"_"+pageIndex,listener)==0)
				return;
			
			String url="";
			switch(position){
			// Positions 7, 8 and 9 share one URL that also carries the logged-in account uid.
			case 7:
			case 8:
			case 9:
				url=String.format("%s%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d",
						getBaseUrl("vod"),
						getStringRes(R.string.singerUrl),scheduleID,AppPrefs.getInstance().getLoginAccountUid(),pageSize,pageIndex);
			break;
			case 4:
				url=String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d",
						getBaseUrl("vod"),
						getStringRes(R.string.listProgramUrl_bianpai),contentType,scheduleID,pageSize,pageIndex);
			break;
			// For positions 0, 1 and 3, the position itself is sent as type. Position 3, for
			// example, adds &type=3.
			case 0:
			case 1:
			case 3:
				url=String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d",
						getBaseUrl("vod"),
						getStringRes(R.string.listProgramUrl_other),contentType,scheduleID,pageSize,pageIndex,position);
			break;
			// Any other position, such as 2, 5 or 6, returns without a request and without
			// notifying the listener.
			default:
				return;
			}
			logInfo("SportProgramListUrl:"+url);
			programList.setCallback(listener);
			programListRequestId=requestManager.request(url, resultListener);
		}
	}
	
	/**
	 * The date and score requests use separate WorldCupParser instances, set to modes 0 and 1.
	 */
	public void requestWorldCupDate(StateListener listener){
		if (worldCupDate==null)
			worldCupDate=new WorldCupParser();
		
		String url=String.format("%s%s",getBaseUrl("sports"),getStringRes(R.string.sport_worldcup_dateUrl));
		logInfo("WorldCupDateUrl:"+url);
		worldCupDate.setMode(0);
		worldCupDate.setCallback(listener);
		worldCupDateRequestId=requestManager.request(url,resultListener);
	}
	
	public void requestWorldCupScore(StateListener listener){
		if (worldCupScore==null)
			worldCupScore=new WorldCupParser();
		String url=String.format("%s%s",getBaseUrl("sports"),getStringRes(R.string.sport_worldcup_scoreUrl));
		logInfo("WorldCupScoreUrl:"+url);
		worldCupScore.setMode(1);
		worldCupScore.setCallback(listener);
		
		worldCupScoreRequestId=requestManager.request(url,resultListener);
	}
	
	public void requestWorldCupMatch(StateListener listener){
		if (worldCupMatch==null)
			worldCupMatch=new SportMatchParser();
		worldCupMatch.setMode(3);
		// World Cup matches always use the flags true, false.
		worldCupMatch.setMatchFlags(true,false);
		String url=String.format("%s%s",getBaseUrl("sports"),getStringRes(R.string.sport_worldcup_matchUrl));
		logInfo("WorldCupMatchUrl:"+url);
		worldCupMatch.setCallback(listener);
		
		worldCupMatchRequestId=requestManager.request(url,resultListener);
	}
	
	/**
	 * Only type 0 (F1 racing) and type 1 (tennis) are handled. Any other type returns without
	 * telling the listener.
	 */
	public void requestSportMatchList(int type,StateListener listener){
		String url=null;
		if (type==0){
			if (f1RacingMatch==null)
				f1RacingMatch=new MatchParser();
			f1RacingMatch.setMode(0);
			url=String.format("%s/match/f1racing",getBaseUrl("sports"));
		}
		else
		if (type==1){
			if (tennisMatch==null)
				tennisMatch=new MatchParser();
			tennisMatch.setMode(1);
			url=String.format("%s/match/tennis",getBaseUrl("sports"));
		}
		else
			return;
		
		logInfo("SportMatchListUrl:"+url);
		// The second pass on type stores the listener and issues the request for the parser
		// prepared above.
		if (type==0){
			f1RacingMatch.setCallback(listener);
			f1RacingMatchRequestId=requestManager.request(url,resultListener);
		}
		else
		if (type==1){
			tennisMatch.setCallback(listener);
			tennisMatchRequestId=requestManager.request(url,resultListener);
		}
	}
	
	/**
	 * type 0 is the team F1 ranking, 1 the F1 driver ranking and 2 the tennis ranking. Any other
	 * value returns without a request.
	 */
	public void requestRankList(int type,StateListener listener){
		String url=null;
		if (type==0){
			if (teamF1Rank==null)
				teamF1Rank=new RankParser();
			teamF1Rank.setMode(0);
			url=String.format("%s/rank/team_f1racing",getBaseUrl("sports"));
		}
		else
		if (type==1){
			if (f1Rank==null)
				f1Rank=new RankParser();
			f1Rank.setMode(1);
			url=String.format("%s/rank/f1racing",getBaseUrl("sports"));
		}
		else
		if (type==2){
			if (tennisRank==null)
				tennisRank=new RankParser();
			tennisRank.setMode(2);
			url=String.format("%s/rank/tennis",getBaseUrl("sports"));
		}
		else
			return;
		
		logInfo("SportRankListUrl:"+url);
		if (type==0){
			teamF1Rank.setCallback(listener);
			teamF1RankRequestId=requestManager.request(url,resultListener);
		}
		else
		if (type==1){
			f1Rank.setCallback(listener);
			f1RankRequestId=requestManager.request(url,resultListener);
		}
		else
		if (type==2){
			tennisRank.setCallback(listener);
			tennisRankRequestId=requestManager.request(url,resultListener);
		}
	}
	
	public void requestPictureAlbumList(int type,int maxItems,int pageIndex,StateListener listener){
		if (pictureAlbumList==null)
			pictureAlbumList=new AlbumParser();
		
		String typeStr=null;
			// type 0 becomes the path segment sport and type 1 becomes worldcup. Any other value
			// returns without notifying the listener.
			switch(type){
		case 0:
			typeStr="sport";
			break;
		case 1:
			typeStr="worldcup";
			break;
		default:
			return;
		}
		
		// A page already held for this pageIndex is reported as state 2 at once, with no request.
		ArrayList tempList=getPictureAlbumList(pageIndex);
		
		if (tempList!=null)
			listener.onStateChanged(2);
		else{
			// The path ends with type, page size and page. For example, type 0 with 20 items on
			// page 1 gives .../sport/20/1.
			String url=String.format("%s%s/%s/%d/%d",getBaseUrl("sports"),
					getStringRes(R.string.sport_album_picListUrl),
					typeStr,maxItems,pageIndex);
			
			logInfo("PictureAlbumListUrl:"+url);
			
			// The page index is set on the parser before the request, so it is in place when the
			// response is parsed.
			pictureAlbumList.setPageIndex(pageIndex);
			pictureAlbumList.setMode(0);
			pictureAlbumList.setCallback(listener);
			pictureAlbumListRequestId=requestManager.request(url,resultListener);
		}
	}
	
	public void requestPicAlbum(String key,StateListener listener){
		if (picAlbum==null)
			picAlbum=new AlbumParser();
		String url=String.format("%s%s/%s", getBaseUrl("sports"),
				getStringRes(R.string.sport_album_picUrl),key);
		logInfo("PicAlbumUrl:"+url);
		picAlbum.setMode(1);
		picAlbum.setCallback(listener);
		picAlbumRequestId=requestManager.request(url,resultListener);
	}

	/**
	 * type is one of the numeric codes also used by resetRequest, and each code acts on a single
	 * parser. This method clears or resets parser data but leaves the request id and the callback
	 * in place. Codes 21, 44, 45 and 46, and unknown codes, do nothing here.
	 */
	public void cancelRequest(int type){
		switch(type){
		case 16:
			if (this.danmuProgramList!=null)
				danmuProgramList.cancel();
			break;
			
		case 17:
			if (danmuDatas!=null)
				danmuDatas.cancel();
			break;
			
		case 15:
			if (danmuQrCode!=null){
				danmuQrCode.clear();
			}
			break;
			
		case 24:
			if (pictureAlbumList!=null)
				pictureAlbumList.cancel();
			break;
			
		case 23:
			if (picAlbum!=null)
				picAlbum.cancel();
			break;
			
		case 22:
			if (programList!=null)
				programList.reset();
			break;
			
		case 26:
			if (worldCupDate!=null)
				worldCupDate.clearGroups();
			break;
			
		case 25:
			if (worldCupScore!=null)
				worldCupScore.clearGroups();
			break;
			
		case 18:
			if (sportMatchList!=null)
				sportMatchList.cancel();
			break;
			
		case 32:
			if (worldCupMatch!=null)
				worldCupMatch.cancel();
			break;
			
		case 27:
			if (f1RacingMatch!=null)
				f1RacingMatch.reset();
			break;
			
		case 28:
			if (tennisMatch!=null)
				tennisMatch.reset();
			break;
			
		case 29:
			if (teamF1Rank!=null)
				teamF1Rank.reset();
			break;
			
		case 30:
			if (f1Rank!=null)
				f1Rank.reset();
			break;
			
		case 31:
			if (tennisRank!=null)
				tennisRank.reset();
			break;
		}
	}
	
	/**
	 * Removes the listener registered on the parser for the given code, leaving its data and
	 * request id unchanged. It covers some codes that cancelRequest does not, such as 21, 44, 45
	 * and 46. An unknown code, or a parser not created yet, leaves source null and does nothing.
	 */
	public void resetRequest(int type){
		BaseParser source=null;
		switch(type){
			case 16:
				source=danmuProgramList;
				break;
				
			case 17:
				source=danmuDatas;
				break;
				
			case 15:
				source=danmuQrCode;
				break;
				
			case 21:
				source=sportListSite;
				break;
				
			case 24:
				source=pictureAlbumList;
				break;
				
			case 23:
				source=picAlbum;
				break;
				
			case 22:
				source=programList;
				break;
				
			case 26:
				source=worldCupDate;
				break;
				
			case 25:
				source=worldCupScore;
				break;
				
			case 18:
				source=sportMatchList;
				break;
				
			case 32:
				source=worldCupMatch;
				break;
				
			case 27:
				source=f1RacingMatch;
				break;
				
			case 28:
				source=tennisMatch;
				break;
				
			case 29:
				source=teamF1Rank;
				break;
				
			case 30:
				source=f1Rank;
				break;
				
			case 31:
				source=tennisRank;
				break;
				
			case 45:
				source=sportMatchCollection;
				break;
				
			case 46:
				source=sportMatchCourt;
				break;
				
			case 44:
				source=danmuLiveInfo;
				break;
		}
		
		if (source!=null)
			source.setCallback(null);
	}
	
	public ArrayList getWorldCupMatches(String day){
		return worldCupMatch!=null?worldCupMatch.getDayMatches(day):null;
	}
	
	/**
	 * Resolves a page-cache key to its parser for the base class. Only the three exact keys shown
	 * match; any other key returns null.
	 */
	@Override
	public BaseParser findSource(String key) {
		BaseParser source=null;
		if (key.equals("sport_homeRecommend")){
			source=sportHomeRecommend;
		}
		else
		if (key.equals("programList")){
			source=programList;
		}
		else
		if (key.equals("sport_listSite")){
			source=sportListSite;
		}
		return source;
	}
}
