/*
 * Hosts every page of the UI in one activity. It builds layered views (anchor, float, alert,
 * background, shadow, loading), hands itself to PageNavigator, and routes key, touch and handler
 * messages to the current page. onCreate registers LoginCallback and starts auto-login when a user
 * key is stored. After a successful login, synchronizeData handles each kind of user data in one
 * of two ways: it reloads server data, or, when that kind's sync flag is unset, it captures the
 * local list and requests the server copy with a callback that uploads the list and sets the flag.
 */
package com.quadarix.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.LeftMenu;
import com.quadarix.baseView.feedback.FeedbackManager;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.ActivityTracker;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.KeyDispatcher;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.helper.request.HelperRegistry;
import com.quadarix.model.AccountInfo;
import com.quadarix.model.CollectItem;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.MessageEvent;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;
import com.quadarix.page.RemoteSyncPage;

import java.util.ArrayList;
import java.util.Iterator;

public class SingleActivity extends Activity {

    public boolean isReady;
    /**
     * Holds the main page content. Each method that fills it clears it first, so it holds at most
     * one child view.
     */
    private RelativeLayout anchorLayout;
    private RelativeLayout floatLayout;
    private RelativeLayout alertLayout;
    private ImageLoadView backgroundView;
    private View shadowView;
    private View loadingView;
    private LayoutInflater inflater;
    /**
     * Run by longPressTimer once MENU has been held for 1500 ms; it opens page 33.
     */
    private DelayedTask menuCallback = new MenuLongPressCallback(this);
    /**
     * Pending from the first MENU down until it fires or is reset; dispatchKeyEvent uses isPending
     * to tell a short press from a long one.
     */
    private DelayTimer longPressTimer = new DelayTimer();
    /**
     * Messages posted here are routed back into this activity by SingleActivityHandler according
     * to their what value.
     */
    public Handler messageHandler = new SingleActivityHandler(this);
    private StateListener loginCallback = new LoginCallback(this);

    // Splits the local collect list into subjects and long videos and uploads each batch.
    void dispatchSubjectList(ArrayList list) {
        // Null or empty input uploads nothing. A "subject" item goes into subjectList whole; any
        // other item adds only its sid. For example, [subject A, movie B] sends [B.sid] as long
        // videos and [A] as subjects.
        if (list != null && list.size() > 0) {
            ArrayList videoList = new ArrayList();
            ArrayList subjectList = new ArrayList();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CollectItem item = (CollectItem) list.get(i);
                if (item.type.equals("subject")) {
                    subjectList.add(item);
                } else {
                    videoList.add(item.sid);
                }
            }
            UserDataHelper.getInstance().uploadBatchLongVideoCollect(videoList, null);
            UserDataHelper.getInstance().uploadBatchSubjectCollect(subjectList, null);
        }
    }

    /**
     * Passes each ProgramItem to AppPrefs.saveChildrenSong with true. Null or empty input does
     * nothing, which covers the possibly null list from KidsMusicSyncCallback.
     */
    void uploadLocalKidCollect(ArrayList kidsItemList) {
        if (kidsItemList != null && kidsItemList.size() > 0) {
            int size = kidsItemList.size();
            StatLogger.logDebug("StartPage", "-----uploadLocalKidCollectData------size:" + size);
            for (int i = 0; i < size; i++) {
                ProgramItem kidsItem = (ProgramItem) kidsItemList.get(i);
                AppPrefs.getInstance().saveChildrenSong(kidsItem, true);
            }
        }
    }

    /**
     * The payload must be a PlayParams, or the cast throws. On page 8 the page is replaced by 21.
     * On page 21 the raw payload goes to that page. Page 24 ignores the push. Any other page
     * pushes 21 on top.
     */
    private void handleDanmuPush(MessageEvent event) {
        PlayParams playParams = (PlayParams)event.payload;

        switch (PageNavigator.getCurrentPageId()) {
            case 8: {
                PageNavigator.replacePage(21, playParams);
                break;
            }

            case 21: {
                PageNavigator.getCurrentPage().mobileSyncEvent(event.sender, event.action, event.payload);
                break;
            }

            case 24: {
                break;
            }

            default: {
                PageNavigator.navigateTo(21, playParams);
                break;
            }
        }
    }

    /**
     * Each channel name becomes a ProgramItem with only its title set and the other text fields
     * empty, and all of them are uploaded as type "live". Elements must be Strings, and a null
     * list throws at iterator().
     */
    void uploadLocalLiveChannels(ArrayList channels) {
        ArrayList list = new ArrayList();
        Iterator i = channels.iterator();
        while (i.hasNext()) {
            String channel = (String)i.next();
            ProgramItem item = new ProgramItem();
            item.title = channel;
            item.sid = "";
            item.linkData = "";
            item.tag = "";
            item.code = "";
            list.add(item);
        }

        UserDataHelper.getInstance().uploadShortVideoCollect("live", list, null);
    }

    /**
     * Called from LoginCallback after a successful login with no access token. Reserve movies are
     * reloaded on every call. History and collect also reload server data when already synced; the
     * other kinds do nothing once their flag is set.
     */
    final void synchronizeData(){
        StatLogger.logDebug("StartPage", "-----synData------");
        HelperRegistry.getReserveMovieHelper().reload();

//		刷新观影历史
        if (AppPrefs.getInstance().isSynHistoryData() == false) {
            StatLogger.logDebug("StartPage", "-----HistoryData not syn---start syn----");
            // Captured before requestHistory, so HistorySyncCallback uploads the local items as
            // they stood before the server reply.
            ArrayList list = RequestHelper.getInstance().getHomeHistoryItems();
            StatLogger.logDebug("StartPage", "-----localHistoryBeforeUpload------size:" + list.size());
            RequestHelper.getInstance().requestHistory(true, new HistorySyncCallback(this, list));
        } else {
            RequestHelper.getInstance().clearHistory(null);
        }
//		刷新常规收藏列表(subject)
        if (AppPrefs.getInstance().isSynNormalCollectData() == false) {
            StatLogger.logDebug("StartPage", "-----NormalCollectData not syn---start syn----");
            ArrayList collectList = RequestHelper.getInstance().getCollectPendingList();
            StatLogger.logDebug("StartPage", "-----localCollectBeforeUpload------size:" + collectList.size());
            RequestHelper.getInstance().requestCollectList(true, new CollectSyncCallback(this, collectList));
        } else {
            RequestHelper.getInstance().reloadCollect(null);
        }

//		刷新儿歌收藏列表
        if (AppPrefs.getInstance().isSynKidMusicCollectData() == false) {
            // This list may be null: only the size log is guarded, and the null goes on to
            // KidsMusicSyncCallback. Unlike history and collect, nothing is refreshed here when
            // this flag is already set.
            StatLogger.logDebug("StartPage", "-----KidMusicCollectData not syn---start syn----");
            ArrayList localKidCollectList = RequestHelper.getInstance().getKidsMusicAllList();
            if (localKidCollectList != null) {
                StatLogger.logDebug("StartPage", "-----localKidCollectBeforeUpload------size:" + localKidCollectList.size());
            }
            RequestHelper.getInstance().requestKidsMusicCollect(true, new KidsMusicSyncCallback(this, localKidCollectList));
        }


//		短视频收藏列表（正在看，收藏，订阅）上传
        if (AppPrefs.getInstance().isSynShortVideoCollectData() == false) {
            StatLogger.logDebug("StartPage", "-----ShortVideoCollectData not syn---start syn----");
            ArrayList list = new ArrayList();
            // The three flags are set before the reads and again in ShortVideoSyncCallback. The
            // merged list holds favorites, then records, then collects; for example, 2, 1 and 3
            // items give 6.
            AppPrefs.getInstance().setLocalFlag(true);
            list.addAll(AppPrefs.getInstance().getFavoriteList());
            AppPrefs.getInstance().setLocalCollectFlag(true);
            list.addAll(AppPrefs.getInstance().getRecordList());
            AppPrefs.getInstance().setLocalSubscribeFlag(true);
            list.addAll(AppPrefs.getInstance().getCollectList());
            StatLogger.logDebug("StartPage", "-----localShortVedioCollectBeforeUpload------size:" + list.size());
            UserDataHelper.getInstance().requestShortVideoCollect(new ShortVideoSyncCallback(this, list));

        }

        if (AppPrefs.getInstance().isSynChannelCollectData() == false) {
            StatLogger.logDebug("StartPage", "-----ChannelCollectData not syn---start syn----");
            // These entries reach uploadLocalLiveChannels through ChannelSyncCallback, which casts
            // each one to String.
            ArrayList localVodList = AppPrefs.getInstance().getLocalVodList(true);
            StatLogger.logDebug("StartPage", "-----localChannelCollectBeforeUpload------size:" + localVodList.size());
            UserDataHelper.getInstance().requestChannelCollectList(new ChannelSyncCallback(this, localVodList));

        }

        if (AppPrefs.getInstance().isSynSportReserveCollectData() == false) {
            StatLogger.logDebug("StartPage", "-----SportReserveData not syn---start syn----");
            ArrayList localTagList = AppPrefs.getInstance().getLocalTagList(true);
            StatLogger.logDebug("StartPage", "-----localSportReserveBeforeUpload------size:" + localTagList.size());
            UserDataHelper.getInstance().requestSportReserveList(new SportReserveSyncCallback(this, localTagList));
        }

        if (AppPrefs.getInstance().isSynTagSubscribeData() == false) {
            StatLogger.logDebug("StartPage", "-----TagSubcribeData not syn---start syn----");
            ArrayList localTagList = AppPrefs.getInstance().getLocalHistoryList(true);
            StatLogger.logDebug("StartPage", "-----localProgramTagsBeforeUpload------size:" + localTagList.size());
            UserDataHelper.getInstance().requestProgramTag(new TagSubscribeSyncCallback(this, localTagList));
        }
    }

    public void clearAnchor() {
        this.anchorLayout.removeAllViews();
    }

    /**
     * Inflating with a null parent drops the root's layout_ attributes, so the anchor's default
     * params apply. Focus then moves to the anchor.
     */
    public void showAnchorLayout(int resource) {
        this.anchorLayout.removeAllViews();
        View view = this.inflater.inflate(resource, null);
        this.anchorLayout.addView(view);
        this.anchorLayout.requestFocus();
    }

    public void setBackgroundImage(android.graphics.drawable.Drawable drawable) {
        this.backgroundView.setImageDrawable(drawable);
    }

    /**
     * Same replace-and-focus step as showAnchorLayout and changeAnchor, but with layout params
     * given by the caller.
     */
    public void setAnchorView(View contentView, ViewGroup.LayoutParams layoutParams) {
        this.anchorLayout.removeAllViews();
        this.anchorLayout.addView(contentView, layoutParams);
        this.anchorLayout.requestFocus();
    }

    /**
     * On pages 8 and 16 every remote event goes to the page, which must be a RemoteSyncPage.
     * Elsewhere only type 3 with status 0 acts: it backs out of page 21 if shown, then opens page
     * 16 for page type "live" or page 8 for any other type. All other events are ignored.
     */
    public void handleRemoteMessage(MessageEvent event) {

        if (8 == PageNavigator.getCurrentPageId() || 16 == PageNavigator.getCurrentPageId()) {
            RemoteSyncPage detailPage = (RemoteSyncPage) PageNavigator.getCurrentPage();
            detailPage.handleMessage(event);

        } else {
            if (3 == event.type) {
                StatLogger.logDebug("tag", "recv remote-----:0");
                if (event.params.status == 0) {
                    PlayParams playParams = new PlayParams();
                    playParams.sid = event.params.sid;
                    playParams.uid = event.params.uid;
                    playParams.pageType = event.params.pageType;
                    playParams.remote = true;
                    if (PageNavigator.getCurrentPageId() == 21) {
                        PageNavigator.onBackPressed();
                    }

                    // pageType must be non-null here, or equals throws.
                    if (playParams.pageType.equals("live")) {
                        StatLogger.logDebug("tag", "recv userInfo.sid-----:" + playParams.sid);
                        PageNavigator.navigateTo(16, playParams);
                    } else {
                        PageNavigator.navigateTo(8, playParams);
                    }
                    return;
                }
            }
        }


    }

    /**
     * Hiding uses INVISIBLE, so the loading view keeps its layout space.
     */
    public void setLoadingVisible(boolean visible) {

        if (visible == true) {
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * SingleActivityHandler calls this with true and the account info for type 2 events, and with
     * false and null on a remote close.
     */
    public void setAccountState(boolean accountState, AccountInfo accountInfo) {
        PageNavigator.syncUserInfo(accountState, accountInfo);
    }

    public void hideShadow() {
        this.shadowView.setVisibility(View.INVISIBLE);
    }

    /**
     * Dispatches on event.action, so a null action throws. Actions other than the three tested
     * here are ignored.
     */
    public void handleSpeakOrTransfer(MessageEvent event) {
        if (event.action.equals("danmuPushPLAY")) {
            handleDanmuPush(event);
        }
        else if (event.action.equals("transfer")) {
            PageNavigator.getCurrentPage().mobileSyncEvent(event.sender, event.action, event.payload);
        }
        else if (event.action.equals("speak_search")) {

            PlayParams playParams = new PlayParams();
            playParams.keyword = (String)event.payload;

            // On page 8 or 21 the search page 27 replaces the current page. On page 27 only the
            // keyword string is passed on. Elsewhere page 27 is pushed on top.
            switch (PageNavigator.getCurrentPageId()) {
                case 8:
                case 21:
                {
                    PageNavigator.replacePage(27, playParams);
                    break;
                }

                case 27: {
                    PageNavigator.getCurrentPage().mobileSyncEvent(event.sender, event.action, playParams.keyword);
                    break;
                }

                default:{
                    PageNavigator.navigateTo(27, playParams);
                    break;
                }

            }

        }

    }

    public void showShadow(int color) {

        this.shadowView.setVisibility(View.VISIBLE);
        shadowView.setBackgroundColor(color);
    }

    public ImageLoadView getBackgroundView() {
        return this.backgroundView;
    }

    public void setPlayMode(int mode) {
        PageNavigator.sendUpdateEvent(mode);
    }

    public void changeAnchor(View view) {
        this.anchorLayout.removeAllViews();
        this.anchorLayout.addView(view);
        this.anchorLayout.requestFocus();
    }

    public RelativeLayout getFloatLayout() {

        return this.floatLayout;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // MENU and the four D-pad keys return true. Every other key, HOME included, returns false
        // after PageNavigator or the HOME branch has seen it.
        boolean consumed = true;

        // A held MENU key opens the feedback page; a short press is replayed as a normal MENU key.
        if (FeedbackManager.getInstance().isEnabled() && (PageNavigator.getCurrentPageId() != 33)) {
            // Every MENU down is swallowed, key repeats included, but the timer is posted only
            // once, so holding for 1500 ms runs menuCallback.
            if (KeyEvent.ACTION_DOWN == event.getAction() && KeyEvent.KEYCODE_MENU == event.getKeyCode()) {
                if (!this.longPressTimer.isPending()) {
                    this.longPressTimer.postAfterDelay(1500L, this.menuCallback);
                }

                return consumed;
            }

            // An up while the timer is still pending is a short press: the timer is reset and a
            // synthetic MENU down and up are sent to the page. An up after the timer fired falls
            // through to normal dispatch below.
            if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_MENU == event.getKeyCode() && this.longPressTimer.isPending()) {
                this.longPressTimer.reset();
                PageNavigator.handleKeyEvent(KeyDispatcher.getInstance().createKeyEvent(KeyEvent.ACTION_DOWN, "Menu"));
                PageNavigator.handleKeyEvent(KeyDispatcher.getInstance().createKeyEvent(KeyEvent.ACTION_UP, "Menu"));
                return consumed;
            }
        }
        // HOME only stops the current page and is not passed to PageNavigator.
        if (KeyEvent.KEYCODE_HOME == event.getKeyCode()) {
            PageNavigator.getCurrentPage().onStop();
        }
        else {
            PageNavigator.handleKeyEvent(event);
        }

        if (KeyEvent.KEYCODE_MENU != event.getKeyCode()
                && KeyEvent.KEYCODE_DPAD_LEFT != event.getKeyCode()
                && KeyEvent.KEYCODE_DPAD_RIGHT != event.getKeyCode()
                && KeyEvent.KEYCODE_DPAD_UP != event.getKeyCode()
                && KeyEvent.KEYCODE_DPAD_DOWN != event.getKeyCode()) {
            consumed = false;
        }

        return consumed;
    }

    /**
     * The default view dispatch is skipped; PageNavigator's return value is reported as the
     * consumed result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return PageNavigator.handleMotionEvent(motionEvent);
    }

    public RelativeLayout getAlertLayout() {
        return this.alertLayout;
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        ActivityHelper.getInstance().trackActivity(true, this);

        // 128 is the keep-screen-on window flag and -3 a translucent pixel format, the same as in
        // StartActivity.
        getWindow().addFlags(128);
        getWindow().setFormat(-3);

        inflater = LayoutInflater.from(getApplicationContext());

        setContentView(R.layout.activity_single);

        this.anchorLayout = (RelativeLayout) this.findViewById(R.id.activity_single_anchor);
        this.floatLayout = (RelativeLayout) this.findViewById(R.id.activity_single_float);
        this.alertLayout = (RelativeLayout) this.findViewById(R.id.activity_single_float_alert);
        this.backgroundView = (ImageLoadView) this.findViewById(R.id.activity_single_bg);
        shadowView = findViewById(R.id.activity_single_shadow);
        loadingView = findViewById(R.id.activity_single_loading);

        PageNavigator.attachActivity(SingleActivity.this);
        PageNavigator.navigateTo(0, null);

        // Registers loginCallback with ActivityHelper's started state; the login result then
        // drives synchronizeData.
        KeyDispatcher.getInstance().register(ActivityHelper.getInstance().isStarted(), this.loginCallback);

        // Reset to false here; AutoLoginCallback sets it to true when auto-login returns any state
        // other than 200.
        AccountManager.debugEnabled = false;
        if (!TextUtils.isEmpty(AppPrefs.getInstance().getCurrentUserKey())) {
            AccountManager.getInstance().autoLogin(new AutoLoginCallback(this));
        } else {
            StatLogger.logDebug("accountlog", "--no mac and no account, do not autoLogin");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityTracker.untrackActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The activity is untracked on both pause and destroy, and tracked again in onResume.
        ActivityTracker.untrackActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActivityTracker.trackActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // A pending exit request is only cleared here. Otherwise stopping counts as quitting: the
        // current page is stopped if there is one, the left menu is hidden, the activity is
        // unregistered and the app exits.
        super.onStop();

        StatLogger.logDebug("test", "activity onStop:" + PageNavigator.getCurrentPageId());
        if (ActivityHelper.getInstance().isExitRequested()) {
            ActivityHelper.getInstance().requestExit(false);
        } else {
            if (PageNavigator.getCurrentPage() != null) {
                PageNavigator.getCurrentPage().onStop();
            }

            LeftMenu.hide();

            ActivityHelper.getInstance().trackActivity(false, this);
            ActivityHelper.getInstance().exitApp();
        }
    }
}
