/*
 * Builds request URLs for the back-end services and sends them through the repository inherited
 * from BaseParserHelper, passing one shared listener to most calls. Before each request a method
 * sets the callback, and often a numeric mode, on the parser or store that will hold the reply,
 * and records the returned request id in a per-kind field; the getters then read parsed data from
 * those same stores. Most parsers are singletons reached by getInstance and the rest are fields of
 * this singleton, so a later request of the same kind overwrites the callback and mode an earlier
 * caller set. Paged requests check a page cache first and report state 2 to the callback without
 * sending when the page is already held. Account-sync calls choose account or device paths
 * depending on whether an account id is stored, and several send nothing when account sync is
 * disabled.
 */
package com.quadarix.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.eagleapp.screen.R;
import com.quadarix.model.ProgramTagInfo;
import com.quadarix.model.AlbumInfo;
import com.quadarix.model.ArrangeData;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.GroupInfo;
import com.quadarix.model.StatusInfo;
import com.quadarix.account.UserInfo;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.parser.BaseParserHelper;
import com.quadarix.helper.request.UrlBuilder;
import com.quadarix.model.ActorInfo;
import com.quadarix.model.AirQuality;
import com.quadarix.model.AppDetail;
import com.quadarix.model.AppRecListData;
import com.quadarix.model.JsonRecord;
import com.quadarix.model.BaseParser;
import com.quadarix.model.Channel;
import com.quadarix.model.ChannelOperation;
import com.quadarix.model.ChannelPosition;
import com.quadarix.model.CollectItem;
import com.quadarix.model.UserComment;
import com.quadarix.model.CurrentProgram;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.ImageFileCache;
import com.quadarix.model.ItemList;
import com.quadarix.model.LoginResult;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayRecord;
import com.quadarix.account.QrCodeInfo;
import com.quadarix.model.PositionGroup;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.RecordItem;
import com.quadarix.model.RequestTask;
import com.quadarix.model.ResultListener;
import com.quadarix.model.SearchResult;
import com.quadarix.model.SiteItem;
import com.quadarix.model.SubjectInfo;
import com.quadarix.model.UploadHistory;
import com.quadarix.parser.AccountInfoParser;
import com.quadarix.parser.AccountTagsParser;
import com.quadarix.parser.ActorRelevanceParser;
import com.quadarix.parser.AppRecommendParser;
import com.quadarix.parser.ChannelOperationParser;
import com.quadarix.parser.ChannelRecommendParser;
import com.quadarix.parser.CollectParser;
import com.quadarix.parser.UserCommentParser;
import com.quadarix.parser.CommentParser;
import com.quadarix.parser.DetailParser;
import com.quadarix.parser.DoubanCommentParser;
import com.quadarix.parser.ExtendParser;
import com.quadarix.parser.FeedbackParser;
import com.quadarix.parser.HomeRecommendParser;
import com.quadarix.parser.HostTestParser;
import com.quadarix.parser.KidsMessageParser;
import com.quadarix.parser.KidsMusicParser;
import com.quadarix.parser.KidsWananParser;
import com.quadarix.parser.ListStore;
import com.quadarix.parser.LiveChannelParser;
import com.quadarix.parser.LoginParser;
import com.quadarix.parser.MessageParser;
import com.quadarix.parser.MvSubjectParser;
import com.quadarix.parser.NetSpeedParser;
import com.quadarix.parser.OtherViewParser;
import com.quadarix.parser.PlayRelevanceParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramRelevanceParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.parser.QpParser;
import com.quadarix.parser.ResultStore;
import com.quadarix.parser.RetrievalParser;
import com.quadarix.parser.RetrievalSiteParser;
import com.quadarix.parser.SettingParser;
import com.quadarix.parser.SingerProgramParser;
import com.quadarix.parser.SourceOptimizationParser;
import com.quadarix.parser.SubjectParser;
import com.quadarix.parser.TVDetectParser;
import com.quadarix.parser.ThemeParser;
import com.quadarix.parser.TimeSyncParser;
import com.quadarix.parser.TopRankParser;
import com.quadarix.parser.WatchMapParser;
import com.quadarix.parser.WeatherParser;
import com.quadarix.parser.WeiboParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the parser stores, request id fields and task queues as instance state of the one object
 * from getInstance. It uses the repository, context, getBaseUrl, getStringRes, logInfo and
 * requestPage it inherits. Only findSource is overridden; it maps the keys passed to requestPage
 * onto the parsers that hold those pages.
 */
public class RequestHelper extends BaseParserHelper {
	/**
	 * Created lazily by getInstance. requestProgramList passes this static reference, not this, as
	 * the program list cache, so that call relies on getInstance having run.
	 */
	private static RequestHelper instance = null;
	/**
	 * requestHotSearch sets searchCallback and requestWithParams sets pendingCallback. Each keeps
	 * only the latest caller's listener, which is also handed straight to the repository overload
	 * those methods use.
	 */
	StateListener searchCallback;
	StateListener pendingCallback;
	/**
	 * Weather and PM callbacks that requestWeatherCode received while no city code was stored.
	 * They are kept here because the location store reports to locationCallback instead of to
	 * them.
	 */
	StateListener weatherCallback = null;
	StateListener pmWeatherCallback = null;
	/**
	 * Drives the periodic settings refresh: requestAppSettingsTimed resets it and posts timerTick
	 * four hours ahead, and cancelRefreshTimer resets it.
	 */
	private DelayTimer refreshTimer = new DelayTimer();
	private ImageFileCache currentEpisode = null;
	private ImageFileCache previousEpisode = null;
	/**
	 * Stores owned by this object rather than reached through getInstance. Some kinds exist both
	 * as a singleton and as a field: requestChannelRecommend uses
	 * ChannelRecommendParser.getInstance(), while requestLiveRelevance uses channelRecommendStore,
	 * so each request kind fills its own object.
	 */
	OtherViewParser homeOtherWatchStore = new OtherViewParser();
	DetailParser playInfoStore = new DetailParser();
	ListStore homeHistoryStore = new ListStore();
	/**
	 * Roles of the history stores. historyStore serves the history list and the collect lookups
	 * getCollectItem, isCollectedByCode and toVodItem. homeHistoryStore serves the home page
	 * history, historyUploadStore holds queued uploads, and historyDeleteStore takes the deletes
	 * sent through requestUrl.
	 */
	ListStore historyStore = new ListStore();
	ListStore historyUploadStore = new ListStore();
	ListStore historyDeleteStore = new ListStore();
	ResultStore hotKeyStore = new ResultStore();
	ResultStore searchResultStore = new ResultStore();
	ResultStore voiceSearchStore = new ResultStore();
	/**
	 * xunfeiSearchStore, mvTopRankStore, mvTopRankProgramStore, translationStore and feedbackStore
	 * stay null until their first request creates them. Their getters therefore return null, or an
	 * empty string for the translation, before then.
	 */
	ResultStore xunfeiSearchStore = null;
	OtherViewParser topRankStore = new OtherViewParser();
	LiveChannelParser liveChannelStore = new LiveChannelParser();
	/**
	 * Four separate LiveChannelParser objects, each always given the same mode by its request:
	 * channels 0, programmes 1, current programme 2, virtual programme 3.
	 */
	LiveChannelParser liveProgramStore = new LiveChannelParser();
	LiveChannelParser liveCurrentProgramStore = new LiveChannelParser();
	LiveChannelParser liveVirtualProgramStore = new LiveChannelParser();
	ChannelRecommendParser channelRecommendStore = new ChannelRecommendParser();
	ProgramRelevanceParser extraStore = new ProgramRelevanceParser();
	DetailParser episodeStore = new DetailParser();
	/**
	 * Task queues handed to repository.submit. Each is one reusable object, so collectQueue serves
	 * requestCollectQueue with type 1 and requestCollectRefresh with type 10, and holds whichever
	 * type was set last.
	 */
	private RequestTask collectQueue = new RequestTask();
	private RequestTask favoriteQueue = new RequestTask();
	private RequestTask pendingQueue = new RequestTask();
	private RequestTask recordQueue = new RequestTask();
	private RequestTask programQueue = new RequestTask();
	ProgramListParser mvProgramStore = new ProgramListParser();
	WeatherParser pmWeatherStore = new WeatherParser();
	WeatherParser locationStore = new WeatherParser();
	ActorRelevanceParser actorStore = new ActorRelevanceParser();
	ProgramRelevanceParser specialActorStore = new ProgramRelevanceParser();
	private RequestTask videoQueue = new RequestTask();
	private RequestTask kidsQueue = new RequestTask();
	TopRankParser mvTopRankStore = null;
	TopRankParser mvTopRankProgramStore = null;
	QpParser translationStore = null;
	FeedbackParser feedbackStore = null;
	KidsMusicParser kidsMusicStore = new KidsMusicParser();
	private KidsMusicParser kidsSongStore = new KidsMusicParser();
	/**
	 * Position of the id last passed to setSelectedIndex in the stored channel list, or 0 when
	 * that id is absent.
	 */
	private int selectedIndex = 0;
	/**
	 * Each id field holds the value the repository returned for the latest request of its kind and
	 * starts at -1. Some kinds share a field: every account call writes accountRequestId, both
	 * watch map requests write watchMapRequestId, both feedback requests write feedbackRequestId,
	 * and every collect request writes collectRequestId.
	 */
	int loginRequestId = -1;
	int subjectRequestId = -1;
	int messageRequestId = -1;
	int kidsMessageRequestId = -1;
	int historyRequestId = -1;
	int homeHistoryRequestId = -1;
	int historyUploadRequestId = -1;
	int urlRequestId = -1;
	int detailRequestId = -1;
	int homeRecommendRequestId = -1;
	int channelRecommendRequestId = -1;
	int extendRequestId = -1;
	int timeSyncRequestId = -1;
	int listSiteRequestId = -1;
	int programListRequestId = -1;
	int retrievalSiteRequestId = -1;
	int retrievalListRequestId = -1;
	int weatherRequestId = -1;
	int otherViewRequestId = -1;
	int weiboRequestId = -1;
	int actorRelevanceRequestId = -1;
	int programRelevanceRequestId = -1;
	int playInfoRequestId = -1;
	int searchHotKeyRequestId = -1;
	int searchResultRequestId = -1;
	int spareRequestId1 = -1;
	int spareRequestId2 = -1;
	int doubanRequestId = -1;
	int liveChannelRequestId = -1;
	int liveProgramRequestId = -1;
	int liveRelevanceRequestId = -1;
	int livePlayProgramRequestId = -1;
	int collectRequestId = -1;
	int playRelevanceRequestId = -1;
	int spareRequestId3 = -1;
	int spareRequestId4 = -1;
	int mvProgramListRequestId = -1;
	int singerProgramRequestId = -1;
	int pmWeatherRequestId = -1;
	int weatherCodeRequestId = -1;
	int mvSubjectProgramRequestId = -1;
	int spareRequestId5 = -1;
	int actorNewsRequestId = -1;
	int appSettingRequestId = -1;
	int themeSkinRequestId = -1;
	int liveVirtualProgramRequestId = -1;
	int hotSearchRequestId = -1;
	int requestWithParamsId = -1;
	int appRecommendRequestId = -1;
	int appDetailRequestId = -1;
	int mvTopRankTimeRequestId = -1;
	int mvTopRankProgramRequestId = -1;
	int chineseTranslationRequestId = -1;
	int feedbackRequestId = -1;
	int xunfeiSearchRequestId = -1;
	int sourceOptimizationRequestId = -1;
	int kidsWananRequestId = -1;
	int kidsMusicCollectRequestId = -1;
	int netSpeedRequestId = -1;
	int hostTestRequestId = -1;
	int watchMapRequestId = -1;
	int accountRequestId = -1;
	int tvDetectRequestId = -1;
	int userCommentRequestId = -1;
	int accountCommentRequestId = -1;
	private int spareRequestId6 = -1;
	int accountTagsRequestId = -1;
	int channelOperationRequestId = -1;
	/**
	 * requestHomeRecommend sets this to 1 just before it sends; getHomeDataState returns it.
	 */
	int homeDataState = 0;
	/**
	 * Slots that RequestResultCallback routes but no request here fills yet.
	 */
	int genericRequestId = -1;
	int searchRequestId = -1;
	int voiceSearchRequestId = -1;
	int topRankRequestId = -1;
	int extraRequestId = -1;
	int episodeRequestId = -1;
	int programRequestId = -1;
	int actorRequestId = -1;
	int relatedRequestId = -1;
	int simpleDataRequestId = -1;
	int channelListRequestId = -1;
	int albumRequestId = -1;
	ResultStore searchStore = new ResultStore();
	ProgramListParser programListStore = new ProgramListParser();
	ProgramRelevanceParser relatedStore = new ProgramRelevanceParser();
	/**
	 * The listener passed to every repository.request and repository.post call here, so replies
	 * for all the stores above arrive through this one object.
	 */
	private ResultListener requestListener = new RequestResultCallback(this);
	/**
	 * Listener that requestAppSettingsTimed uses in place of a caller's listener, since a
	 * timer-driven refresh has no caller.
	 */
	private StateListener appSettingsCallback = new NoOpStateListener(this);
	/**
	 * Task that requestAppSettingsTimed posts on refreshTimer four hours after each timed request.
	 */
	private DelayedTask timerTick = new ReloadCallback(this);
	/**
	 * requestWeatherCode sets this as the location store's callback when no city code is stored
	 * yet.
	 */
	private StateListener locationCallback = new ReadyStateListener(this);

	/**
	 * Asks for the air quality of cityCode, which is appended directly after the configured path,
	 * so that path must end where the code begins. pmWeatherStore is put in mode 4 with the
	 * caller's callback before sending, and getAirQuality later reads the result from it.
	 */
	final int requestPmWeather(String cityCode, StateListener callback) {
		String url = String.format("%s%s%s", new Object[] { getBaseUrl("api"), getStringRes(R.string.pmweatherUrl), cityCode });
		pmWeatherStore.setMode(4);
		pmWeatherStore.setCallback(callback);
		logInfo(new StringBuilder("PMweatherUrl:").append(url).toString());
		pmWeatherRequestId = this.repository.request(url, requestListener);
		return pmWeatherRequestId;
	}

	/**
	 * Sends a prebuilt history-delete URL with historyDeleteStore in mode 2 and the caller's
	 * callback. requestHistoryDelete and requestHistoryDeleteAll both end here, so their ids share
	 * urlRequestId.
	 */
	private int requestUrl(String url, StateListener callback) {
		historyDeleteStore.setCallback(callback);
		historyDeleteStore.setMode(2);
		urlRequestId = this.repository.request(url, requestListener);
		return urlRequestId;
	}

	/**
	 * Encodes the text as a QR code at a requested size of 300 by 300 with a margin of one module,
	 * then copies the BitMatrix into a pixel array. The array and bitmap are sized from the
	 * matrix's own width and height, not from the requested 300. RGB_565 is enough because every
	 * pixel is opaque black or white. A WriterException from encoding passes to the caller.
	 */
	private static Bitmap createQrBitmap(String url) throws WriterException {
		Hashtable hints = new Hashtable();
		hints.put(EncodeHintType.MARGIN, Integer.valueOf(1));
		BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300,
				hints);
		int width = bitMatrix.getWidth();
		int height = bitMatrix.getHeight();
		int[] pixels = new int[width * height];
		// Row-major layout: pixel (x, y) goes to index y * width + x, so with width 300 the point
		// x 5, y 2 lands at 2 * 300 + 5 = 605.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Set bits become opaque black (-16777216 is 0xFF000000 as a signed ARGB int) and
				// clear bits opaque white (-1 is 0xFFFFFFFF).
				if (bitMatrix.get(x, y))
					pixels[(y * width + x)] = -16777216;
				else {
					pixels[(y * width + x)] = -1;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Lazy singleton. The method is synchronized so that two threads calling at once cannot create
	 * two objects and split the stores between them.
	 */
	public static synchronized RequestHelper getInstance() {
		if (instance == null)
			instance = new RequestHelper();
		return instance;
	}

	/**
	 * Chooses the user-centre base URL: the accountuc domain when an account id is stored,
	 * otherwise the voduc domain. Callers choose their account or device path with the same test,
	 * so server and path switch together.
	 */
	private String getAccountUcPrefix() {
		return !TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? AppPrefs
				.getInstance().getDomainUrl("accountuc") : AppPrefs
				.getInstance().getDomainUrl("voduc");
	}

	/**
	 * Announces a collect change in a broadcast with action com.quadarix.broadcast. Mode is
	 * collectAdd or collectRemove, and Data is the item as JSON. Its Link_data is a detail page
	 * query: contentType movie and sid 42 give page=detail&contentType=movie&sid=42. If building
	 * the JSON throws, the error is logged and nothing is broadcast.
	 */
	private void sendCollectBroadcast(boolean isFavorite, CollectItem item) {
		Bundle bundle = new Bundle();
		JSONObject json = new JSONObject();
		try {
			if (isFavorite)
				bundle.putString("Mode", "collectAdd");
			else {
				bundle.putString("Mode", "collectRemove");
			}
			json.put("Id", item.sid);
			json.put("Title", item.title);
			json.put("PicUrl", item.imgUrl);
			json.put("ContentType", item.contentType);
			json.put("Action", "moretv.action.applaunch");
			json.put("Link_data", new StringBuilder("page=detail&contentType=")
					.append(item.contentType).append("&sid=").append(item.sid).toString());
			bundle.putString("Data", json.toString());
			Intent intent = new Intent("com.quadarix.broadcast");
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
			StatLogger.logDebug("sendCollectBroadcast",
					"sendCollectBroadcast error");
		}
	}

	/**
	 * Requests the account's comment for sid. The callback is attached to the shared
	 * UserCommentParser, so a later call replaces it.
	 */
	public int requestAccountComment(String sid, StateListener callback) {
		// A missing or blank account id (whitespace-only counts as blank after trim) answers the
		// callback at once with 1 and returns -1 without a request, so callback must not be null.
		int res = -1;
		String uid = AppPrefs.getInstance().getAccountId();
		if ((uid == null) || (uid.trim().length() == 0)) {
			callback.onStateChanged(1);
			return res;
		}
		// Sent only to the accountuc domain with the account id as uid. requestUserComment, by
		// contrast, asks voduc with only the sid and login key.
		String url = String.format("%s%s?userType=%s&uid=%s&sid=%s&token=%s",
				new Object[] { getBaseUrl("accountuc"),
						getStringRes(R.string.getAccountComment), "tv", uid,
						sid, AppPrefs.getInstance().getLoginKey() });
		logInfo(new StringBuilder("AccountCommentUrl:").append(url).toString());
		UserCommentParser.getInstance().setCallback(callback);
		accountCommentRequestId = this.repository.request(url, requestListener);
		res = accountCommentRequestId;
		return res;
	}

	/**
	 * Encodes the text exactly as given. createMobileQrCode first wraps it in the mobile page URL.
	 */
	public Bitmap createQrCode(String url) throws WriterException {
		return createQrBitmap(url);
	}

	public PageInfo getRetrievalItem() {
		return RetrievalParser.getInstance().getPageInfo();
	}

	/**
	 * Posts for a device-binding QR code identified by user id, MAC and pin code, and
	 * getAccountQrInfo reads the result. AccountInfoParser modes set in this class: 0 account QR
	 * code, 1 login account info, 2 token refresh, 3 target account, 4 device-bind QR code, 5
	 * MAC-and-account sync, 6 catch data.
	 */
	public void requestDeviceBindQrcode(StateListener callback) {
		String url = String
				.format("%s/dcode/getWxTvQrcode?userid=%s&mac=%s&pincode=%s",
						new Object[] { getBaseUrl("account"), AppPrefs.getInstance().getUserId(),
								ToastManager.getMac(PageNavigator.getContext()),
								ToastManager.getPinCode() });
		StatLogger
				.logDebug("accountlog",
						new StringBuilder(
								"ParserHelper  requestDeviceBindQRcode  url:")
								.append(url).toString());
		AccountInfoParser.getInstance().setCallback(callback);
		AccountInfoParser.getInstance().setMode(4);
		this.accountRequestId = this.repository.post(url, this.requestListener);
	}

	/**
	 * Fetches the public comments of sid from voduc into CommentParser, and getUserCommentCache
	 * reads them back. requestHandleUserComment later writes its praise requests into the same
	 * userCommentRequestId.
	 */
	public int requestUserComment(String sid, StateListener callback) {
		String url = String.format("%s%s?sid=%s&token=%s", new Object[] { getBaseUrl("voduc"), getStringRes(R.string.getUserComment), sid, AppPrefs.getInstance().getLoginKey() });
		logInfo(new StringBuilder("UsrCommentUrl:").append(url).toString());
		CommentParser.getInstance().setCallback(callback);
		userCommentRequestId = this.repository.request(url, requestListener);
		return userCommentRequestId;
	}

	public ProgramTagInfo getTagInfo(String sid) {
		return AccountTagsParser.getInstance().getTags(sid);
	}

	/**
	 * Fetches the location code into locationStore in mode 1 but leaves the store's callback
	 * untouched. The reply therefore goes to whatever callback the store already holds, such as
	 * locationCallback from requestWeatherCode.
	 */
	public void requestLocationInfo() {
		String url = String.format("%s%s", new Object[] { getBaseUrl("api"), getStringRes(R.string.weatherCodeUrl) });
		locationStore.setMode(1);
		logInfo(new StringBuilder("LocationInfoUrl:").append(url).toString());
		this.weatherCodeRequestId = this.repository.request(url,
				this.requestListener);
	}

	/**
	 * Posts a merge of the device user's data into the signed-in account, sending the device user
	 * id and token together with the account id, with AccountInfoParser in mode 5. The base comes
	 * from getAccountUcPrefix, so with no account id the request goes to the voduc domain.
	 */
	public void requestSyncMacAndAccountData(StateListener callback) {
		String userId = AppPrefs.getInstance().getUserId();
		String userToken = AppPrefs.getInstance().getUserToken();
		String accountId = AppPrefs.getInstance().getAccountId();
		String url = String
				.format("%s/account/Service/saveData2Account?userType=%s&uid=%s&token=%s&accountId=%s",
						new Object[] { getAccountUcPrefix(), "tv", userId,
								userToken, accountId });
		StatLogger
				.logDebug("accountlog",
						new StringBuilder("syn--FuseMacAndAccountData   url:")
								.append(url).toString());
		AccountInfoParser.getInstance().setCallback(callback);
		AccountInfoParser.getInstance().setMode(5);
		this.accountRequestId = this.repository.post(url, this.requestListener);
	}

	public AirQuality getAirQuality() {
		return pmWeatherStore.getAirQuality();
	}

	public UserComment getAccountComment(String sid) {
		return UserCommentParser.getInstance().getComment(sid);
	}

	/**
	 * Resets the local history store and reports 2 to a non-null callback synchronously; no server
	 * request is made.
	 */
	public void clearHistory(StateListener callback) {
		historyStore.reset();
		if (callback != null)
			callback.onStateChanged(2);
	}

	/**
	 * Deletes the whole server history (type=1) for the current user key, but only when account
	 * sync is enabled; otherwise it logs and returns -1 without a request. The account or device
	 * path follows the same stored-account-id test that getAccountUcPrefix uses for the domain.
	 */
	public int requestHistoryDeleteAll(StateListener callback) {
		int res = -1;
		if (!AppPrefs.getInstance().isAccountSynEnabled()) {
			StatLogger.logDebug("accountlog", "opt not syn!");
			return res;
		}
		String url = !TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.accountHistory_deleteUrl)
				: getStringRes(R.string.historyDeleteUrl);
		url = String.format("%s%s?userType=tv&uid=%s&token=%s&type=1",
				new Object[] { getAccountUcPrefix(), url,
						AppPrefs.getInstance().getCurrentUserKey(),
						AppPrefs.getInstance().getLoginKey() });
		StatLogger
				.logDebug("accountlog",
						new StringBuilder(
								"opt historyDeleteAll  url:").append(url)
								.toString());
		res = requestUrl(url, callback);
		return res;
	}

	public ItemList getUserCommentCache(String sid) {
		return CommentParser.getInstance().getCommentList(sid);
	}

	public ArrayList getWeiboList() {
		return WeiboParser.getInstance().getStatuses();
	}

	public ArrayList getSpecialActorList() {
		return specialActorStore.getPrograms();
	}

	/**
	 * Restores collects locally through CollectParser.restore, then reports 2 to a non-null
	 * callback. requestCollectList takes the same local path without calling back.
	 */
	public void reloadCollect(StateListener callback) {
		CollectParser.getInstance().restore();
		if (callback != null)
			callback.onStateChanged(2);
	}

	/**
	 * Sends any ready-made URL through the shared listener and discards the request id; no store's
	 * callback is set for it here.
	 */
	public void requestCommonUrl(String requestUrl) {
		logInfo(new StringBuilder("CommonRequestUrl:").append(requestUrl)
				.toString());
		this.repository.request(requestUrl, this.requestListener);
	}

	public ArrayList getProgramRelevanceList() {
		return ProgramRelevanceParser.getInstance().getPrograms();
	}

	/**
	 * Lets kidsMusicStore decide whether to load. requestKidsMusicCollect calls the same check and
	 * sends its server request only when the check returns true.
	 */
	public void refreshKidsMusic(StateListener callback) {
		kidsMusicStore.checkAndLoad(callback);
	}

	public int getPlayRelevanceIndex() {
		return PlayRelevanceParser.getInstance().getCurrentIndex();
	}

	/**
	 * Asks about this device model, which is URL-encoded with the platform default charset, so a
	 * model named Box Pro is sent as Box+Pro. getTvDetectResult reads the reply from
	 * TVDetectParser.
	 */
	public int requestTvDetect(StateListener callback) {
		String url = String.format("%s%s?platformModel=%s",
				new Object[] { getBaseUrl("u"),
						getStringRes(R.string.tvDeviceDetect),
						URLEncoder.encode(ToastManager.getProductModel()) });
		logInfo(new StringBuilder("TVDetectUrl:").append(url).toString());
		TVDetectParser.getInstance().setCallback(callback);
		this.tvDetectRequestId = this.repository.request(url, requestListener);
		return tvDetectRequestId;
	}

	/**
	 * Fetches the operations for this device's promotion channel into ChannelOperationParser, and
	 * getPromotionList reads them back.
	 */
	public int requestChannelOperation(StateListener callback) {
		String url = String.format("%s%s?plateformType=1&promotionChannel=%s",
				new Object[] { getBaseUrl("u"),
						getStringRes(R.string.channelOperation),
						ToastManager.getPromotionChannel(context) });
		logInfo(new StringBuilder("ChannelOperationUrl:").append(url)
				.toString());
		ChannelOperationParser.getInstance().setCallback(callback);
		this.channelOperationRequestId = this.repository.request(url,
				requestListener);
		return channelOperationRequestId;
	}

	public ArrayList getPlayRelevanceList() {
		return PlayRelevanceParser.getInstance().getRelevanceItems();
	}

	public ArrayList getHotKeyList() {
		return hotKeyStore.getItems();
	}

	public SearchResult getSearchResultItem() {
		return searchResultStore.getSearchResult();
	}

	public PageInfo getSearchResultDetail() {
		return searchResultStore.getPageInfo();
	}

	/**
	 * Returns an empty string, not null, until the first requestChineseTranslation creates the
	 * store.
	 */
	public String getTranslation() {
		return translationStore != null ? translationStore.getQp() : "";
	}

	public PositionGroup getTopRankItem() {
		return topRankStore.currentGroup();
	}

	public boolean isLiveChannelReady() {
		return liveChannelStore.isTimeshiftEnabled();
	}

	public ArrayList getLiveChannels() {
		return liveChannelStore.getChannelGroups();
	}

	public Map getLiveChannelMap() {
		return liveChannelStore.getStationToSid();
	}

	/**
	 * Empties liveProgramStore's per-channel programme lists, the same lists that
	 * requestLiveProgram checks and getLiveProgramList returns.
	 */
	public void clearLiveProgramCache() {
		if (liveProgramStore != null) {
			liveProgramStore.clearProgramLists();
		}
	}

	public ArrayList getChannelItems() {
		return channelRecommendStore.getItems();
	}

	public ArrayList getCollectList() {
		return CollectParser.getInstance().getAllItems();
	}

	public ArrayList getCollectPendingList() {
		return CollectParser.getInstance().loadAllItems();
	}

	public boolean isCollectSynced() {
		return CollectParser.getInstance().isLoaded();
	}

	public boolean isCollectCacheValid() {
		return CollectParser.getInstance().hasCollectFlag();
	}

	public boolean isCollectSyncing() {
		return CollectParser.getInstance().hasChanged();
	}

	public void clearCollectData() {
		CollectParser.getInstance().clearAll();
	}

	/**
	 * These local lists come from the device's stored preferences in AppPrefs, not from any parser
	 * store.
	 */
	public ArrayList getLocalSubscribeList() {
		return AppPrefs.getInstance().getSubscribeList();
	}

	public ArrayList getLocalRecordList() {
		return AppPrefs.getInstance().getRecordList();
	}

	public ArrayList getLocalCollectList() {
		return AppPrefs.getInstance().getCollectList();
	}

	public ArrayList getLocalFavoriteList() {
		return AppPrefs.getInstance().getFavoriteList();
	}

	public ArrayList getLocalHistoryList() {
		// Loads the messages stored on the device (AppPrefs.clearHistory reads msgRecord).
		AppPrefs.getInstance().clearHistory();
		return AppPrefs.getInstance().getHistoryList();
	}

	/**
	 * Logs the device in to the passport service. The query carries both MACs, the current user
	 * key, the URL-encoded product model, serial and version, the promotion channel, series number
	 * and version joined by an underscore, the system version, loginType, and the caller's
	 * timestamp and key. getLoginResult reads the user info from LoginParser afterwards.
	 */
	public int requestLogin(int loginType, String timeStamp, String key, StateListener callback) {
		String url = String.format("%s%s?mac=%s&WifiMac=%s&userId=%s&sn=&ProductModel=%s&ProductSerial=%s&productVersion=%s&promotionChannel=%s&version=%s_%s&SysVer=%s&userType=%d&timestamp=%s&key=%s", 
				getBaseUrl("passport"), 
				getStringRes(R.string.loginUrl), 
				ToastManager.getMac(context), 
				ToastManager.getWifiMac(context), 
				AppPrefs.getInstance().getCurrentUserKey(), 
				URLEncoder.encode(ToastManager.getProductModel()),
				URLEncoder.encode(ToastManager.getProductSerial()), 
				URLEncoder.encode(ToastManager.getProductVersion()), 
				AppPrefs.getInstance().getCommonChannelNo(), 
				ToastManager.getSeriesNo(context), 
				ToastManager.getVersion(context),
				ToastManager.getSysVer(), 
				Integer.valueOf(loginType), 
				timeStamp, 
				key);
		logInfo(new StringBuilder("LoginUrl:").append(url).toString());
		LoginParser.getInstance().setCallback(callback);
		loginRequestId = repository.request(url, requestListener);
		return loginRequestId;
	}

	/**
	 * Uploads one play record when account sync is enabled; otherwise it logs and returns -1. The
	 * record goes as URL-encoded JSON in the data parameter, stamped with the current date and
	 * time; tagCode is sent as code and updateEpisode as browseEpisode. If building the JSON
	 * throws, data stays empty and the request is still sent. historyUploadStore receives the
	 * callback in mode 1.
	 */
	public int requestHistoryUpload(UploadHistory wsResult, StateListener callback) {
		if (!AppPrefs.getInstance().isAccountSynEnabled()) {
			StatLogger.logDebug("accountlog", "opt not syn!");
			return -1;
		}
		JSONObject json = new JSONObject();
		String dateTime = ToastManager.getDateTime();
		String condition = "";
		try {
			json.put("sid", wsResult.sid);
			json.put("dateTime", dateTime);
			json.put("episodeSid", wsResult.episodeSid);
			json.put("episode", wsResult.episode);
			json.put("playOver", wsResult.playOver);
			json.put("second", wsResult.second);
			json.put("totalSecond", wsResult.totalSecond);
			json.put("code", wsResult.tagCode);
			json.put("browseEpisode", wsResult.updateEpisode);
			condition = json.toString();
		} catch (JSONException e) {
			logInfo("requestHistoryUpload error");
		}
		String urls = "";
		urls = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.historyUploadUrl) : getStringRes(R.string.accountHistory_addUrl);
		String url = String.format("%s%s?userType=tv&uid=%s&data=%s&token=%s", new Object[] {
				getAccountUcPrefix(), urls, AppPrefs.getInstance().getCurrentUserKey(), URLEncoder.encode(condition), AppPrefs.getInstance().getLoginKey() });
		StatLogger.logDebug("accountlog",
				new StringBuilder("opt historyUpload  url:").append(url).toString());
		historyUploadStore.setCallback(callback);
		historyUploadStore.setMode(1);
		historyUploadRequestId = repository.request(url, requestListener);
		return historyUploadRequestId;
	}
	
	/**
	 * Fetches the app settings for this device into SettingParser, and getAppSetting reads them.
	 * The query repeats requestLogin's device fields; version is the series number and version
	 * joined by an underscore, so 12 and 3.0 give 12_3.0. requestAppSettingsTimed builds the same
	 * URL with its own callback and a timer.
	 */
	public int requestAppSettings(StateListener callback) {
		String url = UrlBuilder.buildUrl("u", R.string.appSettingUrl, new UrlBuilder().appendParam("mac", ToastManager.getMac(context))
				.appendParam("WifiMac", ToastManager.getWifiMac(context))
				.appendParam("userId", AppPrefs.getInstance().getCurrentUserKey()).appendParam("sn", "")
				.appendParam("ProductModel", URLEncoder.encode(ToastManager.getProductModel()))
				.appendParam("ProductSerial", URLEncoder.encode(ToastManager.getProductSerial()))
				.appendParam("productVersion", URLEncoder.encode(ToastManager.getProductVersion()))
				.appendParam("promotionChannel", AppPrefs.getInstance().getCommonChannelNo())
				.appendParam("version", new StringBuilder(String.valueOf(ToastManager.getSeriesNo(context))).append("_")
						.append(ToastManager.getVersion(context)).toString())
				.appendParam("SysVer", ToastManager.getSysVer()));
		logInfo(new StringBuilder("AppSettingUrl:").append(url).toString());
		SettingParser.getInstance().setCallback(callback);
		appSettingRequestId = repository.request(url, requestListener);
		return appSettingRequestId;
	}

	/**
	 * With a stored city code it sends the PM and weather requests at once and returns only the
	 * weather request's id. Without one it asks for the location code instead: both callbacks are
	 * kept in fields, locationStore gets mode 1 and locationCallback, and this method sends
	 * neither the PM nor the weather request.
	 */
	public int requestWeatherCode(StateListener weatherCallback, StateListener pmCallback) {
		int requestId = -1;
		
		String cityCode = AppPrefs.getInstance().getCityCode();
		if ((cityCode.length() != 0)) {
			requestPmWeather(cityCode, pmCallback);
			return requestWeather(cityCode, weatherCallback);
		}
		String url = String.format("%s%s", new Object[] { getBaseUrl("api"),
				getStringRes(R.string.weatherCodeUrl) });
		this.weatherCallback = weatherCallback;
		this.pmWeatherCallback = pmCallback;
		locationStore.setMode(1);
		locationStore.setCallback(locationCallback);
		logInfo(new StringBuilder("weatherCodeUrl:").append(url).toString());
		weatherCodeRequestId = repository.request(url, requestListener);
		requestId = weatherCodeRequestId;
		return requestId;
	}

	/**
	 * Searches the open API by keyword into searchResultStore in mode 5, sharing that store and
	 * its id field with requestSearchResult. The keyword is URL-encoded twice, so a space becomes
	 * + and then %2B, and a percent sign becomes %25 and then %2525.
	 */
	public int requestChineseSearch(String keyword, int pageSize, int pageIndex, StateListener callback) {
		String url = String.format("%s%s?keyword=%s&pageIndex=%d&pageSize=%d",
				new Object[] { getBaseUrl("openApi"),
						getStringRes(R.string.search_chinesereUrl), URLEncoder.encode(URLEncoder.encode(keyword)),
						Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
		logInfo(new StringBuilder("ChineseSearchResultUrl:").append(url)
				.toString());
		searchResultStore.setCallback(callback);
		searchResultStore.setMode(5);
		searchResultStore.setKeyword(keyword);
		searchResultRequestId = repository.request(url, requestListener);
		return searchResultRequestId;
	}

	/**
	 * Only tag 1 is handled: it sends a praise for sid to voduc with the login key and puts the
	 * reply in ExtendParser. Any other tag returns -1 with no request. requestExtendById shares
	 * ExtendParser and extendRequestId.
	 */
	public int requestExtend(String sid, int tag, StateListener callback) {
		int res = -1;
		switch (tag) {
		case 1:
			String url = String
					.format("%s%s?sid=%s&op=%s&token=%s",
							new Object[] {
									getBaseUrl("voduc"),
									getStringRes(R.string.addExtend),
									sid,
									"praise",
									AppPrefs.getInstance()
											.getLoginKey() });
			logInfo(new StringBuilder("ExtendUrl:").append(url).toString());
			ExtendParser.getInstance().setCallback(callback);
			extendRequestId = repository.request(url, requestListener);
			res = extendRequestId;
		}
		return res;
	}

	/**
	 * An empty tagInfo or a null callback returns the previous subjectRequestId without sending.
	 * Otherwise tagInfo is appended right after the subject path with no separator or encoding, so
	 * it must already be a valid ending for that URL.
	 */
	public int requestSubject(String tagInfo, StateListener callback) {
		if (tagInfo.length() == 0)
			return subjectRequestId;
		if (callback == null)
			return subjectRequestId;
		String url = String.format("%s%s%s", new Object[] { getBaseUrl("vod"),
				getStringRes(R.string.subjectUrl), tagInfo });
		logInfo(new StringBuilder("subjectUrl:").append(url).toString());
		SubjectParser.getInstance().setCallback(callback);
		subjectRequestId = repository.request(url, requestListener);
		return subjectRequestId;
	}

	/**
	 * Hands a resource id, the callback and two parameters to the repository's own overload, which
	 * takes the callback directly instead of the shared listener. pendingCallback keeps only the
	 * latest callback.
	 */
	public int requestWithParams(String resId, StateListener callback, String param1, String param2) {
		pendingCallback = callback;
		requestWithParamsId = repository.request(context, resId, callback, param1, param2);
		return requestWithParamsId;
	}

	public int getSiteIndex(String sid, String code) {
		return ProgramSiteParser.getInstance().indexOfCode(sid, code);
	}

	/**
	 * Pages a music programme list into mvProgramStore. The store gets its request key and this
	 * object as page cache before the lookup, so they stay set even on a cache hit; a hit reports
	 * 2 and returns -1 unsent. requestType picks the URL: 0, 1 and 3 the generic list with
	 * type=requestType, 4 the bianpai list, 5 guess-like with user and account ids, 6 the singer
	 * list. Any other value returns -1 unsent.
	 */
	public int requestMvProgramList(String type, String codes, int requestType, int pageSize, int pageIndex, StateListener callback) {
		mvProgramStore.setRequest(codes, pageIndex);
		mvProgramStore.disableCurrentCheck();
		mvProgramStore.setProgramCache(this);
		if (getMvProgramItem(codes, pageIndex) != null) {
			callback.onStateChanged(2);
			return -1;
		}
		String url;
		if ((requestType == 0) || (requestType == 3) || (requestType == 1)) {
			url = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d", new Object[] { getBaseUrl("vod"),
					getStringRes(R.string.listProgramUrl_other), type, codes, Integer.valueOf(pageSize),
					Integer.valueOf(pageIndex), Integer.valueOf(requestType) });
		} else {
			if (requestType == 4) {
				url = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d",
						new Object[] { getBaseUrl("vod"),
								getStringRes(R.string.listProgramUrl_bianpai), type, codes,
								Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
			} else {
				if (requestType == 5) {
					url = String.format("%s%s?contentType=%s&code=%s&userId=%s&accountId=%s&pageSize=%d&pageIndex=%d", 
							new Object[] { getBaseUrl("vod"),
									getStringRes(R.string.listProgramUrl_guessLike), type,
									codes, AppPrefs.getInstance().getUserId(),
									AppPrefs.getInstance().getAccountId(), Integer.valueOf(pageSize),
									Integer.valueOf(pageIndex) });
				} else {
					if (requestType == 6)
						url = String.format("%s%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d", 
								new Object[] { getBaseUrl("vod"),
										getStringRes(R.string.singerUrl), codes,
										AppPrefs.getInstance().getCurrentUserKey(),
										Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
					else {
						return -1;
					}
				}
			}
		}
		logInfo(new StringBuilder("MVProgramListUrl:").append(url).toString());
		mvProgramStore.setCallback(callback);
		mvProgramListRequestId = repository.request(url, requestListener);
		return mvProgramListRequestId;
	}

	/**
	 * Pages the general programme list into the ProgramListParser singleton. When more is false
	 * the request key becomes code and pageIndex; when more is true the earlier key is kept. A
	 * cached page reports 2 and returns -1. The URL types match requestMvProgramList, except that
	 * the singer list is type 9 here; unknown types return -1.
	 */
	public int requestProgramList(String type, String code, int requestType, int pageSize, int pageIndex, boolean more, StateListener callback) {
		if (!more)
			ProgramListParser.getInstance().setRequest(code, pageIndex);
		ProgramListParser.getInstance().setProgramCache(instance);

		logInfo(new StringBuilder("requestListProgram code:").append(code)
				.append(" pageIndex:").append(pageIndex).toString());
		if (getProgramListCache(code, pageIndex) != null) {
			logInfo(new StringBuilder("requestListProgram code:").append(code)
					.append(" has cache").toString());
			callback.onStateChanged(2);
			return -1;
		}
		logInfo(new StringBuilder("requestListProgram code:").append(code)
				.append(" no cache").toString());
		// The requestPage key for type movie, code hot and page 1 is programList_movie_hot_1,
		// which findSource maps to this same parser by its programList marker. A result of 0 ends
		// the call with 0 and nothing is sent.
		if (requestPage(new StringBuilder("programList_").append(type)
				.append("_").append(code).append("_").append(pageIndex)
				.toString(), callback) == 0)
			return 0;
		String url;
		if ((requestType == 0) || (requestType == 3) || (requestType == 1)) {
			url = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d", new Object[] { getBaseUrl("vod"),
					getStringRes(R.string.listProgramUrl_other), type, code, Integer.valueOf(pageSize),
					Integer.valueOf(pageIndex), Integer.valueOf(requestType) });
		} else {
			if (requestType == 4) {
				url = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d",
						new Object[] { getBaseUrl("vod"),
								getStringRes(R.string.listProgramUrl_bianpai), type, code,
								Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
			} else {
				if (requestType == 5) {
					url = String.format("%s%s?contentType=%s&code=%s&userId=%s&accountId=%s&pageSize=%d&pageIndex=%d", new Object[] { getBaseUrl("vod"),
							getStringRes(R.string.listProgramUrl_guessLike), type, code,
							AppPrefs.getInstance().getUserId(), AppPrefs.getInstance().getAccountId(), Integer.valueOf(pageSize),
							Integer.valueOf(pageIndex) });
				} else {
					if (requestType == 9) {
						url = String.format("%s%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d", new Object[] { getBaseUrl("vod"),
								getStringRes(R.string.singerUrl), code, AppPrefs.getInstance().getCurrentUserKey(),
								Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
					} else {
						return -1;
					}
				}
			}
		}
		logInfo(new StringBuilder("ProgramListUrl:").append(url).toString());
		ProgramListParser.getInstance().setCallback(callback);
		programListRequestId = repository.request(url, requestListener);
		return programListRequestId;
	}

	/**
	 * status true clears the retrieval cache and always fetches. status false first looks for a
	 * cached page by pageIndex; a hit reports 2 and returns -1. Unless bool is true, the request
	 * key is contentType= plus type plus condition. condition is appended raw after pageIndex, so
	 * it must start with &: type movie and condition &area=1 give the key
	 * contentType=movie&area=1.
	 */
	public int requestRetrievalList(String type, String condition, int pageSize, int pageIndex, boolean status, boolean bool, StateListener callback) {
		if (status)
			RetrievalParser.getInstance().clear();
		else if (getRetrievalItemByType(pageIndex) != null) {
			callback.onStateChanged(2);
			return -1;
		}

		if (!bool) {
			RetrievalParser.getInstance().setRequest(
					new StringBuilder("contentType=").append(type)
							.append(condition).toString(), pageIndex);
		}
		String url = String
				.format("%s%s?contentType=%s&pageSize=%d&pageIndex=%d%s",
						new Object[] { getBaseUrl("vod"),
								getStringRes(R.string.retrievalListUrl), type,
								Integer.valueOf(pageSize),
								Integer.valueOf(pageIndex), condition });
		logInfo(new StringBuilder("retrievalListUrl:").append(url).toString());
		RetrievalParser.getInstance().setCallback(callback);
		retrievalListRequestId = repository.request(url, requestListener);
		return retrievalListRequestId;
	}

	/**
	 * Praises a user's comment or withdraws a praise. The local praise record in AppPrefs changes
	 * before the request is sent, whatever the outcome. The URL uses the device user id and user
	 * token, not the current user key and login key, no store callback is set, and the id
	 * overwrites userCommentRequestId.
	 */
	public int requestHandleUserComment(String sid, String uid, boolean praise) {
		String url;
		if (praise) {
			AppPrefs.getInstance().saveCommentPraise(sid, uid);
			url = String
					.format("%s%s?userType=tv&uid=%s&comment_uid=%s&sid=%s&token=%s",
							new Object[] {
									getBaseUrl("voduc"),
									getStringRes(R.string.praiseUserComment),
									AppPrefs.getInstance()
											.getUserId(), uid, sid,
									AppPrefs.getInstance()
											.getUserToken() });
		} else {
			AppPrefs.getInstance().deleteCommentPraise(sid, uid);
			url = String
					.format("%s%s?userType=tv&uid=%s&comment_uid=%s&sid=%s&token=%s",
							new Object[] {
									getBaseUrl("voduc"),
									getStringRes(R.string.unpraiseUserComment),
									AppPrefs.getInstance()
											.getUserId(), uid, sid,
									AppPrefs.getInstance()
											.getUserToken() });
		}
		logInfo(new StringBuilder("HandleUsrCommentUrl:").append(url)
				.toString());
		userCommentRequestId = repository.request(url, requestListener);
		return userCommentRequestId;
	}

	/**
	 * Reports which episode of sid was browsed; flagCollect and flagHistory are sent as the
	 * strings 1 or 0. The episode parameter is reused to hold the JSON text, which is then
	 * URL-encoded into data. A JSON error returns 0 without a request. The domain is always voduc,
	 * only the path follows the account test, and the id is returned but kept in no field.
	 */
	public int requestBrowseEpisode(String sid, String episode, boolean flagCollect, boolean falgHistroy) {
		JSONObject json = new JSONObject();
		try {
			json.put("sid", sid);
			json.put("browseEpisode", episode);
			if (flagCollect)
				json.put("flagCollect", "1");
			else {
				json.put("flagCollect", "0");
			}
			if (falgHistroy)
				json.put("flagHistory", "1");
			else
				json.put("flagHistory", "0");
			episode = json.toString();
		} catch (JSONException e) {
			logInfo("requestBrowseEpisode error");
			return 0;
		}
		String url = "";
		url = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.browseEpisodeUrl)
				: getStringRes(R.string.accountHistory_browseEpisodeUrl);
		url = String.format("%s%s?userType=tv&uid=%s&data=%s&token=%s",
				new Object[] { getBaseUrl("voduc"), url,
						AppPrefs.getInstance().getCurrentUserKey(),
						URLEncoder.encode(episode),
						AppPrefs.getInstance().getLoginKey() });
		logInfo(new StringBuilder("BrowseEpisodeUrl:").append(url).toString());
		return repository.request(url, requestListener);
	}

	/**
	 * Adds or removes a subject collect, sending link_type=4 in both cases; removal also sends
	 * type=0 and only the code. It returns -1 without sending when account sync is disabled. The
	 * item's sid goes out as code and its subscript fields as scode and surl. CollectParser gets
	 * mode 1, the same mode that requestCollectOperation and requestCollectDeleteAll use.
	 */
	public int requestProgramCollect(boolean collect, CollectItem item, StateListener callback) {
		int res = -1;
		if (!AppPrefs.getInstance().isAccountSynEnabled()) {
			StatLogger.logDebug("accountlog", "opt not syn!");
			return res;
		}

		String uid = AppPrefs.getInstance().getAccountId();
		String url;
		String uc;
		if (collect) {
			url = "";
			url = TextUtils.isEmpty(uid) ? getStringRes(R.string.subject_addUrl)
					: getStringRes(R.string.accountCollect_subject_addUrl);
			url = String
					.format("%s%s?userType=tv&link_type=4&uid=%s&token=%s&title=%s&code=%s&icon=%s&scode=%s&surl=%s", new Object[] { getAccountUcPrefix(),
									url,
									AppPrefs.getInstance()
											.getCurrentUserKey(),
									AppPrefs.getInstance()
											.getLoginKey(), item.title,
									item.sid, item.imgUrl, item.subscriptCode,
									item.subscriptUrl });
		} else {
			uc = "";
			uc = TextUtils.isEmpty(uid) ? getStringRes(R.string.subject_deleteUrl)
					: getStringRes(R.string.accountCollect_subject_deleteUrl);
			url = String
					.format("%s%s?userType=tv&type=0&link_type=4&uid=%s&token=%s&code=%s",
							new Object[] { getAccountUcPrefix(), uc,
									AppPrefs.getInstance()
											.getCurrentUserKey(),
									AppPrefs.getInstance()
											.getLoginKey(),
											item.sid });
		}
		StatLogger
				.logDebug("accountlog",
						new StringBuilder(
								"opt SubjectCollectOperationUrl  url:")
								.append(url).toString());
		CollectParser.getInstance().setMode(1);
		CollectParser.getInstance().setCallback(callback);
		collectRequestId = repository.request(url, requestListener);
		return collectRequestId;
	}

	/**
	 * Adds or removes a programme collect when account sync is enabled. The add query sends epSid
	 * as sid, sid as code and epCode as browseEpisode; removal sends only epSid. With no account
	 * id the device paths and the voduc domain are used, otherwise the account paths and the
	 * accountuc domain.
	 */
	public int requestCollectOperation(boolean add, String epSid, String sid, String epCode, StateListener callback) {
		int res = -1;
		if (!AppPrefs.getInstance().isAccountSynEnabled()) {
			StatLogger.logDebug("accountlog", "opt not syn!");
			return res;
		}
		String uid = AppPrefs.getInstance().getAccountId();
		String uc;
		String url;
		if (add) {
			uc = "";
			uc = TextUtils.isEmpty(uid) ? getStringRes(R.string.collect_addUrl)
					: getStringRes(R.string.accountCollect_program_addUrl);
			url = String
					.format("%s%s?userType=tv&uid=%s&sid=%s&code=%s&browseEpisode=%s&token=%s", new Object[] {
									getAccountUcPrefix(),
									uc,
									AppPrefs.getInstance()
											.getCurrentUserKey(),
									epSid, sid, epCode,
									AppPrefs.getInstance()
											.getLoginKey() });
		} else {
			uc = "";
			uc = TextUtils.isEmpty(uid) ? getStringRes(R.string.collect_deleteUrl)
					: getStringRes(R.string.accountCollect_program_deleteUrl);

			url = String
					.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s",
							new Object[] { getAccountUcPrefix(), uc,
									AppPrefs.getInstance()
											.getCurrentUserKey(), epSid,
									AppPrefs.getInstance()
											.getLoginKey() });
		}
		StatLogger
				.logDebug("accountlog",
						new StringBuilder("opt CollectOperation  url:")
								.append(url).toString());
		CollectParser.getInstance().setMode(1);
		CollectParser.getInstance().setCallback(callback);
		collectRequestId = repository.request(url, requestListener);
		return collectRequestId;
	}

	/**
	 * Looks the sid up in historyStore, not in CollectParser; toPlayRecord builds its record on
	 * this lookup.
	 */
	public CollectItem getCollectItem(String sid) {
		return historyStore.getItem(sid);
	}

	public CategoryItem getMvProgramItem(String codes, int pageIndex) {
		return mvProgramStore.getPage(codes, pageIndex);
	}

	public GroupInfo getWeather(boolean current) {
		return WeatherParser.getInstance().getWeather(current);
	}

	public void setProgramListIndex(int index) {
		ProgramListParser.getInstance().setItemFlag(index);
	}

	/**
	 * Queues an item in historyUploadStore under type. setCollectFlag passes 0 for a collect and 1
	 * for an uncollect.
	 */
	public void addHistory(int type, CollectItem item) {
		historyUploadStore.addItem(type, item);
	}

	public void setPlayInfo(DetailInfo item) {
		playInfoStore.setDetailInfo(item);
	}

	public void addListProgram(ProgramItem item) {
		PlayRelevanceParser.getInstance().setCurrentProgram(item);
	}

	public void onEmptyEvent(EpisodeInfo item) {
	}

	/**
	 * Submits pendingQueue with the caller's type. Each call overwrites the type and callback on
	 * that one reusable queue object.
	 */
	public void requestPendingTask(StateListener callback, int type) {
		pendingQueue.setCallback(callback);
		pendingQueue.setType(type);
		this.repository.submit(this.pendingQueue);
	}

	public void requestProgramUpdate(String sids, StateListener callback, int type) {
		// The whole sid list is URL-encoded as one value, so a,b is sent as a%2Cb.
		String url = String.format("%s/api_meta?sids=%s", new Object[] {
				getBaseUrl("vod"), URLEncoder.encode(sids) });
		logInfo(new StringBuilder("ProgramUpdateUrl:").append(url).toString());
		// type 1 routes the metadata response to the history store as type 4. type 2 routes it to
		// the collect sync as type 3. Any other type sends nothing.
		if (type == 1) {
			historyStore.setMode(4);
			historyStore.setCallback(callback);
			historyRequestId = repository.request(url, requestListener);
		} else if (type == 2) {
			CollectParser.getInstance().setMode(3);
			CollectParser.getInstance().setCallback(callback);
			collectRequestId = repository.request(url, requestListener);
		}
	}

	/**
	 * Posts a feedback entry as URL-encoded JSON in data to the help service. feedbackStore is
	 * created on first use and put in mode 1. requestQrCodeFeedback shares the store, in mode 0,
	 * and the feedbackRequestId field. If the JSON cannot be built, data is empty and the request
	 * is still sent.
	 */
	public void requestAddFeedback(String uid, String sid, int type, String mac, String device, String title, String contentType, StateListener callback) {
		if (feedbackStore == null)
			feedbackStore = new FeedbackParser();
		JSONObject json = new JSONObject();
		String data = "";
		try {
			json.put("uid", uid);
			json.put("sid", sid);
			json.put("mac", mac);
			json.put("type", type);
			json.put("device", device);
			json.put("title", title);
			json.put("contentType", contentType);
			data = json.toString();
		} catch (JSONException e) {
			logInfo("feedback requestAddFeedBack error");
		}
		String url = String.format("%s/comment/addComment?data=%s&access_token=xxx&model=2",
				new Object[] { getBaseUrl("help"), URLEncoder.encode(data) });
		logInfo(new StringBuilder("feedback requestAddFeedBack:").append(url).toString());
		feedbackStore.setMode(1);
		feedbackStore.setCallback(callback);
		feedbackRequestId = repository.request(url, requestListener);
	}

	/**
	 * Fetches short videos related to sid with pageSize 50 into PlayRelevanceParser and records
	 * codes as its request code; getPlayRelevanceList and getPlayRelevanceIndex read the result.
	 */
	public void requestPlayRelevance(String sid, String codes, StateListener callback) {
		String url = String.format("%s%s?sid=%s&pageSize=%d", new Object[] {
				getBaseUrl("vod"),
				getStringRes(R.string.shortvideo_relevanceUrl), sid,
				Integer.valueOf(50) });
		logInfo(new StringBuilder("PlayRelevanceUrl:").append(url).toString());
		PlayRelevanceParser.getInstance().setCallback(callback);
		PlayRelevanceParser.getInstance().setRequestCode(codes);
		playRelevanceRequestId = repository.request(url, requestListener);
	}

	/**
	 * Updates both places that hold collect state: the new-episode mark in CollectParser and the
	 * stored episode in historyStore.
	 */
	public void updateCollectEpisode(String sid, String episode, String codes) {
		CollectParser.getInstance().clearNewMark(sid, episode, codes);
		historyStore.updateItem(episode, codes);
	}

	/**
	 * Fetches one week's ranking programmes by code, year and week into mvTopRankProgramStore in
	 * mode 1, creating the store on first use. getMvTopRankProgram and getMvTopRankByType return
	 * null until then.
	 */
	public void requestTopRankProgram(String year, String week, String code, int pageSize, int pageIndex, StateListener callback) {
		if (mvTopRankProgramStore == null)
			mvTopRankProgramStore = new TopRankParser();
		String url = String
				.format("%s%s?code=%s&year=%s&week=%s&pageSize=%d&pageIndex=%d",
						new Object[] {
								getBaseUrl("vod"),
								getStringRes(R.string.mv_topRankProgramUrl),
								code, year,
								week, Integer.valueOf(pageSize),
								Integer.valueOf(pageIndex) });
		logInfo(new StringBuilder("MvTopRankProgramUrl:").append(url)
				.toString());
		mvTopRankProgramStore.setMode(1);
		mvTopRankProgramStore.setCallback(callback);
		mvTopRankProgramRequestId = repository.request(url, requestListener);
	}

	/**
	 * Posts for an account QR code with AccountInfoParser in mode 0. The moretvid parameter is the
	 * stored account id only when email is non-empty, and an empty string otherwise. extra is
	 * URL-encoded; the other values are inserted as given.
	 */
	public void requestAccountQrCode(String type, String email, String extra, StateListener callback) {
		String url = String
				.format("%s/dcode/getQrcode?type=%s&moretvid=%s&userid=%s&mac=%s&email=%s&pincode=%s&extra=%s",
						new Object[] { getBaseUrl("account"),
								type,
								TextUtils.isEmpty(email) ? ""
										: AppPrefs.getInstance()
												.getAccountId(),
								AppPrefs.getInstance().getUserId(),
								ToastManager
										.getMac(PageNavigator.getContext()),
								email, ToastManager.getPinCode(),
								URLEncoder.encode(extra) });
		StatLogger.logDebug("accountlog",
				new StringBuilder("requestAccountQRCodeInfo   extra:")
						.append(extra).toString());
		StatLogger.logDebug(
				"accountlog",
				new StringBuilder("requestAccountQRCodeInfo  url:")
						.append(url).toString());
		AccountInfoParser.getInstance().setCallback(callback);
		AccountInfoParser.getInstance().setMode(0);
		accountRequestId = repository.post(url, requestListener);
	}

	/**
	 * Asks the bus service for a feedback QR code image; path becomes a path segment and the other
	 * values go in the query. feedbackStore is created if needed and set to mode 0, and
	 * getFeedbackStatus later reads its QR code.
	 */
	public void requestQrCodeFeedback(String path, String pin, String contentType, String mac, int type, String uid, String device, int appVersion, String logName, StateListener callback) {
		if (feedbackStore == null)
			feedbackStore = new FeedbackParser();

		String url = String
				.format("%s/weixin_tdc_img/3/%s?pin=%s&contentType=%s&mac=%s&type=%d&uid=%s&device=%s&appversion=%s&logname=%s",
						new Object[] { getBaseUrl("bus"), path, pin,
								contentType, mac, Integer.valueOf(type),
								uid, device, Integer.valueOf(appVersion),
								logName });
		logInfo(new StringBuilder("feedback QRCodeURL:").append(url).toString());
		feedbackStore.setMode(0);
		feedbackStore.setCallback(callback);
		feedbackRequestId = repository.request(url, requestListener);
	}

	public void addListItems(List item) {
		liveChannelStore.setFavoriteChannels(item);
	}

	/**
	 * Applies a local collect change in order: CollectParser is updated first, then the statistic
	 * is reported, then the broadcast is sent. By the time the broadcast goes out, the parser
	 * already holds the change.
	 */
	public void setCollectItem(boolean collect, CollectItem item) {
		CollectParser.getInstance().updateCollect(collect, item.contentType, item);
		StatLogger.getInstance().reportCollect(collect, item.contentType, item.sid);
		sendCollectBroadcast(collect, item);
	}

	public void updateLiveChannel(boolean favorite, Channel channel) {
		liveChannelStore.updateFavorite(favorite, channel);
	}

	/**
	 * When sync data is ready and referenced is false, the local history store is reset and 2 is
	 * reported to a non-null callback, with no request. Otherwise the history is fetched into
	 * historyStore in mode 0 from the account or device path.
	 */
	public void requestHistory(boolean referenced, StateListener callback) {
		if (AppPrefs.getInstance().isSyncReady() && !referenced) {
			historyStore.reset();
			if (callback != null)
				callback.onStateChanged(2);
		} else {
			String url = "";
			url = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.historyUrl)
					: getStringRes(R.string.accountHistory_getUrl);
			url = String.format("%s%s?userType=tv&uid=%s&token=%s",
					new Object[] { getAccountUcPrefix(), url,
							AppPrefs.getInstance().getCurrentUserKey(),
							AppPrefs.getInstance().getLoginKey() });
			logInfo(new StringBuilder("historyUrl:").append(url).toString());
			historyStore.setCallback(callback);
			historyStore.setMode(0);
			historyRequestId = repository.request(url, requestListener);
		}
	}

	/**
	 * The URL, with type=1 and no sid, is built and logged every time but sent only when account
	 * sync is enabled; no store callback is set. removeKidsMusicCollect sends type=2 with a single
	 * sid.
	 */
	public void deleteAllKidsMusicCollect() {
		String url = "";
		url = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.collect_delKidsSongUrl)
				: getStringRes(R.string.accountCollect_kidsSong_delUrl);
		url = String.format("%s%s?userType=tv&uid=%s&token=%s&type=1",
				new Object[] { getAccountUcPrefix(), url,
						AppPrefs.getInstance().getCurrentUserKey(),
						AppPrefs.getInstance().getLoginKey() });
		StatLogger
				.logDebug("accountlog",
						new StringBuilder(
								"opt delAllKidsMusicCollect  url:")
								.append(url).toString());
		if (AppPrefs.getInstance().isAccountSynEnabled()) {
			this.repository.request(url, this.requestListener);
		} else
			StatLogger.logDebug("accountlog", "opt not syn!");
	}

	public AlbumInfo getTvDetectResult() {
		return TVDetectParser.getInstance().getInfo();
	}

	public ChannelOperation getPromotionList() {
		return ChannelOperationParser.getInstance().getOperation();
	}

	public ArrayList getCachedProgramList() {
		return programQueue.getItems();
	}

	public ArrayList getThemeSkinList() {
		return ThemeParser.getInstance().getThemes();
	}

	/**
	 * Stops the four-hour settings refresh started by requestAppSettingsTimed; the next timed
	 * request schedules it again.
	 */
	public void cancelRefreshTimer() {
		refreshTimer.reset();
	}

	public AppRecListData getAppRecommendData() {
		return AppRecommendParser.getInstance().getSubject();
	}

	/**
	 * These top rank and feedback getters return null until the matching request has created the
	 * lazily built store.
	 */
	public ArrayList getMvTopRankList() {
		return mvTopRankStore != null ? mvTopRankStore.getRankYears() : null;
	}

	public PageInfo getMvTopRankProgram() {
		return mvTopRankProgramStore != null ? mvTopRankProgramStore
				.getTotalInfo() : null;
	}

	public String getFeedbackStatus() {
		return feedbackStore != null ? feedbackStore.getQrCode() : null;
	}

	public SearchResult getVoiceSearchResult() {
		return voiceSearchStore.getSearchResult();
	}

	public SearchResult getXunfeiSearchResult() {
		return xunfeiSearchStore != null ? xunfeiSearchStore.getSearchResult() : null;
	}

	public ArrayList getSourceOptimizationList() {
		return SourceOptimizationParser.getInstance().getSourceList();
	}

	public ArrayList getKidsWananList() {
		return KidsWananParser.getInstance().getItems();
	}

	public ArrayList getKidsMessages() {
		return KidsMessageParser.getInstance().getItems();
	}

	public ArrayList getKidsMusicCache() {
		return kidsMusicStore.getItems();
	}

	public ArrayList getKidsMusicAllList() {
		return kidsMusicStore.getRecords();
	}

	public String getNetSpeedResult() {
		return NetSpeedParser.getInstance().getDownloadUrl();
	}

	public int getSpeedValue() {
		return HostTestParser.getInstance().getSpeed();
	}

	public List getWatchMapList() {
		return WatchMapParser.getInstance().getWatchList();
	}

	public List getWatchMapDetails() {
		return WatchMapParser.getInstance().getDetailList();
	}

	/**
	 * These account getters read the AccountInfoParser fields that the mode-specific account calls
	 * fill. getAccountInfo returns the login account, getAccountMail the target account,
	 * getAccountQrInfo the device-bind QR code and getAccountUser the account QR code.
	 */
	public UserInfo getAccountInfo() {
		return AccountInfoParser.getInstance().getLoginAccount();
	}

	public UserInfo getAccountMail() {
		return AccountInfoParser.getInstance().getTargetAccount();
	}

	public QrCodeInfo getAccountQrInfo() {
		return AccountInfoParser.getInstance().getDeviceBindQr();
	}

	public QrCodeInfo getAccountUser() {
		return AccountInfoParser.getInstance().getQrCode();
	}

	public UserInfo getAccountQr() {
		return AccountInfoParser.getInstance().getAccessToken();
	}

	public String getAccountKey() {
		return AccountInfoParser.getInstance().getKey();
	}

	/**
	 * A channel whose programme list is cached reports 2 and returns 0 without a request. Type 2
	 * asks with version 1 plus &pre=1; every other type uses version 2. For type 2, date d and sid
	 * s the query ends type=2&playDate=d&sid=s&version=1&pre=1.
	 */
	public int requestLiveProgram(int type, String playDate, String sid, StateListener callback) {
		if (liveProgramStore.getChannelPrograms(sid) != null) {
			callback.onStateChanged(2);
			return 0;
		}
		String pre = "";
		int version;
		if (type == 2) {
			pre = "&pre=1";
			version = 1;
		} else {
			version = 2;
		}
		String url = String.format("%s%s?type=%d&playDate=%s&sid=%s&version=%d%s",
				new Object[] { getBaseUrl("vod"),
						getStringRes(R.string.live_programUrl), Integer.valueOf(type),
						playDate, sid, Integer.valueOf(version), pre });
		logInfo(new StringBuilder("liveProgramUrl:").append(url).toString());
		liveProgramStore.setMode(1);
		liveProgramStore.setCallback(callback);
		liveProgramRequestId = repository.request(url, requestListener);
		return liveProgramRequestId;
	}

	/**
	 * Fetches messages for the current user key from the ms service, sending the app version;
	 * getMessages reads them from MessageParser.
	 */
	public int requestMessage(StateListener callback) {
		String url = String.format("%s%s?userType=tv&uid=%s&token=%s&version=%s",
				new Object[] { getBaseUrl("ms"), getStringRes(R.string.mesageUrl),
						AppPrefs.getInstance().getCurrentUserKey(),
						AppPrefs.getInstance().getLoginKey(),
						ToastManager.getVersion(context) });
		logInfo(new StringBuilder("MessageUrl:").append(url).toString());
		MessageParser.getInstance().setCallback(callback);
		messageRequestId = repository.request(url, requestListener);
		return messageRequestId;
	}

	/**
	 * A cached page reports 2 and returns -1. The singer name becomes bytes in the platform
	 * charset, is Base64-encoded with flag 2 (NO_WRAP, no line breaks), and is then URL-encoded
	 * because Base64 output can contain +, / and =. The singer is also set as
	 * SingerProgramParser's current key before the request.
	 */
	public int requestSingerProgram(String singer, int pageSize, int pageIndex, StateListener callback) {
		if (getSingerProgramItem(singer, pageIndex) != null) {
			callback.onStateChanged(2);
			return -1;
		}
		String url = String.format("%s%s/%s/%d/%d",
				new Object[] { getBaseUrl("search"),
						getStringRes(R.string.singerProgramUrl),
						URLEncoder.encode(Base64.encodeToString(singer.getBytes(), 2)),
						Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
		logInfo(new StringBuilder("SingerProgramListUrl:").append(url).toString());
		SingerProgramParser.getInstance().setCurrentKey(singer);
		SingerProgramParser.getInstance().setCallback(callback);
		singerProgramRequestId = repository.request(url, requestListener);
		return singerProgramRequestId;
	}

	/**
	 * With an empty contentType the bare hot key URL is sent and type is ignored; otherwise both
	 * go in the query. hotKeyStore is set to mode 1.
	 */
	public int requestSearchHotKey(String contentType, int type, StateListener callback) {
		String url = String.format("%s%s", new Object[] { getBaseUrl("vod"),
				getStringRes(R.string.search_hotKeyUrl) });
		if (contentType.length() > 0) {
			url = String.format("%s%s?contentType=%s&type=%d",
					new Object[] { getBaseUrl("vod"),
							getStringRes(R.string.search_hotKeyUrl), contentType,
							Integer.valueOf(type) });
		}
		logInfo(new StringBuilder("searchHotKeyUrl:").append(url).toString());
		hotKeyStore.setCallback(callback);
		hotKeyStore.setMode(1);
		searchHotKeyRequestId = repository.request(url, requestListener);
		return searchHotKeyRequestId;
	}

	/**
	 * Uses the repository overload that takes the context, a string and the callback directly, so
	 * the reply does not go through the shared listener; searchCallback keeps the latest callback.
	 */
	public int requestHotSearch(String v, StateListener callback) {
		searchCallback = callback;
		hotSearchRequestId = repository.request(context, v, callback);
		return hotSearchRequestId;
	}

	/**
	 * With sync data ready and no forced cloud fetch, collects are restored locally and this
	 * method makes no callback. It then returns the id of the previous collect request, or -1 if
	 * there was none. Otherwise the list is fetched into CollectParser in mode 0.
	 */
	public int requestCollectList(boolean forceRequestCloudData, StateListener callback) {
		StatLogger.logDebug("requestCollectList: forceRequestCloudData",
				new StringBuilder(String.valueOf(forceRequestCloudData)).toString());
		if (AppPrefs.getInstance().isSyncReady() && !forceRequestCloudData) {
			CollectParser.getInstance().restore();
		} else {
			String url = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.collect_programUrl)
					: getStringRes(R.string.accountCollect_program_getUrl);
			url = String.format("%s%s?userType=tv&uid=%s&token=%s",
					new Object[] { getAccountUcPrefix(), url,
							AppPrefs.getInstance().getCurrentUserKey(),
							AppPrefs.getInstance().getLoginKey() });
			logInfo(new StringBuilder("CollectListUrl:").append(url).toString());
			CollectParser.getInstance().setMode(0);
			CollectParser.getInstance().setCallback(callback);
			collectRequestId = repository.request(url, requestListener);
		}
		return collectRequestId;
	}

	public CategoryItem getRetrievalItemByType(int type) {
		return RetrievalParser.getInstance().getItem(type);
	}

	public CategoryItem getProgramListCache(String code, int pageIndex) {
		return ProgramListParser.getInstance().getPage(code, pageIndex);
	}

	public SubjectInfo getSubjectInfo() {
		return SubjectParser.getInstance().getSubjectInfo();
	}

	public String toVodItem(String moretvId) {
		return historyStore.getValue(moretvId);
	}

	/**
	 * Like the other kids song calls, the URL is built and logged every time but sent only when
	 * account sync is enabled, with no store callback set.
	 */
	public void addKidsMusicCollect(ProgramItem item) {
		String url = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.collect_addKidsSongUrl)
				: getStringRes(R.string.accountCollect_kidsSong_addUrl);
		url = String.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s",
				new Object[] { getAccountUcPrefix(), url,
						AppPrefs.getInstance().getCurrentUserKey(), item.sid,
						AppPrefs.getInstance().getLoginKey() });
		StatLogger.logDebug("accountlog",
				new StringBuilder("opt addKidsMusicCollect  url:").append(url).toString());
		if (AppPrefs.getInstance().isAccountSynEnabled())
			this.repository.request(url, this.requestListener);
		else
			StatLogger.logDebug("accountlog", "opt not syn!");
	}

	/**
	 * Posts the access and refresh tokens with AccountInfoParser in mode 2; only the id is logged,
	 * not the tokens.
	 */
	public void requestRefreshAccessToken(String moretvId, String accessToken, String refreshToken, StateListener callback) {
		String url = String
				.format("%s/userInfo/getToken?accesstoken=%s&refreshtoken=%s&moretvid=%s",
						new Object[] { getBaseUrl("account"), accessToken, refreshToken,
								moretvId });
		StatLogger
				.logDebug("accountlog",
						new StringBuilder(
								"ParserHelper  requestRefreshAccessToken  moretvid:")
								.append(moretvId).toString());
		AccountInfoParser.getInstance().setCallback(callback);
		AccountInfoParser.getInstance().setMode(2);
		accountRequestId = repository.post(url, requestListener);
	}

	/**
	 * Saves the record in historyStore, then queues it for upload: type 0 when collect is true and
	 * 1 when false.
	 */
	public void setCollectFlag(boolean collect, CollectItem item) {
		historyStore.saveRecord(collect, item);
		addHistory(collect ? 0 : 1, item);
	}

	public boolean isCollectedFlag(String sid, String favoriteList) {
		return CollectParser.getInstance().isCollected(favoriteList, sid);
	}

	/**
	 * Calls requestPage with homehistory first and goes on whatever it returns. If sync data is
	 * ready, historyStore, not homeHistoryStore, is reset and nothing is sent. Otherwise the home
	 * history is fetched from voduc into homeHistoryStore in mode 3, the mode findSource also sets
	 * for homehistory. Either way the return is homeHistoryRequestId.
	 */
	public int requestHistoryNeedUpdate(StateListener callback) {
		requestPage("homehistory", callback);
		if (AppPrefs.getInstance().isSyncReady())
			historyStore.reset();
		else {
			String url = "";
			url = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.historyUpdateUrl)
					: getStringRes(R.string.accountHistory_recommonedUrl);
			url = String
					.format("%s%s?userType=tv&uid=%s&token=%s",
							new Object[] { getBaseUrl("voduc"), url,
									AppPrefs.getInstance()
											.getCurrentUserKey(),
									AppPrefs.getInstance()
											.getLoginKey() });
			logInfo(new StringBuilder("historyUrl:").append(url).toString());
			homeHistoryStore.setCallback(callback);
			homeHistoryStore.setMode(3);
			homeHistoryRequestId = repository.request(url, requestListener);
		}
		return homeHistoryRequestId;
	}

	/**
	 * A cached page reports 2 and returns -1. codes, pageSize and pageIndex form the last three
	 * path segments, for example x/20/1, and codes is set as MvSubjectParser's key.
	 */
	public int requestMvSubjectProgram(String codes, int pageSize, int pageIndex, StateListener callback) {
		if (getMvSubjectProgramItem(codes, pageIndex) != null) {
			callback.onStateChanged(2);
			return -1;
		}

		String url = String.format("%s%s/%s/%d/%d", new Object[] { getBaseUrl("vod"),
				getStringRes(R.string.mvSubjectProgramUrl), codes,
				Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
		logInfo(new StringBuilder("MVSubjectProgramListUrl:").append(url)
				.toString());
		MvSubjectParser.getInstance().setKey(codes);
		MvSubjectParser.getInstance().setCallback(callback);
		mvSubjectProgramRequestId = repository.request(url, requestListener);
		return mvSubjectProgramRequestId;
	}

	/**
	 * If DetailParser already holds this sid, the callback gets 2 at once and 0 is returned.
	 * Otherwise the parser is reset before the callback is attached and the v4 detail URL is sent.
	 */
	public int requestDetail(String sid, StateListener callback) {
		int res = 0;
		if (DetailParser.getInstance().getDetailInfo().sid.equals(sid))
			callback.onStateChanged(2);
		else {
			String url = String.format("%s%s?sid=%s", new Object[] {
					getBaseUrl("vod"), getStringRes(R.string.detailUrl_v4),
					sid });
			logInfo(new StringBuilder("DetailUrl:").append(url).toString());
			DetailParser.getInstance().reset();
			DetailParser.getInstance().setCallback(callback);
			detailRequestId = repository.request(url, requestListener);
			res = detailRequestId;
		}
		return res;
	}

	public int requestKidsMusicCollect(boolean enforce, StateListener callback) {
		// With enforce true the server is asked without calling checkAndLoad at all, because ||
		// stops at the first true operand. With enforce false the request is sent only when
		// checkAndLoad returns true. When nothing is sent, the previous kidsMusicCollectRequestId,
		// or -1, is returned.
		if (enforce || kidsMusicStore.checkAndLoad(callback)) {
			String url = "";
			url = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.collect_getKidsSongUrl)
					: getStringRes(R.string.accountCollect_kidsSong_getUrl);
			url = String.format("%s%s?userType=tv&uid=%s&token=%s",
					new Object[] { getAccountUcPrefix(), url,
							AppPrefs.getInstance().getCurrentUserKey(),
							AppPrefs.getInstance().getLoginKey() });
			StatLogger
					.logDebug("accountlog",
							new StringBuilder(
									"opt requestKidsMusicCollect  url:")
									.append(url).toString());
			kidsMusicStore.setCallback(callback);
			kidsMusicCollectRequestId = repository.request(url,
					requestListener);
		}
		return kidsMusicCollectRequestId;
	}

	public ArrayList getSubjectList() {
		return SubjectParser.getInstance().getItemList();
	}

	public List getSearchResultList(int type) {
		return searchResultStore.getResultList(type);
	}

	public List getProgramPageList(String codes, int pageIndex) {
		return ProgramListParser.getInstance().getPageList(codes, pageIndex);
	}

	public void removeKidsMusicCollect(ProgramItem item) {
		String url = "";
		url = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.collect_delKidsSongUrl)
				: getStringRes(R.string.accountCollect_kidsSong_delUrl);
		url = String
				.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s&type=2",
						new Object[] { getAccountUcPrefix(), url,
								AppPrefs.getInstance().getCurrentUserKey(),
								item.sid,
								AppPrefs.getInstance().getLoginKey() });
		StatLogger
				.logDebug("accountlog",
						new StringBuilder("opt delKidsMusicCollect  url:")
								.append(url).toString());
		if (AppPrefs.getInstance().isAccountSynEnabled())
			this.repository.request(url, this.requestListener);
		else
			StatLogger.logDebug("accountlog", "opt not syn!");
	}

	public boolean isCollectedByCode(String moretvId) {
		return historyStore.isExist(moretvId);
	}

	/**
	 * With a device user id, the rec service is asked with uid, account id, promotion channel and
	 * the model group label from the app settings. With an empty user id, the vod home page is
	 * asked with only the channel and label. Both replies fill HomeRecommendParser in mode 0, and
	 * homeDataState is 1 from just before the request is sent.
	 */
	public int requestHomeRecommend(StateListener callback) {
		String uid = AppPrefs.getInstance().getUserId();
		String url;
		if (uid.length() > 0) {
			url = UrlBuilder.buildUrl("rec", R.string.home_recRecommendUrl, new UrlBuilder().appendParam("uid", uid)
					.appendParam("accountId", AppPrefs.getInstance().getAccountId())
					.appendParam("promotionChannel", ToastManager.getPromotionChannel(context))
					.appendParam("modelGroupCode", getAppSetting().label));
		} else {
			url = UrlBuilder.buildUrl("vod", R.string.homePageUrl, new UrlBuilder()
					.appendParam("promotionChannel", ToastManager.getPromotionChannel(context))
					.appendParam("modelGroupCode", getAppSetting().label));
		}
		logInfo(new StringBuilder("HomeRecommendUrl:").append(url).toString());
		HomeRecommendParser.getInstance().setMode(0);
		HomeRecommendParser.getInstance().setCallback(callback);
		homeDataState = 1;
		homeRecommendRequestId = repository.request(url, requestListener);
		return homeRecommendRequestId;
	}

	/**
	 * State of the home recommendation: 0 never asked, 1 loading, 2 loaded, 3 failed.
	 */
	public int getHomeDataState() {
		return homeDataState;
	}

	/**
	 * Replaces the cached live channel groups that getLiveChannels returns.
	 */
	public void setLiveChannels(List groups) {
		// The identity check matters: if groups were the cached list itself, clear would empty it
		// before addAll could copy from it, leaving the list empty.
		ArrayList cached = liveChannelStore.getChannelGroups();
		if (cached != groups) {
			cached.clear();
			cached.addAll(groups);
		}
	}

	/**
	 * Fetches the comments for a douban id into DoubanCommentParser, and getDoubanComments reads
	 * them.
	 */
	public int requestDoubanComment(String doubanId, StateListener callback) {
		String url = String.format("%s%s?doubanId=%s", new Object[] {
				getBaseUrl("vod"), getStringRes(R.string.doubanUrl), doubanId });
		logInfo(new StringBuilder("doubanCommetUrl:").append(url).toString());
		DoubanCommentParser.getInstance().setCallback(callback);
		doubanRequestId = repository.request(url, requestListener);
		return doubanRequestId;
	}

	public CategoryItem getSingerProgramItem(String singer, int pageIndex) {
		return SingerProgramParser.getInstance().getPage(singer, pageIndex);
	}

	public ArrayList getSubjectPageIds() {
		return SubjectParser.getInstance().getPageIds();
	}

	public ArrayList getShortRecordsByKey(String key) {
		return historyStore.getRecords(key);
	}

	/**
	 * Empties the stores of one group by type: 1 program lists, singer and mv pages; 2 retrieval;
	 * 3 search and top rank; 5 history; 6 collect; 7 subject and weibo; 8 the program queue; 9
	 * detail and its related stores; 10 singer; 11 app recommend; 12 mv top rank; 40 play
	 * relevance; 41 feedback QR code; 42 kids wanan; 47 watch map. Other values do nothing. Lazily
	 * built stores are null-checked first.
	 */
	public void clearCache(int type) {
		switch (type) {
		case 1:
			ProgramListParser.getInstance().reset();
			SingerProgramParser.getInstance().clear();
			mvProgramStore.reset();
			break;
		case 2:
			RetrievalParser.getInstance().clear();
			break;
		case 3:
			hotKeyStore.clear();
			searchResultStore.clear();
			voiceSearchStore.clear();
			topRankStore.resetView();
			break;
		case 5:
			historyStore.clear();
			break;
		case 6:
			CollectParser.getInstance().clear();
			break;
		case 7:
			SubjectParser.getInstance().reset();
			WeiboParser.getInstance().clear();
			break;
		case 8:
			programQueue.clear();
			break;
		case 9:
			DetailParser.getInstance().reset();
			ActorRelevanceParser.getInstance().clear();
			ProgramRelevanceParser.getInstance().clearPrograms();
			DoubanCommentParser.getInstance().clearComments();
			AccountTagsParser.getInstance().clear();
			UserCommentParser.getInstance().clear();
			CommentParser.getInstance().clear();
			break;
		case 10:
			SingerProgramParser.getInstance().clear();
			break;
		case 11:
			AppRecommendParser.getInstance().reset();
			break;
		case 12:
			if (mvTopRankStore != null) {
				mvTopRankStore.reset();
			}
			break;
		case 40:
			PlayRelevanceParser.getInstance().clearData();
			break;
		case 41:
			if (feedbackStore != null) {
				feedbackStore.clearQrCode();
			}
			break;
		case 42:
			KidsWananParser.getInstance().clear();
			break;
		case 47:
			WatchMapParser.getInstance().clear();
			break;
		default:
			break;
		}
	}

	/**
	 * requestPage with key homeOtherWatch can end the call with 0. Otherwise the rec service is
	 * asked, and homeOtherWatchStore, in mode 1, holds what getHomeOtherWatchGroup and
	 * getOtherWatchInfo read.
	 */
	public int requestOtherWatch(StateListener callback) {
		int res = 0;
		if (requestPage("homeOtherWatch", callback) == 0)
			return res;
		String url = String.format("%s%s", new Object[] { getBaseUrl("rec"),
				getStringRes(R.string.otherViewRecommendUrl) });
		logInfo(new StringBuilder("OtherViewRecommendUrl:").append(url).toString());
		homeOtherWatchStore.setCallback(callback);
		homeOtherWatchStore.setMode(1);
		otherViewRequestId = repository.request(url, requestListener);
		res = otherViewRequestId;
		return res;
	}

	/**
	 * Uses the plain detail URL, not the v4 one requestDetail uses, and fills playInfoStore rather
	 * than the DetailParser singleton, so play info and detail info are held separately.
	 */
	public int requestPlayInfo(String sid, StateListener callback) {
		String url = String.format("%s%s?sid=%s", new Object[] {
				getBaseUrl("vod"), getStringRes(R.string.detailUrl), sid });
		logInfo(new StringBuilder("PlayInfoUrl:").append(url).toString());
		playInfoStore.setCallback(callback);
		playInfoRequestId = repository.request(url, requestListener);
		return playInfoRequestId;
	}

	public CategoryItem getMvSubjectProgramItem(String router, int index) {
		return MvSubjectParser.getInstance().getPage(router, index);
	}

	/**
	 * Returns null when historyStore has no item for the id. Otherwise it copies the episode sid,
	 * episode, second as play position, total time, sid and play-over flag into a new PlayRecord.
	 */
	public PlayRecord toPlayRecord(String accountId) {
		CollectItem item = getCollectItem(accountId);
		if (item == null)
			return null;
		PlayRecord record = new PlayRecord();
		record.currentEpisodeSid = item.episodeSid;
		record.currentEpisode = item.episode;
		record.playPosition = item.second;
		record.totalTime = item.totalTime;
		record.sid = item.sid;
		record.playOver = item.playOver;
		return record;
	}

	public Map getSubjectMap() {
		return SubjectParser.getInstance().getSubtitleMap();
	}

	/**
	 * Detaches callbacks using the same type codes as clearCache, but the groups differ. Type 1
	 * also clears collectQueue's callback and type 3 the translation store's, while type 9 covers
	 * three of the stores clearCache empties. 43 detaches playInfoStore and has no clearCache
	 * case, and 42 and 47 have no case here.
	 */
	public void releaseCallbacks(int type) {
		switch (type) {
		case 1:
			ProgramListParser.getInstance().setCallback(
					(StateListener) null);
			SingerProgramParser.getInstance().setCallback(
					(StateListener) null);
			mvProgramStore.setCallback((StateListener) null);
			collectQueue.setCallback((StateListener) null);
			break;
		case 2:
			RetrievalParser.getInstance().setCallback(
					(StateListener) null);
			break;
		case 3:
			hotKeyStore.setCallback((StateListener) null);
			searchResultStore.setCallback((StateListener) null);
			voiceSearchStore.setCallback((StateListener) null);
			if (translationStore != null)
				translationStore.setCallback((StateListener) null);
			break;
		case 5:
			historyStore.setCallback((StateListener) null);
			break;
		case 6:
			CollectParser.getInstance().setCallback((StateListener) null);
			break;
		case 7:
			SubjectParser.getInstance().setCallback((StateListener) null);
			WeiboParser.getInstance().setCallback((StateListener) null);
			break;
		case 8:
			programQueue.setCallback((StateListener) null);
			break;
		case 9:
			DetailParser.getInstance().setCallback((StateListener) null);
			ActorRelevanceParser.getInstance().setCallback(
					(StateListener) null);
			ProgramRelevanceParser.getInstance().setCallback(
					(StateListener) null);
			break;
		case 10:
			SingerProgramParser.getInstance().setCallback(
					(StateListener) null);
			break;
		case 11:
			AppRecommendParser.getInstance().setCallback(
					(StateListener) null);
			break;
		case 12:
			if (mvTopRankStore != null) {
				mvTopRankStore.setCallback((StateListener) null);
			}
			break;
		case 40:
			PlayRelevanceParser.getInstance().setCallback(
					(StateListener) null);
			break;
		case 41:
			if (feedbackStore != null) {
				feedbackStore.setCallback((StateListener) null);
			}
			break;
		case 43:
			if (playInfoStore != null) {
				playInfoStore.setCallback((StateListener) null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * requestPage key homeLive can end the call with 0; findSource maps that key to this same
	 * ChannelRecommendParser singleton. The singleton gets position type 0, while
	 * requestLiveRelevance sends the same path to channelRecommendStore with position type 1.
	 */
	public int requestChannelRecommend(String type, StateListener callback) {
		int res = 0;
		if (requestPage("homeLive", callback) == 0)
			return res;
		String url = String.format("%s%s?code=%s", new Object[] {
				getBaseUrl("vod"), getStringRes(R.string.homeRecommendUrl),
				type });
		logInfo(new StringBuilder("ChannelRecommendUrl:").append(url)
				.toString());
		ChannelRecommendParser.getInstance().setCallback(callback);
		ChannelRecommendParser.getInstance().setPositionType(0);
		channelRecommendRequestId = repository.request(url, requestListener);
		res = channelRecommendRequestId;
		return res;
	}

	public ArrangeData getSiteInfo(String code) {
		return ProgramSiteParser.getInstance().getSite(code);
	}

	public ArrayList getMvTopRankByType(int type) {
		return mvTopRankProgramStore != null ? mvTopRankProgramStore
				.getProgramsByPage(type) : null;
	}

	public Map getSubjectCacheMap() {
		return SubjectParser.getInstance().getItemsByPage();
	}

	/**
	 * Fetches the server time into TimeSyncParser; getServerTime returns its timestamp.
	 */
	public void requestTimeSync(StateListener callback) {
		String url = String.format("%s%s", new Object[] { getBaseUrl("api"),
				getStringRes(R.string.timeSyncUrl) });
		logInfo(new StringBuilder("TimeStampUrl:").append(url).toString());
		TimeSyncParser.getInstance().setCallback(callback);
		timeSyncRequestId = repository.request(url, requestListener);
	}

	/**
	 * requestPage key listSite can end the call with 0. ToastManager.init runs before the version
	 * is read; a non-empty version becomes the only query parameter, as in ?version=3.0, and a
	 * null or empty one leaves the URL bare.
	 */
	public int requestListSite(StateListener callback) {
		int res = 0;
		if (requestPage("listSite", callback) == 0)
			return res;

		String url = String.format("%s%s", new Object[] { getBaseUrl("vod"),
				getStringRes(R.string.listSiteUrl) });
		ToastManager.init();
		String appVersion = ToastManager.getVersion(context);
		if ((appVersion != null) && (!appVersion.equals("")))
			url = new StringBuilder(String.valueOf(url)).append("?version=")
					.append(appVersion).toString();
		logInfo(new StringBuilder("listSiteUrl:").append(url).toString());
		ProgramSiteParser.getInstance().setCallback(callback);
		listSiteRequestId = repository.request(url, requestListener);
		res = listSiteRequestId;
		return res;
	}

	public int requestExtendById(String sid, StateListener callback) {
		String url = String.format("%s%s?sid=%s", new Object[] {
				getBaseUrl("voduc"), getStringRes(R.string.getExtend), sid });
		logInfo(new StringBuilder("ExtendUrl:").append(url).toString());
		ExtendParser.getInstance().setCallback(callback);
		extendRequestId = repository.request(url, requestListener);
		return extendRequestId;
	}

	public LoginResult getLoginResult() {
		return LoginParser.getInstance().getUserInfo();
	}

	public ArrayList getSiteList(String code) {
		return ProgramSiteParser.getInstance().getSiteItems(code);
	}

	/**
	 * Sends the same settings request as requestAppSettings but answers appSettingsCallback, then
	 * re-arms refreshTimer. The timer is reset with the call cancelRefreshTimer uses, and
	 * timerTick is posted DateUtils.HOUR_IN_MILLIS * 4 = 14,400,000 ms later, four hours after
	 * this latest call.
	 */
	public int requestAppSettingsTimed() {
		String url = UrlBuilder.buildUrl("u", R.string.appSettingUrl, new UrlBuilder().appendParam("mac", ToastManager.getMac(context))
				.appendParam("WifiMac", ToastManager.getWifiMac(context))
				.appendParam("userId", AppPrefs.getInstance().getCurrentUserKey()).appendParam("sn", "")
				.appendParam("ProductModel", URLEncoder.encode(ToastManager.getProductModel()))
				.appendParam("ProductSerial", URLEncoder.encode(ToastManager.getProductSerial()))
				.appendParam("productVersion", URLEncoder.encode(ToastManager.getProductVersion()))
				.appendParam("promotionChannel", AppPrefs.getInstance().getCommonChannelNo())
				.appendParam("version", new StringBuilder(String.valueOf(ToastManager.getSeriesNo(context))).append("_")
						.append(ToastManager.getVersion(context)).toString())
				.appendParam("SysVer", ToastManager.getSysVer()));
		logInfo(new StringBuilder("AppSettingUrl:").append(url).toString());
		SettingParser.getInstance().setCallback(appSettingsCallback);
		appSettingRequestId = repository.request(url, requestListener);
		refreshTimer.reset();
		refreshTimer.postAfterDelay(DateUtils.HOUR_IN_MILLIS * 4, timerTick);
		return appSettingRequestId;
	}

	public int requestRetrievalSite(StateListener callback) {
		String url = String.format("%s%s", new Object[] { getBaseUrl("vod"),
				getStringRes(R.string.retrievalSiteUrl) });
		logInfo(new StringBuilder("retrievalSiteUrl:").append(url).toString());
		RetrievalSiteParser.getInstance().setCallback(callback);
		retrievalSiteRequestId = repository.request(url, requestListener);
		return retrievalSiteRequestId;
	}

	/**
	 * Fills the WeatherParser singleton, not pmWeatherStore or locationStore. Mode is 0 when code
	 * equals the stored city code and 2 for any other city. The code is a path segment and full=1
	 * is always sent.
	 */
	public int requestWeather(String code, StateListener callback) {
		String url = String.format("%s%s/%s?full=1", new Object[] {
				getBaseUrl("api"), getStringRes(R.string.weatherUrl), code });
		if (AppPrefs.getInstance().getCityCode().equals(code))
			WeatherParser.getInstance().setMode(0);
		else {
			WeatherParser.getInstance().setMode(2);
		}
		WeatherParser.getInstance().setCallback(callback);
		logInfo(new StringBuilder("weatherUrl:").append(url).toString());
		weatherRequestId = repository.request(url, requestListener);
		return weatherRequestId;
	}

	public PageInfo getMvProgramTotal(String code) {
		return mvProgramStore.getTotalInfo(code);
	}

	/**
	 * Asks for the channel list with defendVersion 3 into liveChannelStore in mode 0;
	 * getLiveChannels, getLiveChannelMap and isLiveChannelReady read from that store.
	 */
	public int requestLiveChannel(StateListener callback) {
		String url = UrlBuilder.buildUrl("vod", R.string.live_channelUrl, new UrlBuilder().appendParam("defendVersion", 3));
		logInfo(new StringBuilder("liveChannelUrl:").append(url).toString());
		liveChannelStore.setMode(0);
		liveChannelStore.setCallback(callback);
		liveChannelRequestId = repository.request(url, requestListener);
		return liveChannelRequestId;
	}

	/**
	 * The sid is URL-encoded as the search term q, with count 50; WeiboParser holds the statuses
	 * that getWeiboList returns.
	 */
	public int requestWeibo(String sid, StateListener callback) {
		String url = String.format("%s?source=YOUR_WEIBO_APP_KEY&count=50&q=%s",
				new Object[] { getBaseUrl("weibo") + getStringRes(R.string.weiboUrl),
						URLEncoder.encode(sid) });
		logInfo(new StringBuilder("WeiboUrl:").append(url).toString());
		WeiboParser.getInstance().setCallback(callback);
		weiboRequestId = repository.request(url, requestListener);
		return weiboRequestId;
	}

	public PageInfo getProgramByCode(String code) {
		return ProgramListParser.getInstance().getTotalInfo(code);
	}

	public JsonRecord getAppSetting() {
		return SettingParser.getInstance().getConfig();
	}

	/**
	 * liveCurrentProgramStore, in mode 2, serves getCurrentProgramItem lookups by sn.
	 */
	public int requestLiveCurrentProgram(StateListener callback) {
		String url = String.format("%s%s", new Object[] { getBaseUrl("vod"),
				getStringRes(R.string.live_curplayprogramUrl) });
		logInfo(new StringBuilder("livePlayProgramUrl:").append(url)
				.toString());
		liveCurrentProgramStore.setMode(2);
		liveCurrentProgramStore.setCallback(callback);
		livePlayProgramRequestId = repository.request(url, requestListener);
		return livePlayProgramRequestId;
	}

	/**
	 * A cached actor reports 2 and returns 0. The name is Base64-encoded without line breaks,
	 * URL-encoded as a path segment, and followed by /40.
	 */
	public int requestActorRelevance(String actorName, StateListener callback) {
		int res = 0;
		if (getActorInfo(actorName) != null) {
			callback.onStateChanged(2);
			return res;
		}
		String url = String.format("%s%s/%s/40",
				new Object[] { getBaseUrl("search"),
						getStringRes(R.string.actorRelevanceUrl),
						URLEncoder.encode(Base64.encodeToString(actorName.getBytes(), 2)) });
		logInfo(new StringBuilder("ActorRelevanceUrl:").append(url).toString());
		ActorRelevanceParser.getInstance().setCallback(callback);
		actorRelevanceRequestId = repository.request(url, requestListener);
		res = actorRelevanceRequestId;
		return res;
	}

	public SiteItem getRetrievalSiteItem(String code) {
		return RetrievalSiteParser.getInstance().getSiteItem(code);
	}

	public ArrayList getMessages() {
		return MessageParser.getInstance().getMessages();
	}

	/**
	 * liveVirtualProgramStore is filled in mode 3 and keeps apart from the other three live
	 * stores.
	 */
	public int requestLiveVirtualProgram(StateListener callback) {
		String url = String.format("%s%s", new Object[] { getBaseUrl("vod"),
				getStringRes(R.string.live_virtualprogramUrl) });
		logInfo(new StringBuilder("liveVirtualProgramUrl:").append(url)
				.toString());
		liveVirtualProgramStore.setMode(3);
		liveVirtualProgramStore.setCallback(callback);
		liveVirtualProgramRequestId = repository.request(url, requestListener);
		return liveVirtualProgramRequestId;
	}

	/**
	 * Encodes the name the same way as requestActorRelevance, but sends it as the key parameter
	 * with rel=true. enableItemsAtRoot is called on specialActorStore before the request, and
	 * getSpecialActorList reads the result.
	 */
	public int requestSpecialActorNews(String actor, StateListener callback) {
		String url = String.format("%s%s?key=%s&rel=true", new Object[] {
				getBaseUrl("search"), getStringRes(R.string.actorNewsUrl),
				URLEncoder.encode(Base64.encodeToString(actor.getBytes(), 2)) });
		logInfo(new StringBuilder("SpecialActorNewsUrl:").append(url)
				.toString());
		specialActorStore.enableItemsAtRoot();
		specialActorStore.setCallback(callback);
		actorNewsRequestId = repository.request(url, requestListener);
		return actorNewsRequestId;
	}

	public ActorInfo getActorInfo(String actorId) {
		return ActorRelevanceParser.getInstance().getActor(actorId);
	}

	public ArrayList getHomeHistoryItems() {
		return homeHistoryStore.getItems();
	}

	/**
	 * Fetches programmes related to the sid from the rec service into the ProgramRelevanceParser
	 * singleton, read by getProgramRelevanceList.
	 */
	public int requestProgramRelevance(String sn, StateListener callback) {
		String url = String.format("%s%s?sid=%s", new Object[] {
				getBaseUrl("rec"),
				getStringRes(R.string.programRelevanceUrl), sn });
		logInfo(new StringBuilder("ProgramRelevanceUrl:").append(url)
				.toString());
		ProgramRelevanceParser.getInstance().setCallback(callback);
		programRelevanceRequestId = repository.request(url, requestListener);
		return programRelevanceRequestId;
	}

	public ArrayList getHomeHistoryRecords() {
		return homeHistoryStore.getPlayRecords();
	}

	/**
	 * Submits videoQueue as type 4. Queue types used in this class: 1 and 10 collectQueue, 2
	 * recordQueue, 3 programQueue, 4 videoQueue, 5 kidsQueue, 9 favoriteQueue, and the caller's
	 * type for pendingQueue.
	 */
	public void requestVideosUpdate(StateListener callback) {
		videoQueue.setCallback(callback);
		videoQueue.setType(4);
		this.repository.submit(videoQueue);
	}

	/**
	 * selectedIndex is reset to 0 first, so an id missing from the channel list gives 0 rather
	 * than the previous position; indexOf returns the first match.
	 */
	public void setSelectedIndex(String index) {
		ArrayList list = AppPrefs.getInstance().getChannelList();
		selectedIndex = 0;
		if (list.contains(index))
			selectedIndex = list.indexOf(index);
	}

	/**
	 * condition is the path segment before a fixed 100, and searchResultStore, in mode 2, also
	 * records it as the keyword. requestChineseSearch uses the same store in mode 5, so whichever
	 * of the two runs later sets the store's mode and keyword.
	 */
	public int requestSearchResult(String condition, StateListener callback) {
		String url = String.format("%s%s/%s/100",
				new Object[] { getBaseUrl("search"),
						getStringRes(R.string.search_resultUrl), condition });
		logInfo(new StringBuilder("searchResultUrl:").append(url).toString());
		searchResultStore.setCallback(callback);
		searchResultStore.setMode(2);
		searchResultStore.setKeyword(condition);
		searchResultRequestId = repository.request(url, requestListener);
		return searchResultRequestId;
	}

	public ArrayList getHistoryStoreItems() {
		return historyStore.getItems();
	}

	public ArrayList getLiveProgramList(String sid) {
		return liveProgramStore.getChannelPrograms(sid);
	}

	/**
	 * Submits kidsQueue as type 5 with the caller's callback.
	 */
	public void requestKidsQueue(StateListener callback) {
		kidsQueue.setCallback(callback);
		kidsQueue.setType(5);
		this.repository.submit(kidsQueue);
	}

	public CurrentProgram getCurrentProgramItem(String sn) {
		return liveCurrentProgramStore.getCurrentProgram(sn);
	}

	/**
	 * Reuses collectQueue with type 10, the same object that requestCollectQueue submits with type
	 * 1.
	 */
	public void requestCollectRefresh(StateListener callback) {
		collectQueue.setCallback(callback);
		collectQueue.setType(10);
		this.repository.submit(collectQueue);
	}

	/**
	 * Creates translationStore on first use. condition is URL-encoded once and appended directly
	 * after the path, and getTranslation reads the result.
	 */
	public void requestChineseTranslation(String condition, StateListener callback) {
		if (translationStore == null) {
			translationStore = new QpParser();
		}
		String url = String.format("%s%s%s", new Object[] { getBaseUrl("api"),
				getStringRes(R.string.chineseTranslation_url),
				URLEncoder.encode(condition) });
		logInfo(new StringBuilder("ChineseTranslationUrl:").append(url)
				.toString());
		translationStore.setCallback(callback);
		chineseTranslationRequestId = repository.request(url, requestListener);
	}

	public boolean isHistoryNeedUpdate() {
		return historyStore.isNeedUpdate();
	}

	/**
	 * Same path as requestChannelRecommend, but filling channelRecommendStore with position type
	 * 1, and it sends without any requestPage check.
	 */
	public int requestLiveRelevance(String sn, StateListener callback) {
		String url = String.format("%s%s?code=%s",
				new Object[] { getBaseUrl("vod"),
						getStringRes(R.string.homeRecommendUrl), sn });
		logInfo(new StringBuilder("LiveRelevanceUrl:").append(url).toString());
		channelRecommendStore.setCallback(callback);
		channelRecommendStore.setPositionType(1);
		liveRelevanceRequestId = repository.request(url, requestListener);
		return liveRelevanceRequestId;
	}

	public DetailInfo getDetailInfo() {
		return DetailParser.getInstance().getDetailInfo();
	}

	public ArrayList getVodList(String code) {
		return CollectParser.getInstance().getProgramItems(code);
	}

	public void requestCollectQueue(StateListener callback) {
		collectQueue.setCallback(callback);
		collectQueue.setType(1);
		this.repository.submit(collectQueue);
	}

	/**
	 * Asks whether sid is collected, always on the voduc domain, with the account or device path;
	 * CollectParser runs in mode 2.
	 */
	public int requestCollectState(String sid, StateListener callback) {
		String url = "";
		url = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.collect_stateUrl)
				: getStringRes(R.string.accountCollect_stateUrl);
		url = String.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s",
				new Object[] { getBaseUrl("voduc"), url,
						AppPrefs.getInstance().getCurrentUserKey(), sid,
						AppPrefs.getInstance().getLoginKey() });
		logInfo(new StringBuilder("CollectStateUrl:").append(url).toString());
		CollectParser.getInstance().setMode(2);
		CollectParser.getInstance().setCallback(callback);
		collectRequestId = repository.request(url, requestListener);
		return collectRequestId;
	}

	public ArrayList getDoubanComments() {
		return DoubanCommentParser.getInstance().getComments();
	}

	public ArrayList getCollectRecords(String codes) {
		return CollectParser.getInstance().getSids(codes);
	}

	/**
	 * Submits favoriteQueue as type 9 with the caller's callback.
	 */
	public void requestFavoriteQueue(StateListener callback) {
		favoriteQueue.setCallback(callback);
		favoriteQueue.setType(9);
		this.repository.submit(favoriteQueue);
	}

	public DetailInfo getPlayInfo() {
		return playInfoStore.getDetailInfo();
	}

	public ArrayList getCollectItems(String type) {
		return CollectParser.getInstance().getSids(type);
	}

	/**
	 * Submits recordQueue as type 2 with the caller's callback.
	 */
	public void requestCollectHistory(StateListener callback) {
		recordQueue.setCallback(callback);
		recordQueue.setType(2);
		this.repository.submit(recordQueue);
	}

	/**
	 * Puts AppRecommendParser in mode 1 with code as its request sid. requestAppRecommend sets
	 * mode 0 and an empty sid on the same parser, so the later call decides both.
	 */
	public void requestAppDetail(String code, StateListener callback) {
		String url = String.format("%s%s?sid=%s",
				new Object[] { getBaseUrl("vod"),
						getStringRes(R.string.app_detailUrl), code });
		logInfo(new StringBuilder("AppDetailUrl:").append(url).toString());
		AppRecommendParser.getInstance().setMode(1);
		AppRecommendParser.getInstance().setCallback(callback);
		AppRecommendParser.getInstance().setRequestSid(code);
		appDetailRequestId = repository.request(url, requestListener);
	}

	public PageInfo getSingerProgramTotal(String singer) {
		return SingerProgramParser.getInstance().getCount(singer);
	}

	public ArrayList getHomeRecommendList() {
		return HomeRecommendParser.getInstance().getItems();
	}

	/**
	 * programQueue is the only queue given the context before submit. getCachedProgramList,
	 * getVodByCode, getKidsMusicNameList and getVodRecord read from it.
	 */
	public void requestProgramQueue(StateListener callback) {
		programQueue.setCallback(callback);
		programQueue.setContext(context);
		programQueue.setType(3);
		this.repository.submit(programQueue);
	}

	/**
	 * Creates mvTopRankStore on first use, sets mode 0 and the code, and appends code directly
	 * after the path; getMvTopRankList and getMvTopRankPositions read years and weeks from it.
	 */
	public void requestMvTopRankTime(String code, StateListener callback) {
		if (mvTopRankStore == null)
			mvTopRankStore = new TopRankParser();
		String url = String.format("%s%s%s",
				new Object[] { getBaseUrl("vod"),
						getStringRes(R.string.mv_topRankUrl), code });
		logInfo(new StringBuilder("MVTopRankTimeUrl:").append(url).toString());
		mvTopRankStore.setMode(0);
		mvTopRankStore.setCode(code);
		mvTopRankStore.setCallback(callback);
		mvTopRankTimeRequestId = repository.request(url, requestListener);
	}

	/**
	 * Asks for theme skins by app version, series number and promotion channel; getThemeSkinList
	 * reads them from ThemeParser.
	 */
	public int requestThemeSkin(StateListener callback) {
		String url = UrlBuilder.buildUrl("vod", R.string.themeSkinUrl, new UrlBuilder().appendParam("version", ToastManager.getVersion(context))
				.appendParam("series", ToastManager.getSeriesNo(context))
				.appendParam("promotionChannel", ToastManager.getPromotionChannel(context)));
		logInfo(new StringBuilder("ThemeSkinUrl:").append(url).toString());
		ThemeParser.getInstance().setCallback(callback);
		themeSkinRequestId = repository.request(url, requestListener);
		return themeSkinRequestId;
	}

	/** The first group of type 0, or null if there is none. The recommend list must be non-null. */
	public PositionGroup getSpecialHome() {
		return getSpecialHome(0);
	}

	/** The n-th group of type 0, or null if there are fewer. */
	public PositionGroup getSpecialHome(int n) {
		// n counts down only on type 0 groups, because && skips n-- when the type differs. For n
		// 1, the first type 0 group tests 1 == 0, which is false, and n drops to 0; the second
		// tests 0 == 0 and is returned. The cast assumes the list holds only PositionGroup
		// objects.
		for (PositionGroup item : (ArrayList<PositionGroup>) getHomeRecommendList())
			if (item.type == 0 && n-- == 0)
				return item;
		return null;
	}

	public PageInfo getMvSubjectTotal(String code) {
		return MvSubjectParser.getInstance().getPageInfo(code);
	}

	/** The voice search of a keyword for the voice search page (27), in groups of programmes. */
	public int requestVoiceSearch(String keyword, StateListener callback) {
		// keyword is URL-encoded once, and the result goes to voiceSearchStore in mode 6.
		// requestXunfeiSearch sends the same URL to a separate store, so the two results stay
		// apart.
		String url = String.format("%s%s?keyword=%s", new Object[] { getBaseUrl("search"),
				getStringRes(R.string.search_voiceUrl), URLEncoder.encode(keyword) });
		logInfo(new StringBuilder("VoiceSearchUrl:").append(url).toString());
		voiceSearchStore.setCallback(callback);
		voiceSearchStore.setMode(6);
		voiceSearchRequestId = repository.request(url, requestListener);
		return voiceSearchRequestId;
	}

	public void requestXunfeiSearch(String keyword, StateListener callback) {
		// The voice search store is created on first use.
		String url = String.format("%s%s?keyword=%s", new Object[] { getBaseUrl("search"),
				getStringRes(R.string.search_voiceUrl), URLEncoder.encode(keyword) });
		if (xunfeiSearchStore == null)
			xunfeiSearchStore = new ResultStore();
		logInfo(new StringBuilder("XunfeiSearchUrl:").append(url).toString());
		xunfeiSearchStore.setCallback(callback);
		xunfeiSearchStore.setMode(6);
		xunfeiSearchRequestId = repository.request(url, requestListener);
	}

	public int getHomeRecommendCount() {
		return HomeRecommendParser.getInstance().getCount();
	}

	/**
	 * Builds a plain http URL from host followed by /monitor/, without any configured base URL, so
	 * host may include a port. HostTestParser supplies the speed that getSpeedValue returns.
	 */
	public int requestHostTest(String host, StateListener callback) {
		String url = new StringBuilder("http://").append(host)
				.append("/monitor/").toString();
		logInfo(new StringBuilder("HostTest:").append(url).toString());
		HostTestParser.getInstance().setCallback(callback);
		hostTestRequestId = repository.request(url, requestListener);
		return hostTestRequestId;
	}

	public ArrayList getVodByCode(String codes) {
		return programQueue.getItemsByCode(codes);
	}

	/**
	 * The literal app is appended right after the subject path, the way requestSubject appends its
	 * tag, followed by the promotion channel.
	 */
	public void requestAppRecommend(StateListener callback) {
		String url = String.format("%s%sapp&promotionChannel=%s", new Object[] {
				getBaseUrl("vod"), getStringRes(R.string.subjectUrl),
				AppPrefs.getInstance().getCommonChannelNo() });
		logInfo(new StringBuilder("AppRecommendUrl:").append(url).toString());
		AppRecommendParser.getInstance().setMode(0);
		AppRecommendParser.getInstance().setCallback(callback);
		AppRecommendParser.getInstance().setRequestSid("");
		appRecommendRequestId = repository.request(url, requestListener);
	}

	/**
	 * requestPage key sourceOptimizationList can end the call with 0; otherwise optimization type
	 * 0 is set on the parser before the request.
	 */
	public int requestSourceOptimization(StateListener callback) {
		int res = 0;
		if (requestPage("sourceOptimizationList", callback) == 0)
			return res;
		String url = String.format("%s%s", new Object[] { getBaseUrl("vod"),
				getStringRes(R.string.source_optimization) });
		SourceOptimizationParser.getInstance()
				.setOptimizationType(0);
		SourceOptimizationParser.getInstance().setCallback(callback);
		sourceOptimizationRequestId = repository.request(url, requestListener);
		res = sourceOptimizationRequestId;
		return res;
	}

	/**
	 * Returns the value of the first group whose type is 5, or null if there is none.
	 * getSpecialHome searches the same list for type 0.
	 */
	public String getHomeRecommendType() {
		String res = null;
		ArrayList<PositionGroup> items = getHomeRecommendList();
		for (PositionGroup item : items) {
			if (item.type == 5) {
				res = item.value;
				break;
			}
		}
		return res;
	}

	public ArrayList getKidsMusicNameList(String codes) {
		return programQueue.getItemsByKey(codes);
	}

	/**
	 * Posts a lookup by connect id with AccountInfoParser in mode 1; getAccountInfo reads the
	 * login account.
	 */
	public void requestLoginAccountInfo(String connectId, StateListener callback) {
		String url = String.format("%s/userInfo/getUserInfoByConnectId?type=%s&connectid=%s", new Object[] { getBaseUrl("account"), "tv", connectId });
		StatLogger.logDebug("accountlog", new StringBuilder("ParserHelper  requestLoginAccountInfo  url:").append(url).toString());
		AccountInfoParser.getInstance().setCallback(callback);
		AccountInfoParser.getInstance().setMode(1);
		accountRequestId = repository.post(url, requestListener);
	}

	/**
	 * version is joined with & rather than ?, so the kid_wanan path must already contain a query.
	 */
	public int requestKidsWanan(StateListener callback) {
		String url = String.format("%s%s&version=%s", new Object[] {
				getBaseUrl("vod"), getStringRes(R.string.kid_wanan),
				ToastManager.getVersion(PageNavigator.getContext()) });
		KidsWananParser.getInstance().setCallback(callback);
		kidsWananRequestId = repository.request(url, requestListener);
		return kidsWananRequestId;
	}

	public ChannelPosition getChannelRecommend() {
		return ChannelRecommendParser.getInstance().getPosition();
	}

	public RecordItem getVodRecord(String sid) {
		return programQueue.getItem(sid);
	}

	/**
	 * Posts a lookup by moretvid with AccountInfoParser in mode 3; getAccountMail reads the target
	 * account.
	 */
	public void requestTargetAccountInfo(String moretvId, StateListener callback) {
		String url = String.format("%s/userInfo/getUserInfoByMoretvid?type=%s&moretvid=%s", new Object[] { getBaseUrl("account"), "tv", moretvId });
		StatLogger.logDebug("accountlog", new StringBuilder("ParserHelper  requestTargetAccountInfo  url:").append(url).toString());
		AccountInfoParser.getInstance().setCallback(callback);
		AccountInfoParser.getInstance().setMode(3);
		accountRequestId = repository.post(url, requestListener);
	}

	/**
	 * Fetches kids messages for the current user key from the ms service; getKidsMessages reads
	 * them.
	 */
	public int requestKidsMessage(StateListener callback) {
		String url = String.format("%s%s?userType=tv&uid=%s&token=%s", new Object[] {
						getBaseUrl("ms"),
						getStringRes(R.string.kid_plane_message),
						AppPrefs.getInstance().getCurrentUserKey(),
						AppPrefs.getInstance().getLoginKey() });
		logInfo(new StringBuilder("KidsMessageUrl:").append(url).toString());
		KidsMessageParser.getInstance().setCallback(callback);
		kidsMessageRequestId = repository.request(url, requestListener);
		return kidsMessageRequestId;
	}

	/**
	 * Maps a requestPage key to the parser that owns it. The first five keys must match exactly;
	 * the rest only need to contain a marker, so programList_movie_hot_1 reaches
	 * ProgramListParser. Checks run in order and the first hit wins; an unmatched key gives null.
	 * For homehistory it also sets homeHistoryStore to mode 3, the mode requestHistoryNeedUpdate
	 * uses.
	 */
	@Override
	public BaseParser findSource(String url) {
		BaseParser s = null;
		if (url.equals("homeRecommend"))
			s = HomeRecommendParser.getInstance();
		else if (url.equals("homeLive"))
			s = ChannelRecommendParser.getInstance();
		else if (url.equals("homehistory")) {
			s = homeHistoryStore;
			homeHistoryStore.setMode(3);
		} else if (url.equals("homeOtherWatch"))
			s = homeOtherWatchStore;
		else if (url.equals("listSite"))
			s = ProgramSiteParser.getInstance();
		else if (url.contains("programList"))
			s = ProgramListParser.getInstance();
		else if (url.contains("retrievalSite"))
			s = RetrievalSiteParser.getInstance();
		else if (url.contains("liveChannel"))
			s = liveChannelStore;
		else if (url.contains("sourceOptimizationList"))
			s = SourceOptimizationParser.getInstance();
		return s;
	}

	public PositionGroup getHomeOtherWatchGroup() {
		return homeOtherWatchStore.currentGroup();
	}

	/**
	 * Unlike the other AccountInfoParser calls, this one uses request rather than post, with mode
	 * 6; the info is URL-encoded into the dispatch service's query.
	 */
	public void requestCatchData(String catchInfo, StateListener callback) {
		String url = String
				.format("%s/case/saveTemp?info=%s",
						new Object[] { getBaseUrl("dispatch"), URLEncoder.encode(catchInfo) });
		StatLogger
				.logDebug("accountlog",
						new StringBuilder("requestCatchData   info:")
								.append(catchInfo).toString());
		StatLogger.logDebug("accountlog",
				new StringBuilder("requestCatchData   url:").append(url)
						.toString());
		AccountInfoParser.getInstance().setCallback(callback);
		AccountInfoParser.getInstance().setMode(6);
		accountRequestId = repository.request(url, requestListener);
	}

	/**
	 * Fetches the speed-test setup from the u service into NetSpeedParser; getNetSpeedResult
	 * returns its download URL.
	 */
	public int requestNetSpeed(StateListener callback) {
		String url = String.format("%s%s", new Object[] { getBaseUrl("u"),
				getStringRes(R.string.optimizationToolsUrl) });
		logInfo(new StringBuilder("NetSpeedUrl:").append(url).toString());
		NetSpeedParser.getInstance().setCallback(callback);
		netSpeedRequestId = repository.request(url, requestListener);
		return netSpeedRequestId;
	}

	/**
	 * Deletes one sid from the server history (type=0) through requestUrl and historyDeleteStore;
	 * returns -1 without sending when account sync is disabled.
	 */
	public int requestHistoryDelete(String sid, StateListener callback) {
		int res = -1;
		if (!AppPrefs.getInstance().isAccountSynEnabled()) {
			StatLogger.logDebug("accountlog", "opt not syn!");
			return res;
		}
		String uc = "";
		uc = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.historyDeleteUrl)
				: getStringRes(R.string.accountHistory_deleteUrl);
		String url = String
				.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s&type=0",
						new Object[] { getAccountUcPrefix(), uc,
								AppPrefs.getInstance()
										.getCurrentUserKey(),
								sid,
								AppPrefs.getInstance().getLoginKey() });
		StatLogger
				.logDebug("accountlog",
						new StringBuilder("opt historyDelete  url:").append(url)
								.toString());
		res = requestUrl(url, callback);
		return res;
	}

	public StatusInfo getOtherWatchInfo() {
		return homeOtherWatchStore.getAccess();
	}

	public AppDetail getAppDetailItem(String url) {
		return AppRecommendParser.getInstance().getDetail();
	}

	/**
	 * Sets WatchMapParser to mode 0 here, and requestPeopleAroundHere sets mode 1. Both write
	 * watchMapRequestId and share the parser, so the later request sets its mode and callback.
	 */
	public int requestWatchMap(StateListener callback) {
		String url = String.format("%s%s", new Object[] { getBaseUrl("rec"),
				getStringRes(R.string.videosOnMapUrl) });
		logInfo(new StringBuilder("WatchMapParser:").append(url).toString());
		WatchMapParser.getInstance().setCallback(callback);
		WatchMapParser.getInstance().setMode(0);
		watchMapRequestId = repository.request(url, requestListener);
		return watchMapRequestId;
	}

	/**
	 * Removes every collected sid of one type in a single request, joined with commas: a, b and c
	 * become a,b,c. It returns -1 without sending when the list is missing or empty, or when
	 * account sync is disabled.
	 */
	public int requestCollectDeleteAll(String type, StateListener callback) {
		int res = -1;
		if (!AppPrefs.getInstance().isAccountSynEnabled()) {
			StatLogger.logDebug("accountlog", "opt not syn!");
			return res;
		}

		ArrayList items = getCollectItems(type);
		if ((items == null) || (items.isEmpty())) {
			return res;
		}
		StringBuilder build = new StringBuilder((String) items.get(0));
		for (int i = 1; i < items.size(); i++) {
			build.append(",").append((String) items.get(i));
		}
		String uc = "";
		uc = TextUtils.isEmpty(AppPrefs.getInstance().getAccountId()) ? getStringRes(R.string.collect_deleteUrl)
				: getStringRes(R.string.accountCollect_program_deleteUrl);
		String url = String
				.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s",
						new Object[] { getAccountUcPrefix(), uc,
								AppPrefs.getInstance()
										.getCurrentUserKey(),
								build.toString(),
								AppPrefs.getInstance().getLoginKey() });
		StatLogger
				.logDebug("accountlog",
						new StringBuilder("opt CollectDelAll  url:")
								.append(url).toString());
		CollectParser.getInstance().setMode(1);
		CollectParser.getInstance().setCallback(callback);
		collectRequestId = repository.request(url, requestListener);
		res = collectRequestId;
		return res;
	}

	public String getServerTime() {
		return TimeSyncParser.getInstance().getTimeStamp();
	}

	public ArrayList getMvTopRankPositions(String sid) {
		return mvTopRankStore != null ? mvTopRankStore
				.getWeeksByYear(sid) : null;
	}

	public int requestPeopleAroundHere(StateListener callback) {
		String cityCode = AppPrefs.getInstance().getCityCode();
		String provinceCode = "10102";
		try {
			provinceCode = cityCode.substring(0, 5);
		} catch (Exception e) {
			// missing or too short city code: keep the default province
		}
		// The province is the first five characters of the city code, padded with six zeros:
		// 123456789 gives 12345 and then 12345000000.
		String code = new StringBuilder(String.valueOf(provinceCode)).append("000000")
				.toString();
		String url = String.format("%s%s?province=%s",
				new Object[] { getBaseUrl("rec"),
						getStringRes(R.string.peopleAroundHereWatchUrl), code });
		logInfo(new StringBuilder("WatchMapParser:").append(url).toString());
		WatchMapParser.getInstance().setCallback(callback);
		WatchMapParser.getInstance().setMode(1);
		watchMapRequestId = repository.request(url, requestListener);
		return watchMapRequestId;
	}

	/**
	 * Uses the same guard as requestAccountComment: a blank account id answers 1 at once and
	 * returns -1. getTagInfo reads the tags by sid.
	 */
	public int requestAccountTags(String sid, StateListener callback) {
		int res = -1;
		String uid = AppPrefs.getInstance().getAccountId();
		if ((uid == null) || (uid.trim().length() == 0)) {
			callback.onStateChanged(1);
			return res;
		}
		String url = String.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s",
				new Object[] { getBaseUrl("accountuc"),
						getStringRes(R.string.getAccountTag), uid, sid,
						AppPrefs.getInstance().getLoginKey() });
		logInfo(new StringBuilder("AccountTagsUrl:").append(url).toString());
		AccountTagsParser.getInstance().setCallback(callback);
		accountTagsRequestId = repository.request(url, requestListener);
		res = accountTagsRequestId;
		return res;
	}

	/**
	 * Turns the argument into the query of the mobile index page, giving the mobile base URL, then
	 * /index.html?, then the argument, before QR encoding.
	 */
	public Bitmap createMobileQrCode(String url) throws WriterException {
		url = new StringBuilder(String.valueOf(getBaseUrl("mobile")))
				.append("/index.html?").append(url).toString();
		return createQrBitmap(url);
	}

	/**
	 * Returns the code last set as ProgramListParser's request key; requestProgramList updates it
	 * only when more is false.
	 */
	public String getProgramListCode() {
		return ProgramListParser.getInstance().getRequestCode();
	}
}
