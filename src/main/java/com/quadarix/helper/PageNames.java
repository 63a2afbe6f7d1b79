/*
 * Holds page name strings as mutable public static fields. StatLogger uses them as segments of its
 * page path and as page ids in its reports, and homePage is the segment that setHomePage resets
 * the path to.
 */
package com.quadarix.helper;

public class PageNames {
	//页面名称
	public static String homePage = "home";
	public static String moviePage = "movie";	
	public static String tvPage = "tv";	
	public static String livePage = "live";	
	public static String zongyiPage = "zongyi";	
	public static String kidsSeeCartoonPage = "kids_seecartoon";	
	public static String comicPage = "comic";	
	/**
	 * Entering mvPage, hotPage or xiquPage through StatLogger.setPage clears the current detail
	 * id.
	 */
	public static String mvPage = "mv";	
	public static String jiluPage = "jilu";	
	public static String xiquPage = "xiqu";	
	public static String hotPage = "hot";
	public static String searchPage = "search";
	public static String historyPage = "history";
	public static String worldcupPage = "worldcup";
	public static String danmuPage = "danmu";
	public static String sportsPage = "sports";
	public static String appRecommendPage = "apprecommend";
	public static String sportPostPage = "sport_post";
	public static String matchPostPage = "match_post";
	public static String filterPage = "filter";
	public static String reservePage = "reserve";
	
	public static String kidsHomePage = "kids_home";
	public static String kidsSongHomePage = "kids_songhome";
	public static String kidsSongListPage = "kids_songlist";
	public static String kidsChannelPage = "kids_channel";
	public static String kidsCollectPage = "kids_collect";
	public static String kidsCathousePage = "kids_cathouse";
	
	public static String baiduCloudPage = "baidu_cloud";
	/**
	 * networkCheckPage, networkSourcePage and networkSpeedPage are the pages that
	 * StatLogger.reportHomeOptimization reports for actions 0, 1 and 2.
	 */
	public static String networkSourcePage = "network_source";
	public static String networkSpeedPage = "network_speed";
	public static String networkCheckPage = "network_check";
	public static String setpageThemePage = "setpage_theme";
	public static String setpageNetworkPage = "setpage_network";
	public static String otherwatchMapPage = "otherwatch_map";
	public static String otherwatchNearbyPage = "otherwatch_nearby";
	public static String tagPage = "tag";
	public static String appDetailPage = "appDetail";
}
