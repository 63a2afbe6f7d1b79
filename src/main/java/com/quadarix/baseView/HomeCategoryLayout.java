/*
 * Home-screen row of category icons on an absolute layout. Construction filters the shared
 * CategoryManager titles by setting site names, live support, the recommend flag and the access
 * token, builds one icon per remaining title in up to two rows, and registers refresh and cache
 * handlers with DataCallbacks. D-pad keys move focusIndex and swap icon images, and the center key
 * turns the focused title into a message for the handler given to setMainHandler. Sports and kids
 * packs are tracked through ResourceRegistry states and static percent and message fields, shown
 * on a progress toast and rechecked by a 30-second timer.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.HomeCategoryIcon;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.LiveConfig;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ResourceRegistry;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.CategoryManager;
import com.quadarix.model.DataCallbacks;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.PlayParams;
import com.quadarix.parser.SettingParser;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryLayout extends AbsoluteLayout {
    /**
     * Static, so every instance shares it; init sets it from LiveConfig, and false drops the live
     * title before icons are built.
     */
    private static boolean supportLive = true;
    /**
     * Static text and percent of the sports and kids packs, shared by all instances; a percent up
     * to 100 goes to the toast as progress, and 1001 is the value the code treats as a finished
     * pack.
     */
    static String sportsMessage = "";
    static String kidsMessage = "";
    static int sportsPercent;
    static int kidsPercent;
    CategoryManager categoryData;
    private Handler mainHandler;
    private boolean focused;
    /**
     * -1 means no icon focused yet; the first expand picks index 1.
     */
    int focusIndex = -1;
    /**
     * Parallel to categoryData.titles: element i is the icon built for title i.
     */
    private ArrayList iconViews = new ArrayList();
    boolean expanded = false;
    private float density;
    int sdkVersion;
    /**
     * Pixels the row moves up when it expands; with a scale of 1.5 this is (int)(178 * 1.5) = 267.
     */
    final int expandOffset;
    private int expandedHeight;
    private int collapsedHeight;
    private int itemCount;
    /**
     * Used both for wrapping icons to the second row and for up/down key steps; buildIcons lowers
     * it to 7 when there are fewer than 15 icons.
     */
    int columnCount;
    /**
     * Snapshot of sportsPercent taken when the sports refresh timer starts; kidsProgressCache does
     * the same for kids.
     */
    int sportsProgressCache;
    private boolean pendingFlag;
    private boolean settingNew;
    /**
     * True while the user has tapped a pack that is not ready; refreshProgress and markFailed
     * update the toast only while the matching flag is set.
     */
    boolean sportsLoading;
    boolean kidsLoading;
    int kidsProgressCache;
    /**
     * Despite its name, one timer serves both the kids and the sports refresh tasks.
     */
    private DelayTimer kidsTimer;
    private DelayedTask kidsTask;
    private DelayedTask sportsTask;
    /**
     * Handed to requestAppSettings when a failed pack is retried.
     */
    StateListener downloadListener;
    private Handler cacheHandler;
    private Handler refreshHandler;
    /**
     * Posts hideTask 15 seconds after resetAutoHide(true).
     */
    private DelayTimer autoHideTimer;
    private DelayedTask hideTask;

    public HomeCategoryLayout(Context context) {
        super(context);
        this.sportsLoading = false;
        this.kidsLoading = false;
        this.kidsTimer = new DelayTimer();
        this.kidsTask = new KidsRefreshTask(this);
        this.sportsTask = new SportsRefreshTask(this);
        this.downloadListener = new DownloadStateListener(this);
        this.cacheHandler = new CacheHandler(this);
        this.refreshHandler = new RefreshHandler(this);
        this.autoHideTimer = new DelayTimer();
        this.hideTask = new AutoHideTask(this);
        // The scaler instance is obtained before its static scale is read on the next line.
        ScreenScaler.getInstance(this.getContext());
        this.density = ScreenScaler.scale;
        this.sdkVersion = Build.VERSION.SDK_INT;
        // With scale 1.5 the three sizes come to 267, 600 and 180 pixels.
        this.expandOffset = (int) (178.0F * this.density);
        this.expandedHeight = (int) (400.0F * this.density);
        this.collapsedHeight = (int) (120.0F * this.density);
        this.itemCount = 0;
        this.columnCount = 8;
        this.pendingFlag = false;
        this.settingNew = false;
        // Runs last, after all defaults are set, because buildIcons inside it may lower
        // columnCount to 7.
        this.init();
    }

    /**
     * Only the icons titled "百度云" and "设置" take the new-focus state; any other index, including -1
     * or one past the end, is ignored.
     */
    private void setIconFocus(int index, boolean hasFocus) {
        if (index >= 0 && index < this.iconViews.size() && (index == this.categoryData.indexOfTitle("百度云") || index == this.categoryData.indexOfTitle("设置"))) {
            HomeCategoryIcon icon = (HomeCategoryIcon) this.iconViews.get(index);
            icon.setNewFocus(hasFocus);
        }

    }

    /**
     * Clears the auto-hide timer; with restart true it schedules hideTask again 15000 ms later.
     */
    private void resetAutoHide(boolean restart) {
        this.autoHideTimer.reset();
        if (restart) {
            this.autoHideTimer.postAfterDelay(15000L, this.hideTask);
        }

    }

    /**
     * Both categories share kidsTimer, which is reset first, so a pending task of one category is
     * replaced by the other's; an unknown category only resets it.
     */
    private void startRefreshTimer(boolean start, String category) {
        this.kidsTimer.reset();
        if (start) {
            if (category.equals("kids")) {
                this.kidsProgressCache = kidsPercent;
                this.kidsTimer.postWithDelay(30000, this.kidsTask);
            } else if (category.equals("sports")) {
                this.sportsProgressCache = sportsPercent;
                this.kidsTimer.postWithDelay(30000, this.sportsTask);
            }
        }

    }

    /**
     * Reports the access first, then sends one message to mainHandler; nothing is sent while
     * mainHandler is null, and the result is always true.
     */
    private boolean onCategoryClick(int index) {
        if (this.mainHandler != null) {
            PlayParams params = new PlayParams();
            StatLogger.getInstance().reportHomeAccess(5, index);
            switch (index) {
                // Indexes 0 and 1 send fixed messages whatever their titles are.
                case 0:
                    this.mainHandler.sendMessage(this.mainHandler.obtainMessage(5, params));
                    break;
                case 1:
                    this.mainHandler.sendMessage(this.mainHandler.obtainMessage(7, params));
                    break;
                default:
                    String title = this.categoryData.getTitleAt(index);
                    Log.i("data", title + "------");
                    if (title.equals("直播")) {
                        params.category = "live";
                        params.pageType = "live";
                        this.mainHandler.sendMessage(this.mainHandler.obtainMessage(16, params));
                    } else if (title.equals("设置")) {
                        AppPrefs.getInstance().clearCategorySetting();
                        this.mainHandler.sendMessage(this.mainHandler.obtainMessage(10, params));
                    } else if (title.equals("百度云")) {
                        this.mainHandler.sendMessage(this.mainHandler.obtainMessage(19, params));
                    } else if (title.equals("体育")) {
                        String message = "";
                        // State 0 or 1 means the pack is still loading, 3 means it failed, and 2
                        // or any other value lets the page open at once.
                        int state = ResourceRegistry.getInstance().getCategoryId("sports");
                        switch (state) {
                            case 0:
                            case 1:
                                this.sportsLoading = true;
                                message = PageNavigator.getStringRes(R.string.dlResource_sports_percent_20);
                                // An empty sportsMessage gets the first-step text; a later step
                                // text already stored there is kept.
                                if (sportsMessage.equals("")) {
                                    sportsMessage = message;
                                }
                                break;
                            case 2:
                            default:
                                break;
                            case 3:
                                // A failed pack shows the retry text, asks for the app settings
                                // again and puts the state back to 0, so the next tap counts as
                                // loading.
                                this.sportsLoading = true;
                                message = PageNavigator.getStringRes(R.string.dlResource_error_retry);
                                sportsMessage = message;
                                RequestHelper.getInstance().requestAppSettings(this.downloadListener);
                                ResourceRegistry.getInstance().setCategoryId(0, "sports");
                        }

                        // A non-empty message means the pack is not ready: the toast shows the
                        // stored sportsMessage, which may be newer than the message chosen above.
                        if (message.length() > 0) {
                            ToastManager.getInstance().show(sportsMessage, "", (String) null, 19);
                            if (sportsPercent <= 100) {
                                ToastManager.getInstance().setProgress(sportsPercent);
                            }

                            // If the pack has reached 1001 meanwhile, the loading state is cleared
                            // and the sports page opens; the refresh timer below is started in
                            // either case.
                            if (sportsPercent == 1001) {
                                this.resetSportsState();
                                if (SettingParser.getInstance().getSportType() == 0) {
                                    params.filter = "ALL";
                                    this.mainHandler.sendMessage(this.mainHandler.obtainMessage(22, params));
                                } else {
                                    this.mainHandler.sendMessage(this.mainHandler.obtainMessage(23, params));
                                }
                            }

                            this.startRefreshTimer(true, "sports");
                        } else {
                            // Sport type 0 opens with the "ALL" filter under message 22; any other
                            // type sends message 23.
                            if (SettingParser.getInstance().getSportType() == 0) {
                                params.filter = "ALL";
                                this.mainHandler.sendMessage(this.mainHandler.obtainMessage(22, params));
                                // Leaves the outer switch, so message 23 is not sent as well.
                                break;
                            }

                            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(23, params));
                        }
                    } else if (title.equals("应用推荐")) {
                        this.mainHandler.sendMessage(this.mainHandler.obtainMessage(28, params));
                    } else if (title.equals("少儿")) {
                        // Same flow as sports, with the kids text, flags and message 30.
                        String message = "";
                        int state = ResourceRegistry.getInstance().getCategoryId("kids");
                        switch (state) {
                            case 0:
                            case 1:
                                this.kidsLoading = true;
                                message = PageNavigator.getStringRes(R.string.dlResource_kids_percent_20);
                                if (kidsMessage.equals("")) {
                                    kidsMessage = message;
                                }
                                break;
                            case 2:
                            default:
                                break;
                            case 3:
                                this.kidsLoading = true;
                                message = PageNavigator.getStringRes(R.string.dlResource_error_retry);
                                kidsMessage = message;
                                RequestHelper.getInstance().requestAppSettings(this.downloadListener);
                                ResourceRegistry.getInstance().setCategoryId(0, "kids");
                        }

                        if (message.length() > 0) {
                            ToastManager.getInstance().show(kidsMessage, "", (String) null, 19);
                            if (kidsPercent <= 100) {
                                ToastManager.getInstance().setProgress(kidsPercent);
                            }

                            if (kidsPercent == 1001) {
                                this.resetKidsState();
                                this.mainHandler.sendMessage(this.mainHandler.obtainMessage(30, params));
                            }

                            this.startRefreshTimer(true, "kids");
                        } else {
                            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(30, params));
                        }
                    } else {
                        // Other titles open by their category key, but only for indexes 2 to 12;
                        // index 13 or above sends nothing and still returns true.
                        params.keyword = "";
                        params.type = this.categoryData.getKeyByTitle(this.categoryData.getTitleAt(index));
                        if (index > 1 && index <= 12) {
                            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(2, params));
                        }
                    }
                    break;
            }
        }

        return true;
    }

    /**
     * Maps percent to a step text in 25-point bands: 0–24 gives the 20 text, 50–74 the 60 text,
     * 75–99 the 80 text; 100 and above give "", which makes refreshProgress skip the update.
     */
    final String getSportsProgressText(int percent) {
        String text = "";
        switch (percent / 25) {
            case 0:
                text = PageNavigator.getStringRes(R.string.dlResource_sports_percent_20);
                break;
            case 1:
                text = PageNavigator.getStringRes(R.string.dlResource_sports_percent_40);
                break;
            case 2:
                text = PageNavigator.getStringRes(R.string.dlResource_sports_percent_60);
                break;
            case 3:
                text = PageNavigator.getStringRes(R.string.dlResource_sports_percent_80);
        }

        return text;
    }

    /**
     * Same with 20-point bands and five steps: 45 / 20 = 2 gives the 60 text, 80–99 the 100 text,
     * and 100 gives "".
     */
    final String getKidsProgressText(int percent) {
        String text = "";
        switch (percent / 20) {
            case 0:
                text = PageNavigator.getStringRes(R.string.dlResource_kids_percent_20);
                break;
            case 1:
                text = PageNavigator.getStringRes(R.string.dlResource_kids_percent_40);
                break;
            case 2:
                text = PageNavigator.getStringRes(R.string.dlResource_kids_percent_60);
                break;
            case 3:
                text = PageNavigator.getStringRes(R.string.dlResource_kids_percent_80);
                break;
            case 4:
                text = PageNavigator.getStringRes(R.string.dlResource_kids_percent_100);
        }

        return text;
    }

    /**
     * With a non-null, non-empty site name list, every key whose title is not listed is removed,
     * then titles are replaced by the site names in their order; otherwise the manager is left as
     * loaded.
     */
    private void loadCategories() {
        this.categoryData = CategoryManager.getInstance();
        List siteNames = SettingParser.getInstance().getSiteNames();
        if (siteNames != null && siteNames.size() > 0) {
            for (int i = this.categoryData.titles.size() - 1; i >= 0; --i) {
                if (!siteNames.contains(this.categoryData.titles.get(i))) {
                    this.categoryData.removeKey(this.categoryData.getKeyByTitle((String) this.categoryData.titles.get(i)));
                }
            }

            this.categoryData.titles.clear();
            this.categoryData.titles.addAll(siteNames);
        }

    }

    /**
     * Titles must be filtered before buildIcons, since icon count, positions and resources all
     * come from the final title list.
     */
    private void init() {
        this.loadCategories();
        this.setIsSupportLive(LiveConfig.isSupportLive());
        this.checkRecommend();
        this.checkBaiduCloud();
        this.settingNew = AppPrefs.getInstance().isCategorySetting();
        this.buildIcons();
        DataCallbacks.setRefreshHandler(this.refreshHandler);
        DataCallbacks.setCacheHandler(this.cacheHandler);
    }

    private void checkBaiduCloud() {
        if (TextUtils.isEmpty(AppPrefs.getInstance().getAccessToken())) {
            this.categoryData.removeTitle("百度云");
        }

    }

    private void checkRecommend() {
        if (!AppPrefs.getInstance().isAppRecommendEnabled()) {
            this.categoryData.removeTitle("应用推荐");
        }

    }

    /**
     * Builds one icon per title at unscaled positions, then scales the whole layout.
     */
    private void buildIcons() {
        this.itemCount = this.categoryData.getCount();
        int columnSpacing = 146;
        // Fewer than 15 icons use 7 columns with 172 spacing; otherwise 8 columns with 146.
        if (this.itemCount < 15) {
            this.columnCount = 7;
            columnSpacing = 172;
        }

        int top = 0;
        int left = 44;

        int i;
        for (i = 0; i < this.itemCount; ++i) {
            // Example with 14 icons: lefts run 44, 216, up to 44 + 6 × 172 = 1076 at top 0; the
            // seventh icon triggers the wrap.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(161, 175, left, top);
            HomeCategoryIcon icon = new HomeCategoryIcon(this.getContext(), 30);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // addViewInLayout adds the child without requesting a new layout for each icon; icons
            // are added in title order, so getChildAt(i) and iconViews.get(i) give the same icon.
            this.addViewInLayout(icon, -1, params);
            this.iconViews.add(icon);
            // wrap to the second row once the first row is full
            if (i + 1 == this.columnCount) {
                // Wraps only once: every icon after the first columnCount stays on the second row,
                // so with 20 icons and 8 columns, twelve sit on row two.
                top = 144;
                left = 44;
            } else {
                left += columnSpacing;
            }
        }

        // Runs once all icons are placed, so one call converts the unscaled sizes and positions.
        ScreenScaler.getInstance(this.getContext()).scaleView(this);

        for (i = 0; i < this.itemCount; ++i) {
            ImageView iconView = (ImageView) this.iconViews.get(i);
            // Every icon starts unfocused; throughout this class getPressedRes* supplies the
            // unfocused image and getNormalRes* the focused one.
            iconView.setImageResource(this.categoryData.getPressedResAt(i));
        }

        this.updateSettingsIcon();
        this.updateBaiduIcon();
    }

    /**
     * Completes and closes the toast, then writes state 2, the value onCategoryClick treats as
     * ready, to both the category id and the download status.
     */
    final void resetSportsState() {
        this.sportsLoading = false;
        ToastManager.getInstance().setProgress(100);
        ToastManager.getInstance().dismiss();
        ResourceRegistry.getInstance().setCategoryId(2, "sports");
        ResourceRegistry.getInstance().setDownloadStatus(2, "sports");
    }

    final void resetKidsState() {
        this.kidsLoading = false;
        ToastManager.getInstance().setProgress(100);
        ToastManager.getInstance().dismiss();
        ResourceRegistry.getInstance().setCategoryId(2, "kids");
        ResourceRegistry.getInstance().setDownloadStatus(2, "kids");
    }

    /**
     * Returns early when the settings title was removed; otherwise sets the icon's new flag from
     * the preference and its image from whether it holds focus.
     */
    private void updateSettingsIcon() {
        int settingIndex = this.categoryData.titles.indexOf("设置");
        if (settingIndex < 0) {
            return;
        }
        if (AppPrefs.getInstance().isCategorySetting()) {
            ((HomeCategoryIcon) this.getChildAt(settingIndex)).setNewFlag(true);
        } else {
            ((HomeCategoryIcon) this.getChildAt(settingIndex)).setNewFlag(false);
        }

        int focusedRes = this.categoryData.getNormalResByKey("设置");
        int unfocusedRes = this.categoryData.getPressedResByKey("设置");
        ImageView iconView = (ImageView) this.iconViews.get(settingIndex);
        int res;
        if (this.focusIndex != settingIndex) {
            res = unfocusedRes;
        } else {
            res = focusedRes;
        }

        iconView.setImageResource(res);
    }

    /**
     * The new flag is set on the Baidu cloud icon. The isCategory mark is cleared as soon as it is
     * read, so the flag shows on one build only.
     */
    private void updateBaiduIcon() {
        if (!TextUtils.isEmpty(AppPrefs.getInstance().getAccessToken())) {
            int baiduIndex = this.categoryData.indexOfTitle("百度云");
            if (baiduIndex < 0) {
                return;
            }
            if (AppPrefs.getInstance().isCategory()) {
                AppPrefs.getInstance().clearCategory();
                ((HomeCategoryIcon) this.getChildAt(baiduIndex)).setNewFlag(true);
            } else {
                ((HomeCategoryIcon) this.getChildAt(baiduIndex)).setNewFlag(false);
            }

            int focusedRes = this.categoryData.getNormalResByKey("百度云");
            int unfocusedRes = this.categoryData.getPressedResByKey("百度云");
            ImageView iconView = (ImageView) this.iconViews.get(baiduIndex);
            int res;
            if (this.focusIndex != baiduIndex) {
                res = unfocusedRes;
            } else {
                res = focusedRes;
            }

            iconView.setImageResource(res);
        }

    }

    /**
     * Writes the shared static flag; false also removes the live title, so this must run before
     * buildIcons.
     */
    private void setIsSupportLive(boolean isSupportLive) {
        supportLive = isSupportLive;
        if (!supportLive) {
            this.categoryData.removeTitle("直播");
        }
    }

    /**
     * Updates the loading toast of a resource pack from its percent; a finished pack clears the
     * loading state and stops the ticks.
     */
    final void refreshProgress(String category) {
        boolean sports = category.equals("sports");
        int percent = sports ? sportsPercent : kidsPercent;
        // A finished pack stops the pending tick and clears whichever loading state is set.
        if (percent == 1001) {
            this.kidsTimer.reset();
            if (sports && this.sportsLoading) {
                this.resetSportsState();
            } else if (!sports && this.kidsLoading) {
                this.resetKidsState();
            } else {
                // No loading state is set, so only the registry is marked ready and the toast is
                // left alone.
                ResourceRegistry.getInstance().setCategoryId(2, category);
            }
            return;
        }
        String text = sports ? this.getSportsProgressText(percent) : this.getKidsProgressText(percent);
        // Percents past the last band, such as sports at 100, give no text and leave everything
        // unchanged.
        if (text.length() == 0) {
            return;
        }
        if (sports) {
            // Stored even when no toast is open, so the next tap on the icon shows the latest
            // step.
            sportsMessage = text;
        } else {
            kidsMessage = text;
        }
        if (sports ? this.sportsLoading : this.kidsLoading) {
            ToastManager.getInstance().show(text, "", (String) null, 19);
            ToastManager.getInstance().setProgress(percent);
        }
    }

    /**
     * Marks a resource pack as failed; an open loading toast shows the retry text.
     */
    final void markFailed(String category) {
        // State 3 is the value onCategoryClick treats as failed, so the next tap retries.
        ResourceRegistry.getInstance().setCategoryId(3, category);
        if (category.equals("sports") ? this.sportsLoading : this.kidsLoading) {
            ToastManager.getInstance().show(PageNavigator.getStringRes(R.string.dlResource_error_retry), "", (String) null, 19);
        }
    }

    /**
     * Stops the timers and the handlers this row registered; HomePage calls it when it closes.
     */
    public void release() {
        this.kidsTimer.reset();
        this.autoHideTimer.reset();
        // Also drops both handlers from DataCallbacks.
        this.clearHandlers();
    }

    /**
     * Opens the category whose title was spoken; false when no icon has that title.
     */
    public boolean performVoiceItem(String title) {
        int index = this.categoryData.titles.indexOf(title);
        if (index < 0) {
            return false;
        }
        // Goes through the same path as the center key, so the title's normal checks and messages
        // apply.
        return this.onCategoryClick(index);
    }

    /**
     * Nulls both DataCallbacks handlers that init registered.
     */
    public void clearHandlers() {
        DataCallbacks.setRefreshHandler((Handler) null);
        DataCallbacks.setCacheHandler((Handler) null);
    }

    /**
     * Does nothing when the requested state equals the current one; animate picks 90 ms, otherwise
     * the change is applied at once.
     */
    public void setExpanded(boolean expand, boolean animate) {
        if (expand != this.focused) {
            this.focused = expand;
            int duration;
            if (animate) {
                duration = 90;
            } else {
                duration = 0;
            }

            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
            // Collapse: shorter height, 0.75 alpha, y back to the layout position, and the focused
            // icon back to its unfocused image.
            if (!expand) {
                layoutParams.height = this.collapsedHeight;
                this.setLayoutParams(layoutParams);
                ViewPropertyAnimator.animate(this).alpha(0.75F).y((float) layoutParams.y).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long) duration).start();
                if (this.focusIndex != -1) {
                    ((ImageView) this.iconViews.get(this.focusIndex)).setImageResource(this.categoryData.getPressedResAt(this.focusIndex));
                }
            } else {
                // Expand example with scale 1.5 and a layout y of 900: height becomes 600 and y
                // animates to 900 − 267 = 633; setListener(null) clears any listener earlier set
                // on this view's animator.
                layoutParams.height = this.expandedHeight;
                this.setLayoutParams(layoutParams);
                ViewPropertyAnimator.animate(this).alpha(1.0F).y((float) (layoutParams.y - this.expandOffset)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long) duration).setListener(null).start();
                // The first expand focuses index 1.
                if (this.focusIndex == -1) {
                    this.focusIndex = 1;
                }

                ((ImageView) this.iconViews.get(this.focusIndex)).setImageResource(this.categoryData.getNormalResAt(this.focusIndex));
            }

        }
    }

    /**
     * Only the title "设置" is accepted; true only when it is among the current titles and was
     * opened.
     */
    public boolean openSettingsIfPresent(String title) {
        boolean opened = false;
        if ("设置".equals(title)) {
            int index = this.categoryData.titles.indexOf(title);
            if (index > -1) {
                this.onCategoryClick(index);
                opened = true;
            }
        }

        return opened;
    }

    /**
     * Handles only ACTION_DOWN; returns false when no key moved focus and the key is not center.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        int previousIndex = this.focusIndex;
        boolean moved = false;
        // 22 = right, 21 = left, 19 = up, 20 = down, 23 = center
        if (event.getKeyCode() == 22 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Right wraps from the last icon to 0, and left wraps from 0 to the last.
            if (this.focusIndex + 1 < this.itemCount) {
                this.focusIndex += 1;
            } else {
                this.focusIndex = 0;
            }

            moved = true;
        }

        if (event.getKeyCode() == 21 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.focusIndex - 1 > -1) {
                this.focusIndex += -1;
            } else {
                this.focusIndex = this.itemCount - 1;
            }

            moved = true;
        }

        if (event.getKeyCode() == 19 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Up moves one row only when the result stays at 0 or above.
            if (this.focusIndex - this.columnCount > -1) {
                this.focusIndex -= this.columnCount;
                moved = true;
            }
        }

        if (event.getKeyCode() == 20 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Down moves one row when that icon exists; from the first row it otherwise jumps to
            // the last icon. With 8 columns and 12 icons, focus 5 goes to 11, while focus 10 does
            // not move.
            if (this.focusIndex + this.columnCount < this.itemCount) {
                this.focusIndex += this.columnCount;
                moved = true;
            } else if (this.focusIndex < this.columnCount) {
                this.focusIndex = this.itemCount - 1;
                moved = true;
            }
        }

        // Center always goes to onCategoryClick, whether or not focus moved.
        if (event.getKeyCode() == 23 && event.getAction() == KeyEvent.ACTION_DOWN) {
            handled = this.onCategoryClick(this.focusIndex);
        } else {
            if (moved) {
                ((ImageView) this.iconViews.get(previousIndex)).setImageResource(this.categoryData.getPressedResAt(previousIndex));
                ((ImageView) this.iconViews.get(this.focusIndex)).setImageResource(this.categoryData.getNormalResAt(this.focusIndex));
                // Only the settings and Baidu cloud icons react to these calls.
                this.setIconFocus(previousIndex, false);
                this.setIconFocus(this.focusIndex, true);
            } else {
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Snapshots state only while expanded, else null; it stores the layout params object itself.
     */
    public HomePageState getHomePageConPara() {
        HomePageState state;
        if (this.focused) {
            state = new HomePageState();
            state.focusIndex = this.focusIndex;
            state.focused = this.focused;
            state.layoutParams = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
            state.translationY = ViewHelper.getTranslationY(this);
        } else {
            state = null;
        }

        return state;
    }

    /**
     * Returns the manager's own titles list, so callers see any later change to it.
     */
    public List getVoiceData() {
        return this.categoryData.titles;
    }

    public void setFocus(boolean hasFocus) {
        this.setExpanded(hasFocus, true);
    }

    /**
     * Restores a snapshot from getHomePageConPara; a snapshot without params or focus restores
     * only the index, and a null one just dims the row to 0.5 alpha.
     */
    public void setHomeStatus(HomePageState state) {
        if (state != null) {
            this.focusIndex = state.focusIndex;
            if (state.layoutParams != null && state.focused) {
                this.setLayoutParams(state.layoutParams);
                this.focused = state.focused;
                ViewHelper.setTranslationY(this, state.translationY);
                if (this.focusIndex < this.iconViews.size() && this.focusIndex >= 0) {
                    ((ImageView) this.iconViews.get(this.focusIndex)).setImageResource(this.categoryData.getNormalResAt(this.focusIndex));
                }
            }
        } else {
            ViewHelper.setAlpha(this, 0.5F);
        }

    }

    /**
     * onCategoryClick sends nothing until this is set.
     */
    public void setMainHandler(Handler handler) {
        this.mainHandler = handler;
    }
}
