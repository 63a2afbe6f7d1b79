/*
 * Serves program items by absolute index for one page type, fetching them page by page through the
 * request helpers. The constructor fixes the total count and page size from the type; getItem maps
 * an index to a 1-based page and offset, reads whole-list types straight from a helper and reads
 * other types from pageCache, starting a request on a miss. loadedPages stops the same page being
 * requested twice, loading blocks getItem while a loadPage request is pending, and loadEnabled
 * gates background requests. All requests report to one shared pageListener.
 */
package com.quadarix.baseView;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.helper.parser.KidParserHelper;
import com.quadarix.model.DanmuSearchTypes;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PagedDataSource {
	  String code;
	  private String name;
	  private String extra;
	  private String subKey;
      private String subName;
      String key;
      private int sourceId;
      String type; //页面类别
      String baseKey;
      public int count;  //数据总数
      private int pageSize; //单页最大数据量
      int requestedPosition; //请求位置索引
      int requestedPage; //请求页
      DataLoadCallback callback; //加载回调
      LoadFinishListener listener;
      /**
       * loadedPages holds page numbers that have been requested, while pageCache holds page lists
       * that are actually present; isPageLoaded reads only the cache.
       */
      Set loadedPages;   //已加载的页
      Map pageCache;
      RequestHelper helper;
      /**
       * Set only by loadPage and cleared only by resetLoading in this class; while it is true,
       * getItem returns null for every index.
       */
      boolean loading; //是否正在加载
      /**
       * False until reset(true) is called; while false, getItem never starts a request for an
       * uncached page.
       */
      private boolean loadEnabled;  //是否允许加载
      /**
       * One listener instance is shared by every request this source starts, whatever the type.
       */
      private StateListener pageListener = new PageLoadListener(this);
      
    /**
     * 初始化分页数据源
     */
    public PagedDataSource(PlayParams param, RequestHelper helper, String type)
    {      
        // Request parameters are copied out of param as strings and ints, so later reassignments
        // of param's fields do not reach this source.
        baseKey = param.listKey;
        this.helper = helper;
        this.type = type;
        this.code = param.sportCode;
        this.name = param.title;
        this.sourceId = param.sourceId;
        this.extra = param.sid;
        this.key = param.contentKey;
        this.subKey = param.subKey;
        this.subName = param.subName;
        
        
        // Remote paged types use a page size of 10; kids_station, danmuzhuanqu and
        // code_for_sport_player take param.pageSize; whole-list types set pageSize to count, so
        // every valid index falls on page 1.
        if("singer".equals(type))
        {
            count = this.helper.getSingerProgramTotal(baseKey).totalCount;
            pageSize = 10;
        }
        else if("mv_subject".equals(type))
        {
            count = this.helper.getMvSubjectTotal(baseKey).totalCount;
            pageSize = 10;
        }
        else if("mv_collect".equals(type))
        {
        	count = this.helper.getCollectList().size();
            pageSize = count;
        }
        else if("short_Relevance".equals(type))
        {
            count = this.helper.getProgramRelevanceList().size();
            pageSize = count;
        }
        else if("sport_court".equals(type))
        {
            count = UrlRequestHelper.getInstance().getSportMatchCourtList().size();
            pageSize = count;
        }
        else if("sport_collection".equals(type))
        {
            count = UrlRequestHelper.getInstance().getSportMatchCollectionList().size();
            pageSize = count;
        } else if("kids_station".equals(type))
        {
        	count = KidParserHelper.getInstance().getGuessPrograms(baseKey).totalCount;
            pageSize = param.pageSize;
        } else if(type.contains("danmuzhuanqu"))
        {
        	// Substring match, tested after all exact names above, so any type containing
        	// danmuzhuanqu lands here; type must not be null by this point because contains is
        	// called on it.
        	String index = DanmuSearchTypes.defaultType;
        	if(type.contains(DanmuSearchTypes.specialType))
        		index = DanmuSearchTypes.specialType;
        	count = UrlRequestHelper.getInstance().getDanmuPageInfo(index).totalCount;
            pageSize = param.pageSize;
        } else if("code_for_sport_player".equals(type))
        {
        	// When no program item exists for code, count keeps its default of 0 and is clamped
        	// nowhere.
        	if(UrlRequestHelper.getInstance().getProgramItem(code)!=null){
        		count = UrlRequestHelper.getInstance().getProgramItem(code).totalCount;
        	}
        	pageSize = param.pageSize;
        } else if("mv_top_list".equals(type))
        {
        	count = this.helper.getMvTopRankProgram().totalCount;
            pageSize = 10;
        } else if("kids_hot_music_song".equals(type))
        {
        	count = KidParserHelper.getInstance().getSingerPrograms(key).totalCount;
            pageSize = 10;
        } else if("kids_hot_music_episode".equals(type))
        {
        	count = KidParserHelper.getInstance().getDetail().episodes.size();
            pageSize = count;
        } else if("kids_music_collect".equals(type))
        {
        	count = this.helper.getLocalCollectList().size();
            pageSize = count;
        } else if("kids_sleep".equals(type))
        {
            count = this.helper.getKidsWananList().size();
            pageSize = count;
        } else if("sport_play_relevance".equals(type))
        {
            count = this.helper.getPlayRelevanceList().size();
            pageSize = count;
        }else if("subject_time_axis".equals(type))
        {
            count = this.helper.getSubjectList().size();
            pageSize = count;
        }else if("reservation".equals(type))
        {
            // reservation and pk share the default total but keep everything on a single page.
            count = this.helper.getProgramByCode(this.type).totalCount;
            pageSize = count;
        }else if("pk".equals(type))
        {
            count = this.helper.getProgramByCode(this.type).totalCount;
            pageSize = count;
        }
        else
        {
            count = this.helper.getProgramByCode(this.type).totalCount;
            pageSize = 10;
        }
        // Needed because whole-list types copy count into pageSize; an empty list gives 0, and
        // every i / pageSize below would divide by zero. Example: an empty collect list gives
        // count 0, pageSize 1, and index 0 maps to page 1.
        if(pageSize < 1)
            pageSize = 1;
        loadedPages = new HashSet();
        pageCache = new HashMap();
        
        //专题栏目先缓存第一页数据
        if("subject_time_axis".equals(type))
        {
            // Only subject_time_axis is cached up front; its whole list is page 1, so isPageLoaded
            // reports true for its indexes from the start.
            pageCache.put(1, this.helper.getSubjectList());
        }

    }

    /**
     * Returns the item at absolute index i, or null when it is not available yet; a miss on a
     * cached type may start a request for its page.
     */
    public ProgramItem getItem(int i)
    {
    	List list = null;  //数据列表
    	ProgramItem programItem = null; //返回项
        // Pages are 1-based: with pageSize 10, i = 23 gives page 3, and offset 3 further down.
        int page = i / pageSize + 1;  //页号
        //该页未请求且没有正在进行的加载
        if(!loadedPages.contains(page) && !loading)
        {
            int j;
            List localList = null;
            // Whole-list types read their current list from the helper on each call and never
            // touch the cache or start a request here; reservation and pk ask the helper for the
            // computed page.
            if("short_Relevance".equals(type))  
                localList = helper.getProgramRelevanceList();
            else  if("mv_collect".equals(type)) 
                localList  = helper.getCollectList();
            else if("sport_court".equals(type))
                localList = UrlRequestHelper.getInstance().getSportMatchCourtList();
            else if("sport_collection".equals(type))
                localList = UrlRequestHelper.getInstance().getSportMatchCollectionList();
            else if("kids_hot_music_episode".equals(type))
                localList = KidParserHelper.getInstance().getDetail().episodes;
            else if("kids_music_collect".equals(type))
                localList = RequestHelper.getInstance().getLocalCollectList();
            else if("kids_sleep".equals(type))
                localList = RequestHelper.getInstance().getKidsWananList();
            else if("subject_time_axis".equals(type))
            	localList = RequestHelper.getInstance().getSubjectList();
            else if("sport_play_relevance".equals(type))
            	localList = helper.getPlayRelevanceList();
        	else if("reservation".equals(type)||"pk".equals(type))
        		localList = helper.getProgramPageList(type, page);
        	else {
        		// On a cache miss the page is marked requested before the call, so repeated
        		// getItem calls do not send the same request twice; null is returned at once
        		// whether or not a request went out, and loading is not set, unlike in loadPage.
        		localList = (List)pageCache.get(page);
        		if (localList == null) {
					if (loadEnabled) {
						loadedPages.add(Integer.valueOf(page));
						if ("singer".equals(type))	{
							helper.requestSingerProgram(baseKey, pageSize, page, pageListener);
						}else if ("mv_subject".equals(type)) {
							helper.requestMvSubjectProgram(baseKey, pageSize, page, pageListener);
						}else if ("mv_top_list".equals(type)) {
							helper.requestTopRankProgram(subKey, subName, key,pageSize, page,  pageListener);
						} else if ("code_for_sport_player".equals(type)){
							UrlRequestHelper.getInstance().requestSportProgramList(
									name,code,sourceId, pageSize, page, false, pageListener);
						} else if (type.contains("danmuzhuanqu")) {
							String index = DanmuSearchTypes.defaultType;
							if (type.contains(DanmuSearchTypes.specialType))
									index = DanmuSearchTypes.specialType;
							UrlRequestHelper.getInstance().requestDanmuProgramList(
											index, this.pageSize, page,false, "danmuzhuanqu",this.pageListener);
						} else if ("kids_station".equals(type)) {
							KidParserHelper.getInstance().loadGuess(name,baseKey, sourceId,pageSize, page, pageListener);
						} else if ("kids_hot_music_song".equals(type)) {
							KidParserHelper.getInstance().loadSinger(name,key, sourceId,pageSize, page, pageListener);
						} else {
							// The default request passes a fixed size of 10, matching the default
							// pageSize set in the constructor.
							helper.requestProgramList(name,type, sourceId, 10,page, false, pageListener);
						}
					}
					return programItem;
        		}
			}
            if(localList == null){
            	programItem = null;
            	
            }else
            {
                list = localList;
                // For whole-list types pageSize equals count, so j equals i for valid indexes; an
                // offset past the list's end, as with a 3-item list and j = 4, yields null.
                j = i % pageSize;
                if(j >= list.size()){
                	programItem = null;
                }else{
					programItem = (ProgramItem) list.get(j);
                }
            }
        }
        return programItem;
    }

       //重置加载状态
    public void resetLoading()
    {
        // Must be called once a loadPage request has been handled, or getItem keeps returning
        // null.
        loading = false;
    }

        //设置加载回调
    public void setCallback(DataLoadCallback loadCallback)
    {
        callback = loadCallback;
    }


        //设置加载完回调
    public void setListener(LoadFinishListener listener)
    {
        this.listener = listener;
    }

        //重置所有加载
    public void reset(boolean flag)
    {
        // Forgets which pages were requested so they can be requested again, but keeps pageCache,
        // so cached pages are still served.
        loadedPages.clear();
        loadEnabled = flag;
    }

        //总数据量
    public int getCount()
    {
        return count;
    }

        //加载某项所属页
    public void loadPage(int index)
    {
        // Unlike getItem, this requests even when the page was already requested, and it blocks
        // getItem by setting loading until resetLoading is called.
        int page = index / pageSize + 1;
        requestedPosition = index;
        requestedPage = page;
        loading = true;
        loadedPages.add(Integer.valueOf(page));
        // Whole-list types ignore page and refetch their full list; remote paged types request the
        // computed page.
        if("singer".equals(type))
            helper.requestSingerProgram(baseKey, pageSize, page, pageListener);
        else
        if("mv_subject".equals(type))
            helper.requestMvSubjectProgram(baseKey, pageSize, page, pageListener);
        else
        if("mv_collect".equals(type))
        	helper.requestCollectList(false, pageListener);
        else
        if("short_Relevance".equals(type))
            helper.requestProgramRelevance(extra, pageListener);
        else
        if("mv_top_list".equals(type))
            helper.requestTopRankProgram(subKey, subName, key, pageSize, page, pageListener);
        else
        if("kids_hot_music_song".equals(type))
            KidParserHelper.getInstance().loadSinger(name,key, sourceId, pageSize, page, pageListener);
        else
        if("kids_hot_music_episode".equals(type))
            KidParserHelper.getInstance().loadKidDetail(key, pageListener);
        else
        if("kids_music_collect".equals(type))
            helper.requestKidsMusicCollect(false, pageListener);
        else
        if("kids_sleep".equals(type))
            helper.requestKidsWanan(pageListener);
        else
        if("subject_time_axis".equals(type))
        	
            helper.requestSubject(key, pageListener);
        else if("code_for_sport_player".equals(type))
        {
        	UrlRequestHelper.getInstance().requestSportProgramList(name,code, sourceId, pageSize, page, false, pageListener);
        }
        else if("sport_play_relevance".equals(type))
        {
        	helper.requestPlayRelevance(extra,name, pageListener);
        }
        else if("reservation".equals(type))
        {
        	//预约不需要网络请求
        	if(pageListener!=null)
        		pageListener.onStateChanged(2);
        }
        else if("pk".equals(type))
        {
        	// pk, like reservation, sends no request and reports state 2 synchronously inside
        	// loadPage, the same code WeiboDataListener treats as data ready; pageListener is set
        	// at construction, so the check passes.
        	if(pageListener!=null)
        		pageListener.onStateChanged(2);
        }
        else if("sport_court".equals(type))
            UrlRequestHelper.getInstance().requestSportMatchCourt(extra, pageListener);
        else if("sport_collection".equals(type))
            UrlRequestHelper.getInstance().requestSportMatchCollection(extra, pageListener);
        else if("kids_station".equals(type))
            KidParserHelper.getInstance().loadGuess(name,baseKey, sourceId, pageSize, page, pageListener);
        else if(type.contains("danmuzhuanqu"))
        {
        	// Same choice of search type as in the constructor and in getItem.
        	String searchType = DanmuSearchTypes.defaultType;
        	if(type.contains(DanmuSearchTypes.specialType))
        		searchType = DanmuSearchTypes.specialType;
        	UrlRequestHelper.getInstance().requestDanmuProgramList(searchType, pageSize, page, false, "danmuzhuanqu", pageListener);
        }
        else
            helper.requestProgramList(name, type, sourceId, 10, page, false, pageListener);
    }

        //指定项所在页是否已缓存
    public boolean isPageLoaded(int i)
    {
        // Checks cached data, not loadedPages, so a page that was requested but has not arrived
        // reports false.
        int page = i / pageSize + 1;
        return pageCache.containsKey(Integer.valueOf(page));
    }

}
