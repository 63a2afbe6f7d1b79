/*
 * Builds request URLs for the kids section, sends them through RequestManager, and keeps one
 * parser per kind of content so pages can read parsed results back through the getters. Each load
 * method stores the id returned by RequestManager.request in a matching field and passes the
 * shared KidRequestCallback, which uses those ids to route each response to the right parser via
 * dispatchResult. The page is registered as the parser's StateListener before the request goes
 * out. Paged loads and detail loads first check whether the parser already holds the data and, if
 * so, report state 2 at once without a request. The site list can also be served from stored data
 * through requestPage.
 */
package com.quadarix.helper.parser;

import com.eagleapp.screen.R;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.BaseParser;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.PageInfo;
import com.quadarix.model.RequestManager;
import com.quadarix.model.ResultListener;
import com.quadarix.model.ArrangeData;
import com.quadarix.parser.DetailParser;
import com.quadarix.parser.HomeRecommendParser;
import com.quadarix.parser.LiveChannelParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramSiteParser;

import java.util.ArrayList;

public class KidParserHelper extends BaseParserHelper {

   /**
    * Created on the first getInstance call and reused afterwards, so every caller shares the same
    * parsers and request ids.
    */
   private static KidParserHelper instance = null;

   private RequestManager dataManager = RequestManager.getInstance();
   HomeRecommendParser homeList = null;
   ProgramListParser programList = null;
   ProgramSiteParser siteList = null;
   ProgramListParser guessList = null;
   ProgramListParser singerList = null;
   DetailParser detailLoader = null;
   LiveChannelParser liveChannelList = null;

   /**
    * Each field holds the id of the latest request of its kind, or -1 once its response has been
    * handled. A newer load overwrites the field, so the callback only routes the response whose id
    * is currently stored.
    */
   int homeRequestId = -1;
   int programRequestId = -1;
   int siteRequestId = -1;
   int guessRequestId = -1;
   int singerRequestId = -1;
   int detailRequestId = -1;
   int liveRequestId = -1;

   public static KidParserHelper getInstance() {
      if(instance == null) {
         instance = new KidParserHelper();
      }

      return instance;
   }

   /**
    * Detaching the listener leaves the request and any parsed data in place; only the page stops
    * being notified. Ids 33 to 39 select the home, program, site, guess, singer, detail and live
    * parsers, in that order.
    */
   public void cancelById(int id) {
      BaseParser parser = null;
      switch (id) {
         case 33:
            parser = this.homeList;
            break;
         case 34:
            parser = programList;
            break;
         case 35:
            parser = siteList;
            break;
         case 36:
            parser = guessList;
            break;
         case 37:
            parser = singerList;
            break;
         case 38:
            parser = detailLoader;
            break;
         case 39:
            parser = liveChannelList;
            break;
         default:
            break;
      }

      if (parser != null) {
         parser.setCallback((StateListener)null);
      }
   }

   /**
    * Clears parser state for a page. Id 35 has no case here, and the live parser is cleared with
    * clearAll instead of reset.
    */
   public void cancelLoading(int pageId) {
      switch (pageId) {
         case 33:
            if (homeList != null) {
               homeList.reset();
            }
            break;
         case 34:
            if (programList != null) {
               programList.reset();
            }
            break;
         case 36:
            if (guessList != null) {
               guessList.reset();
            }
            break;
         case 37:
            if (singerList != null) {
               singerList.reset();
            }
            break;
         case 38:
            if (detailLoader != null) {
               detailLoader.reset();
            }
            break;
         case 39:
            if (liveChannelList != null) {
               liveChannelList.clearAll();
            }
            break;
         default:
            break;
      }
   }

   public ArrayList getHomeList() {
      return homeList != null ? homeList.getItems() : null;
   }

   /**
    * Always sends a request; there is no check for home data that is already loaded.
    */
   public void loadKidHome(StateListener page) {
      if (this.homeList == null) {
         this.homeList = new HomeRecommendParser();
      }

      this.homeList.setMode(2);
      String url = String.format("%s%s?code=p_kids_index", new Object[]{this.getBaseUrl("vod"), this.getStringRes(R.string.homeRecommendUrl)});
      this.logInfo("KidHomeUrl:" + url);
      this.homeList.setCallback(page);
      homeRequestId = this.dataManager.request(url, this.callback);
   }

   public void loadKidDetail(String sid, StateListener page) {
      if (this.detailLoader == null) {
         this.detailLoader = new DetailParser();
      }

      // A matching sid means this detail is already held, so the page gets state 2 and no request
      // is sent.
      if (this.detailLoader.getDetailInfo().sid.equals(sid)) {
         page.onStateChanged(2);
      } else {
         String url = String.format("%s%s?sid=%s", new Object[]{this.getBaseUrl("vod"), getStringRes(R.string.detailUrl_v4), sid});
         this.logInfo("KidDetailUrl:" + url);
         this.detailLoader.setMode(1);
         this.detailLoader.reset();
         detailLoader.setCallback(page);
         detailRequestId = this.dataManager.request(url, this.callback);
      }
   }

   public DetailInfo getDetail() {
      return detailLoader != null ? detailLoader.getDetailInfo() : null;
   }

   public void loadSiteList(StateListener page) {
      if(this.siteList == null) {
         this.siteList = new ProgramSiteParser();
      }

      this.siteList.setSiteType(2);
      // A return of 0 means stored site data with stored status 0 has just been dispatched, so no
      // request is needed. A return of -1, 2 or any other stored status still sends the network
      // request, even when stored data was dispatched just before.
      if(this.requestPage("kid_listSite", page) != 0) {
         String url = String.format("%s%s", new Object[]{this.getBaseUrl("vod"), this.getStringRes(R.string.kid_sitelist)});
         this.logInfo("kidListSiteUrl:" + url);
         this.siteList.setCallback(page);
         siteRequestId = this.dataManager.request(url, this.callback);
      }
   }

   /**
    * Null until loadSiteList has created the site parser.
    */
   public ArrangeData getSiteList(String code) {
      return this.siteList != null ? this.siteList.getSite(code) : null;
   }

   public void loadPrograms(String siteCode, String pageCode, int sortType, int pageSize, int pageIndex, StateListener page) {
      if(this.programList == null) {
         this.programList = new ProgramListParser();
      }

      // Pages the parser already holds are served at once with state 2. Only missing pages trigger
      // requestProgramList.
      if(this.getProgramPage(pageCode, pageIndex) != null) {
         page.onStateChanged(2);
      } else {
         programRequestId = this.requestProgramList(this.programList, siteCode, pageCode, sortType, pageSize, pageIndex, page);
      }
   }

   public CategoryItem getProgramPage(String pageCode, int pageIndex) {
      return this.programList != null?this.programList.getPage(pageCode, pageIndex):null;
   }

   /**
    * Uses its own parser, so guess pages are cached apart from the main program list even when
    * page codes match.
    */
   public void loadGuess(String siteCode, String pageCode, int sortType, int pageSize, int pageIndex, StateListener page) {
      if(this.guessList == null) {
         this.guessList = new ProgramListParser();
      }

      if(this.getGuessPage(pageCode, pageIndex) != null) {
         page.onStateChanged(2);
      } else {
         guessRequestId = this.requestProgramList(this.guessList, siteCode, pageCode, sortType, pageSize, pageIndex, page);
      }
   }

   public CategoryItem getGuessPage(String pageCode, int pageIndex) {
      return this.guessList != null ? this.guessList.getPage(pageCode, pageIndex):null;
   }

   public PageInfo getGuessPrograms(String pageCode) {
      return this.guessList != null ?this.guessList.getTotalInfo(pageCode):null;
   }

   public void loadSinger(String siteCode, String pageCode, int sortType, int pageSize, int pageIndex, StateListener page) {
      if(this.singerList == null){
         this.singerList = new ProgramListParser();
      }

      if(this.getSingerPage(pageCode, pageIndex) != null) {
         page.onStateChanged(2);
      } else {
         singerRequestId = this.requestProgramList(this.singerList, siteCode, pageCode, sortType, pageSize, pageIndex, page);
      }
   }

   public CategoryItem getSingerPage(String pageCode, int pageIndex) {
      return this.singerList != null ? this.singerList.getPage(pageCode, pageIndex) : null;
   }

   public PageInfo getSingerPrograms(String pageCode) {
      return this.singerList != null ? this.singerList.getTotalInfo(pageCode) : null;
   }

   public ArrayList getLiveChannels() {
      return this.liveChannelList != null ? this.liveChannelList.getKidChannels() : null;
   }

   /**
    * Returns whatever indexOfCode gives on the site parser, or 0 when the site list has not been
    * created yet.
    */
   public int getSiteProgramCount(String siteCode, String siteName) {
      return this.siteList != null ? this.siteList.indexOfCode(siteCode, siteName):0;
   }

   /**
    * Prepares the parser for one page, then picks the endpoint by sortType. Values 0, 1 and 3 use
    * the general list URL and pass sortType as type; 4 uses the arranged list; 5 adds the current
    * user key; 9 uses the singer URL with the user key and no contentType. Any other value returns
    * -1 after setRequest has run but before the listener is set or a request is sent. Example:
    * sortType 3, siteCode a, pageCode b, pageSize 20 and pageIndex 1 produce base plus list path
    * plus ?contentType=a&code=b&pageSize=20&pageIndex=1&type=3.
    */
   private int requestProgramList(ProgramListParser programList, String siteCode, String pageCode, int sortType, int pageSize, int pageIndex, StateListener page) {
      String url = "";
      programList.setRequest(pageCode, pageIndex);
      programList.disableCurrentCheck();
      programList.setProgramCache(RequestHelper.getInstance());
      programList.setMode(2);
      if (sortType != 0 && sortType != 3 && sortType != 1) {
         if(sortType == 4) {
            url = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d", new Object[]{this.getBaseUrl("vod"), this.getStringRes(R.string.listProgramUrl_bianpai), siteCode, pageCode, pageSize, pageIndex});
         } else if(sortType == 5) {
            url = String.format("%s%s?contentType=%s&code=%s&userId=%s&pageSize=%d&pageIndex=%d", new Object[]{this.getBaseUrl("vod"), this.getStringRes(R.string.listProgramUrl_guessLike), siteCode, pageCode, AppPrefs.getInstance().getCurrentUserKey(), pageSize, pageIndex});
         } else {
            if(sortType != 9) {
               return -1;
            }

            url = String.format("%s%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d", new Object[]{this.getBaseUrl("vod"), this.getStringRes(R.string.singerUrl), pageCode, AppPrefs.getInstance().getCurrentUserKey(), pageSize, pageIndex});
         }
      } else {
         url = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d", new Object[]{this.getBaseUrl("vod"), this.getStringRes(R.string.listProgramUrl_other), siteCode, pageCode, pageSize, pageIndex, sortType});
      }

      this.logInfo("QueryListProgramUrl:" + url);
      programList.setCallback(page);
      // The caller stores the returned id so that KidRequestCallback can route the response back
      // to this parser.
      return this.dataManager.request(url, this.callback);
   }

   public PageInfo getProgramTotalInfo(String pageCode) {
      return this.programList != null ? this.programList.getTotalInfo(pageCode):null;
   }

   /**
    * Only the home and site parsers have stored-data ids; every other id yields null, so the
    * replay methods skip them. Each result stays null until its load method has created the
    * parser.
    */
   @Override
   public BaseParser findSource(String id) {
      BaseParser parser = null;
      if(id.equals("kid_homeRecommend")) {
         parser = this.homeList;
      } else if(id.equals("kid_listSite")) {
         parser = this.siteList;
      }

      return parser;
   }

   /**
    * Shared by every request this helper sends. It holds a reference back to this helper so it can
    * read the request ids and parsers.
    */
   private ResultListener callback = new KidRequestCallback(this);

   public void loadLiveChannels(String groupCode, StateListener page) {
      if(this.liveChannelList == null) {
         this.liveChannelList = new LiveChannelParser();
      }

      // Area code and network ISP are read from AppPrefs on each call, so every request reflects
      // the current settings.
      String url = String.format("%s%s?appVersion=2.5.6&channelGroupCode=%s&areaCode=%s&ispCode=%s", new Object[]{this.getBaseUrl("vod"), this.getStringRes(R.string.kid_livechannel), groupCode, AppPrefs.getInstance().getAreaCode(), AppPrefs.getInstance().getNetworkIsp()});
      this.logInfo("KidLiveChannelUrl:" + url);
      this.liveChannelList.setMode(4);
      this.liveChannelList.setCallback(page);
      liveRequestId = this.dataManager.request(url, this.callback);
   }
}
