/*
 * Starts from the categories of the channel type. They come from a cache or, when missing, from a
 * site request whose reply goes to siteLoadCallback; onDataLoaded then fills the menu and picks a
 * category. Menu moves reach selectTask through keyTimer after 500 ms, page replies go to
 * pageLoadCallback, and grid page turns come to onPageEvent, which shows cached pages and requests
 * missing ones. focusMode routes keys to the menu or the grid. On stop the category, page and
 * focus are saved and read back on recovery, where restoreTask returns the focus.
 */
package com.quadarix.page;

import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.ClickAction;
import com.quadarix.baseView.FocusCallback;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.parser.KidParserHelper;
import com.quadarix.kids.KidsPosterGrid;
import com.quadarix.model.ArrangeData;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.ProgramSite;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.parser.ProgramSiteParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 2: the category list of one content type (params.type movie, tv, zongyi, jilu, comic ...):
 * a category menu on the left and a paged poster grid of 10 programs on the right; the collect
 * entry shows the stored collects of the type. OK on a poster opens its detail or its target page.
 */
public class ProgramListView extends BasePage implements FocusCallback {
    static final int PAGE_SIZE = 10;
    final String TAG = "ProgramListView";

    View rootView;
    KidsPosterGrid categoryMenu;
    View programContainer;
    ListPosterLayoutView programGrid;
    TextView emptyTipView;
    ProgressBar loadingView;
    private TextView titleView;
    private TextView pageNumView;
    private ImageView prevArrow;
    private ImageView nextArrow;

    String channelType = "";
    ProgramSite currentCategory = null;
    /**
     * 0-based index of the page shown.
     */
    int curPageCount = 0;
    /**
     * Total pages of the current category. 0 means not known yet: requestPage then treats the
     * category as new, and loadCollectPage counts the pages.
     */
    int totalPageCount = 0;
    /** Leading menu entries (types 6 and 2) that open other pages instead of filling the grid. */
    int fixedItemCount = 0;
    /** 0 while the menu has the focus, 1 while the grid has it, -1 before the menu is filled. */
    private int focusMode = -1;
    /**
     * The collects shown for a program_collect_old category, paged locally.
     */
    ArrayList collectList = new ArrayList();
    /** The focus saved by onStop, read back on recovery; ListFocusRefreshCallback clears it. */
    FocusInfo focusRestoreInfo = null;

    StateListener pageLoadCallback = new ProgramPageLoadCallback(this);
    StateListener collectLoadListener = pageLoadCallback;
    private StateListener collectCacheCallback = new CollectCacheCallback(this);
    private StateListener siteLoadCallback = new ListLoadFinishedCallback(this);
    private ClickAction itemClickHandler = new ProgramItemClickHandler(this);
    private DelayedTask selectTask = new PageItemSelectCallback(this);
    private DelayedTask restoreTask = new ListFocusRefreshCallback(this);
    private DelayedTask reloadTask = new ListReloadCallback(this);
    /**
     * keyTimer delays the category change after menu moves; loadTimer runs the deferred restore
     * and reload. Both are reset on BACK and in release.
     */
    private DelayTimer keyTimer = new DelayTimer();
    private DelayTimer loadTimer = new DelayTimer();

    /** Saved focus of the page: type 1 when the grid had it, position the poster on its page. */
    static class FocusInfo {
        /**
         * Taken from focusMode when saved: 0 the menu, 1 the grid.
         */
        int type;
        int position;
        /**
         * The selected menu entry, counted including the leading fixed entries.
         */
        int menuIndex;
        int page;
    }

    /** The categories of the channel type: the kids site list, or the album record of the type. */
    private ArrangeData getCategories() {
        if ("kids".equals(channelType)) {
            // Kids categories depend on the code of the page params, other types only on the
            // channel type. null means they are not loaded yet.
            return KidParserHelper.getInstance().getSiteList(PageNavigator.getPageInfo().code);
        }
        return ProgramSiteParser.getInstance().getSite(channelType);
    }

    @Override
    public void onCreate() {
        PlayParams params = PageNavigator.getPageInfo();
        // Without params the channel type is empty, and the album record of "" is looked up.
        channelType = params != null ? params.type : "";
        rootView = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.activity_program_list, null);
        titleView = (TextView) rootView.findViewById(R.id.program_list_title);
        pageNumView = (TextView) rootView.findViewById(R.id.program_list_pagenum);
        programContainer = rootView.findViewById(R.id.program_list_container);
        programGrid = (ListPosterLayoutView) rootView.findViewById(R.id.program_list_grid);
        emptyTipView = (TextView) rootView.findViewById(R.id.program_list_empty);
        loadingView = (ProgressBar) rootView.findViewById(R.id.program_list_loading);
        prevArrow = (ImageView) rootView.findViewById(R.id.program_list_prev);
        nextArrow = (ImageView) rootView.findViewById(R.id.program_list_next);
        programGrid.updateWallIndex(165, 308);
        programGrid.applyPosterType(2, 5, 0, channelType);
        programGrid.setVisibility(View.INVISIBLE);
        programGrid.setCallbacks(this, itemClickHandler);
        categoryMenu = new KidsPosterGrid(PageNavigator.getContext());
        ScreenScaler.getInstance(PageNavigator.getContext()).adapt(rootView);
        ((RelativeLayout) rootView).addView(categoryMenu);
        PageNavigator.setAnchorView(rootView);
        // The saved focus must be read before onDataLoaded, which uses it to pick the category and
        // page.
        if (PageNavigator.isPageRecovering()) {
            focusRestoreInfo = (FocusInfo) PageNavigator.getPageValue("listPage_program");
        }
        // Missing categories are requested and the loading view shows until siteLoadCallback
        // reports back; categories already present are shown at once.
        if (getCategories() == null) {
            showLoading(true);
            if ("kids".equals(channelType)) {
                KidParserHelper.getInstance().loadSiteList(siteLoadCallback);
            } else {
                RequestHelper.getInstance().requestListSite(siteLoadCallback);
            }
        } else {
            onDataLoaded();
        }
    }

    /** The categories are there: fills the menu and selects the saved or the first content one. */
    final void onDataLoaded() {
        ArrangeData categories = getCategories();
        // With no categories the empty text shows and focusMode stays -1, so no key other than
        // BACK is handled.
        if (categories == null || categories.items == null || categories.items.size() == 0) {
            showLoading(false);
            emptyTipView.setVisibility(View.VISIBLE);
            return;
        }
        categoryMenu.setData(categories);
        fixedItemCount = 0;
        // Counts the leading entries of type 6 or 2. For example, types [6, 2, 0, 6] give 2,
        // because the scan stops at the first content entry.
        while (fixedItemCount < categories.items.size()) {
            int type = ((ProgramSite) categories.items.get(fixedItemCount)).type;
            if (type != 6 && type != 2) {
                break;
            }
            fixedItemCount++;
        }
        int index = fixedItemCount;
        PlayParams params = PageNavigator.getPageInfo();
        // The menu index comes, in order, from the saved focus, from the sid of the params (offset
        // past the fixed entries), or is the first content entry.
        if (focusRestoreInfo != null) {
            index = focusRestoreInfo.menuIndex;
        } else if (params != null && params.sid.length() > 0) {
            index = fixedItemCount + RequestHelper.getInstance().getSiteIndex(channelType, params.sid);
        }
        // An index past the list falls back to the first content entry.
        if (index >= categories.items.size()) {
            index = fixedItemCount;
        }
        categoryMenu.setFocusIndex(index);
        focusMode = 0;
        // A saved index that lands on a fixed entry is not restored; the saved focus is dropped
        // and the category loads as new.
        if (focusRestoreInfo != null && index >= fixedItemCount) {
            // The saved category and page are shown again; ListFocusRefreshCallback then puts the
            // focus back where it was.
            currentCategory = (ProgramSite) categories.items.get(index);
            categoryMenu.setSelectIndex(index);
            categoryMenu.setFocus(true);
            updateCategoryTitle();
            curPageCount = focusRestoreInfo.page;
            // A category of type -1 is not requested; restoreTask runs directly after 5 ms.
            if (currentCategory.type == -1) {
                loadTimer.postAfterDelay(5L, restoreTask);
            } else {
                showLoading(true);
                // curPageCount already equals the saved page, so the flag page != curPageCount is
                // false for this request.
                requestPage(curPageCount);
            }
        } else {
            focusRestoreInfo = null;
            // Without a usable saved focus, reloadTask runs after 5 ms.
            loadTimer.postAfterDelay(5L, reloadTask);
        }
    }

    /** Loads the category under the menu focus, as a category change does. */
    final void reloadPrograms() {
        // Runs selectTask at once, without the menu's 500 ms delay.
        selectTask.run();
    }

    /** A category was chosen: the grid area shows; the empty text waits for the reply. */
    final void onCategorySelected() {
        // For a type -1 category the empty text keeps whatever state it had.
        if (currentCategory.type != -1) {
            emptyTipView.setVisibility(View.INVISIBLE);
        }
        programContainer.setVisibility(View.VISIBLE);
    }

    /** Requests one page (0-based) of the current category; the reply goes to pageLoadCallback. */
    void requestPage(int page) {
        if (currentCategory == null) {
            return;
        }
        // A new category drops the pages cached for the previous one.
        if (totalPageCount == 0) {
            RequestHelper.getInstance().clearCache(1);
        }
        // page is 0-based and the request is 1-based. The flag is true for every page except the
        // one shown, as with the prefetch from onProgramsShown.
        RequestHelper.getInstance().requestProgramList(channelType, currentCategory.code,
                currentCategory.linkType, PAGE_SIZE, page + 1, page != curPageCount, pageLoadCallback);
    }

    /** The cached page (1-based) of the current category. */
    CategoryItem getCachedPage(int pageIndex) {
        return RequestHelper.getInstance().getProgramListCache(currentCategory.code, pageIndex);
    }

    /** Whether the last list reply is for the current category. */
    boolean isCurrentReply() {
        return RequestHelper.getInstance().getProgramListCode().equals(currentCategory.code);
    }

    PageInfo getTotalInfo() {
        // The paging total of the current category, looked up by its code.
        return RequestHelper.getInstance().getProgramByCode(currentCategory.code);
    }

    /** Reads the collects of the type into collectList; without a stored list it asks for one. */
    final void loadCollectList() {
        // null means there is no stored list; an empty stored list still counts and shows as no
        // collects.
        ArrayList items = AppPrefs.getInstance().getKidsList(channelType);
        if (items == null) {
            // The reply to the videos update request goes to collectCacheCallback.
            RequestHelper.getInstance().requestVideosUpdate(collectCacheCallback);
            return;
        }
        collectList.clear();
        collectList.addAll(items);
        // Reports state 2 to the same listener object as a page reply, since collectLoadListener
        // is pageLoadCallback.
        collectLoadListener.onStateChanged(2);
    }

    /** Shows one page (0-based) of collectList, or the empty text when there is none. */
    final void loadCollectPage(int page) {
        int size = collectList.size();
        // No collects: the grid hides, the indicator hides (total 0) and the empty text shows.
        if (size == 0) {
            programGrid.setVisibility(View.INVISIBLE);
            updatePageIndicator(0, 0);
            emptyTipView.setVisibility(View.VISIBLE);
            return;
        }
        emptyTipView.setVisibility(View.INVISIBLE);
        if (totalPageCount == 0) {
            // Counted only when unknown; for example, 23 collects give (23 + 9) / 10 = 3 pages.
            totalPageCount = (size + PAGE_SIZE - 1) / PAGE_SIZE;
            updatePageIndicator(page + 1, totalPageCount);
        }
        // A page past the end is clamped to the last one, so page 5 of 3 pages shows page index 2.
        if (page >= totalPageCount) {
            page = totalPageCount - 1;
        }
        int end = Math.min(size, (page + 1) * PAGE_SIZE);
        List items = collectList.subList(page * PAGE_SIZE, end);
        // Items on this page: page 2 of 23 collects holds 23 - 20 = 3.
        programGrid.setLastPageDataCount(end - page * PAGE_SIZE);
        if (focusRestoreInfo != null) {
            // With a saved focus the grid opens on the saved poster, clamped to the last item of
            // the page.
            programGrid.setShowPage(Math.min(focusRestoreInfo.position, items.size() - 1), page, totalPageCount, items);
        } else {
            programGrid.updateShowPage(page, totalPageCount, items);
        }
        programGrid.setVisibility(View.VISIBLE);
        showPageArrows(true);
    }

    /** A page of programs is on the grid: arrows, the saved focus, and the next page fetched. */
    final void onProgramsShown() {
        emptyTipView.setVisibility(View.INVISIBLE);
        showPageArrows(true);
        if (focusRestoreInfo != null) {
            loadTimer.postAfterDelay(5L, restoreTask);
        }
        // Prefetches the next page when it exists and is not cached. On page index 0 of 3, 1-based
        // page 2 is checked and page index 1 is requested.
        if (curPageCount + 2 <= totalPageCount
                && getCachedPage(curPageCount + 2) == null) {
            requestPage(curPageCount + 1);
        }
    }

    final void updateCategoryTitle() {
        titleView.setText(currentCategory != null ? currentCategory.name : "");
    }

    /** "3/10页", the current page in colour; 0/0 when there is nothing. */
    final void updatePageIndicator(int fromPage, int totalCount) {
        // Values above 999 read 999+, so 1/1500 shows as 1/999+.
        String from = fromPage > 999 ? "999+" : String.valueOf(fromPage);
        String total = totalCount > 999 ? "999+" : String.valueOf(totalCount);
        pageNumView.setText(Html.fromHtml(String.format("<font color='#dbb634'>%s</font>/%s页", from, total)));
        pageNumView.setVisibility(totalCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    final void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** The arrows show toward the pages that exist before and after the current one. */
    final void showPageArrows(boolean show) {
        // Both arrows hide when show is false; otherwise page 0 of 3 shows only the next arrow.
        prevArrow.setVisibility(show && curPageCount > 0 ? View.VISIBLE : View.INVISIBLE);
        nextArrow.setVisibility(show && curPageCount + 1 < totalPageCount ? View.VISIBLE : View.INVISIBLE);
    }

    void setCategoryFocus(boolean focus) {
        // 0 means the menu has focus and 1 the grid. Taking focus from the menu does not give it
        // to the grid; the caller does that.
        focusMode = focus ? 0 : 1;
        categoryMenu.setFocus(focus);
        if (focus) {
            programGrid.setFocus(false);
        }
    }

    /** The grid's events: 0 leaves its left edge back to the menu, 5 turns to page index. */
    @Override
    public void onPageEvent(int event, int index) {
        if (event == 0) {
            // The menu takes the focus only when the grid reports it has lost it.
            if (programGrid.getIsLostFocus()) {
                setCategoryFocus(true);
            }
        } else if (event == 5 && currentCategory != null) {
            curPageCount = index;
            updatePageIndicator(index + 1, totalPageCount);
            showPageArrows(true);
            // Collect categories page locally from collectList instead of through the cache and
            // server.
            if (currentCategory.layoutType.equals("program_collect_old")) {
                loadCollectPage(index);
                return;
            }
            // The cache is 1-based, so index 2 reads page 3.
            CategoryItem item = getCachedPage(index + 1);
            if (item != null) {
                programGrid.updateShowPage(index, totalPageCount, item.items);
                onProgramsShown();
            } else {
                requestPage(index);
            }
        }
    }

    /** Entries of type 2 open the search page (5), of type 6 the sub-channel page (3). */
    private boolean openEntry(int index) {
        ArrangeData categories = getCategories();
        // An index past the list opens nothing.
        if (categories == null || index >= categories.items.size()) {
            return false;
        }
        ProgramSite item = (ProgramSite) categories.items.get(index);
        PlayParams params = new PlayParams();
        params.contentType = channelType;
        int pageId;
        if (item.type == 2) {
            pageId = 5;
        } else if (item.type == 6) {
            params.channelCode = item.code;
            pageId = 3;
        } else {
            return false;
        }
        params.source = "10";
        PageNavigator.navigateTo(pageId, params);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Timers and list callbacks are dropped before leaving, as in release, but no state is
            // saved.
            keyTimer.reset();
            loadTimer.reset();
            RequestHelper.getInstance().releaseCallbacks(1);
            PageNavigator.onBackPressed();
            return true;
        }
        // While the grid has the focus it gets every other key.
        if (focusMode == 1) {
            return programGrid.dispatchKeyEvent(event);
        }
        // focusMode -1 means the menu is not filled yet, so keys are left unhandled.
        if (focusMode != 0) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The category changes 500 ms after the menu stops moving.
                if (categoryMenu.dispatchKeyEvent(event)) {
                    // The key is consumed even when the menu does not move.
                    keyTimer.postAfterDelay(500L, selectTask);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right enters the grid only when no category change is pending and the grid shows
                // data, so focus never lands on the page of a category that is about to be
                // replaced.
                if (!keyTimer.isPending() && programGrid.getVisibility() == View.VISIBLE
                        && programGrid.getDataVaild()) {
                    setCategoryFocus(false);
                    programGrid.setFocus(true);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // OK on a content entry opens nothing; only the fixed entries lead to another
                // page.
                openEntry(categoryMenu.getFocusIndex());
                return true;
            default:
                return false;
        }
    }

    /** Saves the category, page and focus under the key onCreate reads back on recovery. */
    private void saveState() {
        if (currentCategory == null) {
            return;
        }
        FocusInfo info = new FocusInfo();
        // Takes focusMode as it is, so it is 1 only when the grid had the focus.
        info.type = focusMode;
        info.menuIndex = categoryMenu.getSelectIndex();
        info.page = curPageCount;
        // The poster position matters only for the grid; when the menu has focus, 0 is saved.
        info.position = focusMode == 1 ? programGrid.getFocusIndex() : 0;
        PageNavigator.putPageValue("listPage_program", info);
    }

    private void release() {
        keyTimer.reset();
        loadTimer.reset();
        RequestHelper.getInstance().releaseCallbacks(1);
        programGrid.setCallbacks(null, null);
        categoryMenu.release();
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // State is read before release, which releases the menu that the saved index comes from.
        saveState();
        release();
    }
}
