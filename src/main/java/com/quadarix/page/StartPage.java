/*
 * Entry page that sets up the app's shared helpers, shows a launch background and then navigates
 * to the first real page. onCreate runs helper setup, the startup requests and a background fetch.
 * It then either shows a start image that waits for a key, or goes straight to routeLaunch.
 * routeLaunch uses the launch intent's "Data" extra to pick an immediate jump, a cached background
 * held for 3 s, or the logo slide-out, version fade-in and 100 ms delay; each of these leads to
 * navigateToEntry. The imageCache field is shared with callbacks that may replace it.
 */
package com.quadarix.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.ActivityTracker;
import com.quadarix.helper.AppInfoHelper;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.CacheHelper;
import com.quadarix.helper.DeviceHelper;
import com.quadarix.helper.KeyDispatcher;
import com.quadarix.helper.LiveConfig;
import com.quadarix.helper.LocalServiceHelper;
import com.quadarix.helper.MiddlewareHelper;
import com.quadarix.helper.PageCleaner;
import com.quadarix.helper.PlaybackCallback;
import com.quadarix.helper.ReportHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ServiceStarter;
import com.quadarix.helper.StartupHelper;
import com.quadarix.helper.StartupNotice;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.helper.parser.KidParserHelper;
import com.quadarix.helper.version.VersionHelper;
import com.quadarix.model.ImageFileCache;
import com.quadarix.model.PlayParams;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.i.live.UrlParseManager;
import com.belravex.api.MoreTvCore;
import com.belravex.api.config.ConfigEntry;
import com.belravex.player.PlayerFactory;

public class StartPage extends BasePage {

    /**
     * Cache that draws the launch background into the load view. showLoadingBg, showVoiceLoadingBg
     * and BackgroundUpdateCallback replace it, preloadBackground creates it lazily, and it is
     * cancelled on stop and destroy.
     */
    com.quadarix.model.ImageFileCache imageCache;

    /**
     * Set only by showStartImage. While that image is visible, dispatchKeyEvent treats the next
     * key-down as the signal to route the launch.
     */
    private ImageView startImage = null;
    private int retryCount = 0;

    /**
     * Stores and preloads the promotion background when a channel-operation request it is passed
     * to reaches state 2.
     */
    com.quadarix.helper.StateListener launchDataCallback = new LaunchDataCallback(this);

    com.quadarix.helper.StateListener resumeDataCallback = new ResumeDataCallback(this);

    /**
     * A delay of zero or less navigates synchronously on the caller's thread. A positive delay
     * posts a DelayedNavigateTask to the activity's messageHandler, e.g. 3000 ms after a cached
     * background appears.
     */
    void navigateDelayed(long delayMillis) {
        if (delayMillis <= 0) {
            navigateToEntry();
        } else {
            PageNavigator.getActivity().messageHandler.postDelayed(
                    new DelayedNavigateTask(this), delayMillis);
        }
    }

    /**
     * Creates the "loadingBg" cache only when none exists, so an existing cache is reused rather
     * than replaced, and then preloads the URL into it.
     */
    void preloadBackground(String bgUrl) {
        if (imageCache == null) {
            imageCache = new com.quadarix.model.ImageFileCache(PageNavigator.getContext(), "loadingBg");
        }
        if (imageCache != null) {
            imageCache.preload(bgUrl);
        }
    }

    /**
     * A non-empty channel number from AppInfoHelper overrides the stored one, and an empty stored
     * value is always replaced, even by an empty one. For example, stored "A" with "B" gives "B",
     * and with "" keeps "A". The activity state is reset either way.
     */
    private void syncChannelNo() {
        String bundleMarketCode = AppInfoHelper.getChannelNo(PageNavigator.getContext());
        String appMarketCode = com.quadarix.helper.AppPrefs.getInstance()
                .getCommonChannelNo();
        if (appMarketCode.length() == 0) {
            com.quadarix.helper.AppPrefs.getInstance().setCommonChannelNo(
                    bundleMarketCode);
        } else if (bundleMarketCode.length() > 0
                && !bundleMarketCode.equals(appMarketCode)) {
            com.quadarix.helper.AppPrefs.getInstance().setCommonChannelNo(
                    bundleMarketCode);
        }
        ActivityHelper.getInstance().resetState();
    }

    private void initAppHelper() {
        StatLogger.logDebug("StartPage", "-----initAppHelper------");
        ActivityTracker.init(PageNavigator.getContext());
        AppInfoHelper.getInstance().init(
                PageNavigator.getContext());

        // 在这里初始化图片加载配置
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(com.eagleapp.screen.R.drawable.common_bgicon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(com.eagleapp.screen.R.drawable.common_bgicon)
                .showImageForEmptyUri(com.eagleapp.screen.R.drawable.common_bgicon);

        // Default image options: images are cached in memory and on disk, decoded as RGB_565 and
        // scaled exactly, with common_bgicon shown while loading, on failure and for an empty URI.
        // For example, a 256 MB heap limit gives a memory cache of 26,843,545 bytes. The disk
        // cache is 5,242,880 bytes, and only one size of each image is kept in memory.
        long maxMemory = Runtime.getRuntime().maxMemory();// 内存上限的1/10
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(PageNavigator.getContext())
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize((int) (maxMemory / 10))
                .defaultDisplayImageOptions(
                        options.build())
                .diskCacheSize(5 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);

        ScreenScaler.getInstance(PageNavigator.getContext());
        RequestHelper.getInstance().setContext(
                PageNavigator.getContext());
        CacheHelper.getInstance().init(PageNavigator.getContext());
        KidParserHelper.getInstance().setContext(PageNavigator.getContext());
        com.quadarix.parser.CollectParser.getInstance();
        UserDataHelper.getInstance();
        // AppPrefs needs its context before loadDomainMap, and the map must be loaded before
        // MoreTvCore.configure reads it through getDomainMap.
        AppPrefs.getInstance().setContext(PageNavigator.getContext());
        AppPrefs.getInstance().loadDomainMap();

        AppPrefs.getInstance().setLaunchMode(2);

        MoreTvCore.configure(AppPrefs
                .getInstance().getDomainMap());

        StartupHelper.init();
        StartupNotice.getInstance(PageNavigator.getContext()).show();
        DeviceHelper
                .getInstance(PageNavigator.getContext());

        ReportHelper.getInstance().init(PageNavigator.getContext());
        KeyDispatcher.getInstance().getUpdateService().start();
        LocalServiceHelper.getInstance().start();
        ServiceStarter.getInstance(PageNavigator.getContext())
                .start(PageNavigator.getContext());
    }

    /**
     * Counts the stored cancel-times value down by one per start, never below zero: 3 becomes 2,
     * and 0 stays 0.
     */
    private void decrementCancelTimes() {
        int n = AppPrefs.getInstance().getAppLastCancelTimes();
        if (n > 0) {
            AppPrefs.getInstance().setAppLastCancelTimes(--n);
        }
    }

    /**
     * initialize calls this after syncChannelNo, so mode 0 derives live support from the synced
     * channel number. Mode 1 forces live support on, mode 2 forces it off, and any other value
     * leaves LiveConfig unchanged.
     */
    private void initLiveConfiguration() {
        StatLogger.logDebug("StartPage", "-----initLiveConfiguration------");
        int supportLive = AppPrefs.getInstance().getSupportLive();
        if (supportLive == 0) {
            LiveConfig.setByChannelNo(
                    AppPrefs.getInstance().getCommonChannelNo());
        } else if (supportLive == 1) {
            LiveConfig.setEnabled(true);
        } else if (supportLive == 2) {
            LiveConfig.setEnabled(false);
        }

    }

    /**
     * Builds the ConfigEntry from the version name, the config value and the current user key, and
     * initialises MoreTvCore and the player services with it. It then wires KeyDispatcher's
     * listeners into MoreTvCore. The middleware helper starts with 2 in play mode and with 0
     * otherwise.
     */
    private void initMiddleWare() {
        StatLogger.logDebug("StartPage", "-----initMiddleWare------");
        ConfigEntry entry = new ConfigEntry();
        String market = AppInfoHelper.getVersionName(PageNavigator.getContext());
        entry.setType(market);
        String ver = AppInfoHelper.getConfigValue(PageNavigator.getContext());
        entry.setValue(ver);
        String userId = com.quadarix.helper.AppPrefs.getInstance()
                .getCurrentUserKey();
        entry.setName(userId);
        ActivityHelper.getInstance().setContext(PageNavigator.getContext());
        MoreTvCore.init(PageNavigator.getContext(), KeyDispatcher
                .getInstance().handler, entry, AppPrefs.getInstance()
                .getDomainMap());
        PlayerFactory.initServices(PageNavigator.getContext());
        PlayerFactory.initSecurity(PageNavigator.getContext(), com.quadarix.helper.AppPrefs
                .getInstance().getUserId());

        MoreTvCore.setAppCallback(KeyDispatcher.getInstance().playListener);
        MiddlewareHelper helper = MiddlewareHelper.getInstance(PageNavigator.getContext());
        if (ActivityHelper.getInstance().isPlayMode()) {
            helper.start(PageNavigator.getActivity(), 2);
        } else {
            helper.start(PageNavigator.getActivity(), 0);
        }

        MoreTvCore.setAppStateCallback(KeyDispatcher.getInstance().statusListener);

        MoreTvCore.setProgressListener(KeyDispatcher.getInstance().progressListener, PageNavigator.getContext());

        MoreTvCore.registerExternalCallback(KeyDispatcher.getInstance().errorListener);
        if(AppPrefs.getInstance().isUserDebug()){
            MoreTvCore.stopServices(PageNavigator.getContext());
        }
        //init parse manager
        UrlParseManager.getInstance().init();
    }

    /**
     * Returns true only when there is no "Data" extra and the app-enter flag is set. In that case
     * the flag is cleared, the current version code is stored and the start image is shown, so
     * routing waits for a key. A "Data" extra yields false, and so does a changed version, which
     * only stores the new code.
     */
    private boolean handleLaunchIntent() {
        boolean ret = false;
        Intent intent = PageNavigator.getLaunchIntent();
        Bundle bundle = (intent == null) ? null : intent.getExtras();
        if (bundle != null && bundle.containsKey("Data")) {
            String code = bundle.getString("Data");
            if (code.contains("page")) {
            } else if (code.contains("flag=voice_historyplay")) {
            } else if (code.contains("flag=voice")) {
            }
        } else if (AppPrefs.getInstance().isAppEnter()) {
            AppPrefs.getInstance().clearAppEnter();
            AppPrefs.getInstance().setVersionCode(
                    VersionHelper.getVersionCode());
            showStartImage();
            ret = true;
        } else if (VersionHelper.isVersionChanged()) {
            AppPrefs.getInstance().setVersionCode(
                    VersionHelper.getVersionCode());
        }
        return ret;
    }

    private void showStartImage() {
        startImage = (ImageView) PageNavigator
                .findPageView(com.eagleapp.screen.R.id.start_imgView_pageMain);
        startImage.setImageResource(com.eagleapp.screen.R.drawable.start_1);
        startImage.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: "page" is checked first, and "flag=voice_historyplay" is checked before
     * "flag=voice" because it contains it. For example, "flag=voice" shows the voice background
     * only if a non-blank one is stored, and otherwise runs the logo slide-out. Any other Data, or
     * no Data at all, tries the normal loading background.
     */
    private void routeLaunch() {
        Intent intent = PageNavigator.getLaunchIntent();
        Bundle bundle = (intent == null) ? null : intent.getExtras();
        if (bundle != null && bundle.containsKey("Data")) {
            String code = bundle.getString("Data");
            if (code.contains("page")) {
                openPageData();
            } else if (code.contains("flag=voice_historyplay")) {
                openVoiceHistory();
            } else if (code.contains("flag=voice")) {
                String imgSrc = com.quadarix.helper.AppPrefs
                        .getInstance().getVoiceLoadingBg();
                if (imgSrc != null && imgSrc.trim().length() > 0) {
                    showVoiceLoadingBg();
                } else {
                    slideOutLogo();
                }
            } else {
                showLoadingBg();
            }
        } else {
            showLoadingBg();
        }
    }

    /**
     * Shows the background only if it is already in the "loadingBg" file cache. In that case the
     * logo is hidden, any earlier cache is cancelled, the image is drawn, a check for a newer URL
     * is started and navigation is scheduled 3 s later. An uncached URL falls back to the logo
     * slide-out, so nothing here waits on a download.
     */
    private void showLoadingBg() {
        String imgSrc = com.quadarix.helper.AppPrefs.getInstance()
                .getLoadingBg();
        if (ImageFileCache
                .isCached(PageNavigator.getContext(), "loadingBg", imgSrc)) {
            PageNavigator.findPageView(com.eagleapp.screen.R.id.logo_face).setVisibility(
                    View.GONE);
            if (imageCache != null) {
                imageCache.cancel();
            }
            imageCache = new com.quadarix.model.ImageFileCache(PageNavigator.getContext(),
                    "loadingBg");
            imageCache
                    .display(PageNavigator.getLoadView(), imgSrc, 0, null);
            watchBackgroundUpdate();
            navigateDelayed(3000);
        } else {
            slideOutLogo();
        }
    }

    /**
     * Hides the logo, shows list_loading and navigates at once, because a delay of 0 makes
     * navigateDelayed call navigateToEntry directly.
     */
    private void openPageData() {
        PageNavigator.findPageView(com.eagleapp.screen.R.id.logo_face).setVisibility(
                View.GONE);
        PageNavigator
                .findPageView(com.eagleapp.screen.R.id.list_loading).setVisibility(
                View.VISIBLE);
        navigateDelayed(0);
    }

    /**
     * Works the same as openPageData; navigateToEntry then picks the voice-history launcher from
     * the same Data extra.
     */
    private void openVoiceHistory() {
        PageNavigator.findPageView(com.eagleapp.screen.R.id.logo_face).setVisibility(
                View.GONE);
        PageNavigator
                .findPageView(com.eagleapp.screen.R.id.list_loading).setVisibility(
                View.VISIBLE);
        navigateDelayed(0);
    }

    /**
     * Works like showLoadingBg, but uses the separate "voiceloadingBg" cache and starts no
     * background update check.
     */
    private void showVoiceLoadingBg() {
        String imgSrc = com.quadarix.helper.AppPrefs.getInstance()
                .getVoiceLoadingBg();
        if (ImageFileCache.isCached(PageNavigator.getContext(),
                "voiceloadingBg", imgSrc)) {
            PageNavigator.findPageView(com.eagleapp.screen.R.id.logo_face).setVisibility(
                    View.GONE);
            if (imageCache != null) {
                imageCache.cancel();
            }
            imageCache = new com.quadarix.model.ImageFileCache(PageNavigator.getContext(),
                    "voiceloadingBg");

            imageCache
                    .display(PageNavigator.getLoadView(), imgSrc, 0, null);
            navigateDelayed(3000);
        } else {
            slideOutLogo();
        }
    }

    /**
     * Does nothing unless page id 0 is current, so a delayed task that fires after the start page
     * has been left has no effect. It runs changeToAnotherPage first, then matches Data in the
     * same order as routeLaunch. "page" uses launcher mode 0 and voice history uses mode 1; plain
     * voice, other data or no extra go to launchDefault.
     */
    final void navigateToEntry() {
        if (PageNavigator.getCurrentPageId() == 0) {
            changeToAnotherPage();
            Intent intent = PageNavigator.getLaunchIntent();
            Bundle bundle = (intent == null) ? null : intent.getExtras();
            if (bundle != null && bundle.containsKey("Data")) {
                String code = bundle.getString("Data");
                if (code.contains("page")) {
                    launchPageFromData();
                } else if (code.contains("flag=voice_historyplay")) {
                    launchVoiceHistory();
                } else if (code.contains("flag=voice")) {
                    launchDefault();
                } else
                    launchDefault();
            } else
                launchDefault();
        }
    }

    private void launchPageFromData() {
        new com.quadarix.baseView.launch.PageLauncher(this, 0)
                .launch();
    }

    private void launchVoiceHistory() {
        new com.quadarix.baseView.launch.PageLauncher(this, 1)
                .launch();
    }

    /**
     * A default-recommend value of 1 enters activity state 1 and replaces this page with page 16
     * as live content. Any other value replaces it with page 1 and no params.
     */
    private void launchDefault() {
        if (1 == AppPrefs.getInstance().getDefaultRecommend()) {
            ActivityHelper.getInstance().enterState(1);
            PlayParams params = new PlayParams();
            params.contentType = "live";
            params.category = "live";
            PageNavigator.replacePage(16,
                    params);
        } else {
            PageNavigator.replacePage(1,
                    null);
        }
    }

    /**
     * Moves the logo on the y axis to ScreenScaler.scale(-103) over 1000 ms, and fillAfter keeps
     * it there. The listener then calls showVersionInfo.
     */
    private void slideOutLogo() {
        TranslateAnimation animation = new TranslateAnimation(
                0.0F, 0.0F, 0.0F, ScreenScaler.scale(
                -103));
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setAnimationListener(new LogoSlideOutListener(this));
        PageNavigator.findPageView(com.eagleapp.screen.R.id.logo_face).startAnimation(
                animation);
    }

    /**
     * Sets the info text to a label followed by the version name, then fades start_loadingBg from
     * transparent to opaque over 500 ms on an accelerating curve. PageFadeInListener navigates 100
     * ms after the fade ends.
     */
    final void showVersionInfo() {
        View loadingBg = PageNavigator
                .findPageView(com.eagleapp.screen.R.id.start_loadingBg);
        TextView tv = (TextView) PageNavigator.findPageView(com.eagleapp.screen.R.id.infomsg);
        String version = "版本:"
                + AppInfoHelper.getVersionName(PageNavigator.getContext());
        tv.setText(version);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new PageFadeInListener(this));
        loadingBg.startAnimation(alphaAnimation);
        loadingBg.setVisibility(View.VISIBLE);
    }

    /**
     * Started in onCreate; its result is stored and preloaded so that a later showLoadingBg can
     * find it cached.
     */
    private void fetchBackground() {
        RequestHelper.getInstance().requestChannelOperation(
                new BackgroundFetchCallback(this));
    }

    /**
     * Started only after a cached background is displayed, so that it can be redrawn if the
     * promotion URL has changed.
     */
    private void watchBackgroundUpdate() {
        RequestHelper.getInstance().requestChannelOperation(
                new BackgroundUpdateCallback(this));
    }

    /**
     * The channel number is synced first because initLiveConfiguration reads it. The countdown and
     * middleware setup come next, then requests with null listeners whose results are not observed
     * here.
     */
    public void initialize() {
        syncChannelNo();
        initLiveConfiguration();
        decrementCancelTimes();
        initMiddleWare();
        RequestHelper.getInstance().requestAppSettingsTimed();
        RequestHelper.getInstance().requestLocationInfo();
        RequestHelper.getInstance().requestLiveChannel((StateListener) null);
        RequestHelper.getInstance().requestKidsMessage((StateListener) null);
        RequestHelper.getInstance().requestHomeRecommend((StateListener) null);
    }

    /**
     * Called by navigateToEntry just before the next page replaces this one. It reports the
     * enter/exit event, starts ActivityTracker, clears the middleware's playback callback and
     * releases AppInfoHelper and PageCleaner.
     */
    public void changeToAnotherPage() {
        StatLogger.logDebug("StartPage", "changeToAnotherPage---------");
        StatLogger.getInstance().reportEnterExit(true);
        ActivityTracker.start();
        MiddlewareHelper
                .getInstance(PageNavigator.getContext())
                .setPlaybackCallback((PlaybackCallback) null);
        AppInfoHelper.release();
        PageCleaner.clear();
        PageCleaner.release();
    }

    @Override
    public void onStop() {
        if (imageCache != null) {
            imageCache.cancel();
        }
    }

    /**
     * Returns true for every event except a key-down BACK when no start image is showing, which
     * exits the app and returns false. While the start image is visible, the first key-down of any
     * key hides it with the exit animation and runs routeLaunch. The image is then invisible, so
     * later keys reach the switch and routeLaunch runs only once from here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (startImage != null && startImage.getVisibility() == View.VISIBLE) {
                startImage.setVisibility(View.INVISIBLE);
                Animation a = AnimationUtils.loadAnimation(
                        PageNavigator.getContext(),
                        com.eagleapp.screen.R.anim.anim_activity_out);
                a.setFillAfter(true);
                startImage.startAnimation(a);
                routeLaunch();
            } else {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        StatLogger.logDebug("StartPage", "keyBack exitApp");
                        ActivityHelper.getInstance().exitApp();
                        ret = false;
                        break;
                    default:
                        break;
                }
            }
        }

        return ret;
    }

    /**
     * initAppHelper must come first, because initialize and fetchBackground use RequestHelper and
     * AppPrefs, which it gives their context.
     */
    @Override
    public void onCreate() {
        StatLogger.logDebug("StartPage", "-----StartPage onCreate------");
        PageNavigator.refreshPage();
        initAppHelper();

        initialize();
        fetchBackground();

        View content = LayoutInflater.from(PageNavigator.getContext()).inflate(
                com.eagleapp.screen.R.layout.activity_start, null);

        ScreenScaler
                .getInstance(PageNavigator.getContext())
                .adapt(content);
        PageNavigator.setAnchorView(content);
        // The stored version code is read before handleLaunchIntent may overwrite it. For example,
        // a stored 260 clears the theme on this start, while 261 does not.
        if (AppPrefs.getInstance().getVersionCode() < 261) {
            AppPrefs.getInstance().clearTheme();
        }

        // When the start image is shown, routing waits for the first key in dispatchKeyEvent
        // instead.
        if (!handleLaunchIntent()) {
            routeLaunch();
        }

    }

    @Override
    public void onDestroy() {
        if (imageCache != null)
            imageCache.cancel();
    }

    /**
     * Each resume requests TV detection again, and ResumeDataCallback passes the result to
     * TvOnlyDialog.
     */
    @Override
    public void onResume() {
        Log.i("info", Thread.currentThread().getName() + "*****~~~~~~~~");
        RequestHelper.getInstance().requestTvDetect(resumeDataCallback);
    }

}
