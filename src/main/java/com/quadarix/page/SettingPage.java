/*
 * Runs the settings screen as a page: a grid of ten icons, five per row, whose highlighted entry
 * is selectedIndex, plus a set of panels that open over that grid. onCreate binds the icons in a
 * fixed order that the index switches in onConfirmKey and onBackKey rely on, highlights icon 0,
 * and may open the optimizer straight away from page parameters or recovered values.
 * dispatchKeyEvent sends each key-down to one handler; the arrow and confirm handlers first hand
 * the key to the first visible panel in a fixed order, and only move the highlight or open
 * something when no panel is visible. Panels are created lazily, added hidden through addPage and
 * shown by their open method, while onBackKey hides the panel that belongs to the current index or
 * leaves the page. onStop saves the index for onResume, and releasePanels drops lists, global
 * listeners and panel data.
 */
package com.quadarix.page;

import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.HomeCategoryIcon;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.SettingIconTitle;
import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.baseView.BaiduLocalCallBack;
import com.quadarix.baseView.ExtraSettingView;
import com.quadarix.baseView.PlaySettingView;
import com.quadarix.baseView.SettingBaiduCloud;
import com.quadarix.baseView.SoundSettingView;
import com.quadarix.baseView.WallpaperSettingView;
import com.quadarix.baseView.WeatherSettingView;
import com.quadarix.baseView.optimization.OptimizationHomeView;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.KeyDispatcher;
import com.quadarix.helper.KeyEventListener;
import com.quadarix.helper.LiveConfig;
import com.quadarix.helper.MiddlewareHelper;
import com.quadarix.helper.PlaybackCallback;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.PlayParams;
import com.quadarix.model.VoiceParams;
import com.quadarix.module.optimization.OptimizationCallback;
import com.belravex.api.MoreTvCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingPage extends BasePage {
    private static String PAGE_TAG = "setting_page";
    /**
     * The position in this list is what selectedIndex refers to; bindViews fills it in grid order
     * with ten entries, so indices 0-4 form the top row and 5-9 the bottom row.
     */
    private ArrayList iconViews = new ArrayList<>(); //系统设置的图标
    private ArrayList sysIcons = new ArrayList<>(); //主项里面的图标
    private ArrayList sysTitles = new ArrayList<>(); //主项里面的标题
    /**
     * After initSysLists each of the three switch lists holds 开 then 关, and they are passed to
     * topOptionsPanel in this order.
     */
    private ArrayList sysSwitchOptions = new ArrayList<>(); //系统设置里面的<< || >>
    private ArrayList sysSwitchOptions2 = new ArrayList<>(); //系统设置里面的<< || >>
    private ArrayList sysSwitchOptions3 = new ArrayList<>(); //系统设置里面的<< || >>
    /**
     * Holds the two remote-control choices once initSysLists has run; it is passed to
     * topOptionsPanel after sysHints.
     */
    private ArrayList remoteTypeOptions = new ArrayList<>();
    /**
     * Default start page choices for the system panel, filled by initSysLists.
     */
    private ArrayList homeOptions = new ArrayList<>();
    private ArrayList sysHints = new ArrayList<>(); //第二行的提示
    /**
     * Same view as iconViews index 1; kept separately so bindViews can toggle its NEW dot.
     */
    HomeCategoryIcon sysSettingIcon;

    /**
     * Data for mainOptionsPanel, rebuilt by initPlayLists each time general settings opens; the
     * icons are drawable ids in focus/unfocus pairs, two per title.
     */
    private ArrayList playIcons = new ArrayList<>();
    private ArrayList playTitles = new ArrayList<>();
    private ArrayList playSwitchOptions = new ArrayList<>();
    private ArrayList aspectOptions = new ArrayList<>();
    private ArrayList qualityOptions = new ArrayList<>();
    private ArrayList decoderOptions = new ArrayList<>();
    private ArrayList channelKeyOptions = new ArrayList<>();
    private ArrayList playHints = new ArrayList<>();
    /**
     * Both PlaySettingView instances serve the general settings screen: mainOptionsPanel shows the
     * play lists and topOptionsPanel the system lists. Only one is visible at a time, and the
     * move-last and move-top listeners swap them.
     */
    PlaySettingView mainOptionsPanel;
    PlaySettingView topOptionsPanel;
    private WallpaperSettingView wallpaperSettingPanel;
    private SoundSettingView soundSettingPanel;
    private WeatherSettingView weatherSettingPanel;
    private OptimizationHomeView optimizePanel;
    private SettingBaiduCloud baiduCloudPanel;
    ExtraSettingView extraPanel;
    /**
     * Assigned in bindViews and also stored as iconViews index 6, so its highlight level and its
     * NEW dot live on the same view.
     */
    private HomeCategoryIcon baiduCloudIcon = null;

    /**
     * Header showing the current icon and title; moveIconTitle places it at the grid position or
     * at the panel position.
     */
    SettingIconTitle iconTitle;
    /**
     * Container that addPage appends every lazily created panel to.
     */
    private AbsoluteLayout activityLayout;
    AbsoluteLayout settingLayout; //负责放图标
    /**
     * Stays -1 until onCreate sets it to 0; after that the move handlers keep it between 0 and
     * iconViews.size() - 1.
     */
    private int selectedIndex = -1;
    /**
     * Refilled from ToastManager.getVersionName each time openAbout runs.
     */
    private String versionName ="";

    private View aboutView;//关于我们
    private TextView versionText;
    View phoneHelperView; //手机助手
    TextView macText;
    TextView pinText;
    ImageLoadView weixinQrView;
    /**
     * Built on the first addPage call and then shared by every panel that addPage adds.
     */
    private RelativeLayout.LayoutParams fullLayoutParams = null;

    /**
     * Voice words mapped to the entries they trigger; refreshVoiceCommands rebuilds it on every
     * getVoiceParams call.
     */
    private Map<String, MapEntryListener> voiceOperations = new HashMap<>();

    /**
     * Source of the voice entries: refreshVoiceCommands passes the freshly cleared voiceOperations
     * map to fillItems.
     */
    private ItemProvider voiceCallback = new ItemProvider() {
        @Override
        public void onItemSelected(Object value) {
        }

        @Override
        public void onValueChanged(boolean selected, Object value) {
        }

        @Override
        public void fillItems(Map map) {
        }
    };


    /**
     * helper instance
     */
    MiddlewareHelper helperInstance = MiddlewareHelper.getInstance(PageNavigator.getContext());

    //add page to layout
    private void addPage(View view) {
        // Created once; FILL_PARENT in both directions makes every added panel cover
        // activityLayout.
        if(fullLayoutParams == null) {
            fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        }
        view.setLayoutParams(fullLayoutParams);
        // Scaled before being added, the same way onCreate scales the inflated page, so its sizes
        // match the screen.
        ScreenScaler.getInstance(PageNavigator.getContext()).scaleView(view);
        // Added hidden; each open method makes its panel visible itself, and until then the move
        // handlers skip it because they only forward to visible panels.
        view.setVisibility(View.INVISIBLE);
        activityLayout.addView(view);
        StatLogger.logInfo("info", activityLayout.getChildCount()+"----**", 1);
    }

    /**
     * With toTop true the header goes to the scaled grid position (1193, 23); otherwise it goes to
     * (37, 33), the position used while a panel or view is open.
     */
    private void moveIconTitle(boolean toTop) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) iconTitle.getLayoutParams();
        if(toTop) {
            lp.x = ScreenScaler.scale(1193);
            lp.y = ScreenScaler.scale(23);
        } else {
            lp.x = ScreenScaler.scale(37);
            lp.y = ScreenScaler.scale(33);
        }
        iconTitle.setLayoutParams(lp);
    }

    //关于
    private void openAbout() {
        // Shows the about view over the hidden grid. pageActive is set to false at the end, so
        // arrows and confirm do nothing until onBackKey case 8 sets it back.
        iconTitle.setIconTitle(R.drawable.paul_setting_about_icon, "联系我们", null);
        moveIconTitle(false);
        settingLayout.setVisibility(View.INVISIBLE);
        aboutView.setBackgroundResource(R.drawable.paul_setting_about);
        aboutView.setVisibility(View.VISIBLE);
        versionName = ToastManager.getVersionName(PageNavigator.getContext());
        // The prefix is four characters (版, 本, the full-width colon and a space). The first span
        // covers indices 0-3, and the second runs from 3 to the end, so with a three-character
        // version name the string is seven long and indices 3-6, the space plus the version, take
        // the second colour.
        SpannableString ss = new SpannableString("版本： "+versionName);
        ss.setSpan(new ForegroundColorSpan(PageNavigator.getResources().getColor(R.color.setting_about_version)), 0, 3,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //前面几个字用一种颜色
        ss.setSpan(new ForegroundColorSpan(PageNavigator.getResources().getColor(R.color.setting_about_version_num)), 3, ss.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //后面是数字，用别的颜色
        versionText.setText(ss);
        versionText.setVisibility(View.VISIBLE);
        pageActive = false;
    }

    //加速工具
    private void openOptimizeTool() {
        // Reached from grid index 5 and from onCreate; the panel is built, added and wired to
        // optimizeCallback only on the first call.
        iconTitle.setIconTitle(R.drawable.optimise_icon_title_default, "优化工具", null);
        moveIconTitle(false);
        settingLayout.setVisibility(View.INVISIBLE);
        if(optimizePanel == null) {
            optimizePanel  = new OptimizationHomeView(PageNavigator.getContext());
            addPage(optimizePanel);
            optimizePanel.setCallBcak(optimizeCallback);
        }
        StatLogger.logDebug("TAG", "isJumpFromDialog = "+isJumpFromDialog+"   isRecoveryFromHelp"+isRecoveryFromHelp);
        // Both flags are one-shot: each is cleared before its sub-page is requested, so a later
        // open from the grid shows the panel as it was left. onCreate may call this twice, once
        // for each flag.
        if(isJumpFromDialog == true) {
            isJumpFromDialog = false;
            optimizePanel.showDiagnosisPage();
        }
        if(isRecoveryFromHelp == true) {
            isRecoveryFromHelp = false;
            optimizePanel.showSpeedPage();
        }
        // pageActive is left as it is, so the move handlers keep running and forward keys to this
        // now-visible panel.
        optimizePanel.setVisibility(View.VISIBLE);
    }

    //通用设置
    private void openGeneralSettings() {
        iconTitle.setIconTitle(R.drawable.paul_sys_set_icon, "通用设置", null);
        moveIconTitle(false);
        // initPlayLists and initSysLists clear their lists before filling them, so opening this
        // screen repeatedly does not duplicate entries.
        initPlayLists();
        if (mainOptionsPanel == null) {
            mainOptionsPanel = new PlaySettingView(PageNavigator.getContext());
            addPage(mainOptionsPanel);
        }
        // Setting the listener on every open replaces the earlier one. It refers to
        // topOptionsPanel, which is assigned further down in this method before any key can reach
        // the panel.
        mainOptionsPanel.setOnOperationMoveLast(new com.quadarix.baseView.OnMoveLastListener() {
            @Override
            public void onMoveLast() {
                // 播放设置移出最后一项时切换到系统设置
                mainOptionsPanel.setVisibility(View.GONE);
                topOptionsPanel.setVisibility(View.VISIBLE);
            }
        });
        // The lists are passed by position, so their order here has to match setData's parameters;
        // the last argument is 0 here and 1 for the system panel.
        mainOptionsPanel.setData(playIcons, playTitles, playSwitchOptions,
                aspectOptions, qualityOptions, playHints, decoderOptions,channelKeyOptions,0);
        mainOptionsPanel.setVisibility(View.VISIBLE);
        initSysLists();
        if (topOptionsPanel == null) {
            topOptionsPanel = new PlaySettingView(PageNavigator.getContext());
            addPage(topOptionsPanel);
        }
        topOptionsPanel.setOnOperationMoveTop(new com.quadarix.baseView.OnMoveTopListener() {
            @Override
            public void onMoveTop() {
                // 系统设置移出第一项时切换回播放设置
                topOptionsPanel.setVisibility(View.GONE);
                mainOptionsPanel.setVisibility(View.VISIBLE);
            }
        });
        // Same call shape with the system lists: the three on/off lists, the hints, and then the
        // remote and home options.
        topOptionsPanel.setData(sysIcons, sysTitles, sysSwitchOptions,
                sysSwitchOptions2, sysSwitchOptions3, sysHints, remoteTypeOptions, homeOptions,1);
        // Starts GONE so the play panel gets keys first. The move handlers test topOptionsPanel
        // before mainOptionsPanel, so the two swap listeners are what keep only one of them
        // visible.
        topOptionsPanel.setVisibility(View.GONE);
        settingLayout.setVisibility(View.INVISIBLE);
    }

    //用户
    private void openSettingAccount() {
        // Storing the visited flag makes bindViews hide the NEW dot on icon 1 the next time the
        // page binds. The account screen opens as a separate page, so no panel is shown here.
        AppPrefs.getInstance().setSettingPage(true);
        PageNavigator.navigateTo(39, null);
    }
    //百度云
    private void openBaiduCloud() {
        iconTitle.setIconTitle(R.drawable.paul_baidu_cloud_logo, "绑定百度云盘", null);
        moveIconTitle(false);
        settingLayout.setVisibility(View.INVISIBLE);
        if (baiduCloudPanel == null) {
            baiduCloudPanel = new SettingBaiduCloud(PageNavigator.getContext());
            addPage(baiduCloudPanel);
        }
        // The callback is reattached on every open, and refresh is called before the panel is made
        // visible.
        baiduCloudPanel.setBaiduCloudCallback(baiduCallback);

        baiduCloudPanel.refresh();
        baiduCloudPanel.setVisibility(View.VISIBLE);
        // Clears both the on-screen dot and the stored flag.
        baiduCloudIcon.setNewFlag(false);
        AppPrefs.getInstance().setBaiduCloudFlag(false);
    }
    //手机助手
    private void openPhoneHelper() {
        // Installs playerCallback as the global key listener; releasePanels later sets that
        // listener back to null.
        phoneHelperActive = true;
        KeyDispatcher.getInstance().setKeyListener(playerCallback);

        iconTitle.setIconTitle(R.drawable.paul_phone_helper_icon, "手机助手", null);
        moveIconTitle(false);
        settingLayout.setVisibility(View.INVISIBLE);
        phoneHelperView.setBackgroundResource(R.drawable.paul_phone_helper);
        phoneHelperView.setVisibility(View.VISIBLE);
        // The MAC address and the cached pin appear at once. updateEvent replaces the pin text if
        // the core reports a new one while this view is visible.
        macText.setText(ToastManager.getMacAddress(PageNavigator.getContext()));
        macText.setVisibility(View.VISIBLE);
        pinText.setText(MoreTvCore.loadCachedFlag());
        pinText.setVisibility(View.VISIBLE);
        weixinQrView.setVisibility(View.VISIBLE);
        AccountManager.getInstance().setDeviceBindQRCode(weixinQrView);
        // As with the about view, pageActive false blocks the move and confirm handlers until
        // onBackKey case 4 sets it back to true.
        pageActive = false;
        StatLogger.getInstance().reportHelperSet(true); //打开手机助手页面
    }

    //壁纸
    private void openBackground() {
        // The page background switches to the theme drawable with a shadow colour while the
        // wallpaper panel is open; onBackKey case 2 sets the setting shadow colour again.
        PageNavigator.setBackgroundColor(R.color.color_themebg_shadow);
        PageNavigator.setBackground(AppPrefs.getInstance().getThemeDrawable(PageNavigator.getContext(), 1));
        iconTitle.setIconTitle(R.drawable.paul_wallpaper_icon, "壁纸设置", null);
        moveIconTitle(false);
        settingLayout.setVisibility(View.INVISIBLE);
        if (wallpaperSettingPanel == null) {
            wallpaperSettingPanel = new WallpaperSettingView(PageNavigator.getContext());
            addPage(wallpaperSettingPanel);
        }
        wallpaperSettingPanel.setVisibility(View.VISIBLE);
    }

    //天气
    private void openWeather() {
         iconTitle.setIconTitle(R.drawable.paul_weather_icon, "天气设置", null);
         moveIconTitle(false);
         settingLayout.setVisibility(View.INVISIBLE);
        if (weatherSettingPanel == null) {
            weatherSettingPanel = new WeatherSettingView(PageNavigator.getContext());
            addPage(weatherSettingPanel);
        }
       // Here refresh is called after the panel becomes visible, while openBaiduCloud calls it
       // before.
       weatherSettingPanel.setVisibility(View.VISIBLE);
       weatherSettingPanel.refresh();

    }


    /**
     * Called from both onStop and onDestroy. Emptying iconViews means grid navigation depends on
     * bindViews filling it again. The global key listener and the middleware callback are nulled
     * because openPhoneHelper and the upgrade action install this page's listeners there. Only the
     * system lists are cleared here; the play lists are cleared at the next initPlayLists.
     */
    private void releasePanels() {
        if (iconViews != null) {
            iconViews.clear();
        }
        clearSettingLists();
        KeyDispatcher.getInstance().setKeyListener((KeyEventListener) null);
        MiddlewareHelper.getInstance(PageNavigator.getContext()).setCallback((PlaybackCallback) null);
        if (topOptionsPanel != null) topOptionsPanel.clearData();
        if (mainOptionsPanel != null) mainOptionsPanel.clearData();
        if (wallpaperSettingPanel != null) wallpaperSettingPanel.release();
        if (soundSettingPanel != null) soundSettingPanel.release();
        if(weatherSettingPanel!=null) weatherSettingPanel.release();
        if (baiduCloudPanel != null) baiduCloudPanel.release();

    }

    /*
     * voice control
     */
    private void refreshVoiceCommands() {
        // Cleared first so that words from an earlier call do not linger.
        voiceOperations.clear();
        voiceCallback.fillItems(voiceOperations);
    }
    @Override
    public VoiceParams getVoiceParams() {
        refreshVoiceCommands();

        VoiceParams params = new VoiceParams();
        params.sourceType = 10;
        // A new list built from the key set, so later changes to the map do not alter the returned
        // params.
        params.words = new ArrayList<>(voiceOperations.keySet());
        return params;
    }
    @Override
    public void execVoiceOperation(String key) {
        // Keys that are not in the map are ignored; a match reports its stored value to the
        // entry's provider as selected.
        MapEntryListener entry = voiceOperations.get(key);

        if(entry != null) {
            entry.provider.onValueChanged(true, entry.value);
        }
    }

    /** 100: the core has loaded the pairing PIN that the phone helper shows. */
    @Override
    public void updateEvent(int msgId) {
        // Ignored unless the phone helper view is on screen, so the pin only changes while that
        // view is showing.
        if (msgId == 100 && phoneHelperView.getVisibility() == View.VISIBLE)
            pinText.setText(MoreTvCore.getConfigString(100));
    }

    /**
     * Gates the four move handlers and onConfirmKey. It is set true at the end of onCreate and
     * false while the about or phone helper view is shown; onBackKey does not check it.
     */
    private Boolean pageActive = null;

    private Boolean isJumpFromDialog = false; //设置标记，用于判断是直接打开网络诊断还是随着创建直接开启诊断
    /**
     * Set by onCreate when a recovered page carries a detetion_info value of 1000 or more;
     * openOptimizeTool consumes it and opens the speed page.
     */
    private Boolean isRecoveryFromHelp = false;

    @Override
    public void onCreate() {
        View view = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.activity_setting_account_layout, null);
        ScreenScaler.getInstance(PageNavigator.getContext()).scaleView(view);
        // bindViews runs only after the anchor is set; all of its lookups go through
        // PageNavigator.findPageView.
        PageNavigator.setAnchorView(view);
        selectedIndex = 0;
        // Image level 1 marks the selected icon and level 0 the others. Icon 0 is lit first, and
        // onResume may move the highlight later.
        bindViews();
        ((ImageView) iconViews.get(selectedIndex)).setImageLevel(1);

        PlayParams params = PageNavigator.getPageInfo();
        // A page opened with type networkCheck, in any letter case, goes straight to the
        // optimizer's diagnosis page.
        if(params != null && params.type != null && params.type.equalsIgnoreCase("networkCheck")) {
            isJumpFromDialog = true;
            openOptimizeTool();
        }

        // When the page is recovering and detetion_info is at least 1000, the optimizer opens on
        // its speed page: 1200 qualifies, 999 does not. This check is independent of the
        // networkCheck one, so both can run in the same create.
        if(PageNavigator.isPageRecovering() == true && PageNavigator.getPageValue("detetion_info")!= null && 
        	(Integer)PageNavigator.getPageValue("detetion_info") >= 1000) {
            isRecoveryFromHelp = true;
        		openOptimizeTool();
	}

        // Set last, after the views are bound and any optimizer panel is open.
        pageActive = true;
    }

    @Override
    public void onDestroy() {
        // Same release steps as onStop, with a System.gc request between the callback release and
        // releasePanels.
        RequestHelper.getInstance().releaseCallbacks(8);
        System.gc();
        releasePanels();
    }



    @Override
    public void onResume() {
        if (PageNavigator.isPageRecovering()) {
            // Restores the index that onStop saved. Icon 0 is cleared first because onCreate lit
            // it, and then the restored icon is lit; for a saved 7, icon 0 goes to level 0 and
            // icon 7 to level 1.
            selectedIndex = (Integer) PageNavigator.getPageValue("SETTING_INDEX");
            ((ImageView) iconViews.get(0)).setImageLevel(0);
            ((ImageView) iconViews.get(selectedIndex)).setImageLevel(1);
        }

    }

    @Override
    public void onStop() {
	ToastManager.getInstance().cancel();
        // Saved so that onResume can restore the highlight when the page is recovered.
        PageNavigator.putPageValue("SETTING_INDEX", Integer.valueOf(selectedIndex));
        RequestHelper.getInstance().releaseCallbacks(8);
        releasePanels();
    }

    /**
     * Chooses its action from the current grid index. If the view or panel for that index is
     * visible it is hidden, the header returns to the grid position and the grid is shown again;
     * otherwise the page is left. Indices 1 and 9 have no case, so back from them always leaves
     * the page. The return value is true except when the optimizer receives the key itself.
     */
    public boolean onBackKey(KeyEvent event) {
	boolean handled = true;
        switch (selectedIndex) {
            case 0:  //设置
                // Either general settings panel being visible counts. openGeneralSettings creates
                // both together, so when one is visible the other exists and both can be hidden.
                if ((mainOptionsPanel != null && mainOptionsPanel.getVisibility() == View.VISIBLE)
                        || (topOptionsPanel != null && topOptionsPanel.getVisibility() == View.VISIBLE)) {
                    mainOptionsPanel.setVisibility(android.view.View.INVISIBLE);
                    topOptionsPanel.setVisibility(android.view.View.INVISIBLE);
                    iconTitle.setIconTitle(R.drawable.paul_setting_icon, "", null);
                    moveIconTitle(true);
                    settingLayout.setVisibility(View.VISIBLE);
                    return handled;
                }
                break;
            case 2: //壁纸
                if (wallpaperSettingPanel != null && wallpaperSettingPanel.getVisibility() == View.VISIBLE) {
                    // Sets the setting shadow colour again in place of the one openBackground set.
                    PageNavigator.setBackgroundColor(R.color.color_settingbg_shadow);
                    wallpaperSettingPanel.setVisibility(android.view.View.INVISIBLE);
                    iconTitle.setIconTitle(R.drawable.paul_setting_icon, "", null);
                    moveIconTitle(true);
                    settingLayout.setVisibility(View.VISIBLE);
                    return handled;
                }
                break;
            case 3: //天气
                if (weatherSettingPanel != null && weatherSettingPanel.getVisibility() == View.VISIBLE) {
                    weatherSettingPanel.setVisibility(android.view.View.INVISIBLE);
                    iconTitle.setIconTitle(R.drawable.paul_setting_icon, "", null);
		    moveIconTitle(true);
                    settingLayout.setVisibility(View.VISIBLE);
                    return handled;
                }
                break;
            case 4: //手机助手
                if (phoneHelperView != null && phoneHelperView.getVisibility() == View.VISIBLE) {
                    // Hides the MAC, pin and QR views and clears the QR source, then sets
                    // pageActive true so the grid handlers respond again.
                    phoneHelperView.setVisibility(android.view.View.INVISIBLE);
                    macText.setVisibility(View.INVISIBLE);
                    pinText.setVisibility(View.INVISIBLE);
                    weixinQrView.setVisibility(View.INVISIBLE);
                    weixinQrView.setSrc("");
                    iconTitle.setIconTitle(R.drawable.paul_setting_icon, "", null);
                    settingLayout.setVisibility(View.VISIBLE);
                    pageActive = true;
                    return handled;
                }
                break;
            case 5:  //加速优化
                if (optimizePanel != null && optimizePanel.getVisibility() == View.VISIBLE) {
                    // getPageVisiable decides the outcome: when it returns true the whole
                    // optimizer closes with its focus reset; otherwise the back key goes to the
                    // panel and the panel's result is returned.
                    if(optimizePanel.getPageVisiable()) {
                        optimizePanel.resetFocus();
                        optimizePanel.setVisibility(android.view.View.INVISIBLE);
                        iconTitle.setIconTitle(R.drawable.paul_setting_icon, "", null);
			moveIconTitle(true);
                        settingLayout.setVisibility(View.VISIBLE);
                        return handled;
                    } else {
                        return optimizePanel.dispatchKeyEvent(event);
                    }

                }
                break;
            case 6: //baiduyun
                if (baiduCloudPanel != null && baiduCloudPanel.getVisibility() == View.VISIBLE) {
                    // The panel sees the back key first, and it is closed only when it returns
                    // false. Either way this case returns true without leaving the page.
                    boolean nothandle = baiduCloudPanel.dispatchKeyEvent(event);
                    if (!nothandle) {
                        baiduCloudPanel.setVisibility(android.view.View.INVISIBLE);
                        iconTitle.setIconTitle(R.drawable.paul_setting_icon, "", null);
                        moveIconTitle(true);
                        settingLayout.setVisibility(View.VISIBLE);
                    }
                    return handled;
                }
                break;
            case 7: //其他
                if (extraPanel != null && extraPanel.getVisibility() == View.VISIBLE) {
                    extraPanel.setVisibility(android.view.View.INVISIBLE);
                    iconTitle.setIconTitle(R.drawable.paul_setting_icon, "", null);
                    moveIconTitle(true);
                    settingLayout.setVisibility(View.VISIBLE);
                    return handled;
                }
                break;
            case 8: //关于
                // The test here is whether the grid is hidden, since openAbout shows a plain view
                // rather than a panel.
                if (View.INVISIBLE == settingLayout.getVisibility()) {
                    if (selectedIndex == 4) {
                        phoneHelperView.setBackgroundDrawable(null);
                        phoneHelperView.setVisibility(android.view.View.INVISIBLE);
                        macText.setVisibility(View.INVISIBLE);
                        pinText.setVisibility(View.INVISIBLE);
                        weixinQrView.setVisibility(View.INVISIBLE);
                        weixinQrView.setSrc("");
			StatLogger.getInstance().reportHelperSet(false); //关闭手机助手收集
                    }
                    if (selectedIndex == 8) {
                        // The about background and the version text are dropped along with the
                        // view, and pageActive is restored below.
                        aboutView.setBackgroundDrawable(null);
                        aboutView.setVisibility(View.INVISIBLE);
                        versionText.setVisibility(View.INVISIBLE);
                    }
                    iconTitle.setIconTitle(R.drawable.paul_setting_icon, "", null);
                    moveIconTitle(true);
                    settingLayout.setVisibility(View.VISIBLE);
                    pageActive = true;
                    return handled;
                }
                break;
            default:
                break;
        }
	// Reached when the view or panel for the current index is not visible. The wallpaper panel, if
	// created, is told the page is being left, then the navigator goes back and the request cache
	// is cleared.
	if(wallpaperSettingPanel != null)
	    wallpaperSettingPanel.onLeavePage();
	PageNavigator.onBackPressed();

        RequestHelper.getInstance().clearCache(8);
	return handled ;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up and other non-down actions are consumed here without reaching any handler. For
        // key-down, the handler results are discarded and the base class result is returned, so a
        // key handled here still reaches super.dispatchKeyEvent.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        } else {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    onBackKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveLeft(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moveRight(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    moveUp(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moveDown(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    onConfirmKey(event);
                    break;
                default:
                    break;

            }
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Panels are checked in a fixed order (system, play, wallpaper, weather, sound, optimizer,
     * Baidu cloud, extra) and the first visible one gets the key; moveRight, moveUp, moveDown and
     * onConfirmKey use the same order. Only when no panel is visible does the highlight move, and
     * at index 0 the method returns false.
     */
    public boolean moveLeft(KeyEvent event) {
        boolean handled = false;
        if (!pageActive) return handled;
        if (topOptionsPanel != null && topOptionsPanel.getVisibility() == View.VISIBLE) {
            return topOptionsPanel.dispatchKeyEvent(event);
        } else if (mainOptionsPanel != null && mainOptionsPanel.getVisibility() == View.VISIBLE) {
            return mainOptionsPanel.dispatchKeyEvent(event);
        } else if (wallpaperSettingPanel != null && wallpaperSettingPanel.getVisibility() == View.VISIBLE) {
            return wallpaperSettingPanel.dispatchKeyEvent(event);
        } else if (weatherSettingPanel != null && weatherSettingPanel.getVisibility() == View.VISIBLE) {
                return weatherSettingPanel.dispatchKeyEvent(event);
        }else if (soundSettingPanel != null && soundSettingPanel.getVisibility() == View.VISIBLE) {
            return soundSettingPanel.dispatchKeyEvent(event);
        } else if (optimizePanel != null && optimizePanel.getVisibility() == View.VISIBLE) {
            return optimizePanel.dispatchKeyEvent(event);
        } else if (baiduCloudPanel != null && baiduCloudPanel.getVisibility() == View.VISIBLE) {
            return baiduCloudPanel.dispatchKeyEvent(event);
        } else if (extraPanel != null && extraPanel.getVisibility() == View.VISIBLE) {
		return extraPanel.dispatchKeyEvent(event) ;
	}

        // Moving from 5 to 4 sets icon 5 to level 0 and icon 4 to level 1, so left from the start
        // of the bottom row wraps to the end of the top row.
        if (selectedIndex > 0) {
            selectedIndex--;
            ((ImageView) iconViews.get(selectedIndex + 1)).setImageLevel(0);
            ((ImageView) iconViews.get(selectedIndex)).setImageLevel(1);
            return true;
        } else {
            return handled;
        }
    }

    public boolean moveRight(KeyEvent event) {
        boolean handled = false;
        if (!pageActive) return handled;
        if (topOptionsPanel != null && topOptionsPanel.getVisibility() == View.VISIBLE) {
            return topOptionsPanel.dispatchKeyEvent(event);
        } else if (mainOptionsPanel != null && mainOptionsPanel.getVisibility() == View.VISIBLE) {
            return mainOptionsPanel.dispatchKeyEvent(event);
        } else if (wallpaperSettingPanel != null && wallpaperSettingPanel.getVisibility() == View.VISIBLE) {
            return wallpaperSettingPanel.dispatchKeyEvent(event);
        } else if (weatherSettingPanel != null && weatherSettingPanel.getVisibility() == View.VISIBLE) {
          return weatherSettingPanel.dispatchKeyEvent(event);
        } else if (soundSettingPanel != null && soundSettingPanel.getVisibility() == View.VISIBLE) {
            return soundSettingPanel.dispatchKeyEvent(event);
        } else if (optimizePanel != null && optimizePanel.getVisibility() == View.VISIBLE) {
            return optimizePanel.dispatchKeyEvent(event);
        } else if (baiduCloudPanel != null && baiduCloudPanel.getVisibility() == View.VISIBLE) {
            return baiduCloudPanel.dispatchKeyEvent(event);
        } else if (extraPanel != null && extraPanel.getVisibility() == View.VISIBLE) {
		return extraPanel.dispatchKeyEvent(event) ;
	}

        // Stops at the last icon; with ten bound icons the highest index is 9. Right from 4 moves
        // to 5, the start of the bottom row.
        if (selectedIndex < iconViews.size() - 1) {
            selectedIndex++;
            ((ImageView) iconViews.get((selectedIndex - 1))).setImageLevel(0);
            ((ImageView) iconViews.get(selectedIndex)).setImageLevel(1);
            return true;
        } else {
            return handled;
        }
    }

    public boolean moveUp(KeyEvent event) {
        boolean handled = false;
        if (!pageActive) return handled;
        if (topOptionsPanel != null && topOptionsPanel.getVisibility() == View.VISIBLE) {
            return topOptionsPanel.dispatchKeyEvent(event);
        } else if (mainOptionsPanel != null && mainOptionsPanel.getVisibility() == View.VISIBLE) {
            return mainOptionsPanel.dispatchKeyEvent(event);
        } else if (wallpaperSettingPanel != null && wallpaperSettingPanel.getVisibility() == View.VISIBLE) {
            return wallpaperSettingPanel.dispatchKeyEvent(event);
        } else if (weatherSettingPanel != null && weatherSettingPanel.getVisibility() == View.VISIBLE) {
               return weatherSettingPanel.dispatchKeyEvent(event);
           }else if (soundSettingPanel != null && soundSettingPanel.getVisibility() == View.VISIBLE) {
            return soundSettingPanel.dispatchKeyEvent(event);
        } else if (optimizePanel != null && optimizePanel.getVisibility() == View.VISIBLE) {
            return optimizePanel.dispatchKeyEvent(event);
        } else if (baiduCloudPanel != null && baiduCloudPanel.getVisibility() == View.VISIBLE) {
            return baiduCloudPanel.dispatchKeyEvent(event);
        } else if (extraPanel != null && extraPanel.getVisibility() == View.VISIBLE) {
		return extraPanel.dispatchKeyEvent(event) ;
	}
        // 每行5个图标
        if (selectedIndex / 5 == 1) {
            ((ImageView) iconViews.get(selectedIndex)).setImageLevel(0);
            ((ImageView) iconViews.get(selectedIndex - 5)).setImageLevel(1);
            // Row 1 is indices 5-9, so up from 7 lands on 2. An index in row 0 skips this block
            // and the method returns false.
            selectedIndex -= 5;
            return true;
        }
        return handled;
    }

    public boolean moveDown(KeyEvent event) {
        boolean handled = false;
        if (!pageActive) return handled;
        if (topOptionsPanel != null && topOptionsPanel.getVisibility() == View.VISIBLE) {
            return topOptionsPanel.dispatchKeyEvent(event);
        } else if (mainOptionsPanel != null && mainOptionsPanel.getVisibility() == View.VISIBLE) {
            return mainOptionsPanel.dispatchKeyEvent(event);
        } else if (wallpaperSettingPanel != null && wallpaperSettingPanel.getVisibility() == View.VISIBLE) {
            return wallpaperSettingPanel.dispatchKeyEvent(event);
        } else if (weatherSettingPanel != null && weatherSettingPanel.getVisibility() == View.VISIBLE) {
            return weatherSettingPanel.dispatchKeyEvent(event);
           }else if (soundSettingPanel != null && soundSettingPanel.getVisibility() == View.VISIBLE) {
            return soundSettingPanel.dispatchKeyEvent(event);
        } else if (optimizePanel != null && optimizePanel.getVisibility() == View.VISIBLE) {
            return optimizePanel.dispatchKeyEvent(event);
        } else if (baiduCloudPanel != null && baiduCloudPanel.getVisibility() == View.VISIBLE) {
            return baiduCloudPanel.dispatchKeyEvent(event);
        } else if (extraPanel != null && extraPanel.getVisibility() == View.VISIBLE) {
		return extraPanel.dispatchKeyEvent(event) ;
	}
        // Row 0 (indices 0-4) moves down five, for example from 3 to 8; with ten icons the largest
        // target is 9. From row 1 nothing changes and false is returned.
        if (selectedIndex / 5 == 0) {
            ((ImageView) iconViews.get(selectedIndex)).setImageLevel(0);
            ((ImageView) iconViews.get(selectedIndex + 5)).setImageLevel(1);
            selectedIndex += 5;
            return true;
        }
        return handled;
    }

    //确认
    public boolean onConfirmKey(KeyEvent event) {
        boolean handled = false;
        if (!pageActive) return handled;
        if (topOptionsPanel != null && topOptionsPanel.getVisibility() == View.VISIBLE) {
            return topOptionsPanel.dispatchKeyEvent(event);
        } else if (mainOptionsPanel != null && mainOptionsPanel.getVisibility() == View.VISIBLE) {
            return mainOptionsPanel.dispatchKeyEvent(event);
        } else if (wallpaperSettingPanel != null && wallpaperSettingPanel.getVisibility() == View.VISIBLE) {
            return wallpaperSettingPanel.dispatchKeyEvent(event);
        } else if (weatherSettingPanel != null && weatherSettingPanel.getVisibility() == View.VISIBLE) {
            return weatherSettingPanel.dispatchKeyEvent(event);
           }else if (soundSettingPanel != null && soundSettingPanel.getVisibility() == View.VISIBLE) {
            return soundSettingPanel.dispatchKeyEvent(event);
        } else if (optimizePanel != null && optimizePanel.getVisibility() == View.VISIBLE) {
            return optimizePanel.dispatchKeyEvent(event);
        } else if (baiduCloudPanel != null && baiduCloudPanel.getVisibility() == View.VISIBLE) {
            return baiduCloudPanel.dispatchKeyEvent(event);
        } else if (extraPanel != null && extraPanel.getVisibility() == View.VISIBLE) {
		return extraPanel.dispatchKeyEvent(event) ;
	}
        // With no panel visible, the current index picks the action. Indices 1 and 9 open other
        // pages and index 7 starts an upgrade check, so none of those shows a panel here. The
        // method returns true whatever the index.
        switch (selectedIndex) {
            case 0:  //通用设置
                openGeneralSettings();
                break;
            case 1: //系统设置
                openSettingAccount();
                break;
            case 2: //壁纸
                openBackground();
                break;
            case 3: //天气
                openWeather();
                break;
            case 4: //手机助手
                openPhoneHelper();
                break;
            case 5: //加速工具
                openOptimizeTool();
                break;
            case 6: //百度云
                openBaiduCloud();
                break;
            case 7: //升级
                // helperCallback is registered right after the check starts; releasePanels sets
                // the middleware callback back to null.
                helperInstance.checkUpgrade(PageNavigator.getContext(), 1);
                helperInstance.setCallback(helperCallback);
                break;
            case 8: //关于
                openAbout();
                break;
            case 9: { //遥控器
                PlayParams params = new PlayParams();
                params.index = 0;
                PageNavigator.navigateTo(33, params);
                break;
            }
	    default:
		break;
        }

        return true;
    }

    //播放设置
    private void initPlayLists() {
        // Clears first so that repeated opens start empty. Afterwards there are six titles, twelve
        // icon ids in focus/unfocus pairs in title order, and six hints, one per title. The option
        // lists for switch, aspect, quality, channel key and decoder stay separate.
        clearPlayLists();

        playIcons.add(R.drawable.paul_play_skip_focus_new);
        playIcons.add(R.drawable.paul_play_skip_unfocus_new);
        playIcons.add(R.drawable.scale_f);
        playIcons.add(R.drawable.scale_n);
        playIcons.add(R.drawable.paul_sharpness_focus);
        playIcons.add(R.drawable.paul_sharpness_unfocus);
	    playIcons.add(R.drawable.paul_channel_focus);
        playIcons.add(R.drawable.paul_channel_unfocus);

        playTitles.add("跳过头尾");
        playTitles.add("视频比例");
        playTitles.add("清晰度");
        playTitles.add("直播频道切换");

        playSwitchOptions.add("开");
        playSwitchOptions.add("关");

        aspectOptions.add("原始比例");
        aspectOptions.add("宽屏");
        aspectOptions.add("16:9");
        aspectOptions.add("4:3");

        qualityOptions.add("蓝光优先");
        qualityOptions.add("超清优先");
        qualityOptions.add("高清优先");
        qualityOptions.add("标清优先");
        
        //添加频道切换方向的选项
        channelKeyOptions.add("下键下一个频道");
        channelKeyOptions.add("下键上一个频道");

        playHints.add("跳过电视剧片头片尾直接播放");
        playHints.add("");
        playHints.add("");
        playHints.add("");

        //解码器设置
        playIcons.add(R.drawable.decode_f);
        playIcons.add(R.drawable.decode_n);
        playTitles.add("直播播放器");
        decoderOptions.add("硬解(系统播放器)");
        decoderOptions.add("软解(第三方播放器)");
        playHints.add("");

        //百度云播放器
        playIcons.add(R.drawable.setting_baiduyun_focus);
        playIcons.add(R.drawable.setting_baiduyun_normal);
        playTitles.add("百度云播放器");
        playHints.add("");
    }

    private void clearPlayLists() {
        playIcons.clear();
        playTitles.clear();
        playSwitchOptions.clear();
        aspectOptions.clear();
        qualityOptions.clear();
        channelKeyOptions.clear();
        decoderOptions.clear();
        playHints.clear();
    }

    //系统设置
    private void initSysLists() {
        // Clears first, then ends with six titles and twelve icon ids in focus/unfocus pairs.
        // sysHints also ends with six entries, added as three, then two in the default-start
        // block, then one in the remote block.
        clearSettingLists();

        sysIcons.add(R.drawable.volumn_f);
        sysIcons.add(R.drawable.volumn_n);
        sysIcons.add(R.drawable.msg_f);
        sysIcons.add(R.drawable.msg_n);
        sysIcons.add(R.drawable.paul_startup_focus);
        sysIcons.add(R.drawable.paul_startup_unfocus);

        sysTitles.add("按键音");
        sysTitles.add("消息提醒");
        sysTitles.add("开机自动启动");

        sysSwitchOptions.add("开");
        sysSwitchOptions.add("关");

        sysSwitchOptions2.add("开");
        sysSwitchOptions2.add("关");

        sysSwitchOptions3.add("开");
        sysSwitchOptions3.add("关");


        sysHints.add("");
        sysHints.add("追剧，升级等提醒消息开关");
        sysHints.add("开机后应用自动启动开关");

        //应用默认启动
        sysIcons.add(R.drawable.paul_default_recommend_focus);
        sysIcons.add(R.drawable.paul_default_recommend_unfocus);
        sysTitles.add("应用默认启动");
        homeOptions.add("首页");
        sysHints.add("打开应用后默认进入首页");
        sysHints.add("打开应用后默认进入直播");

        // 首页 is always added, and 直播 only when live is enabled, so homeOptions holds one or two
        // entries.
        if(LiveConfig.isLiveEnabled()) {
            homeOptions.add("直播");
        }

        //增加遥控器按键设置
        sysIcons.add(R.drawable.system_setting_shouji_focus);
        sysIcons.add(R.drawable.system_setting_shouji_unfocus);
        sysTitles.add("遥控器音量键设置");
        remoteTypeOptions.add("有音量按键");
        remoteTypeOptions.add("无音量按键");
        sysHints.add("请选择你目前使用的遥控器");
        //增加地方频道置顶
        sysIcons.add(R.drawable.system_setting_live_channel_move_top_focus);
        sysIcons.add(R.drawable.system_setting_live_channel_move_top_unfocus);
        sysTitles.add("地方频道置顶");
    }

    /**
     * Shared by initSysLists, which refills the lists right after, and by releasePanels.
     */
    private void clearSettingLists() {
        sysIcons.clear();
        sysTitles.clear();
        sysSwitchOptions.clear();
        sysSwitchOptions2.clear();
        sysSwitchOptions3.clear();
        homeOptions.clear();
        remoteTypeOptions.clear();
        sysHints.clear();
    }

    /**
     * The add order fixes the meaning of each index used by onConfirmKey and onBackKey: 0 general
     * settings, 1 account, 2 wallpaper, 3 weather, 4 phone helper, 5 optimizer, 6 Baidu cloud, 7
     * upgrade, 8 about, 9 remote control.
     */
    private void bindViews() {

        iconTitle = (SettingIconTitle) PageNavigator.findPageView(R.id.setting_icon_title);
        iconTitle.setIconTitle(R.drawable.paul_setting_icon, "", null);
	moveIconTitle(true);
        iconViews.add((ImageView) PageNavigator.findPageView(R.id.play_set_iv));
        iconViews.add((HomeCategoryIcon) PageNavigator.findPageView(R.id.sys_setting_iv));
        iconViews.add((ImageView) PageNavigator.findPageView(R.id.wallpaper_iv));
        iconViews.add((ImageView) PageNavigator.findPageView(R.id.weather_iv));
        iconViews.add((ImageView) PageNavigator.findPageView(R.id.phone_helper_iv));
        iconViews.add((ImageView) PageNavigator.findPageView(R.id.network_iv));

        //NEW小红点
        sysSettingIcon = (HomeCategoryIcon)PageNavigator.findPageView(R.id.sys_setting_iv);
        // The NEW dot on icon 1 shows until openSettingAccount stores the visited flag.
        if(!AppPrefs.getInstance().getSettingPage()){
            sysSettingIcon.setNewFlag(true);
        }else{
            sysSettingIcon.setNewFlag(false);
        }

        //百度云图标
        baiduCloudIcon = (HomeCategoryIcon) PageNavigator.findPageView(R.id.baidu_cloud_iv);
	baiduCloudIcon = (HomeCategoryIcon) PageNavigator.findPageView(R.id.baidu_cloud_iv);
        // This view is added to iconViews next as index 6, so the highlight levels set by the move
        // handlers apply to it as well.
        baiduCloudIcon.setImageResource(R.drawable.setting_baidu_cloud);
	baiduCloudIcon.isExactSize(30,20);
        iconViews.add(baiduCloudIcon);

        iconViews.add((ImageView) PageNavigator.findPageView(R.id.upgrade_iv));
        iconViews.add((ImageView) PageNavigator.findPageView(R.id.about_iv));
        iconViews.add((ImageView) PageNavigator.findPageView(R.id.remote_control_iv));
        // The containers, the about view, the phone helper view and the text views are looked up
        // here, so every open method depends on bindViews having run.
        settingLayout = (AbsoluteLayout) PageNavigator.findPageView(R.id.setting_al);
        activityLayout = (AbsoluteLayout) PageNavigator.findPageView(R.id.setting_activity_layout);
        aboutView = PageNavigator.findPageView(R.id.setting_about);
        phoneHelperView = PageNavigator.findPageView(R.id.setting_phone_helper);
        pinText = (TextView) PageNavigator.findPageView(R.id.setting_pin);
        macText = (TextView) PageNavigator.findPageView(R.id.setting_mac);
        versionText = (TextView) PageNavigator.findPageView(R.id.setting_version);
        weixinQrView = (ImageLoadView) PageNavigator.findPageView(R.id.setting_weixinQRCode);
    }

    /**
     * Attached once, when the optimizer panel is created. Each method sets the header title for
     * the optimizer sub-page that was shown and keeps the same icon.
     */
    private OptimizationCallback optimizeCallback = new OptimizationCallback(){

        // The header shows the icon and title of the optimizer page that is open.
        @Override
        public void onHomeShown() {
            iconTitle.setIconTitle(R.drawable.optimise_icon_title_default, "优化工具", null);
        }

        @Override
        public void onDiagnosisShown() {
            iconTitle.setIconTitle(R.drawable.optimise_icon_title_default, "网络检测", null);
        }

        @Override
        public void onSourceOptimizeShown() {
            iconTitle.setIconTitle(R.drawable.optimise_icon_title_default, "片源优化", null);
        }

        @Override
        public void onSpeedShown() {
            iconTitle.setIconTitle(R.drawable.optimise_icon_title_default, "网络测速", null);
        }
    };

    /**
     * Passed to the Baidu cloud panel on each openBaiduCloud call.
     */
    private BaiduLocalCallBack baiduCallback = new BaiduLocalCallBack() {
        @Override
        public void updateSelectedState() {
            // Clears the NEW dot on the Baidu cloud icon.
            baiduCloudIcon.setNewFlag(false);
        }
    };

    Handler handler = new Handler();

    KeyEventListener playerCallback = new KeyEventListener() {
        @Override
        public void onKey(String code) {
        }
    };

    /**
     * Registered with the middleware helper by the upgrade action and replaced with null in
     * releasePanels.
     */
    private PlaybackCallback helperCallback = new PlaybackCallback() {

        @Override
        public void onStateChanged(int what, boolean flag, Object content) {

        }

        @Override
        public void onResult(boolean success, Object content) {

        }

        @Override
        public void onMessage(int what, int extra, Object content) {

        }
    };
    /**
     * Set true when openPhoneHelper runs.
     */
    boolean phoneHelperActive = false;
}
