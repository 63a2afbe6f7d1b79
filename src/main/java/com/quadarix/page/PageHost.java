/*
 * Builds a sports category screen from a layout: a main tag row, an optional second row, and three
 * content walls, of which only the wall for the shown subject's type becomes visible. The sports
 * site list is fetched once if it is not cached; its arrival, and every later page reply, comes
 * back through onStateChanged. Choosing a tag goes through onItemSelected to selectMainItem and
 * showSubject, which resets the walls and asks loadPage for the first page. showPage puts a cached
 * page on its wall and sets the title, page number and arrows. menuFocus decides where keys go,
 * and onStop saves the row and page positions for recovery.
 */
package com.quadarix.page;

import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.sport.SportPageListener;
import com.quadarix.baseCtrl.sport.SportTheme;
import com.quadarix.baseCtrl.sport.SubPageListener;
import com.quadarix.baseCtrl.support.PageListener;
import com.quadarix.baseCtrl.support.ShowListener;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseView.ClickAction;
import com.quadarix.baseView.FocusCallback;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.ArrangeData;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.ProgramSite;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

/**
 * Page 22: a sports category (params.code, or the whole sports site): its subjects in a main tag
 * row, the sub subjects of a subject in a second row, and the subject's content, 10 a page, in one
 * of three walls by subjectType: 0 programs, 1 pictures, 2 live channels. The page is the menus'
 * page listener, the request listener and the live wall's click action.
 */
public class PageHost extends BasePage implements PageListener, StateListener, ClickAction {
    /**
     * Number of items per page on every wall, and the page size sent with each request.
     */
    static final int PAGE_SIZE = 10;

    View rootView;
    ViewportView mainMenu;
    ViewportView subMenu;
    ListPosterLayoutView programListView;
    ListPosterLayoutView posterListView;
    ListPosterLayoutView liveListView;
    private TextView titleView;
    private TextView pageNumView;
    private TextView noResultView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private View loadingView;

    /** 0 main row, 1 second row, 2 the content wall. */
    int menuFocus = 0;
    /** The page (0-based) shown in the content wall. */
    int selectedPosition = 0;
    /**
     * Set by showSubject from the layout type, and used by wallOf to pick the wall: 0 programs, 1
     * pictures, 2 live channels.
     */
    int subjectType = 0;
    /** The subject shown: code is its template, subjectCode its channel code, name and linkValue. */
    PlayParams subject = new PlayParams();
    /**
     * The subject tag being shown; it is null until one is shown, and loadPage does nothing while
     * it is null.
     */
    private ProgramSite currentItem = null;
    /**
     * Page count of the current subject; 0 means not known yet, and the count is then taken from
     * the first page that arrives.
     */
    private int pageCount = 0;
    /**
     * Code of the site to show: params code or contentId replace it, and a code the list does not
     * hold falls back to the whole sports site.
     */
    private String siteCode = "sports";
    private ArrangeData site = null;
    /**
     * Null until initMenus runs; onStateChanged uses this to tell the site reply apart from a page
     * reply.
     */
    private ShowListener mainPager = null;
    private ShowListener subPager = null;
    /** main index, sub index and page saved by onStop, read back on recovery. */
    private int[] savedState = null;

    /**
     * The program and picture walls share the page listener; the live wall has its own, and its
     * clicks come back to this page's onClick.
     */
    private PageScrollListener pageScrollListener = new PageScrollListener(this);
    private ChannelScrollListener channelScrollListener = new ChannelScrollListener(this);
    private ClickAction playAction = new SportsPlayAction(this);

    @Override
    public void onCreate() {
        rootView = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.activity_page_host, null);
        titleView = (TextView) rootView.findViewById(R.id.page_host_title);
        pageNumView = (TextView) rootView.findViewById(R.id.page_host_pagenum);
        noResultView = (TextView) rootView.findViewById(R.id.page_host_noresult);
        leftArrow = (ImageView) rootView.findViewById(R.id.page_host_left);
        rightArrow = (ImageView) rootView.findViewById(R.id.page_host_right);
        loadingView = rootView.findViewById(R.id.page_host_loading);
        mainMenu = (ViewportView) rootView.findViewById(R.id.page_host_mainmenu);
        subMenu = (ViewportView) rootView.findViewById(R.id.page_host_submenu);
        programListView = initWall(R.id.page_host_programs, pageScrollListener, playAction);
        posterListView = initWall(R.id.page_host_posters, pageScrollListener, playAction);
        liveListView = initWall(R.id.page_host_lives, channelScrollListener, this);
        ScreenScaler.getInstance(PageNavigator.getContext()).adapt(rootView);
        PageNavigator.setAnchorView(rootView);

        PlayParams params = PageNavigator.getPageInfo();
        // code wins over contentId; with neither, the default sports code stays.
        if (params != null && params.code.length() > 0) {
            siteCode = params.code;
        } else if (params != null && params.contentId.length() > 0) {
            siteCode = params.contentId;
        }
        if (PageNavigator.isPageRecovering()) {
            // The saved positions are read by initMenus, selectMainItem and showSubject for the
            // first subject shown.
            savedState = (int[]) PageNavigator.getPageValue("pageHost_state");
        }
        // The site list is requested only when the sports entry is not cached, whatever siteCode
        // is; the reply runs initMenus through onStateChanged.
        if (UrlRequestHelper.getInstance().getSportListSite("sports") == null) {
            loadingView.setVisibility(View.VISIBLE);
            UrlRequestHelper.getInstance().requestSportListSite(this);
        } else {
            initMenus();
        }
    }

    /** A wall of two rows of five horizontal posters, paged left and right. */
    private ListPosterLayoutView initWall(int id, FocusCallback pageCallback, ClickAction clickAction) {
        ListPosterLayoutView wall = (ListPosterLayoutView) rootView.findViewById(id);
        wall.updateWallIndex(234, 242);
        wall.applyPosterType(2, 5, 1, "sports");
        wall.setVerticalMoveMode(false);
        // Walls start hidden; showPage makes a wall visible once one of its pages is in.
        wall.setVisibility(View.INVISIBLE);
        wall.setCallbacks(pageCallback, clickAction);
        return wall;
    }

    /** The sports site is there: its subjects fill the main row and the first one is shown. */
    private void initMenus() {
        loadingView.setVisibility(View.INVISIBLE);
        site = UrlRequestHelper.getInstance().getSportListSite(siteCode);
        // A code the sports list does not hold shows the whole sports site.
        if (site == null) {
            site = UrlRequestHelper.getInstance().getSportListSite("sports");
        }
        if (site == null || site.items == null || site.items.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            return;
        }
        titleView.setText(site.name);
        // A saved main index past the current list falls back to 0, e.g. index 5 saved with 4
        // subjects gives 0.
        int mainIndex = savedState != null && savedState[0] < site.items.size() ? savedState[0] : 0;
        mainPager = new SportPageListener(PageNavigator.getContext(), SportTheme.firstTitleStyle(), site.items,
                true, this);
        mainMenu.setShowListener(mainPager);
        mainPager.setSelection(mainIndex);
        menuFocus = 0;
        mainMenu.setState(true);
        selectMainItem((ProgramSite) site.items.get(mainIndex));
        // Cleared after the first subject is shown, so later tag changes start from sub index 0
        // and page 0.
        savedState = null;
    }

    /** A subject of the main row: its sub subjects fill the second row, or it is shown itself. */
    private void selectMainItem(ProgramSite item) {
        ArrayList subItems = UrlRequestHelper.getInstance().getSportListSiteItems(item.code);
        if (subItems != null && subItems.size() > 0) {
            // Same guard as the main index: a saved sub index past the list gives 0.
            int subIndex = savedState != null && savedState[1] < subItems.size() ? savedState[1] : 0;
            subPager = new SubPageListener(PageNavigator.getContext(), SportTheme.secondTitleStyle(), subItems, this);
            subMenu.setShowListener(subPager);
            subPager.setSelection(subIndex);
            subMenu.setVisibility(View.VISIBLE);
            showSubject((ProgramSite) subItems.get(subIndex));
        } else {
            // With no sub subjects the second row is emptied and hidden, so DOWN from the main row
            // goes straight to the wall.
            subPager = null;
            subMenu.setShowListener(null);
            subMenu.setVisibility(View.INVISIBLE);
            showSubject(item);
        }
    }

    /** Shows a subject from its first page (or the saved page) in the wall of its type. */
    private void showSubject(ProgramSite item) {
        currentItem = item;
        subject = new PlayParams();
        subject.code = item.layoutType;
        subject.subjectCode = item.code;
        subject.name = item.name;
        subject.linkValue = item.linkValue;
        // sport_pic_show is matched exactly, ignoring case; channel_live is matched only as a
        // lowercase prefix; anything else gets the program wall.
        if (item.layoutType.equalsIgnoreCase("sport_pic_show")) {
            subjectType = 1;
        } else if (item.layoutType.toLowerCase().startsWith("channel_live")) {
            subjectType = 2;
        } else {
            subjectType = 0;
        }
        pageCount = 0;
        // The saved page is 0-based; pageCount is reset because the new subject's count is
        // unknown.
        selectedPosition = savedState != null ? savedState[2] : 0;
        // All three walls are cleared and hidden, so no wall of the previous subject stays on
        // screen.
        programListView.reset();
        posterListView.reset();
        liveListView.reset();
        programListView.setVisibility(View.INVISIBLE);
        posterListView.setVisibility(View.INVISIBLE);
        liveListView.setVisibility(View.INVISIBLE);
        noResultView.setVisibility(View.INVISIBLE);
        // With pageCount 0 the right arrow stays hidden, and the left arrow shows only for a saved
        // page above 0, until a page arrives.
        showCategory(selectedPosition);
        // loadPage takes a 1-based page number, so a saved page 2 loads page 3.
        loadPage(selectedPosition + 1, subjectType);
    }

    private ListPosterLayoutView wallOf(int type) {
        // Any type other than 1 or 2 maps to the program wall.
        return type == 1 ? posterListView : type == 2 ? liveListView : programListView;
    }

    /** Puts page (1-based) of the subject on the wall of type when it is cached. */
    private boolean showPage(int page, int type) {
        ListPosterLayoutView wall = wallOf(type);
        if (type == 1) {
            // Picture pages are looked up by page number alone, not by subject code.
            ArrayList pictures = UrlRequestHelper.getInstance().getPictureAlbumList(page);
            if (pictures == null) {
                return false;
            }
            if (pageCount == 0) {
                // Rounds the album count up to whole pages: 23 albums give (23 + 9) / 10 = 3
                // pages.
                pageCount = (UrlRequestHelper.getInstance().getPictureAlbumCount() + PAGE_SIZE - 1) / PAGE_SIZE;
            }
            wall.setPicAlbumPage(page - 1, pageCount, pictures);
        } else {
            CategoryItem item = UrlRequestHelper.getInstance().getProgramListItem(subject.subjectCode, page);
            PageInfo info = UrlRequestHelper.getInstance().getProgramItem(subject.subjectCode);
            // Both the page and the subject's page info must be cached, because the page count
            // comes from the info.
            if (item == null || info == null) {
                return false;
            }
            if (pageCount == 0) {
                pageCount = info.pageCount;
            }
            // A page the wall turned to takes its data; a saved page is jumped to after a reset.
            if (wall.getPageIndex() == page - 1) {
                wall.updateShowPage(page - 1, pageCount, item.items);
            } else {
                wall.setShowPage(0, page - 1, pageCount, item.items);
            }
        }
        // Showing a page also hides the loading and no-result views, then updates the page number
        // and arrows for that page.
        wall.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        noResultView.setVisibility(View.INVISIBLE);
        loadTitle(page, type);
        showCategory(page - 1);
        return true;
    }

    /** Shows page (1-based) of the subject for the wall of type, asking the server when needed. */
    final void loadPage(int page, int type) {
        // With no subject nothing loads; a cached page is shown at once, with no request sent.
        if (currentItem == null || showPage(page, type)) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        request(page, type);
    }

    private void request(int page, int type) {
        // other is true when the requested page is not the one being shown, as for the prefetch
        // from notifyPageSelected.
        boolean other = page != selectedPosition + 1;
        if (type == 1) {
            // Picture albums are requested from offset 0 by page number; the program list request
            // passes the subject code and the tag's request parameter.
            UrlRequestHelper.getInstance().requestPictureAlbumList(0, PAGE_SIZE, page, this);
        } else {
            UrlRequestHelper.getInstance().requestSportProgramList("sports", subject.subjectCode,
                    currentItem.requestParam, PAGE_SIZE, page, other, this);
        }
    }

    /** "3/10页" for page (1-based) of the subject; hidden while the count is unknown. */
    final void loadTitle(int page, int type) {
        // The page count is capped in the text: 1200 pages read as 999+, and page 3 of 10 shows a
        // highlighted 3 followed by /10页.
        String total = pageCount > 999 ? "999+" : String.valueOf(pageCount);
        pageNumView.setText(Html.fromHtml(String.format("<font color='#dbb634'>%d</font>/%s页", page, total)));
        // Hidden while the count is 0 or the type's wall is not visible yet.
        boolean shown = pageCount > 0 && wallOf(type).getVisibility() == View.VISIBLE;
        pageNumView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    /** The subject's name and the arrows toward the pages around page (0-based). */
    final void showCategory(int page) {
        // Falls back to the site name, and to an empty title before the site is known.
        titleView.setText(subject.name.length() > 0 ? subject.name : site != null ? site.name : "");
        // On page 0 of 3 only the right arrow shows; on page 2 of 3 only the left one shows.
        leftArrow.setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
        rightArrow.setVisibility(page + 1 < pageCount ? View.VISIBLE : View.INVISIBLE);
    }

    /** The program or picture wall is on page (0-based): the next page is fetched ahead. */
    final void notifyPageSelected(int page) {
        // page is 0-based, so page + 2 is the 1-based number of the next page: on page 0 of 3,
        // page 2 is requested unless it is cached; on the last page nothing is requested.
        if (page + 2 <= pageCount && !isCached(page + 2)) {
            request(page + 2, subjectType);
        }
    }

    /** The live wall is on page (0-based): its arrows follow, the next page is fetched ahead. */
    final void notifyItemSelected(int page) {
        // Unlike notifyPageSelected, this also updates the title and arrows before the prefetch.
        showCategory(page);
        notifyPageSelected(page);
    }

    private boolean isCached(int page) {
        if (subjectType == 1) {
            return UrlRequestHelper.getInstance().getPictureAlbumList(page) != null;
        }
        return UrlRequestHelper.getInstance().getProgramListItem(subject.subjectCode, page) != null;
    }

    /** Applies menuFocus: the walls lose the focus, the row named by menuFocus has it. */
    final void updateMenuFocus() {
        // Every wall loses the focus here, so this is the step that takes the focus off a wall;
        // menuFocus must already hold the row to focus.
        programListView.setFocus(false);
        posterListView.setFocus(false);
        liveListView.setFocus(false);
        mainMenu.setState(menuFocus == 0);
        subMenu.setState(menuFocus == 1);
    }

    /** A request answered: the site fills the menus, a page goes to the wall. */
    @Override
    public void onStateChanged(int state) {
        // rootView is null after release, so replies that arrive after stop or destroy are
        // ignored.
        if (rootView == null) {
            return;
        }
        loadingView.setVisibility(View.INVISIBLE);
        // A failed reply only hides the loading view.
        if (state != 2) {
            return;
        }
        // Before the menus exist, a reply can only be the site list. After that it is taken as the
        // reply for the shown page; if that page is still not cached and no page of the subject
        // has arrived (pageCount 0), no result is shown, and otherwise the wall is left as it is.
        if (mainPager == null) {
            initMenus();
        } else if (currentItem != null && !showPage(selectedPosition + 1, subjectType) && pageCount == 0) {
            noResultView.setVisibility(View.VISIBLE);
        }
    }

    /** A tag of the main row (menuFocus 0) or of the second row (1) was selected. */
    @Override
    public void onItemSelected(int index) {
        // menuFocus tells which row sent the selection: the main row switches the subject and its
        // second row, and the second row switches the subject within the current main tag.
        if (menuFocus == 0 && site != null) {
            selectMainItem((ProgramSite) site.items.get(index));
        } else if (menuFocus == 1 && subPager != null) {
            ArrayList subItems = UrlRequestHelper.getInstance().getSportListSiteItems(currentMainCode());
            // The sub list is read again for the selected main tag, and an index past its end is
            // ignored.
            if (subItems != null && index < subItems.size()) {
                showSubject((ProgramSite) subItems.get(index));
            }
        }
    }

    private String currentMainCode() {
        return ((ProgramSite) site.items.get(mainPager.getSelectedIndex())).code;
    }

    /** OK on a live channel plays it on the live page (16). */
    @Override
    public void onClick() {
        // Nothing opens when the live wall has no selected item.
        ProgramItem item = liveListView.getSelectProgramItem();
        if (item != null) {
            PlayParams params = new PlayParams();
            params.sid = item.sid;
            params.contentType = "live";
            params.subjectCode = subject.subjectCode;
            params.backgroundRes = R.drawable.wall;
            PageNavigator.navigateTo(16, params);
        }
    }

    private void enterContent() {
        ListPosterLayoutView wall = wallOf(subjectType);
        // The wall takes the focus only when it is visible and reports valid data; otherwise DOWN
        // does nothing.
        if (wall.getVisibility() == View.VISIBLE && wall.getDataVaild()) {
            menuFocus = 2;
            mainMenu.setState(false);
            subMenu.setState(false);
            wall.setFocus(true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key downs are handled; key ups pass on unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageNavigator.onBackPressed();
            return true;
        }
        // While a wall has the focus, every key except Back goes to that wall and its result is
        // returned.
        if (menuFocus == 2) {
            return wallOf(subjectType).dispatchKeyEvent(event);
        }
        ViewportView menu = menuFocus == 1 ? subMenu : mainMenu;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Left and right are always consumed, whether or not the row moved.
                menu.dispatchKeyEvent(event);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // UP from the main row is consumed without effect.
                if (menuFocus == 1) {
                    menuFocus = 0;
                    updateMenuFocus();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DOWN goes to the second row only when it is shown and has tags; from the second
                // row, or when there is no second row, it tries to enter the wall.
                if (menuFocus == 0 && subMenu.getVisibility() == View.VISIBLE && subMenu.getShowListener() != null) {
                    menuFocus = 1;
                    updateMenuFocus();
                } else {
                    enterContent();
                }
                return true;
            default:
                return false;
        }
    }

    private void release() {
        // Detaches this page from the rows and walls; setting rootView to null then marks the page
        // released for onStateChanged, onDestroy and onStop.
        mainMenu.setShowListener(null);
        subMenu.setShowListener(null);
        programListView.setCallbacks(null, null);
        posterListView.setCallbacks(null, null);
        liveListView.setCallbacks(null, null);
        rootView = null;
    }

    @Override
    public void onDestroy() {
        // Skipped when onStop has already released the page.
        if (rootView != null) {
            release();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // Saved only once the menus exist, as {main index, sub index or 0, shown page}, and read
        // back by onCreate on recovery.
        if (mainPager != null) {
            PageNavigator.putPageValue("pageHost_state", new int[] { mainPager.getSelectedIndex(),
                    subPager != null ? subPager.getSelectedIndex() : 0, selectedPosition });
        }
        if (rootView != null) {
            release();
        }
    }
}
