/*
 * Builds a fixed catalogue of sixteen home categories. Each category has a display title in
 * titles, an ASCII key at the same position in keys, and a CategoryIcon in items stored under the
 * title. Lookups by position go from titles to items, so titles sets both order and count;
 * removeTitle narrows that view while keys and items stay whole. The density flag read from
 * ScreenScaler at construction is passed to every icon lookup. getInstance lazily makes one shared
 * instance, though the public constructor can still make others.
 */
package com.quadarix.model;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryManager {
    /*标题列表*/
    public List titles; 
    /**
     * Maps numeric ids to titles for only eight of the sixteen categories; the keys are autoboxed
     * Integers, so a lookup with a Long or a String finds nothing.
     */
    public Map idToTitle;
    
	public static CategoryManager instance = null;
	/**
	 * synchronized stops two threads from both seeing null and building two shared instances.
	 */
	public static synchronized CategoryManager getInstance() {
		if (instance == null) {
			instance = new CategoryManager();
		}
		return instance;
	}

	/*资源键值对*/
    public List keys;
    /**
     * Keyed by title, not by ASCII key; every lookup below passes its argument straight to get, so
     * a value outside the sixteen titles yields null and the cast-and-call that follows throws
     * NullPointerException.
     */
    private Map items;
    /**
     * Read once here, so later changes to ScreenScaler.density do not reach this instance.
     */
    private boolean highDensity = false;
	
	public CategoryManager() {
	    highDensity = ScreenScaler.density > 1.0f;
        int capacity = 16;
        titles = new ArrayList(capacity);
        keys = new ArrayList(capacity);
        items = new HashMap(capacity);
        
        // Position i here pairs with position i in keys below; for example index 2 holds 电影 here
        // and movie in keys.
        titles.add("搜索");
        titles.add("历史");
        titles.add("电影");
        titles.add("电视剧");
        titles.add("直播");
        titles.add("资讯短片");
        titles.add("综艺");
        titles.add("设置");
        titles.add("少儿");
        titles.add("动漫");
        titles.add("音乐");
        titles.add("纪实");
        titles.add("戏曲");
        titles.add("体育");
        titles.add("百度云");
        titles.add("应用推荐");
        
        keys.add("search");
        keys.add("history");
        keys.add("movie");
        keys.add("tv");
        keys.add("channel");
        keys.add("hot");
        keys.add("zongyi");
        keys.add("settings");
        keys.add("kids");
        keys.add("comic");
        keys.add("mv");
        keys.add("jilu");
        keys.add("xiqu");
        keys.add("sports");
        keys.add("baidu");
        keys.add("app_rec");
        
        // Each icon gets its ASCII key and four drawable ids, ordered by resource name as _p,
        // _p_hd, plain and _hd.
        items.put("搜索", new CategoryIcon(this, "search", R.drawable.home_category_search_p, R.drawable.home_category_search_p_hd, R.drawable.home_category_search, R.drawable.home_category_search_hd));
        items.put("历史", new CategoryIcon(this, "history", R.drawable.home_category_history_p, R.drawable.home_category_history_p_hd, R.drawable.home_category_history, R.drawable.home_category_history_hd));
        items.put("电影", new CategoryIcon(this, "movie", R.drawable.home_category_movie_p, R.drawable.home_category_movie_p_hd, R.drawable.home_category_movie, R.drawable.home_category_movie_hd));
        items.put("电视剧", new CategoryIcon(this, "tv", R.drawable.home_category_tv_p, R.drawable.home_category_tv_p_hd, R.drawable.home_category_tv, R.drawable.home_category_tv_hd));
        items.put("直播", new CategoryIcon(this, "channel", R.drawable.home_category_channel_p, R.drawable.home_category_channel_p_hd, R.drawable.home_category_channel, R.drawable.home_category_channel_hd));
        items.put("资讯短片", new CategoryIcon(this, "hot", R.drawable.home_category_news_p, R.drawable.home_category_news_p_hd, R.drawable.home_category_news, R.drawable.home_category_news_hd));
        items.put("综艺", new CategoryIcon(this, "zongyi", R.drawable.home_category_zy_p, R.drawable.home_category_zy_p_hd, R.drawable.home_category_zy, R.drawable.home_category_zy_hd));
        items.put("设置", new CategoryIcon(this, "settings", R.drawable.home_category_setting_p, R.drawable.home_category_setting_p_hd, R.drawable.home_category_setting, R.drawable.home_category_setting_hd));
        items.put("少儿", new CategoryIcon(this, "kids", R.drawable.home_category_child_p, R.drawable.home_category_child_p_hd, R.drawable.home_category_child, R.drawable.home_category_child_hd));
        items.put("动漫", new CategoryIcon(this, "comic", R.drawable.home_category_comic_p, R.drawable.home_category_comic_p_hd, R.drawable.home_category_comic, R.drawable.home_category_comic_hd));
        items.put("音乐", new CategoryIcon(this, "mv", R.drawable.home_category_music_p, R.drawable.home_category_music_p_hd, R.drawable.home_category_music, R.drawable.home_category_music_hd));
        items.put("纪实", new CategoryIcon(this, "jilu", R.drawable.home_category_js_p, R.drawable.home_category_js_p_hd, R.drawable.home_category_js, R.drawable.home_category_js_hd));
        items.put("戏曲", new CategoryIcon(this, "xiqu", R.drawable.home_category_xiqu_p, R.drawable.home_category_xiqu_p_hd, R.drawable.home_category_xiqu, R.drawable.home_category_xiqu_hd));
        items.put("体育", new CategoryIcon(this, "sports", R.drawable.home_category_sports_p, R.drawable.home_category_sports_p_hd, R.drawable.home_category_sports, R.drawable.home_category_sports_hd));
        items.put("百度云", new CategoryIcon(this, "baidu", R.drawable.home_category_baidu_p, R.drawable.home_category_baidu_p_hd, R.drawable.home_category_baidu, R.drawable.home_category_baidu_hd));
        items.put("应用推荐", new CategoryIcon(this, "app_rec", R.drawable.home_category_app_rec_p,R.drawable.home_category_app_rec_p_hd, R.drawable.home_category_app_rec, R.drawable.home_category_app_rec_hd));
        
        highDensity = ScreenScaler.density > 1.0f;
        
        idToTitle = new HashMap();
        idToTitle.put(5, "搜索");
        idToTitle.put(7, "历史");
        idToTitle.put(16, "直播");
        idToTitle.put(10, "设置");
        idToTitle.put(30, "少儿");
        idToTitle.put(23, "体育");
        idToTitle.put(19, "百度云");
        idToTitle.put(28, "应用推荐");
	}

    /**
     * Returns -1 for a title that is absent or was removed, as List.indexOf does.
     */
    public int indexOfTitle(String title) {
        return this.titles.indexOf(title);
    }
    
    /**
     * Throws IndexOutOfBoundsException for i outside 0 to getCount() - 1.
     */
    public String getTitleAt(int i) {
        return (String) this.titles.get(i);
    }

	public int getCount() {
		return this.titles.size();
	}

	public int getPressedResAt(int i) {
		// Goes from position to title to icon; for i = 2 it reads 电影, finds the icon built with
		// the movie drawables, and passes highDensity to its getPressedRes.
		return ((CategoryIcon) this.items.get(this.titles.get(i))).getPressedRes(this.highDensity);
	}

    /**
     * Only titles shrinks: later positions shift down by one for getTitleAt and the ResAt methods,
     * while keys, items and idToTitle keep the entry.
     */
    public void removeTitle(String title) {
        this.titles.remove(title);
    }
	


    public int getNormalResAt(int i) {
        return ((CategoryIcon) this.items.get(this.titles.get(i))).getNormalRes(this.highDensity);
    }

    /**
     * Removes from keys alone, so keys and titles can then differ in length and no longer pair by
     * position.
     */
    public void removeKey(String key) {
        keys.remove(key);
    }
    

	public int getPressedResByKey(String key) {
		return ((CategoryIcon) items.get(key)).getPressedRes(this.highDensity);
	}

	public String getKeyByTitle(String title) {
		// Asks the CategoryIcon stored under the title for its key.
		return ((CategoryIcon) items.get(title)).getKey();
	}

	public int getNormalResByKey(String key) {
		return ((CategoryIcon) items.get(key)).getNormalRes(this.highDensity);
	}

}
