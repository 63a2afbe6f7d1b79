/*
 * Routes each finished request to the parser or store that handles it. onResult compares the
 * returned request id with every pending id field on RequestHelper in a fixed order and passes the
 * response text and userTag to the matching handler through dispatchResult. It then sets that
 * field to -1 so the same id no longer matches. Several page requests first try a cached copy
 * through requestPageIfCached when the response is not usable, and two ids call stored
 * StateListener objects instead of parsing. An id that matches no field changes nothing except
 * useCache.
 */
package com.quadarix.helper;

import com.quadarix.model.ResultListener;
import com.quadarix.parser.AccountInfoParser;
import com.quadarix.parser.AccountTagsParser;
import com.quadarix.parser.ActorRelevanceParser;
import com.quadarix.parser.sport.AlbumParser;
import com.quadarix.parser.AppRecommendParser;
import com.quadarix.parser.ChannelListParser;
import com.quadarix.parser.ChannelOperationParser;
import com.quadarix.parser.ChannelRecommendParser;
import com.quadarix.parser.UserCommentParser;
import com.quadarix.parser.CommentParser;
import com.quadarix.parser.DetailParser;
import com.quadarix.parser.DoubanCommentParser;
import com.quadarix.parser.CollectParser;
import com.quadarix.parser.ExtendParser;
import com.quadarix.parser.GenericParser;
import com.quadarix.parser.HomeRecommendParser;
import com.quadarix.parser.HostTestParser;
import com.quadarix.parser.KidsMessageParser;
import com.quadarix.parser.KidsWananParser;
import com.quadarix.parser.LoginParser;
import com.quadarix.parser.MessageParser;
import com.quadarix.parser.MvSubjectParser;
import com.quadarix.parser.NetSpeedParser;
import com.quadarix.parser.PlayRelevanceParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramRelevanceParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.parser.RetrievalParser;
import com.quadarix.parser.RetrievalSiteParser;
import com.quadarix.parser.SettingParser;
import com.quadarix.parser.SimpleDataParser;
import com.quadarix.parser.SingerProgramParser;
import com.quadarix.parser.SourceOptimizationParser;
import com.quadarix.parser.SubjectParser;
import com.quadarix.parser.TVDetectParser;
import com.quadarix.parser.ThemeParser;
import com.quadarix.parser.TimeSyncParser;
import com.quadarix.parser.WatchMapParser;
import com.quadarix.parser.WeatherParser;
import com.quadarix.parser.WeiboParser;

class RequestResultCallback implements ResultListener {
	final RequestHelper helper;

	RequestResultCallback(final  RequestHelper requestHelper) {
		helper = requestHelper;
	}

	@Override
	public void onResult(final String information, final int userTag, final int request) {
		// Set before any branch runs, so it is true after every result, whether or not the id
		// matches.
		helper.useCache = true;
		// Branches are tested top to bottom; if two id fields happened to hold the same value,
		// only the first of them would receive the result and be reset.
		if (request == helper.subjectRequestId) {
			helper.dispatchResult(SubjectParser.getInstance(), information, userTag);
			// Reset only after dispatching, so the field still holds the id while the handler
			// runs.
			helper.subjectRequestId = -1;
		} else if (request == helper.messageRequestId) {
			helper.dispatchResult(MessageParser.getInstance(), information, userTag);
			helper.messageRequestId = -1;
		} else if (request == helper.genericRequestId) {
			helper.dispatchResult(GenericParser.getInstance(), information, userTag);
			helper.genericRequestId = -1;
		} else if (request == helper.loginRequestId) {
			helper.dispatchResult(LoginParser.getInstance(), information, userTag);
			helper.loginRequestId = -1;
		} else if (request == helper.historyRequestId) {
			// Handlers are either parser singletons from getInstance or store fields held by the
			// helper; both go through the same dispatchResult call.
			helper.dispatchResult(helper.historyStore, information, userTag);
			helper.historyRequestId = -1;
		} else if (request == helper.homeHistoryRequestId) {
			// Cached-page rule: a response with userTag 2 and non-empty text is dispatched at
			// once. Otherwise, for example userTag 2 with empty text, requestPageIfCached is tried
			// under the key "homehistory" with the store's callback. If that returns false the
			// response is dispatched anyway. If it returns true nothing is dispatched and
			// homeHistoryRequestId keeps its value, so the request still counts as pending.
			if ((userTag == 2 && information.length() != 0) || !helper.requestPageIfCached("homehistory", helper.homeHistoryStore.getCallback())) {
				helper.dispatchResult(helper.homeHistoryStore, information, userTag);
				helper.homeHistoryRequestId = -1;
			}
		} else if (request == helper.historyUploadRequestId) {
			helper.dispatchResult(helper.historyUploadStore, information, userTag);
			helper.historyUploadRequestId = -1;
		} else if (request == helper.searchRequestId) {
			helper.dispatchResult(helper.searchStore, information, userTag);
			helper.searchRequestId = -1;
		} else if (request == helper.detailRequestId) {
			helper.dispatchResult(DetailParser.getInstance(), information, userTag);
			helper.detailRequestId = -1;
		} else if (request == helper.playInfoRequestId) {
			helper.dispatchResult(helper.playInfoStore, information, userTag);
			helper.playInfoRequestId = -1;
		} else if (request == helper.homeRecommendRequestId) {
			// Logs the userTag of every home recommendation result before the cache decision.
			StatLogger.logDebug("test", "change to:" + userTag);
			if ((userTag == 2 && information.length() != 0) || helper.requestPageIfCached("homeRecommend", HomeRecommendParser.getInstance().getCallback()) != true) {
				// homeDataState becomes 2 for a dispatched response with userTag 2 and 3 for any
				// other dispatched response; for example, userTag 1 with no cached page gives 3.
				helper.homeDataState = userTag == 2 ? 2 : 3;
				helper.dispatchResult(HomeRecommendParser.getInstance(), information, userTag);
				helper.homeRecommendRequestId = -1;
			} else {
				// When the cached page is requested instead, the state is set to 2 as for a usable
				// response, and the id stays pending.
				helper.homeDataState = 2;
			}
		} else if (request == helper.channelRecommendRequestId) {
			// Same cached-page rule as the home history branch, keyed "homeLive" with the channel
			// recommendation parser's callback.
			if ((userTag == 2 && information.length() != 0) || helper.requestPageIfCached("homeLive", ChannelRecommendParser.getInstance().getCallback()) != true) {
				helper.dispatchResult(ChannelRecommendParser.getInstance(), information, userTag);
				helper.channelRecommendRequestId = -1;
			}
		} else if (request == helper.extendRequestId) {
			helper.dispatchResult(ExtendParser.getInstance(), information, userTag);
			helper.extendRequestId = -1;
		} else if (request == helper.timeSyncRequestId) {
			helper.dispatchResult(TimeSyncParser.getInstance(), information, userTag);
			helper.timeSyncRequestId = -1;
		} else if (request == helper.listSiteRequestId) {
			// Same cached-page rule under "listSite"; the retrieval site, other-watch and live
			// channel branches below follow it too, each under its own key.
			if ((userTag == 2 && information.length() != 0) || helper.requestPageIfCached("listSite", ProgramSiteParser.getInstance().getCallback()) != true) {
				helper.dispatchResult(ProgramSiteParser.getInstance(), information, userTag);
				helper.listSiteRequestId = -1;
			}
		} else if (request == helper.programListRequestId) {
			helper.dispatchResult(ProgramListParser.getInstance(), information, userTag);
			helper.programListRequestId = -1;
		} else if (request == helper.mvProgramListRequestId) {
			helper.dispatchResult(helper.mvProgramStore, information, userTag);
			helper.mvProgramListRequestId = -1;
		} else if (request == helper.retrievalSiteRequestId) {
			if ((userTag == 2 && information.length() != 0) || helper.requestPageIfCached("retrievalSite", RetrievalSiteParser.getInstance().getCallback()) != true) {
				helper.dispatchResult(RetrievalSiteParser.getInstance(), information, userTag);
				helper.retrievalSiteRequestId = -1;
			}
		} else if (request == helper.retrievalListRequestId) {
			helper.dispatchResult(RetrievalParser.getInstance(), information, userTag);
			helper.retrievalListRequestId = -1;
		} else if (request == helper.weatherRequestId) {
			// Regular weather goes to WeatherParser, while PM weather below goes to
			// pmWeatherStore; ReadyStateListener issues both requests.
			helper.dispatchResult(WeatherParser.getInstance(), information, userTag);
			helper.weatherRequestId = -1;
		} else if (request == helper.otherViewRequestId) {
			if ((userTag == 2 && information.length() != 0) || helper.requestPageIfCached("homeOtherWatch", helper.homeOtherWatchStore.getCallback()) != true) {
				helper.dispatchResult(helper.homeOtherWatchStore, information, userTag);
				helper.otherViewRequestId = -1;
			}
		} else if (request == helper.weiboRequestId) {
			helper.dispatchResult(WeiboParser.getInstance(), information, userTag);
			helper.weiboRequestId = -1;
		} else if (request == helper.actorRelevanceRequestId) {
			helper.dispatchResult(ActorRelevanceParser.getInstance(), information, userTag);
			helper.actorRelevanceRequestId = -1;
		} else if (request == helper.programRelevanceRequestId) {
			helper.dispatchResult(ProgramRelevanceParser.getInstance(), information, userTag);
			helper.programRelevanceRequestId = -1;
		} else if (request == helper.searchHotKeyRequestId) {
			helper.dispatchResult(helper.hotKeyStore, information, userTag);
			helper.searchHotKeyRequestId = -1;
		} else if (request == helper.searchResultRequestId) {
			helper.dispatchResult(helper.searchResultStore, information, userTag);
			helper.searchResultRequestId = -1;
		} else if (request == helper.voiceSearchRequestId) {
			helper.dispatchResult(helper.voiceSearchStore, information, userTag);
			helper.voiceSearchRequestId = -1;
		} else if (request == helper.topRankRequestId) {
			helper.dispatchResult(helper.topRankStore, information, userTag);
			helper.topRankRequestId = -1;
		} else if (request == helper.doubanRequestId) {
			helper.dispatchResult(DoubanCommentParser.getInstance(), information, userTag);
			helper.doubanRequestId = -1;
		} else if (request == helper.liveChannelRequestId) {
			if ((userTag == 2 && information.length() != 0) || helper.requestPageIfCached("liveChannel", helper.liveChannelStore.getCallback()) != true) {
				helper.dispatchResult(helper.liveChannelStore, information, userTag);
				helper.liveChannelRequestId = -1;
			}
		} else if (request == helper.liveProgramRequestId) {
			helper.dispatchResult(helper.liveProgramStore, information, userTag);
			helper.liveProgramRequestId = -1;
		} else if (request == helper.liveRelevanceRequestId) {
			// Live relevance results go to channelRecommendStore, not to the channel
			// recommendation parser used for channelRecommendRequestId.
			helper.dispatchResult(helper.channelRecommendStore, information, userTag);
			helper.liveRelevanceRequestId = -1;
		} else if (request == helper.collectRequestId) {
			helper.dispatchResult(CollectParser.getInstance(), information, userTag);
			helper.collectRequestId = -1;
		} else if (request == helper.playRelevanceRequestId) {
			helper.dispatchResult(PlayRelevanceParser.getInstance(), information, userTag);
			helper.playRelevanceRequestId = -1;
		} else if (request == helper.extraRequestId) {
			helper.dispatchResult(helper.extraStore, information, userTag);
			helper.extraRequestId = -1;
		} else if (request == helper.episodeRequestId) {
			helper.dispatchResult(helper.episodeStore, information, userTag);
			helper.episodeRequestId = -1;
		} else if (request == helper.singerProgramRequestId) {
			helper.dispatchResult(SingerProgramParser.getInstance(), information, userTag);
			helper.singerProgramRequestId = -1;
		} else if (request == helper.livePlayProgramRequestId) {
			helper.dispatchResult(helper.liveCurrentProgramStore, information, userTag);
			helper.livePlayProgramRequestId = -1;
		} else if (request == helper.programRequestId) {
			helper.dispatchResult(helper.programListStore, information, userTag);
			helper.programRequestId = -1;
		} else if (request == helper.weatherCodeRequestId) {
			// The location store filled here is where ReadyStateListener reads the weather code
			// from.
			helper.dispatchResult(helper.locationStore, information, userTag);
			helper.weatherCodeRequestId = -1;
		} else if (request == helper.mvSubjectProgramRequestId) {
			helper.dispatchResult(MvSubjectParser.getInstance(), information, userTag);
			helper.mvSubjectProgramRequestId = -1;
		} else if (request == helper.actorRequestId) {
			helper.dispatchResult(helper.actorStore, information, userTag);
			helper.actorRequestId = -1;
		} else if (request == helper.actorNewsRequestId) {
			helper.dispatchResult(helper.specialActorStore, information, userTag);
			helper.actorNewsRequestId = -1;
		} else if (request == helper.appSettingRequestId) {
			helper.dispatchResult(SettingParser.getInstance(), information, userTag);
			helper.appSettingRequestId = -1;
		} else if (request == helper.themeSkinRequestId) {
			helper.dispatchResult(ThemeParser.getInstance(), information, userTag);
			helper.themeSkinRequestId = -1;
		} else if (request == helper.liveVirtualProgramRequestId) {
			helper.dispatchResult(helper.liveVirtualProgramStore, information, userTag);
			helper.liveVirtualProgramRequestId = -1;
		} else if (request == helper.hotSearchRequestId) {
			// No parser is involved: only userTag reaches the search callback and the response
			// text is dropped. If no callback is set, the id is still cleared.
			if (helper.searchCallback != null) helper.searchCallback.onStateChanged(userTag);
			helper.hotSearchRequestId = -1;
		} else if (request == helper.requestWithParamsId) {
			// Works like the hot search branch, but uses pendingCallback.
			if (helper.pendingCallback != null) helper.pendingCallback.onStateChanged(userTag);
			helper.requestWithParamsId = -1;
		} else if (request == helper.appRecommendRequestId) {
			// App recommendation and app detail responses share AppRecommendParser; only the
			// cleared id differs.
			helper.dispatchResult(AppRecommendParser.getInstance(), information, userTag);
			helper.appRecommendRequestId = -1;
		} else if (request == helper.appDetailRequestId) {
			helper.dispatchResult(AppRecommendParser.getInstance(), information, userTag);
			helper.appDetailRequestId = -1;
		} else if (request == helper.mvTopRankTimeRequestId) {
			helper.dispatchResult(helper.mvTopRankStore, information, userTag);
			helper.mvTopRankTimeRequestId = -1;
		} else if (request == helper.mvTopRankProgramRequestId) {
			helper.dispatchResult(helper.mvTopRankProgramStore, information, userTag);
			helper.mvTopRankProgramRequestId = -1;
		} else if (request == helper.chineseTranslationRequestId) {
			helper.dispatchResult(helper.translationStore, information, userTag);
			helper.chineseTranslationRequestId = -1;
		} else if (request == helper.relatedRequestId) {
			helper.dispatchResult(helper.relatedStore, information, userTag);
			helper.relatedRequestId = -1;
		} else if (request == helper.xunfeiSearchRequestId) {
			helper.dispatchResult(helper.xunfeiSearchStore, information, userTag);
			helper.xunfeiSearchRequestId = -1;
		} else if (request == helper.sourceOptimizationRequestId) {
			helper.dispatchResult(SourceOptimizationParser.getInstance(), information, userTag);
			helper.sourceOptimizationRequestId = -1;
		} else if (request == helper.simpleDataRequestId) {
			helper.dispatchResult(SimpleDataParser.getInstance(), information, userTag);
			helper.simpleDataRequestId = -1;
		} else if (request == helper.kidsMusicCollectRequestId) {
			helper.dispatchResult(helper.kidsMusicStore, information, userTag);
			helper.kidsMusicCollectRequestId = -1;
		} else if (request == helper.netSpeedRequestId) {
			helper.dispatchResult(NetSpeedParser.getInstance(), information, userTag);
			helper.netSpeedRequestId = -1;
		} else if (request == helper.channelListRequestId) {
			helper.dispatchResult(ChannelListParser.getInstance(), information, userTag);
			helper.channelListRequestId = -1;
		} else if (request == helper.watchMapRequestId) {
			helper.dispatchResult(WatchMapParser.getInstance(), information, userTag);
			helper.watchMapRequestId = -1;
		} else if (request == helper.accountRequestId) {
			// Any userTag other than 2 or 0 is logged with the raw response text under
			// "accountlog". The result is still dispatched and the id cleared.
			if (userTag != 2 && userTag != 0) {
				StatLogger.logError("accountlog", "httpCallback Error  data:" + information + "  state:" + userTag);
			}
			helper.dispatchResult(AccountInfoParser.getInstance(), information, userTag);
			helper.accountRequestId = -1;
		} else if (request == helper.tvDetectRequestId) {
			helper.dispatchResult(TVDetectParser.getInstance(), information, userTag);
			helper.tvDetectRequestId = -1;
		} else if (request == helper.albumRequestId) {
			helper.dispatchResult(AlbumParser.getInstance(), information, userTag);
			helper.albumRequestId = -1;
		} else if (request == helper.userCommentRequestId) {
			// User comment results use CommentParser, while accountCommentRequestId at the end
			// uses UserCommentParser.
			helper.dispatchResult(CommentParser.getInstance(), information, userTag);
			helper.userCommentRequestId = -1;
		} else if (request == helper.accountTagsRequestId) {
			// Uses the same logging rule as the account branch, here for account tags.
			if (userTag != 2 && userTag != 0) {
				StatLogger.logError("accountlog", " httpCallback Error  data:" + information + "  state:" + userTag);
			}
			helper.dispatchResult(AccountTagsParser.getInstance(), information, userTag);
			helper.accountTagsRequestId = -1;
		} else if (request == helper.channelOperationRequestId) {
			helper.dispatchResult(ChannelOperationParser.getInstance(), information, userTag);
			helper.channelOperationRequestId = -1;
		} else if (request == helper.pmWeatherRequestId) {
			helper.dispatchResult(helper.pmWeatherStore, information, userTag);
			helper.pmWeatherRequestId = -1;
		} else if (request == helper.urlRequestId) {
			// urlRequestId results are handled by historyDeleteStore.
			helper.dispatchResult(helper.historyDeleteStore, information, userTag);
			helper.urlRequestId = -1;
		} else if (request == helper.kidsMessageRequestId) {
			helper.dispatchResult(KidsMessageParser.getInstance(), information, userTag);
			helper.kidsMessageRequestId = -1;
		} else if (request == helper.kidsWananRequestId) {
			helper.dispatchResult(KidsWananParser.getInstance(), information, userTag);
			helper.kidsWananRequestId = -1;
		} else if (request == helper.hostTestRequestId) {
			helper.dispatchResult(HostTestParser.getInstance(), information, userTag);
			helper.hostTestRequestId = -1;
		} else if (request == helper.feedbackRequestId) {
			helper.dispatchResult(helper.feedbackStore, information, userTag);
			helper.feedbackRequestId = -1;
		} else if (request == helper.accountCommentRequestId) {
			helper.dispatchResult(UserCommentParser.getInstance(), information, userTag);
			helper.accountCommentRequestId = -1;
		}
	}
}
