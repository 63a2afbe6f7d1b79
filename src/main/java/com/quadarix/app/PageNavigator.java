/*
 * Static navigator that ties one SingleActivity to a stack of PageEntry records and keeps a single
 * live BasePage for the top entry. Moving forward stops or destroys the live page, pushes an entry
 * holding the PlayParams and a recover flag, logs statistics, then builds the page with
 * PageEntry.createPage and calls onCreate and onResume. Going back destroys the live page, pops
 * its entry and rebuilds the page below from its id. Key and touch input are reduced to a few key
 * codes and handed to the live page. attachActivity must run first, since it sets the activity and
 * creates the stack.
 */
package com.quadarix.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.android.SingleActivity;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.PageNames;
import com.quadarix.helper.SoundPlayer;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.AccountInfo;
import com.quadarix.model.CategoryManager;
import com.quadarix.model.MessageEvent;
import com.quadarix.model.PlayParams;
import com.quadarix.parser.SettingParser;

import java.util.HashMap;
import java.util.Map;

public class PageNavigator {

    /**
     * Set only by attachActivity; every view, resource and context call below goes through it.
     */
    private static SingleActivity activity;
    /**
     * The only page instance alive at a time. It belongs to the top stack entry and is null after
     * attachActivity and clearAllPages, and while popToHome or popToLive unwind.
     */
    private static BasePage currentPage;

    private static PageStack pageStack;
    /**
     * First confirm key seen (DPAD_CENTER or ENTER), or -1 for none. Once it is set, the other
     * confirm key is dropped: after a CENTER press stores 23, an ENTER (66) is swallowed until
     * resetKeyState.
     */
    private static int lastKeyCode = -1;
    private static Map pageValues;
    /**
     * Passed to each intercept prompt in shouldIntercept; BackKeyListener exits the app or returns
     * home when it is notified.
     */
    private static PromptDialogSelectListener backListener = new BackKeyListener();
    private static Intent launchIntent; // get launch intent

    /**
     * Falls back to 0 by catching the null dereference when the stack is empty or not yet created.
     * Because 0 is also StartPage's id, an empty stack reads the same as StartPage.
     */
    public static int getCurrentPageId() {
        int pageId = 0;
        try {
            pageId = pageStack.peekPage().getPageId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pageId;
    }

    /**
     * Reads from the top entry only and throws on an empty stack, unlike putPageValue, which skips
     * it.
     */
    public static Object getPageValue(String key) {
        return pageStack.peekPage().getExtra(key);
    }

    /**
     * Maps a page id, and for id 2 the content type, to a PageNames statistics tag. Unmapped ids
     * and unlisted types give an empty string, and topParamsName must not be null.
     */
    private static String getStatTag(int pageID, String topParamsName) {
        String ret = "";
        switch (pageID) {
            case 1:
                ret = PageNames.homePage;
                break;
            case 2:
                if (topParamsName.equals("movie")) {
                    ret = PageNames.moviePage;
                } else if (topParamsName.equals("tv")) {
                    ret = PageNames.tvPage;
                } else if (topParamsName.equals("zongyi")) {
                    ret = PageNames.zongyiPage;
                } else if (topParamsName.equals("jilu")) {
                    ret = PageNames.jiluPage;
                } else if (topParamsName.equals("kids")) {
                    ret = PageNames.kidsSeeCartoonPage;
                } else if (topParamsName.equals("comic")) {
                    ret = PageNames.comicPage;
                } else if (topParamsName.equals("xiqu")) {
                    ret = PageNames.xiquPage;
                } else if (topParamsName.equals("hot")) {
                    ret = PageNames.hotPage;
                } else if (topParamsName.equals("mv")) {
                    ret = PageNames.mvPage;
                }
                break;
            case 5:
                ret = PageNames.searchPage;
                break;
            case 7:
                ret = PageNames.historyPage;
                break;
            case 16:
                ret = PageNames.livePage;
                break;
            case 19:
                ret = PageNames.baiduCloudPage;
                break;
            case 20:
                ret = PageNames.danmuPage;
                break;
            case 23:
                ret = PageNames.sportsPage;
                break;
            case 24:
                ret = PageNames.worldcupPage;
                break;
            case 28:
                ret = PageNames.appRecommendPage;
                break;
            case 29:
                ret = PageNames.kidsChannelPage;
                break;
            case 30:
                ret = PageNames.sportPostPage;
                break;
            case 31:
                ret = PageNames.matchPostPage;
                break;
            case 32:
                ret = PageNames.kidsHomePage;
                break;
            case 34:
                ret = PageNames.kidsCollectPage;
                break;
            case 35:
                ret = PageNames.kidsSeeCartoonPage;
                break;
            case 36:
                ret = PageNames.kidsCathousePage;
                break;
            case 37:
                ret = PageNames.filterPage;
                break;
            case 38:
                ret = PageNames.reservePage;
                break;
            case 40:
                ret = PageNames.tagPage;
                break;
            case 41:
                ret = PageNames.appDetailPage;
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Only asks the activity to show the anchor layout for this id; the page stack and live page
     * are left alone.
     */
    public static void openPage(int pageId) {
        activity.showAnchorLayout(pageId);
    }

    /**
     * Three checks, first match wins: the id is not supported by SettingParser; the id is 2 and
     * params.type is not a CategoryManager key; or the id is 23 while the sport type is 0. Each
     * shows the same prompt and returns true. For id 2, params must be non-null.
     */
    public static boolean shouldIntercept(int pageId, PlayParams params) {
        Boolean res = false;
        CategoryManager cateManager = CategoryManager.getInstance();

        if (!SettingParser.getInstance().isSupported(pageId)) {
            ToastManager.getInstance().showPrompt(getStringRes(R.string.intercept_jumppage), "", backListener,
                    1);

            res = true;
        } else if (pageId == 2) {
            if (!cateManager.keys.contains(params.type)) {
                ToastManager.getInstance().showPrompt(getStringRes(R.string.intercept_jumppage), "", backListener,
                        1);
                res = true;
            }
        } else if (23 == pageId && SettingParser.getInstance().getSportType() == 0) {
            ToastManager.getInstance().showPrompt(getStringRes(R.string.intercept_jumppage), "", backListener,
                    1);
            res = true;
        }

        return res;
    }

    // navigate to a new page,the new page will show above the current page
    public static void navigateTo(int pageId, PlayParams params) {
        // An intercepted navigation pushes nothing. For id 16 with default recommend at 1, it also
        // enters helper state 0 and sets the preference to 0, so this happens once until the
        // preference is set again.
        if (shouldIntercept(pageId, params)) {
            if (16 == pageId && 1 == AppPrefs.getInstance().getDefaultRecommend()) {
                com.quadarix.helper.ActivityHelper.getInstance().enterState(0);
                AppPrefs.getInstance().setDefaultRecommend(0);
            }
            return;
        }

        // The covered page is only stopped. Its entry stays below the new one with "_page_recover"
        // set to true, so isPageRecovering reports true when back returns to it. This must run
        // before pushPage, because putPageValue writes to whichever entry is on top.
        if (currentPage != null) {// save current page status
            currentPage.onStop();
            putPageValue("_page_recover", Boolean.valueOf(true));
        }

        pushPage(pageId, params);
    }

    public static void setLaunchIntent(Intent intent) {
        launchIntent = intent;
    }

    public static void setBackground(Drawable background) {
        activity.setBackgroundImage(background);
    }

    // set the content view of the anchor
    public static void setAnchorView(View view) {
        activity.changeAnchor(view);
    }

    public static void setViewLayout(View view, ViewGroup.LayoutParams params) {
        activity.setAnchorView(view, params);
    }

    // initialize the PageNavigator,pass parameter the application main entry
    public static void attachActivity(SingleActivity mainActivity) {
        activity = mainActivity;
        currentPage = null; // make null for initalize,so the other page will
                            // known it
        pageStack = new PageStack();
        pageValues = new HashMap();
    }

    // post message to the data handler to deal with current message
    public static void postMessage(MessageEvent evt) {
        if (evt != null) {
            // The event is both the message's what code and its obj, and the message targets the
            // activity's messageHandler; null events are ignored.
            Message msg = Message.obtain(activity.messageHandler, evt.what, evt);
            activity.messageHandler.sendMessage(msg);
        }
    }

    /**
     * Writes to the top entry only; on an empty stack the value is dropped.
     */
    public static void putPageValue(String key, Object value) {
        if (pageStack.peekPage() != null) {
            pageStack.peekPage().putExtra(key, value);
        }
    }

    // show/hide loading icons
    public static void setLoading(boolean isLoding) {
        activity.setLoadingVisible(isLoding);
    }

    /**
     * Forwards to the live page and needs one; with no page, as after clearAllPages, the call
     * throws.
     */
    public static void syncUserInfo(boolean isLogin, AccountInfo info) {
        currentPage.phoneSyncUserInfo(isLogin, info);
    }

    /**
     * Normalises a raw key into back, a digit, an arrow, confirm (DPAD_CENTER), menu or 0
     * (KEYCODE_UNKNOWN). It then plays the key sound on a press, hands the rebuilt event to the
     * live page and returns the page's result.
     */
    public static boolean handleKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case 45: // Q key also acts as back
                keyCode = KeyEvent.KEYCODE_BACK;
                break;
            // digits and arrows pass through unchanged
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The first confirm key seen is remembered, and if the other one arrives later it
                // is consumed here with true and never reaches the page. Both are passed on as
                // DPAD_CENTER.
                if (-1 == lastKeyCode) {
                    lastKeyCode = keyCode;
                } else if (lastKeyCode != keyCode) {
                    return true;
                }

                keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            case KeyEvent.KEYCODE_MENU:
                keyCode = KeyEvent.KEYCODE_MENU;
                break;
            // Any other key, volume keys included, still reaches the page, but with code 0.
            default:
                keyCode = 0;
                break;
        }

        // The rebuilt event keeps times and action but has repeat count 0 and no meta state, so
        // pages see neither repeat counts nor modifier keys.
        KeyEvent event = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), keyCode, 0);

        // Sound plays on ACTION_DOWN only, so a press and release give one sound: index 0 for
        // arrows and index 1 for every other code, 0 included.
        if (KeyEvent.ACTION_DOWN == keyEvent.getAction()) {
            if (AppPrefs.getInstance().isKeyAudio()) {// add key audio
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        SoundPlayer.getInstance(getContext()).play(0);
                        break;
                    default:
                        SoundPlayer.getInstance(getContext()).play(1);
                        break;
                }

            }
        }

        // With no live page, the key is still reported as handled.
        if (currentPage != null)
            return currentPage.dispatchKeyEvent(event);
        else
            return true;
    }

    /**
     * Turns a touch down or up into a confirm key down or up; moves and other actions are ignored,
     * and every event returns true.
     */
    public static boolean handleMotionEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            KeyEvent event;
            int keyCode;
            boolean reset = false;
            // The remembered confirm key is reused, so the mismatch check in handleKeyEvent never
            // drops a touch. With none remembered, DPAD_CENTER is used and the memory is cleared
            // afterwards: down sends 23, handleKeyEvent stores 23, then reset puts -1 back, so
            // touches never lock in the confirm key.
            if (-1 != lastKeyCode) {
                keyCode = lastKeyCode;
            } else {
                keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                reset = true;
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            } else {
                event = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
                lastKeyCode = keyCode;
            }

            handleKeyEvent(event);
            if (reset) {
                lastKeyCode = -1;
            }
        }
        return true;
    }

    /**
     * Uses the same key table as handleKeyEvent but returns the rebuilt event instead of
     * dispatching it. A rejected confirm key becomes code 0 and an unlisted key becomes -1,
     * whereas handleKeyEvent swallows the first and maps the second to 0. Key sounds and the
     * confirm-key memory are updated the same way.
     */
    public static KeyEvent translateKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case 45: // Q key also acts as back
                keyCode = KeyEvent.KEYCODE_BACK;
                break;
            // digits and arrows pass through unchanged
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (-1 == lastKeyCode) {
                    lastKeyCode = keyCode;
                } else if (lastKeyCode != keyCode) {
                    keyCode = 0;
                    break;
                }
                keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            case KeyEvent.KEYCODE_MENU:
                keyCode = KeyEvent.KEYCODE_MENU;
                break;
            default:
                keyCode = -1;
                break;
        }

        KeyEvent event = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), keyCode, 0);
        if (KeyEvent.ACTION_DOWN == keyEvent.getAction()) {
            if (AppPrefs.getInstance().isKeyAudio()) {// add key audio
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        SoundPlayer.getInstance(getContext()).play(0);
                        break;
                    default:
                        SoundPlayer.getInstance(getContext()).play(1);
                        break;
                }

            }
        }
        return event;
    }

    // return specified view
    public static View findPageView(int viewId) {
        return activity.findViewById(viewId);
    }

    public static BasePage getCurrentPage() {
        return currentPage;
    }

    /**
     * Reports entering or leaving the page of the top entry, so it runs with true right after a
     * push and with false just before a pop. Pages whose params.type is "live" report nothing.
     */
    private static void updatePageStat(boolean isIn) {

        int curPageID = getCurrentPageId();
        PlayParams pageParams = PageNavigator.getPageInfo();

        String topParamsName = "";
        if (null != pageParams && null != pageParams.type) {
            topParamsName = pageParams.type;
        }

        if (!topParamsName.equals("live")) {

            String pageTag = getStatTag(curPageID, topParamsName);
            // Page 22 is tagged by params.code, or by subCode when the code is
            // "index_sport_others"; it needs non-null params with a code.
            if (22 == curPageID) {
                pageTag = pageParams.code;
                if (pageParams.code.equals("index_sport_others")) {
                    pageTag = pageParams.subCode;
                }
            }

            // For ids 20, 24, 2, 38 and 40, a non-empty prefix is joined in front of the id's own
            // tag: prefix "a" on a "tv" page 2 gives "a-" plus PageNames.tvPage. Non-null params
            // here need a non-null prefix.
            if ((curPageID == 20 || curPageID == 24 || curPageID == 2 || curPageID == 38 || curPageID == 40)
                    && pageParams != null && pageParams.prefix.length() > 0) {
                pageTag = pageParams.prefix + "-" + getStatTag(curPageID, topParamsName);
            }

            // setPage runs before reportInterview on entry and after it on leave, so the two calls
            // nest.
            if (isIn) {
                // For Page Statistics
                StatLogger.getInstance().setPage(isIn, pageTag);
            }

            // Only these ids also report through reportInterview.
            switch (curPageID) {
                case 2:
                case 5:
                case 7:
                case 19:
                case 20:
                case 22:
                case 23:
                case 24:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 40:
                    StatLogger.getInstance().reportInterview(isIn);
                    break;
                default:
                    break;
            }

            if (!isIn) {
                // For Page Statistics
                StatLogger.getInstance().setPage(isIn, pageTag);
            }
        }

    }

    // get application context object
    public static Context getContext() {
        return activity.getApplicationContext();
    }

    public static String getStringRes(int resId) {
        return activity.getString(resId);
    }

    /**
     * Swaps the top page instead of stacking a new one. After the same intercept check as
     * navigateTo, the live page is destroyed and its entry popped, then the new page is pushed, so
     * the depth stays the same. With no live page nothing is popped, and the stack grows by one.
     */
    public static void replacePage(int pageId, PlayParams params) {

        if (shouldIntercept(pageId, params)) {
            if (16 == pageId && 1 == AppPrefs.getInstance().getDefaultRecommend()) {
                com.quadarix.helper.ActivityHelper.getInstance().enterState(0);
                AppPrefs.getInstance().setDefaultRecommend(0);
            }
            return;
        }

        destroyCurrentPage();

        // push this page to the stack if successed
        pushPage(pageId, params);

    }

    // get launch intent
    public static Intent getLaunchIntent() {
        return launchIntent;
    }

    // forward an update event to the current page
    public static void sendUpdateEvent(int type) {
        // Throws when no page is live.
        currentPage.updateEvent(type);
    }

    // push a page in the page stack
    private static void pushPage(int pageId, PlayParams params) {
        // Order matters here. The entry must be on top before its params and a false recover flag
        // are stored. updatePageStat and createPage (for id 2) then read those params from the top
        // entry, and onCreate runs before onResume.
        pageStack.pushPage(pageId);

        putPageValue("_page_info", params);// page init params
        putPageValue("_page_recover", Boolean.valueOf(false));// page reload

        // For Page Statistics
        updatePageStat(true);

        currentPage = PageEntry.createPage(pageId);
        currentPage.onCreate();
        currentPage.onResume();
    }

    public static Resources getResources() {
        return activity.getResources();
    }

    /**
     * Resolves the color resource and shows it as the activity's shadow; createPage calls this for
     * most ids.
     */
    public static void setBackgroundColor(int colorId) {
        activity.showShadow(getResources().getColor(colorId));
    }

    public static Window getWindow() {
        return activity.getWindow();
    }

    /**
     * Forgets the remembered confirm key, so whichever of DPAD_CENTER or ENTER comes next is
     * accepted and remembered.
     */
    public static void resetKeyState() {
        lastKeyCode = -1;
    }

    // get attached application instance
    public static SingleActivity getActivity() {
        return activity;
    }

    /**
     * With one entry or fewer, if ActivityHelper is started and in state 1, the state is reset and
     * the page is replaced by home with null params; otherwise the page is destroyed and the app
     * exits. Deeper stacks drop the top and rebuild the page below from its stored params.
     */
    public static void onBackPressed() {// back to the previous page,if not
                                        // avaliable,exit the application
        if (1 >= pageStack.size()) {
            ActivityHelper aHelper = ActivityHelper.getInstance();

            if (aHelper.isStarted() && 1 == aHelper.getState()) {
                aHelper.resetState();
                PageNavigator.replacePage(1, null);
            } else {
                destroyCurrentPage();
                exitApp();
            }
        } else {
            destroyCurrentPage();
            resumeTopPage();
        }
    }

    /**
     * Destroying the live page pops and reports leaving only the top entry; the rest are cleared
     * without statistics. Afterwards there is no live page, so keys are consumed without dispatch
     * until a page is pushed.
     */
    public static void clearAllPages() {
        destroyCurrentPage();
        currentPage = null;
        pageStack.clearPages();
    }

    // get current page recover state
    public static boolean isPageRecovering() {
        // Every entry gets this flag in pushPage, so the unboxing only fails on an empty stack.
        return (Boolean) pageStack.peekPage().getExtra("_page_recover");
    }

    // popup all the previous pages when navigate across
    public static void popToHome() {
        if (null != pageStack) {
            PageEntry lastPage = pageStack.peekPage();
            if (lastPage != null && 1 == lastPage.getPageId()) {
                return;
            }

            // The live page is destroyed, but its entry is left for the loop below, which reports
            // leaving each entry before popping it.
            if (currentPage != null) {
                currentPage.onDestroy();
                currentPage = null;
            }

            while (true) {
                lastPage = pageStack.peekPage();
                if (lastPage != null && 1 == lastPage.getPageId()) {
                    break;
                } else if (lastPage == null) {
                    break;
                }

                // For Page Statistics
                updatePageStat(false);
                pageStack.popPage();
            }

            // Example: a stack of 1, 2, 7 pops 7 and 2, then rebuilds home, which reports
            // recovering if navigateTo left it. With no home entry, as in 0, 5, both are popped
            // and a fresh home is pushed with null params.
            if (lastPage != null) {
                resumeTopPage();
            } else {
                pushPage(1, null);
            }
        }
    }

    /**
     * Works like popToHome but stops at id 30, and does nothing unless containsLive finds such an
     * entry, so it never empties the stack or pushes a page. Already being on 30 also does
     * nothing.
     */
    public static void popToLive() {
        if (null != pageStack) {
            PageEntry lastPage = pageStack.peekPage();
            if (null != lastPage && 30 == lastPage.getPageId()) {
                return;
            }

            if (pageStack.containsLive()) {
                if (null != currentPage) {
                    currentPage.onDestroy();
                    currentPage = null;
                }

                while (true) {
                    lastPage = pageStack.peekPage();
                    if (lastPage != null && 30 == lastPage.getPageId()) {
                        break;
                    } else if (lastPage == null) {
                        break;
                    }

                    updatePageStat(false);
                    pageStack.popPage();
                }

                if (lastPage != null) {
                    resumeTopPage();
                }
            }
        }
    }

    /**
     * Null on an empty stack, and also for entries pushed with null params, such as home pushed by
     * onBackPressed or popToHome.
     */
    public static PlayParams getPageInfo() {
        return pageStack.peekPage() != null ? (PlayParams) pageStack.peekPage().getExtra("_page_info") : null;
    }

    public static RelativeLayout getMainLayout() {
        return activity.getFloatLayout();
    }

    public static RelativeLayout getContentLayout() {
        return activity.getAlertLayout();
    }

    public static ImageLoadView getLoadView() {
        return activity.getBackgroundView();
    }

    /**
     * Only hides the activity's shadow; the page itself is not rebuilt.
     */
    public static void refreshPage() {
        activity.hideShadow();
    }

    /**
     * Opens id 18 (WebViewPage) with a URL from string resources through navigateTo, so it is
     * intercepted and stacked like any other page.
     */
    public static void openJingcaiPage() {
        PlayParams pParams = new PlayParams();
        pParams.url = getStringRes(R.string.jingcai_url);

        navigateTo(18, pParams);
    }

    /**
     * Pages are not kept when covered, so the top entry gets a fresh instance built from its id
     * and stored extras; an empty stack exits the app instead.
     */
    private static void resumeTopPage() {
        PageEntry topPage = pageStack.peekPage();

        if (topPage != null) {
            currentPage = PageEntry.createPage(topPage.getPageId());
            currentPage.onCreate();
            currentPage.onResume();
        } else {
            exitApp();
        }
    }

    /**
     * Does nothing, not even the pop, when no page is live. The leave statistic runs before the
     * pop because updatePageStat reads the top entry. currentPage still points at the destroyed
     * page until the caller replaces it.
     */
    private static void destroyCurrentPage() {
        if (currentPage != null) {
            currentPage.onDestroy();

            updatePageStat(false);

            pageStack.popPage();
        }
    }

    /**
     * Stops tracking the activity in ActivityHelper, then asks it to exit the app.
     */
    public static void exitApp() {
        ActivityHelper.getInstance().trackActivity(false, activity);
        ActivityHelper.getInstance().exitApp();
    }

}
