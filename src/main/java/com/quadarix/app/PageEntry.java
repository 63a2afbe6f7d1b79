/*
 * Record for one page on the navigation stack, plus the factory that turns a page id into a live
 * BasePage. Each entry holds the id and a string-keyed map of extras. PageNavigator stores the
 * page's PlayParams and its recover flag in that map, and rebuilds the page from the id whenever
 * the entry becomes top again. createPage sets the activity's shadow color for most ids, then
 * applies a theme background drawable when AppPrefs supplies one.
 */
package com.quadarix.app;

import android.graphics.drawable.Drawable;

import com.eagleapp.screen.R;
import com.quadarix.helper.AppPrefs;
import com.quadarix.model.PlayParams;
import com.quadarix.page.WebViewPage;
import com.quadarix.page.AppRecommendDataPage;
import com.quadarix.page.AppRecommendPage;
import com.quadarix.page.PageConfig;
import com.quadarix.page.AdPage;
import com.quadarix.page.AlbumPage;
import com.quadarix.page.ChannelPage;
import com.quadarix.page.HistoryPage;
import com.quadarix.page.HomePage;
import com.quadarix.page.KidsAnimPage;
import com.quadarix.page.KidsPage;
import com.quadarix.page.MatchPage;
import com.quadarix.page.TimeShiftPage;
import com.quadarix.page.ContentPage;
import com.quadarix.page.DetailListPage;
import com.quadarix.page.ExtraPage;
import com.quadarix.page.HelperPage;
import com.quadarix.page.LiveListPage;
import com.quadarix.page.PicStorePage;
import com.quadarix.page.PkSubjectPage;
import com.quadarix.page.ProgramListView;
import com.quadarix.page.RecommendPage;
import com.quadarix.page.ReservePage;
import com.quadarix.page.SearchPage;
import com.quadarix.page.SettingPage;
import com.quadarix.page.SettingsDetailPage;
import com.quadarix.page.SettingsPage;
import com.quadarix.page.SportPage;
import com.quadarix.page.StartPage;
import com.quadarix.page.SubjectPage;
import com.quadarix.page.PageState;
import com.quadarix.page.PageHost;
import com.quadarix.page.WorldCupPage;
import com.quadarix.page.AllDetailPage;
import com.quadarix.page.AccountManagePage;
import com.quadarix.page.ZonePage;

import java.util.HashMap;
import java.util.Map;

public class PageEntry {

	// page id that maps from the page stack
	private int pageId;

	public int getPageId() {
		return pageId;
	}
	
	/**
	 * Package-private; in the shown code only PageStack.pushPage calls it, right after creating
	 * the entry.
	 */
	void setPageId(int id) {
		pageId = id;
	}

	// store extra data if needed
	private Map extras = new HashMap();

	// return the extra object that stored
	public Object getExtra(String name) {
		// Returns null for a key never stored, so a stored null and a missing key look alike.
		return extras.get(name);
	}

	// add object as a extra
	public void putExtra(String name, Object object) {
		// A second put with the same name replaces the earlier value; PageNavigator relies on this
		// to flip "_page_recover" on an entry that stays on the stack.
		extras.put(name, object);
	}

	// create a real page instance according to the specified id
	public static BasePage createPage(int pageId) {
		// Each call builds a new instance, so a page returning to the top starts from onCreate
		// again and must restore itself from its entry's extras.
		BasePage page = null;

		// Ids with no case, such as 9, 11 to 14 and 17, fall to default and give null.
		switch (pageId) {
		case 0:
			PageNavigator.setBackgroundColor(R.color.color_homestartbg_shadow);
			page = new StartPage();
			break;
		case 1:
			PageNavigator.setBackgroundColor(R.color.color_homestartbg_shadow);
			page = new HomePage();
			break;
		// This reads the params of the top entry, so PageNavigator must push the entry and store
		// "_page_info" before calling here. Types "mv", "xiqu" and "hot" get PageState; every
		// other type gets ProgramListView.
		case 2:
			PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);

			PlayParams params = PageNavigator.getPageInfo();
			if( params.type.equals("mv") || params.type.equals("xiqu") || params.type.equals("hot")){
				page = new com.quadarix.page.PageState();
			}else{
				page = new com.quadarix.page.ProgramListView();
			}
			break;
		case 3:
			PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
			page = new ContentPage();

			break;

		// Cases with no setBackgroundColor call, like this one, do not change the shadow color
		// here.
		case 4:
			page = new AllDetailPage();
			break;

		case 5:
			PageNavigator.setBackgroundColor(R.color.color_settingbg_shadow);
			page = new SettingsPage();
			break;
		case 6:
            PageNavigator.setBackgroundColor(R.color.color_settingbg_shadow);
			page = new SettingsDetailPage();
			break;

		case 7:
			PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
			page = new HistoryPage();
			break;

		// Ids 8 and 16 both build LiveListPage, as 25 and 34 both build SubjectPage; of these,
		// only 16 and 34 have tags in PageNavigator.getStatTag.
		case 8:
			page = new LiveListPage();
			break;
		case 10:
            PageNavigator.setBackgroundColor(R.color.color_settingbg_shadow);
			page = new SettingPage();
			break;
		case 15:
            PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
			page = new ExtraPage();
			break;
		case 16:
			page = new LiveListPage();
			break;
		case 18:
			page = new WebViewPage();
			break;
		case 19:
            PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
			page = new ChannelPage();
			break;
		case 20:
			PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
			page = new PageConfig();
			break;
		case 21:
			page = new SearchPage();
			break;
		case 22:
			PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
			page = new PageHost();
			break;
		case 23:
            PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
			page = new DetailListPage();
			break;
		case 24:
			page = new WorldCupPage();
			break;
		case 25:
			page = new SubjectPage();
			break;
		case 26:
			page = new PicStorePage();
			break;
		case 27:
			PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
			page = new RecommendPage();
			break;
		case 28:
			page = new AppRecommendPage();
			break;
		case 29:
			page = new HelperPage();
			break;
        case 30:
            PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
            page = new SportPage();
            break;
        case 31:
            PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
            page = new MatchPage();
            break;
        case 32:
            PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
            page = new KidsPage();
            break;
        case 33:
            PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
            page = new TimeShiftPage();
            break;
        case 34:
        	page = new SubjectPage();
        	break;
        case 35:
        	page = new KidsAnimPage();
        	break;
        case 36:
        	page = new AdPage();
        	break;
        case 37:
        	page = new AlbumPage();
        	break;
        case 38:
        	page = new ReservePage();
        	break;
        case 39:
        	PageNavigator.setBackgroundColor(R.color.color_settingbg_shadow);
        	page = new AccountManagePage();
        	break;
        case 40:
        	page = new ZonePage();
        	break;
        case 41:
            PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
            page = new AppRecommendDataPage();
            break;
        case 42:
        	PageNavigator.setBackgroundColor(R.color.color_commonbg_shadow);
        	page = new PkSubjectPage();
        	break;
		// Unknown ids leave page null, yet the theme background below is still applied.
		default:
			break;
		}
		
		// Theme drawable kind 1 is requested for the home page (id 1) and kind 2 for every other
		// id, unknown ones included. A non-null drawable is passed to setBackground after the
		// shadow color above.
		Drawable	drawable = AppPrefs.getInstance().getThemeDrawable(PageNavigator.getContext(), (1 == pageId)?1:2);
		if( drawable != null){
			PageNavigator.setBackground(drawable);
		}

		return page;
	}

}
