/*
 * Drives the home screen of a TV app. onCreate inflates the layout, adds a main view
 * (categoryView) and a lower bar (secondaryView), restores their status and focus from
 * PageNavigator page values, and starts the home data, feature, lower bar and weather requests;
 * onStop writes those values back. Arrow, OK and Back keys go to whichever pane focusedView points
 * at, and moving past a pane's edge shifts focus between them. Voice commands are matched against
 * the word list that getVoiceParams builds. The small callback classes share the package-private
 * fields to refresh views, and the two DelayTimers drive polling and retries of the home data.
 */
package com.quadarix.page;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.baseView.HomeMainStatus;
import com.quadarix.baseView.HomePageState;
import com.quadarix.baseView.HomePanelView;
import com.quadarix.baseView.TextTime;
import com.quadarix.baseView.WeatherView;
import com.quadarix.model.AccountInfo;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.PlayParams;
import com.quadarix.model.VoiceParams;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.LiveConfig;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ThemeHelper;
import com.quadarix.helper.ToastManager;
import com.belravex.api.util.DeviceInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HomePage extends BasePage {

	public static boolean initialized = true;
	ViewGroup rootLayout;
	/**
	 * Package-private so the request callbacks can refresh it; the key handlers compare
	 * focusedView to it by reference.
	 */
	com.quadarix.baseView.HomeMainView categoryView;
	private com.quadarix.baseView.HomeCategoryLayout secondaryView;
	/**
	 * Points at the pane that receives keys, either categoryView or secondaryView; while null,
	 * dispatchKeyEvent ignores every key.
	 */
	private View focusedView;
	WeatherView weatherView;
	private TextTime timeView;
	private ScreenScaler statusHelper;
	private ImageView logoView = null;
	private RelativeLayout phoneLayout = null;
	private ImageLoadView phoneIcon = null;
	private TextView phoneTitle = null;
	private boolean phoneLoggedIn = false;
	/**
	 * When true, setPhoneState hides both the phone block and the logo whatever the login state.
	 */
	private boolean suppressPhoneInfo = false;
	private PromptDialog exitDialog = null;
	/**
	 * Read back from page values in onCreate, where null or 0 means the main view has focus and
	 * any other value means the lower bar.
	 */
	private Integer focusData = 0;
	/**
	 * Read once in onCreate from LiveConfig; PeriodicCheckCallback also reloads categories when it
	 * is set.
	 */
	boolean featureEnabled;
	ThemeHelper eventBus = ThemeHelper.getInstance();
	private VoiceParams voiceParams = null;
	/**
	 * Static, so the city code outlives the page instance; onResume reloads the weather only when
	 * the stored code differs from it.
	 */
	public static String lastConfig;
	/**
	 * Counts runs of HomeDataCheckTimer for this page.
	 */
	int checkCount = 0;
	/**
	 * Incremented on every retryRequestHomeData; RetryResultCallback stops scheduling new retries
	 * once it reaches 2.
	 */
	int retryCount = 0;
	/**
	 * Package-private because HomeDataCheckTimer resets it when it stops polling.
	 */
	DelayTimer checkTimer;
	private DelayTimer retryTimer;
	/**
	 * Each callback is built once per page and keeps a reference to it, so they act on this
	 * instance's views.
	 */
	private DelayedTask checkCallback = new HomeDataCheckTimer(this);
	private DelayedTask retryCallback = new RetryRequestCallback(this);
	DelayedTask periodicCallback = new PeriodicCheckCallback(this);
	DelayedTask refreshCallback = new RefreshHomeCallback(this);
	DelayedTask reloadCallback = new ReloadCallback(this);
	private Handler messageHandler = new MessageHandler(this);
	PromptDialogSelectListener networkListener = new NetworkCheckListener(this);
	private PromptDialogSelectListener exitListener = new ExitDialogListener(this);
	/**
	 * Filled from categoryView's title list on the first getVoiceParams call and reused
	 * afterwards.
	 */
	ArrayList indexStrings = new ArrayList();
	
	private void checkHomeData() {
		// State 1 starts a delayed check, state 2 loads categories at once, and 0 or 3 start a
		// retry; any other value does nothing.
		int dataState = RequestHelper.getInstance().getHomeDataState();
		StatLogger.logDebug("HomePage-", "-----checkHomeDataState------dataState"
				+ "：" + dataState);
		if (dataState == 1) {
			if (checkTimer != null) {
				// Any earlier timer is reset before it is replaced, so only one check is pending
				// at a time.
				checkTimer.reset();
			}
			checkTimer = new DelayTimer();
			checkTimer.postAfterDelay(1000, checkCallback);
		} else if (dataState == 2) {
			loadCategories();
		} else if (dataState == 0 || dataState == 3) {
			retryRequestHomeData();
		}
	}

	private void setPhoneState(boolean connected, String iconUrl,
			final String title) {
		// Recorded before the views change; when connected, iconUrl and title feed the icon and
		// name, otherwise they are not read.
		phoneLoggedIn = connected;
		if (connected) {
			phoneIcon.loadPlaceholder(iconUrl, R.drawable.paul_user_big_icon);
			phoneTitle.setText(title);
			logoView.setVisibility(View.INVISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
		} else {
			phoneLayout.setVisibility(View.INVISIBLE);
			logoView.setVisibility(View.VISIBLE);
		}
		// Applied last so it overrides whichever branch ran above.
		if (suppressPhoneInfo) {
			phoneLayout.setVisibility(View.INVISIBLE);
			logoView.setVisibility(View.INVISIBLE);
		}
	}

	final void retryRequestHomeData() {
		// Cancels a pending retry so that only the newest one runs; RetryRequestCallback fires 100
		// ms later.
		if (retryTimer != null) {
			retryTimer.reset();
		}
		retryCount++;
		StatLogger.logDebug("HomePage-", "-----retryRequestHomeData------curRetryCount"
				+ "：" + retryCount);
		retryTimer = new DelayTimer();
		retryTimer.postAfterDelay(100, retryCallback);
	}

	/**
	 * The result goes to MainViewResetCallback, which refreshes the home data of the main view on
	 * state 2.
	 */
	final void loadHomeData() {
		RequestHelper.getInstance().requestHomeRecommend(new MainViewResetCallback(this));
	}

	/**
	 * Needs rootLayout to be inflated already; onCreate calls it before the layout is scaled.
	 */
	private void bindViews() {
		logoView = (ImageView) rootLayout.findViewById(R.id.home_logo);
		phoneLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.home_phoneLayout);
		phoneIcon = (ImageLoadView) rootLayout
				.findViewById(R.id.home_phoneIcon);
		phoneTitle = (TextView) rootLayout.findViewById(R.id.home_phoneTitle);
		String channel = ToastManager.getChannel(PageNavigator.getContext());
		// This one channel gets a different logo drawn at a fixed 87 by 55 size at (26, 14).
		if (channel.equals("MoreTV_TVApp2.0_Android_Test")) {
			logoView.setBackgroundResource(R.drawable.home_logo_test);
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) logoView
					.getLayoutParams();
			params.width = 87;
			params.height = 55;
			params.x = 26;
			params.y = 14;
			logoView.setLayoutParams(params);
		}
	}

	private void syncPhoneInfo() {
		String phoneInfoString = DeviceInfo.getPhoneInfo();
		// A null or empty string counts as logged out; otherwise the string is URL-decoded with
		// the platform default charset and parsed into the account shown.
		if (phoneInfoString == null || phoneInfoString.length() <= 0) {
			phoneSyncUserInfo(false, null);
		} else {
			StatLogger.logDebug("HomePageActivity", "phoneInfoString:"
					+ phoneInfoString);
			AccountInfo info = new AccountInfo(URLDecoder.decode(phoneInfoString));
			if (info != null) {
				phoneSyncUserInfo(true, info);
			}
		}
	}

	final void loadWeatherData() {
		// Two callbacks are passed: WeatherRefreshCallback shows the weather info and
		// WeatherInfoCallback shows the air quality.
		RequestHelper.getInstance().requestWeatherCode(new WeatherRefreshCallback(this), new WeatherInfoCallback(this));
	}

	final void loadCategories() {
		String id = RequestHelper.getInstance().getHomeRecommendType();
		// No request is made while the recommend type is still null.
		if (id != null) {
			RequestHelper.getInstance().requestChannelRecommend(id, new CategoryLoadCallback(this));
		}
	}

	final void loadSecondaryData() {
		// The result goes to MainViewShowCallback, which refreshes data slot 2 of the main view.
		RequestHelper.getInstance().requestOtherWatch(new MainViewShowCallback(this));
	}

	final void loadFeatureData() {
		// Saved feature data refreshes slot 3 at once with no request; otherwise requestListSite
		// runs and SecondaryViewShowCallback refreshes the same slot on state 2.
		if (AppPrefs.getInstance().hasFeatureData()) {
			categoryView.refreshData(3);
		} else {
			RequestHelper.getInstance().requestListSite(new SecondaryViewShowCallback(this));
		}
	}

	private void showExitDialog() {
		// The dialog is created on first use and reused; the listener is set again on every show.
		if (exitDialog == null) {
			exitDialog = new PromptDialog(PageNavigator.getContext());
		}
		exitDialog.showPrompt("确定退出电视猫视频？",
				"", 5);
		exitDialog.setListener(exitListener);
		exitDialog.show();
	}

	/**
	 * Runs from both onStop and onDestroy, and the null checks let it run before the views exist.
	 */
	private void releaseViews() {
		if (rootLayout != null) {
			rootLayout.removeAllViews();
		}
		if (secondaryView != null) {
			secondaryView.release();
		}
	}

	public boolean handleOkKey(KeyEvent event) {
		if (focusedView == categoryView) {
			return categoryView.dispatchKeyEvent(event);
		} else if (focusedView == secondaryView) {
			return secondaryView.dispatchKeyEvent(event);
		}
		// With neither pane focused, OK is still reported as consumed.
		return true;
	}

	public boolean handleBackKey(KeyEvent event) {
		// Back on the main view asks to exit; Back on the lower bar only returns focus to the main
		// view, and the key always counts as consumed.
		if (focusedView == categoryView) {
			showExitDialog();
		} else {
			categoryView.setFocus(true);
			secondaryView.setFocus(false);
			focusedView = categoryView;
		}
		return true;
	}

	public boolean handleUpKey(KeyEvent event) {
		boolean consumed = true;
		if (focusedView == categoryView) {
			// The key goes to the main view first, and its answer decides whether Up was consumed.
			consumed = categoryView.dispatchKeyEvent(event);
		} else if (focusedView == secondaryView && !secondaryView.dispatchKeyEvent(event)) {
			// The lower bar did not use the key: move focus back up
			categoryView.setFocus(true);
			secondaryView.setFocus(false);
			focusedView = categoryView;
		} else {
			consumed = false;
		}
		return consumed;
	}

	public boolean handleDownKey(KeyEvent event) {
		boolean consumed = true;
		// The main view sees the key inside this condition, and focus moves down only when it did
		// not use it.
		if (focusedView == categoryView && !categoryView.dispatchKeyEvent(event)) {
			// The main view did not use the key: move focus down to the lower bar
			categoryView.setFocus(false);
			secondaryView.setFocus(true);
			focusedView = secondaryView;
		} else {
			consumed = focusedView == secondaryView ? secondaryView.dispatchKeyEvent(event) : false;
		}
		return consumed;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		// Only key-down events are routed, so each press is handled once.
		if (event.getAction() == KeyEvent.ACTION_DOWN && focusedView != null) {
			switch (event.getKeyCode()) {
			// Android key codes: 19 up, 20 down, 21 left, 22 right, 23 centre (OK) and 4 back; any
			// other key returns false.
			case 19:
				consumed = handleUpKey(event);
				break;
			case 20:
				consumed = handleDownKey(event);
				break;
			case 21:
				consumed = handleLeftKey(event);
				break;
			case 22:
				consumed = handleRightKey(event);
				break;
			case 23:
				consumed = handleOkKey(event);
				break;
			case 4:
				consumed = handleBackKey(event);
				break;
			}
		}
		return consumed;
	}

	public boolean handleLeftKey(KeyEvent event) {
		if (focusedView == categoryView) {
			return categoryView.dispatchKeyEvent(event);
		} else if (focusedView == secondaryView) {
			return secondaryView.dispatchKeyEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public void execVoiceOperation(String text) {
		// The four fixed phrases are checked before the view-specific words, so they win when a
		// word appears in both.
		if (!TextUtils.isEmpty(text)) {
			// Either exit phrase opens the same confirmation dialog as the Back key.
			if ("退出".equals(text) || "退出应用".equals(text)) {
				showExitDialog();
			} else if ("百度云".equals(text)) {
				// Each of the next two phrases opens its page only when its pref is set; otherwise
				// the phrase is dropped.
				if (!TextUtils.isEmpty(AppPrefs.getInstance().getBaiduCloudAccount())) {
					PageNavigator.navigateTo(19, new PlayParams());
				}
			} else if ("应用推荐".equals(text)) {
				if (AppPrefs.getInstance().isAppRecommendEnabled()) {
					PageNavigator.navigateTo(28, new PlayParams());
				}
			} else {
				if (categoryView != null) {
					List indexList = categoryView.getIndexStringList();
					// A match with a page title focuses the main view and selects that page at
					// position 0.
					int index = indexList.indexOf(text);
					if (index > -1) {
						categoryView.setFocus(true);
						secondaryView.setFocus(false);
						focusedView = categoryView;
						categoryView.selectPage(index, 0);
						return;
					}
					if (categoryView.getCurrentView().performVoiceItem(text)) {
						categoryView.setFocus(true);
						secondaryView.setFocus(false);
						focusedView = categoryView;
						return;
					}
					// If the word belongs to the next panel, that page is selected before the item
					// is performed on the panel fetched beforehand.
					if (!categoryView.isLastPage()) {
						HomePanelView hv = categoryView.getNextView();
						if (hv.hasVoiceItem(text)) {
							categoryView.setFocus(true);
							secondaryView.setFocus(false);
							focusedView = categoryView;
							categoryView
									.selectPage(categoryView.getNextIndex(), 0);
							hv.performVoiceItem(text);
						}
					}
				}
				// The lower bar is still asked after a next-page match, since that branch does not
				// return.
				if (secondaryView != null) {
					if (secondaryView.performVoiceItem(text)) {
						return;
					}
				}
			}
		}
	}

	public boolean handleRightKey(KeyEvent event) {
		if (focusedView == categoryView) {
			return categoryView.dispatchKeyEvent(event);
		} else if (focusedView == secondaryView) {
			return secondaryView.dispatchKeyEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public VoiceParams getVoiceParams() {
		// Built fresh on each call from the cached titles, the current panel's words, the next
		// panel's words (except on the last page) and the lower bar's words.
		ArrayList resList = new ArrayList();
		if (categoryView != null) {
			if (indexStrings.isEmpty()) {
				indexStrings.addAll(categoryView.getIndexStringList());
			}
			resList.addAll(indexStrings);
			List currentData = categoryView.getCurrentView().getVoiceData();
			if (currentData != null) {
				resList.addAll(currentData);
			}
			if (!categoryView.isLastPage()) {
				List vd = categoryView.getNextView().getVoiceData();
				if (vd != null) {
					resList.addAll(vd);
				}
			}
		}
		if (secondaryView != null) {
			resList.addAll(secondaryView.getVoiceData());
		}
		// These four phrases match the fixed commands that execVoiceOperation checks first.
		resList.add("退出");
		resList.add("退出应用");
		resList.add("百度云");
		resList.add("应用推荐");
		// One VoiceParams with sourceType 1 is kept per page, and only its word list is replaced.
		if (voiceParams == null) {
			voiceParams = new VoiceParams();
			voiceParams.sourceType = 1;
		}
		voiceParams.words = resList;
		return voiceParams;
	}

	@Override
	public void onCreate() {
		// Set to true on every create.
		initialized = true;
		// Seeded from prefs only when empty, so a value kept from an earlier instance wins; the
		// first home of the run loads the weather, later ones show it until the city changes.
		if (TextUtils.isEmpty(lastConfig)) {
			AppPrefs util = AppPrefs.getInstance();
			lastConfig = util
					.getCityCode();
			loadWeatherData();
		}
		StatLogger.getInstance().setHomePage();
		statusHelper = ScreenScaler.getInstance(PageNavigator.getContext());
		rootLayout = (ViewGroup) LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.home_page_layout, null);
		weatherView = (WeatherView) rootLayout.findViewById(R.id.home_page_weather);
		ToastManager.applyScale(weatherView, 0.4F);
		timeView = (TextTime) rootLayout.findViewById(R.id.home_page_timer);

		ToastManager.applyScale(timeView, 0.4F);
		featureEnabled = LiveConfig.isEnabled();
		// While a page is being recovered, the home data check and the lower bar request are
		// skipped and the views rely on the saved status.
		if (!PageNavigator.isPageRecovering()) {
			checkHomeData();
		}
		categoryView = new com.quadarix.baseView.HomeMainView(
				PageNavigator.getContext());
		categoryView.setFocusable(false);
		categoryView.setClipChildren(false);
		// AbsoluteLayout params take width, height, x and y: the main view is 3000 by 600 at (0,
		// 83).
		AbsoluteLayout.LayoutParams categoryParams = new AbsoluteLayout.LayoutParams(
				3000, 600, 0, 83);
		rootLayout.addView(categoryView, categoryParams);
		categoryView.setMainHandler(messageHandler);
		HomeMainStatus homeStatus = (HomeMainStatus) PageNavigator.getPageValue("_home_page_status_data");
		categoryView.setHomeStatus(homeStatus);
		secondaryView = new com.quadarix.baseView.HomeCategoryLayout(
				PageNavigator.getContext());
		AbsoluteLayout.LayoutParams secondaryParams = new AbsoluteLayout.LayoutParams(
				-1, 120, 0, 533);
		rootLayout.addView(secondaryView, secondaryParams);
		secondaryView.setMainHandler(messageHandler);
		focusData = (Integer) PageNavigator
				.getPageValue("_home_page_focus_data");
		if (focusData == null || focusData == 0) {
			focusedView = categoryView;
		} else {
			focusedView = secondaryView;
		}
		bindViews();
		// Scaling runs after bindViews so the logo's fixed size and position are scaled too.
		statusHelper.scale(rootLayout, true);
		HomePageState categoryStatus = (HomePageState) PageNavigator
				.getPageValue("_home_page_category_data");
		secondaryView.setHomeStatus(categoryStatus);
		// onResume reads this flag, so the weather and phone checks run only after onCreate has
		// finished.
		PageNavigator.getActivity().isReady = true;
		PageNavigator.setAnchorView(rootLayout);
		weatherView.setWeather(RequestHelper.getInstance().getWeather(true));
		weatherView.setWeather(RequestHelper.getInstance().getAirQuality());
		// ThemeHelper gets the reload, periodic and feature callbacks, which run loadWeatherData,
		// the periodic reload and loadFeatureData respectively.
		eventBus.setWeatherCallback(reloadCallback);
		eventBus.setPeriodicCallback(periodicCallback);
		eventBus.setFeatureCallback(refreshCallback);
		loadFeatureData();
		if (!PageNavigator.isPageRecovering()) {
			loadSecondaryData();
		}
		// The flag is cleared before the login call, so one setting triggers one login.
		if (AccountManager.debugEnabled) {
			AccountManager.debugEnabled = false;
			AccountManager.getInstance().login(AccountManager.getInstance().getLoginAccount(), null, false, false);
		}
	}

	@Override
	public void onDestroy() {
		Log.e("HOMEPAGE", "onDestroy");
		releaseViews();
	}

	@Override
	public void onResume() {
		// The city is compared with the static lastConfig, so a city changed on another page
		// reloads the weather here; the phone info is synced on every resume.
		if (PageNavigator.getActivity().isReady) {
			String current = AppPrefs
					.getInstance()
					.getCityCode();
			if (!current.equals(lastConfig)) {
				lastConfig = current;
				loadWeatherData();
			}
			syncPhoneInfo();
		}
	}

	@Override
	public void onStop() {
		if (categoryView != null) {
			// The three values stored here are read back by onCreate: main view status, focus as 0
			// for the main view or 1 for the lower bar, and lower bar status.
			PageNavigator.putPageValue("_home_page_status_data",
					categoryView.getHomePageConPara());
			PageNavigator.putPageValue("_home_page_focus_data",
					focusedView == categoryView ? 0 : 1);
			PageNavigator.putPageValue("_home_page_category_data",
					secondaryView.getHomePageConPara());
		}
		releaseViews();
	}

	@Override
	public void phoneSyncUserInfo(boolean isLogin, AccountInfo info) {
		StatLogger.logDebug("HomePageActivity", "phoneSyncUserInfo:" + isLogin);
		// When isLogin is true, info must be non-null because its fields are read.
		if (isLogin) {
			setPhoneState(true, info.iconUrl, info.nickName);
		} else {
			setPhoneState(false, "", "");
		}
	}

}
