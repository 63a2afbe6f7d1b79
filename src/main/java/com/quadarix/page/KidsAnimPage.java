/*
 * Builds a list screen of a category grid and a paged poster wall showing twelve items per page.
 * onCreate inflates the layout and reads any saved focus state, then calls loadChannelData at once
 * or first requests the site list; loadChannelData fills the grid, picks the first content
 * category and requests its first page. Key presses are routed by focusMode, 0 for the grid and 1
 * for the wall. Helper classes in this package call back into the package-private fields to switch
 * focus, change page and redraw. onStop saves focus and page for the next recovery.
 */
package com.quadarix.page;

import android.text.Html;
import com.quadarix.parser.ProgramSiteParser;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseView.ClickAction;
import com.quadarix.baseView.FocusCallback;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.OnTagActionListener;
import com.quadarix.model.ArrangeData;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.ProgramSite;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.VoiceParams;
import com.quadarix.app.BasePage;
import com.quadarix.app.LayoutMetrics;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.helper.parser.KidParserHelper;
import com.quadarix.kids.KidsPosterGrid;

import java.util.ArrayList;

public class KidsAnimPage extends BasePage {
    String logTag = "KidsAnimActivity";

    KidsPosterGrid posterGrid = null;
    private TextView pageNumView = null;
    private TextView subTitleView = null;

    String channelId = "";
    /**
     * 0 sends keys to the grid and 1 to the wall; it stays -1 until loadChannelData runs, and in
     * that state the dispatch methods leave every arrow, OK and back-independent key unconsumed.
     */
    int focusMode = -1;
    /**
     * Zero-based page shown on the wall; requests and cache lookups use page + 1.
     */
    int currentPage = 0;
    ProgramSite currentChannel = null;
    
    ListPosterLayoutView posterWall = null;
    private ProgressBar loadingView = null;

    View rootView;
    /**
     * Times the delayed-selection task; while a post is pending, the right key will not move focus
     * to the wall.
     */
    private DelayTimer keyTimer;
    /**
     * Stays 0 until the first page of data arrives; loadPosterPage and the page-data callback set
     * it only while it is 0.
     */
    int pageCount;
    /**
     * Index of the first grid entry whose link type is neither 6 nor 2; entries before it open
     * other pages through handleSelectItem instead of filling the wall.
     */
    int contentStart = 0;

    /**
     * Saved focus state read during recovery: left holds focusMode, top the grid focus index,
     * width the page and height the poster index. The enter task sets it back to null once
     * applied.
     */
    LayoutMetrics restoredState = null;
    /**
     * Exists only during recovery and runs the enter task.
     */
    private DelayTimer pauseTimer = null;
    /**
     * Created only for an external launch, so it may be null; hence the null checks before reset.
     */
    DelayTimer retryTimer = null;
    private TextView messageView = null;

    /**
     * Items for collection layouts; loadPosterPage pages through this list directly instead of the
     * request cache.
     */
    ArrayList cachedItems = new ArrayList<>();
    
    /**
     * Rebuilt on each getVoiceParams call as the grid names followed by the wall's voice list.
     */
    private ArrayList voiceTags = new ArrayList();
    private ArrayList voiceNames = new ArrayList();
    private VoiceParams voiceParams = null;

    private OnTagActionListener focusCallback = new KidsAnimFocusListener(this);

    FocusCallback pageListener = new KidsAnimPageListener(this);

    private ClickAction posterClickListener = new KidsAnimPosterClickListener(this);

    private DelayedTask enterTask = new KidsAnimEnterTask(this);

    private DelayedTask exitTask = new KidsAnimExitTask(this);

    // 数据获取回调
    StateListener pageDataCallback = new KidsAnimPageDataCallback(this);

    private StateListener collectCallback = new KidsAnimCollectCallback(this);

    /**
     * Posted 500 ms after grid up and down moves, and run at once when focus reaches contentStart,
     * after an external launch and after voice selection.
     */
    private DelayedTask keyDelayTask = new ItemSelectHandler(this);

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // posterGrid must already exist, which onCreate arranges. The page indicator shows 0/0
        // until data arrives.
        posterGrid.setCallBack(focusCallback);
        messageView = (TextView) rootView.findViewById(R.id.activity_kids_anim_posterMessage);
        subTitleView = (TextView) rootView.findViewById(R.id.activity_kids_anim_pageSubTitle);
        pageNumView = (TextView) rootView.findViewById(R.id.activity_kids_anim_pageNum);
        updatePageIndicator(0, 0);
        loadingView = (ProgressBar)rootView.findViewById(R.id.activity_kids_anim_loading);
        keyTimer = new DelayTimer();
        initPosterWall();
    }

    void onFocusMove(int code) {
        // Only acts when grid focus sits exactly on contentStart: action 1 runs the
        // delayed-selection task at once, action 3 gives the grid focus.
        int index = posterGrid.getFocusIndex();
        if (code == 1){
            StatLogger.logDebug("tag", "up index:" + index + " contentIndex:" + contentStart);
            if (index == contentStart) {
                keyDelayTask.run();
            }
        } else if (code == 3){
            StatLogger.logDebug("tag", "down index:" + index + " contentIndex:" + contentStart);
            if (index == contentStart) {
                setGridFocus(true);
            }
        }
    }

    /**
     * 更新页码显示
     */
    final void updatePageIndicator(int fromPage, int totalCount) {

        String s1 = String.format("%d", fromPage);
        String s2 = String.format("%d", totalCount);

        // Values above 999 are shown as 999+; for example (3, 1200) renders 3/999+页 with the 3
        // coloured.
        String fromPageStr = fromPage > 999 ? "999+" : s1;
        String totalCountStr = totalCount > 999 ? "999+" : s2;

        String sourceString = String.format("<font color='#dbb634'>%s</font>/%s页", fromPageStr, totalCountStr);
        pageNumView.setText(Html.fromHtml(sourceString));
        pageNumView.setVisibility(View.VISIBLE);
    }

    /**
     * grid设置焦点
     */
    void setGridFocus(boolean isFocus) {
        posterGrid.setFocus(isFocus);
    }

    private void initPosterWall() {
        posterWall = (ListPosterLayoutView) rootView.findViewById(R.id.activity_kids_anim_posterListWall);
        posterWall.updateWallIndex(165, 308);
        posterWall.applyPosterType(2, 6, 0, channelId);
        // Kept invisible until a page of data is drawn.
        posterWall.setVisibility(View.INVISIBLE);
        // Page events and poster clicks come back through the page's listener objects.
        posterWall.setCallbacks(pageListener, posterClickListener);
    }   

    /**
     * 加载海报墙数据
     */
    void loadPosterPage(int startPos) {
        // Pages through cachedItems in slices of 12; the first call with data fixes pageCount by
        // ceiling division, so 25 items give (25 + 11) / 12 = 3 pages.
        ArrayList<ProgramItem> programItems = cachedItems;
        if (programItems != null && programItems.size() > 0) {
            if (pageCount == 0) {
                pageCount = (programItems.size() + 12 - 1) / 12;
                updatePageIndicator(currentPage + 1, pageCount);
            }
            // For startPos 2 with 25 items the end is clamped from 36 to 25, giving a slice of one
            // item.
            int startIndex = startPos * 12;
            int endIndex = (startPos + 1) * 12;
            if (endIndex >= programItems.size()) {
                endIndex = programItems.size();
            }
            //如果是最后一页
            if (currentPage + 1 >= pageCount) {
                // The wall is told how many items the last page holds; with 25 items and
                // currentPage 2 that is 25 - 24 = 1.
                int count = programItems.size() - currentPage * 12;
                if (count >= 0) {
                    posterWall.setLastPageDataCount(count);
                }
            }
            
            // A saved poster index beyond the slice is pulled back to its last item, so a saved 11
            // on a one-item page becomes 0.
            if (restoredState != null) {
                if (restoredState.height >= endIndex - startIndex) {
                    restoredState.height = endIndex - startIndex - 1;
                }
                posterWall.setShowPage(restoredState.height, currentPage, pageCount, programItems.subList(startIndex, endIndex));
            } else {
                posterWall.updateShowPage(currentPage, pageCount, 
                        programItems.subList(startIndex, endIndex));
            }
            posterWall.setVisibility(View.VISIBLE);
        } else if (pageCount == 0){
            setMessageVisible(true);
            posterWall.setVisibility(View.INVISIBLE);
            updatePageIndicator(0, 0);
            pageNumView.setVisibility(View.GONE);
        }
    }   

    /**
     * 设置是否显示正在加载动画
     */
    void setLoadingVisible(boolean visible){
        if(visible){
            loadingView.setVisibility(View.VISIBLE);
        }else{
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取显示列表数据
     */
    final void loadChannelData() {
        // The kids channel takes its arrangement from the kid parser for the current site code,
        // other channels from the program site parser; handleSelectItem and getVoiceParams repeat
        // this lookup.
        ArrangeData arrangeData;
        if (channelId != null && channelId.equals("kids")) {
            arrangeData = KidParserHelper.getInstance().getSiteList(PageNavigator.getPageInfo().siteCode);
        } else {
            arrangeData = ProgramSiteParser.getInstance().getSite(channelId);
        }
        // Arrangements with two or fewer entries leave the grid empty and focusMode unchanged.
        if (arrangeData == null || arrangeData.items == null || arrangeData.items.size() <= 2) {
            return;
        }
        // 设置nav为grid获取焦点
        focusMode = 0;
        currentPage = 0;
        // With a saved state, focusMode resumes where it was left.
        if (restoredState != null){
            focusMode = restoredState.left;
        }
        posterGrid.setData(arrangeData);

        // 找出第一个PosterWall
        int index = 0;
        // contentStart counts the leading entries with link type 6 or 2; link types [6, 2, 0, …]
        // give 2.
        while (index < arrangeData.items.size()) {
            ProgramSite channelItem2 = (ProgramSite) arrangeData.items.get(index);
            if (channelItem2.linkType == 6 || channelItem2.linkType == 2) {
                index++;
            } else {
                break;
            }
        }
        contentStart = index;
        // A saved state overrides the grid index and page.
        if (restoredState != null){
            index = restoredState.top;
            currentPage = restoredState.width;
        }
        int showIndex = index;
        posterGrid.setFocusIndex(index);
        // If the target index is a leading link entry, the selection goes to the first content
        // entry while focus is drawn at the original index, and that content entry becomes the
        // current channel.
        if (index < contentStart) {
            index = contentStart;
            posterGrid.setFocusIndex(index);
            posterGrid.setFocus(true);
            posterGrid.setSelectIndex(index);
            posterGrid.setFocusIndex(showIndex);
            posterGrid.refreshFocus();
            showIndex = index;
        }else if(restoredState != null){
            posterGrid.setFocus(true);
            posterGrid.setSelectIndex(restoredState.top);
        }
        // Grid focus is given unless the saved state had focus on the wall; in that case the enter
        // task moves focus to the wall.
        if (restoredState == null || restoredState.left != 1) {
            posterGrid.setFocus(true);
        }
        
        // The enter task is posted with a 5 ms delay rather than run inline.
        if (restoredState != null) {
            pauseTimer.postAfterDelay(5L, enterTask);
        }
        currentChannel = (ProgramSite) arrangeData.items.get(showIndex);

        //设置动画效果
        if (channelId != null && channelId.equals("kids")) {
            // The no_frame layout gets the star focus frame and star background, any other layout
            // the shaded frame and the other background.
            View parent = rootView.findViewById(R.id.activity_kids_anim_parent);
            if (currentChannel.layoutType.equals("no_frame")){
                posterWall.setSelectBackground(R.drawable.kids_anim_star_poster_focus, true);
                ToastManager.getInstance().showAnimBackground(parent, "kids_anim_bg_star245", 2);
            } else {
                posterWall.setSelectBackground(R.drawable.universal_poster_shade_selectfocus, false);
                ToastManager.getInstance().showAnimBackground(parent, "kids_anim_bg_other245", 2);
            }
        }

        // 外部唤醒时延迟定位到指定栏目
        if (PageNavigator.getPageInfo().launchMode == 1 && restoredState == null) {
            // For an external launch without saved state no page is requested here; the exit task
            // steps the grid to the requested category instead.
            if (retryTimer == null){
                retryTimer = new DelayTimer();
            }
            retryTimer.postAfterDelay(5L, exitTask);
        } else {
            // 请求数据
            requestPage(0);
            updateSubTitle();
        }
    }

    /**
     * 加载海报墙显示数据
     */
    void loadPosterPageForChannel(int page) {
        // Collection layouts draw from cachedItems; others show the cached page page + 1 when both
        // it and the channel info exist.
        if (currentChannel.layoutType.equals("program_collect_old")) {
            loadPosterPage(page);
        } else {
            PageInfo contentInfo = RequestHelper.getInstance()
                    .getProgramByCode(currentChannel.code);
            CategoryItem item = RequestHelper.getInstance().getProgramListCache(currentChannel.code, page + 1);
            if (item != null && contentInfo != null) {
                posterWall.updateShowPage(page, pageCount, item.items);
            } else {
                //如果是最后一页
                if (contentInfo != null && currentPage + 1 >= contentInfo.pageCount) {
                    int count = contentInfo.totalCount - currentPage * 12;
                    if (count >= 0) {
                        posterWall.setLastPageDataCount(count);
                    }   
                }   
            }   
        }   
    }

    /**
     * 设置是否显示提示信息
     */
    private void setMessageVisible(boolean visible){
        if(visible){
            messageView.setVisibility(View.VISIBLE);
        }else{
            messageView.setVisibility(View.GONE);
        }
    }
    
    /**
     * 预加载下一页
     */
    final void preloadNextPage(){
        // Page currentPage + 2 in the 1-based cache is the next page; with 3 pages and currentPage
        // 1 the check passes, and page 3 is requested if not yet cached, while currentPage 2
        // returns.
        if (currentPage + 2 > pageCount){
            return;
        }
        CategoryItem pageContent = RequestHelper.getInstance().getProgramListCache(
                currentChannel.code, currentPage + 2);
        if (pageContent == null) {
            StatLogger.logDebug(logTag, "------curPageCount:" + currentPage);
            requestPage(currentPage + 1);
        }
    }
    
    /**
     * 请求指定页数据
     */
    void requestPage(int page){
        // Does nothing before a channel is chosen. requestNow is true when the page differs from
        // currentPage, as for a preload; a page change sets currentPage first, so its own request
        // has requestNow false. Cache 1 is cleared in both branches before asking for 12 items of
        // page page + 1, answered through pageDataCallback.
        if (currentChannel != null){
            boolean requestNow = false;
            if (page != currentPage){
                requestNow = true;
            }
            if (currentChannel.layoutType.equals("no_frame")) {
                RequestHelper.getInstance().clearCache(1);
            } else {
                RequestHelper.getInstance().clearCache(1);
            }
            RequestHelper.getInstance().requestProgramList(
                    channelId, currentChannel.code,
                    currentChannel.linkType,
                    12, page + 1, requestNow, pageDataCallback);
        }
    }

    /**
     * 收藏页面重载数据
     */
    final void reloadCollectData(){
        // Once the collection is synced the request helper's copy is used; otherwise the
        // preferences copy, and if that is null an update is requested and collectCallback
        // finishes the reload later.
        ArrayList<ProgramItem> collectItems = null;
        if (RequestHelper.getInstance().isCollectSynced()){
            collectItems = RequestHelper.getInstance().getCollectItems(channelId);
        } else {
            collectItems = AppPrefs.getInstance().getKidsList(channelId);
            if (collectItems == null) {
                RequestHelper.getInstance().requestVideosUpdate(collectCallback);
                return;
            }
        }
        cachedItems.clear();
        if (collectItems != null){
            cachedItems.addAll(collectItems);
        }
        // After recovery the saved page is clamped to the list: 24 items give 2 pages, so a saved
        // currentPage 3 becomes 1, and because 24 is a multiple of 12 the saved poster index
        // becomes the last slot, 11.
        if (restoredState != null) {
            // 判断当前页是否有效
            int pages = (cachedItems.size() + 12 - 1) / 12;
            if (currentPage + 1 > pages) {
                currentPage = Math.max(pages - 1, 0);
                if (cachedItems.size() % 12 == 0 && restoredState != null) {
                    restoredState.height = 11;
                }
            }
        }
        // Redraws through the same callback a finished request uses.
        pageDataCallback.onStateChanged(2);
    }

    /**
     * handle select item
     */
    private boolean handleSelectItem(int index){
        // Returns true only after navigating away: link type 2 opens page 5 and link type 6 opens
        // page 3 with that entry's code; any other entry returns false so callers keep the user
        // here.
        ArrangeData arrangeData;
        if (channelId != null && channelId.equals("kids")) {
            arrangeData = KidParserHelper.getInstance().getSiteList(PageNavigator.getPageInfo().siteCode);
        } else {
            arrangeData = ProgramSiteParser.getInstance().getSite(channelId);
        }
        ProgramSite channelItem = (ProgramSite)arrangeData.items.get(index);
        PlayParams params;
        int pageIndex;
        if (channelItem.linkType == 2) {
            params = new PlayParams();
            params.contentType = channelId;
            params.sid = "";  
            params.background = "search_kids_bg";
            pageIndex = 5;
        } else if(channelItem.linkType == 6){
            params = new PlayParams();
            params.contentType = channelId;
            params.sid = "";
            //nav的二级频道code
            params.channelCode = channelItem.code;
            pageIndex = 3;
        } else {
            return false;
        }
        params.source = "10";
        PageNavigator.navigateTo(pageIndex, params);
        return true;
    }

    /**
     * 根据Channel更新子标题
     */
    final void updateSubTitle() {
        subTitleView.setText(currentChannel.subTitle);
    }

    /**
     * 保存页面状态
     */
    private void saveState() {
        // Packs focus into LayoutMetrics: left = focusMode, top = grid focus index, width = page,
        // height = poster index, or 0 while the grid has focus. onCreate reads it back under the
        // same key on recovery.
        LayoutMetrics LM = new LayoutMetrics();
        LM.left = focusMode;
        LM.top = posterGrid.getFocusIndex();
        LM.width = currentPage;
        if (focusMode == 0) {  
            LM.height = 0; // 焦点在Nav上
        } else {
            LM.height = posterWall.getFocusIndex();
        }
        PageNavigator.putPageValue("listPage_longVideo", LM);
    }

    /**
     * 资源回收
     */
    private void releaseResources() {
        RequestHelper.getInstance().clearCache(1);
        // Callbacks are detached so later grid or wall events no longer reach this page.
        posterGrid.setCallBack(null);
        posterWall.setCallbacks(null, null);
        posterGrid.release();
        if (retryTimer != null) {
            retryTimer.reset();
        }
    }

    /**
     * 外部唤醒时将焦点移动到指定分类
     */
    final void focusPosterWall(){
        int code = KeyEvent.KEYCODE_DPAD_DOWN;
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        // Replays one down key on the grid per count from the kid parser for the launch site and
        // key name, so a count of 3 moves focus three entries, then runs the delayed-selection
        // task at once.
        int index = KidParserHelper.getInstance().getSiteProgramCount(PageNavigator.getPageInfo().siteCode, PageNavigator.getPageInfo().keyName);
        for (int i = 0; i < index; i++) {
            posterGrid.dispatchKeyEvent(downEvent);
        }
        keyDelayTask.run();
    }

    public boolean dispatchLeftKey(KeyEvent event){
        boolean bRet = false;
        // Left is only passed on while the wall has focus; on the grid it is not consumed.
        switch (focusMode) {
            case 1: // Poster
                bRet = posterWall.dispatchKeyEvent(event);
                break;
            default:
                break;
        }
        return bRet;
    }

    public boolean dispatchRightKey(KeyEvent event){
        boolean bRet = false;
        int index;
        switch (focusMode) {
            case 0: // Nav
                // Focus moves to the wall only when the wall reports valid data and no delayed
                // selection is pending.
                if (posterWall.getDataVaild() && !keyTimer.isPending()) {
                    index = posterGrid.getSelectIndex();
                    // When the selection is on contentStart, the grid focus index is put back
                    // there before focus leaves.
                    if (index == contentStart) {
                        posterGrid.setFocusIndex(index);
                    }
                    focusMode = 1;
                    keyTimer.reset();
                    setGridFocus(false);
                    posterWall.setFocus(true);
                    bRet = false; // 设置默认焦点, 但不消费按键
                } else {
                    bRet = false;
                }
                break;
            case 1: // Poster
                bRet = posterWall.dispatchKeyEvent(event);
                break;
            default:
                break;
        }
        return bRet;
    }

    public boolean dispatchUpKey(KeyEvent event){
        boolean bRet = false;
        
        switch (focusMode) {
            case 0: // Nav
                // Grid moves post the selection task with a 500 ms delay before the grid handles
                // the key.
                keyTimer.postAfterDelay(500L, keyDelayTask);
                bRet = posterGrid.dispatchKeyEvent(event);
                break;
            case 1: // Poster
                bRet = posterWall.dispatchKeyEvent(event);
                break;
            default:
                break;
        }
        return bRet;
    }

    public boolean dispatchDownKey(KeyEvent event){
        boolean bRet = false;
        switch (focusMode) {
            case 0: { // Nav
                int index = posterGrid.getFocusIndex();
                int selectIndex = posterGrid.getSelectIndex();
                // On the last grid entry, when focus and selection coincide, the key is consumed
                // without moving.
                if (index + 1 == posterGrid.getCount() && index == selectIndex) {
                    bRet = true;
                    break;
                }
                keyTimer.postAfterDelay(500L, keyDelayTask);
                bRet = posterGrid.dispatchKeyEvent(event);
                break;
            }

            case 1: // Poster
                bRet = posterWall.dispatchKeyEvent(event);
                break;
            default:
                break;
        }
        return bRet;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bRet = false;
        // Only key-down events are handled; other actions return false, and unlisted keys go to
        // the base page.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            bRet = false;
        } else {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    bRet = dispatchOkKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    bRet = dispatchLeftKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    bRet = dispatchRightKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    bRet = dispatchUpKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    bRet = dispatchDownKey(event);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    bRet = dispatchBackKey(event);
                    break;
    
                default:
                    bRet = super.dispatchKeyEvent(event);
                    break;
            }
        }
    
        return bRet;
    }

    /**
     * 响应OK键
     */
    public boolean dispatchOkKey(KeyEvent event){
        boolean bRet = false;
        switch (focusMode) {
            case 0: // Nav
                int index = posterGrid.getFocusIndex();
                // If the entry does not navigate away, OK is consumed here; after navigation the
                // key is also passed to the grid.
                if(!handleSelectItem(index)){
                    bRet = true;
                } else {
                    bRet = posterGrid.dispatchKeyEvent(event);
                }
                break;
            case 1: // Poster
                bRet = posterWall.dispatchKeyEvent(event);
                break;
            default:
                break;
        }
        return bRet;
    }

    /* 
     * 根据语音指令执行对应的操作
     */
    @Override
    public void execVoiceOperation(String voiceText) {
        // Grid names are matched first; voiceNames is empty until getVoiceParams has run, so no
        // grid entry can match before then.
        int index = voiceNames.indexOf(voiceText);
        if(index >= 0) { //执行进入二级栏目动作
            if(handleSelectItem(index)){
                return ;
            } 
            // For a content entry, focus returns to the grid, a focus drawn on a leading link
            // entry is cancelled, and the entry is selected with the delayed-selection task
            // posted.
            if(focusMode == 1){
                focusMode = 0;
                posterWall.setFocus(false);
            }
            int originIndex = posterGrid.getFocusIndex();
            if(originIndex < contentStart){
                posterGrid.setFocusCancel(originIndex);
            }
            posterGrid.setVoiceExec(index);
            setGridFocus(true);
            posterGrid.setSelectIndex(index);
            keyTimer.postAfterDelay(500L, keyDelayTask);
        } else if(posterWall != null){
            // Otherwise the wall's voice list is searched; a match moves focus to the wall if
            // needed, marks that poster and schedules an enter key.
            index = posterWall.getVoiceExecList().indexOf(voiceText);
            if(index >= 0){
                if(focusMode == 0){
                    int selectIndex = posterGrid.getSelectIndex();
                    if(selectIndex == contentStart){
                        posterGrid.setFocusIndex(selectIndex);
                    }
                    focusMode = 1;
                    keyTimer.reset();
                    setGridFocus(false);
                }
                posterWall.setVoiceExec(index);
                VoiceExecHelper.getInstance().scheduleEnterKey();
            }
        }
    }

    public boolean dispatchBackKey(KeyEvent event){
        // 取消待执行的状态恢复任务
        if (pauseTimer != null && pauseTimer.isPending()) {
            // A pending enter task is cancelled so it cannot run after leaving.
            pauseTimer.reset();
        }
        
        // Request callbacks are released before navigating back, and the key is reported as not
        // consumed.
        RequestHelper.getInstance().releaseCallbacks(1);
        PageNavigator.onBackPressed();
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public VoiceParams getVoiceParams(){
        // Grid names are gathered once in arrangement order, so indexes below voiceNames.size()
        // match grid indexes; the wall's current voice list is appended fresh on every call.
        if(voiceNames.size() == 0){
            ArrangeData arrangeData;
            if (channelId != null && channelId.equals("kids")) {
                arrangeData = KidParserHelper.getInstance().getSiteList(PageNavigator.getPageInfo().siteCode);
            } else {
                arrangeData = ProgramSiteParser.getInstance().getSite(channelId);
            }
            if(arrangeData != null) {
                for(int i = 0; i < arrangeData.items.size(); i++) {
                    voiceNames.add(((ProgramSite) arrangeData.items.get(i)).name);
                }
            }
        }
        voiceTags.clear();
        voiceTags.addAll(voiceNames);
        if(posterWall != null){
            voiceTags.addAll(posterWall.getVoiceExecList());
        }
        if(voiceParams == null){
            voiceParams = new VoiceParams();
        }
        voiceParams.sourceType = 2;
        voiceParams.words = voiceTags;
        return voiceParams;
    }

    @Override
    public void onCreate() {
        rootView = LayoutInflater.from(PageNavigator.getContext()).
                inflate(R.layout.activity_kids_anim, null);
        // On recovery the saved LayoutMetrics is read and a timer created for the enter task;
        // otherwise restoredState stays null, which loadChannelData relies on.
        if (PageNavigator.isPageRecovering()){
            restoredState = (LayoutMetrics) PageNavigator.getPageValue("listPage_longVideo");
            pauseTimer = new DelayTimer();
        }
        channelId = PageNavigator.getPageInfo().channelId;
        // 创建grid
        posterGrid = new KidsPosterGrid(PageNavigator.getContext());
        initViews();
        ScreenScaler.getInstance(PageNavigator.getContext()).adapt(rootView);
        ((RelativeLayout)rootView).addView(posterGrid);
        PageNavigator.setAnchorView(rootView);
        if (channelId != null && channelId.equals("kids")){
            PageNavigator.setBackgroundColor(R.color.transparent);
            // The star background is shown at once only for a fresh open; on recovery
            // loadChannelData chooses it from the channel layout.
            if(!PageNavigator.isPageRecovering()){
                View parent = rootView.findViewById(R.id.activity_kids_anim_parent);
                posterWall.setSelectBackground(R.drawable.kids_anim_star_poster_focus, true);
                ToastManager.getInstance().showAnimBackground(parent, "kids_anim_bg_star245", 2);
            }
            // The kid site list is requested when not yet loaded; otherwise the grid is built now.
            if (KidParserHelper.getInstance().getSiteList(PageNavigator.getPageInfo().siteCode) == null) {
                KidParserHelper.getInstance().loadSiteList(new PageRefreshListener(this));
            } else {
                loadChannelData();
            }
        } else {
            // Without the site data, KidsAnimLoadCallback calls loadChannelData once the request
            // reports state 2.
            if (ProgramSiteParser.getInstance().getSite(channelId) == null) {
                RequestHelper.getInstance().requestListSite(new KidsAnimLoadCallback(this));
            } else {
                loadChannelData();
            }
        }
    }

    @Override
    public void onDestroy() {
        releaseResources();
    }

    @Override
    public void onStop() {
        // State is saved first, while the grid and wall are still attached, so their focus indexes
        // are read before release.
        saveState();
        releaseResources();
    }
}
