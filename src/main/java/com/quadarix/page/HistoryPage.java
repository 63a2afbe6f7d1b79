/*
 * Drives a remote-control page with a vertical list of five sections on the left (message center,
 * viewing history, collection, subscription and reservation), a content area on the right and an
 * account panel above, all inflated and wired in onCreate through findViews. Key presses arrive in
 * dispatchKeyEvent and are routed by focusArea: 0 for the section list, 1 for the content area and
 * 2 for the account panel. The code-loading and account-manage overlays take every key first while
 * they are shown. Section data comes from the request helper, the preferences or the reserve
 * helper, is split into today, yesterday and earlier groups, padded to rows of five and shown ten
 * slots per page. The menu key opens an edit bar whose state is spread over editState, editActive,
 * editMode and deleteFocused, and onStop stores focus, page and account state through
 * PageNavigator so that onCreate can read the same keys back when the page is recovering.
 */
package com.quadarix.page;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.adapter.TagAdapter;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.MsgCenterView;
import com.quadarix.baseView.VerticalTagImageView;
import com.quadarix.baseView.account.AccountManageView;
import com.quadarix.baseView.account.CodeLoadingView;
import com.quadarix.baseView.account.HistoryAccountView;
import com.quadarix.baseView.tag.MyTagView;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.MiddlewareHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.request.HelperRegistry;
import com.quadarix.account.HistoryItem;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.account.callback.AccountSyncManager;
import com.quadarix.account.callback.AdapterListener;
import com.quadarix.parser.CollectParser;
import com.quadarix.model.CollectItem;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.FavoriteItem;
import com.quadarix.model.PlayParams;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HistoryPage extends BasePage {
    /**
     * True while focus sits on the edit and delete buttons above the content rather than on the
     * posters or tags; setEditMode(true) sets it and the down key in the edit handlers clears it.
     */
    boolean editMode;
    /**
     * Within the edit button row, true when the focus frame has slid onto the delete button
     * (animateDeleteButton(1)), so the center key opens the clear-all dialog instead of toggling
     * edit.
     */
    boolean deleteFocused;
    /**
     * Flipped by the menu key: true while the edit bar is open, checked by handleMenuKey to decide
     * between opening and closing it.
     */
    boolean editActive;
    /**
     * Which region receives arrow and OK keys: 0 the section list, 1 the content area, 2 the
     * account panel. It is saved under "history_focusindex" and restored in onCreate.
     */
    int focusArea = 0;
    String pageName = "HistoryPage";
    String logTag = "HistoryPage";
    VerticalTagImageView tagListView = null;
    private TagAdapter tagAdapter = null;
    TextView emptyText = null;
    ListPosterLayoutView posterLayout = null;
    MsgCenterView msgView = null;
    /**
     * HistoryItem entries for the subscription section, filled by loadTags in reversed storage
     * order and handed to tagView by updateTagViews.
     */
    ArrayList tagList;
    ArrayList tagNames;
    MyTagView tagView;
    /**
     * The five ProgramSite entries built by createTag, in index order, that back the section list
     * adapter.
     */
    ArrayList listData = null;
    /**
     * Chooses the collection source in loadCollection (1 reads the request helper's collect list,
     * any other value the preference list for pageType); when 0, the right key in the content area
     * and the sync check in onResume skip collection handling.
     */
    int sourceType = 0;
    /**
     * Gates the right key on the history section: only when true is the key passed on to
     * handleEditKey.
     */
    boolean hasMoreItems = false;
    /**
     * Gates the right key on the reservation section: while true the key is not passed on to
     * handleEditKey.
     */
    private boolean reservationLocked = false;
    /**
     * Code of the shown section, matching a code from createTag; nearly every key handler and
     * loader branches on it.
     */
    String pageType = "";
    private ProgressBar loadingBar = null;
    private RelativeLayout contentLayout = null;
    private RelativeLayout editLayout = null;
    /**
     * Set when up or down scrolls the section list and cleared when focus comes back down from the
     * account panel; while true, focus cannot move right from the list into the content.
     */
    boolean scrollLocked = false;
    private DelayTimer loadDelay = null;
    /**
     * Page to open when list data is loaded; any up or down scroll in the section list resets it
     * to 0, and it is saved under "history_pageindex".
     */
    int listPage = 0;
    /**
     * Saved and restored with the page state; loadCollection resets it to -1 when the collection
     * is empty.
     */
    int selectedIndex = -1;
    int tagIndex = -1;
    int pageIndex = 0;
    int pageCount = 0;
    /**
     * Indexed by the result of classifyDay: today, yesterday, earlier, and an empty label for a
     * padding slot.
     */
    private String[] dayLabels = new String[]{"今天", "昨天", "更早", ""};
    /**
     * 1 while the edit bar is closed and 2 once it is open with the delete button showing;
     * resetEditState always returns it to 1.
     */
    int editState = 1;
    /**
     * How splitByDay groups the list: 2 (viewing history) sorts items by day, while 1 (collection)
     * and 3 (reservation) put every item in the earlier group.
     */
    private int listMode = 1;
    private TextView tagTitleText = null;
    private TextView pageTitleText = null;
    private PromptDialog cancelDialog = null;
    /**
     * Which account overlay was open when the page stopped: 0 none, 1 account manage, 2 code
     * loading; written by saveAccountState and replayed by restoreAccountState.
     */
    private int accountViewState = 0;
    /**
     * Set after the saved message focus has been restored once, so later calls to loadMessages
     * take the plain fill path.
     */
    private boolean msgLoaded = false;
    /**
     * Tag title saved under "history_tagtitle" and used by setWallIndex to put subscription focus
     * back on the same tag.
     */
    String savedTagTitle = "";
    int rightTagOffset = 0;
    /**
     * Maps each section's display name to a MapEntryListener so a recognised voice phrase can
     * select that section; rebuilt by buildVoiceMap.
     */
    private Map voiceMap = new HashMap();
    HistoryAccountView accountView;
    CodeLoadingView codeLoadingView;
    AccountManageView accountManageView;
    private View timelineView;
    View historyView;
    TextView editText;
    TextView deleteText;
    TextView showEditText;
    ImageView focusButtonImage;
    private ImageView yesArrowImage;
    private ImageView editButtonImage;
    private ImageView clearButtonImage;
    private TextView todayText;
    private TextView yesterdayText;
    private com.quadarix.baseCtrl.support.ItemProvider tagListener = new VoiceExecListener(this);
    private com.quadarix.baseCtrl.support.ItemProvider gridListener = new GridProvider(this);
    private com.quadarix.baseView.ClickAction posterFocusListener = new OperationListener(this);
    private com.quadarix.baseView.FocusCallback posterListener = new FocusListener(this);
    /**
     * The three day groups filled by splitByDay; getItemAt and computePageCount read them in the
     * order today, yesterday, earlier.
     */
    List todayItems = new ArrayList();
    List yesterdayItems = new ArrayList();
    List earlierItems = new ArrayList();
    /**
     * Created with the page and not reassigned here, so classifyDay measures "today" against the
     * moment this page object was built.
     */
    Calendar nowCalendar = Calendar.getInstance();
    /**
     * Replaced in splitByDay by a calendar set one day back from the time of that call;
     * classifyDay compares items against it to detect yesterday.
     */
    Calendar yesterdayCalendar = Calendar.getInstance();
    Calendar itemCalendar = Calendar.getInstance();
    private com.quadarix.helper.StateListener editListener = new HotMovieListener(this);
    com.quadarix.helper.StateListener clearListener = new PageStateListener(this);
    private DelayedTask delayListener = new StartupListener(this);
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private boolean startedInMsg;
    private View rootView;
    com.quadarix.baseView.OnTagActionListener tagLayoutListener = new TagActionListener(this);

    com.quadarix.helper.StateListener dayListener = new ForwardListener(this);
    com.quadarix.helper.StateListener dayListener2 = new CollectCacheListener(this);
    com.quadarix.helper.StateListener editModeListener = new MsgCenterListener(this);
    com.quadarix.helper.StateListener accountListener = new CollectDataListener(this);
    private PromptDialogSelectListener cancelListener = new TabActionListener(this);
    private AdapterListener accountStateListener = new AdapterCallback(this);
    com.quadarix.baseView.tag.TagKeyListener tagClickListener = new MyTagKeyListener(this);
    Handler handler = new UpdateHandler(this);

    /**
     * Reads the stored subscription list and reverses it so the last stored entry comes first;
     * returns true when it holds entries, otherwise shows the subscription empty text and returns
     * false.
     */
    final boolean loadTags() {
        this.tagList = AppPrefs.getInstance().getLocalHistoryList(false);
        Collections.reverse(this.tagList);
        if(this.tagList != null && this.tagList.size() > 0) {
            return true;
        } else {
            this.showEmptyMessage(true, 3);
            return false;
        }
    }

    /**
     * Collects every tag name for logging, then hands the whole list to tagView and resets the
     * counter to position 0 of its total; does nothing when the list is empty.
     */
    final void updateTagViews() {
        if(this.tagList != null && this.tagList.size() > 0) {
            int tagSize = this.tagList.size();
            this.tagNames = new ArrayList();

            for(int i = 0; i < tagSize; ++i) {
                String tagName = ((HistoryItem)this.tagList.get(i)).tag;
                this.tagNames.add(tagName);
                StatLogger.logDebug(this.logTag + "Tag:", tagName);
            }

            if(this.tagView != null) {
                this.tagView.updateTagsDefault(this.tagList, this.tagClickListener);
                this.setCountText(0, this.tagView.getTotalNum());
            }
        }

    }

    final void syncHistoryFlag() {
        AppPrefs.getInstance().syncCollectPrompt(true);
    }


    /**
     * Reuses an existing timer and task when present and schedules a single run of RefreshTask
     * after 3000 ms on the timer's background thread; because a java.util TimerTask can be
     * scheduled only once, stopRefreshTimer must clear the task before a second start.
     */
    final void startRefreshTimer() {
        if(this.refreshTimer == null) {
            this.refreshTimer = new Timer();
        }

        if(this.refreshTask == null) {
            this.refreshTask = new RefreshTask(this);
        }

        this.refreshTimer.schedule(this.refreshTask, 3000L);
    }

    /**
     * Cancels and drops both objects so the next startRefreshTimer creates a fresh timer and task.
     */
    private void stopRefreshTimer() {
        if(this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

        if(this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }

    }

    /**
     * Widens the clear button by a scaled 50 px on the reservation section and narrows it by the
     * same amount elsewhere; the change is relative to the current width, so two calls on the
     * reservation section add a scaled 100 px in total.
     */
    private void adjustButtonWidth() {
        RelativeLayout.LayoutParams deleteLlayoutParams;
        if(this.pageType.equals("reservation")) {
            deleteLlayoutParams = (RelativeLayout.LayoutParams)this.clearButtonImage.getLayoutParams();
            deleteLlayoutParams.width += ScreenScaler.scale(50);
            this.clearButtonImage.setLayoutParams(deleteLlayoutParams);
        } else {
            deleteLlayoutParams = (RelativeLayout.LayoutParams)this.clearButtonImage.getLayoutParams();
            deleteLlayoutParams.width -= ScreenScaler.scale(50);
            this.clearButtonImage.setLayoutParams(deleteLlayoutParams);
        }

    }

    /**
     * Parses a yyyy-MM-dd string; when parsing fails the fixed fallback date below is used
     * instead, which classifyDay then ranks as earlier than today and yesterday.
     */
    private Date parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date parsedDate = null;

        try {
            parsedDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(parsedDate == null) {
            try {
                parsedDate = sdf.parse("2000-01-01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return parsedDate;
    }

    /**
     * Flag picks the empty text: 0 messages, 1 viewing history, 2 collection, 3 subscription, 4
     * reservation; any other flag keeps the previous text. Showing the message also hides the
     * loading bar.
     */
    void showEmptyMessage(boolean show, int flag) {
        if(!show) {
            this.emptyText.setVisibility(View.INVISIBLE);
        } else {
            switch(flag) {
                case 0:
                    this.emptyText.setText(PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_nomessage));
                    break;
                case 1:
                    this.emptyText.setText(PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_noview));
                    break;
                case 2:
                    this.emptyText.setText(PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_nocollect));
                    break;
                case 3:
                    this.emptyText.setText(PageNavigator.getStringRes(com.eagleapp.screen.R.string.subscription_nocollect));
                    break;
                case 4:
                    this.emptyText.setText(com.eagleapp.screen.R.string.history_reservation_text_noreservation);
            }

            this.emptyText.setVisibility(View.VISIBLE);
            this.setLoadingVisible(false);
        }

    }

    /**
     * Builds "current/max页" with the current page highlighted; either number above 999 is shown as
     * "999+", so page 3 of 1200 renders as a highlighted "3" followed by "/999+页".
     */
    final void setPageText(int page, int maxPage) {
        String pageText = String.format("%d", new Object[]{Integer.valueOf(page)});
        String maxPageText = String.format("%d", new Object[]{Integer.valueOf(maxPage)});
        if(page > 999) {
            pageText = "999+";
        }

        if(maxPage > 999) {
            maxPageText = "999+";
        }

        String text = String.format("<font color=\'#dbb634\'>%s</font>/%s页", new Object[]{pageText, maxPageText});
        this.pageTitleText.setText(Html.fromHtml(text));
    }

    private void markItemKey(String key) {
        AppPrefs.getInstance().setKeyFlag(key, true);
    }

    /**
     * Counts above 999 are capped to "999+" as in setPageText. While the edit row or the section
     * list holds focus only the total is shown, so count 2 of 5 gives a highlighted "2/5个" in the
     * content area but just "5个" otherwise.
     */
    final void setCountText(int count, int totalCount) {
        String countText = String.format("%d", new Object[]{Integer.valueOf(count)});
        String totalCountText = String.format("%d", new Object[]{Integer.valueOf(totalCount)});
        String text;
        if(count > 999) {
            countText = "999+";
        }

        if(totalCount > 999) {
            totalCountText = "999+";
        }

        text = String.format("<font color=\'#dbb634\'>%s</font>/%s个", new Object[]{countText, totalCountText});
        if(this.editMode || this.focusArea == 0) {
            text = String.format("%s个", new Object[]{totalCountText});
        }

        this.pageTitleText.setText(Html.fromHtml(text));
    }

    private void toggleItemCollect(CollectItem pItem) {
        RequestHelper.getInstance().setCollectFlag(false, pItem);
    }

    /**
     * Changes the delete label only when both the current and the new text are non-empty and
     * differ; the button is then resized and the focus frame scale snaps back to 1 with no
     * animation.
     */
    void setDeleteText(String text) {
        if(this.deleteText != null) {
            String oldText = this.deleteText.getText().toString();
            if(!TextUtils.isEmpty(oldText)) {
                if(!TextUtils.isEmpty(text)) {
                    if(!oldText.equals(text)) {
                        this.deleteText.setText(text);
                        this.adjustButtonWidth();
                        ViewPropertyAnimator.animate(this.focusButtonImage).setListener(null).scaleX(1.0F).setDuration(0L);
                    }

                }
            }
        }
    }

    /**
     * Entering edit mode lights whichever button deleteFocused selects, shows the focus frame,
     * sets focusArea to 1 and takes focus from both the section list and the posters. Leaving it
     * only dims both labels and hides the frame, leaving focusArea unchanged.
     */
    void setEditMode(boolean edit) {
        if(edit) {
            if(this.deleteFocused) {
                this.deleteText.setTextColor(-1052689);
            } else {
                this.editText.setTextColor(-1052689);
            }

            this.editMode = true;
            this.focusButtonImage.setVisibility(View.VISIBLE);
            this.focusArea = 1;
            this.tagListView.setFocus(false);
            this.posterLayout.setFocus(false);
        } else {
            this.deleteText.setTextColor(-1292898321);
            this.editText.setTextColor(-1292898321);
            this.editMode = false;
            this.focusButtonImage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Always leaves edit mode first. With right true and content focused, focus goes back to the
     * section list (on the message center only once its animation has stopped); with right false
     * and the list focused, focus enters the content unless the empty text is showing or the list
     * is still scrolling.
     */
    private void updateFocusState(boolean right) {
        this.setEditMode(false);
        if(right && this.focusArea == 1) {
            if(this.pageType.equals("msgcenter")) {
                if(!this.msgView.getAnimationRunning()) {
                    this.focusArea = 0;
                    this.msgView.setFocus(false);
                    this.tagListView.setFocus(true);
                }
            } else {
                this.focusButtonImage.setVisibility(View.INVISIBLE);
                this.focusArea = 0;
                this.tagView.setMFocus(false);
                this.posterLayout.setFocus(false);
                this.tagListView.setFocus(true);
            }
        } else if(!right && this.focusArea == 0 && this.emptyText.getVisibility() != View.VISIBLE && !this.scrollLocked) {
            this.focusArea = 1;
            this.tagListView.setFocus(false);
            if(this.pageType.equals("msgcenter")) {
                this.msgView.setFocus(true);
            } else if(this.pageType.equals("subscription")) {
                this.tagView.setMFocus(true);
            } else {
                this.posterLayout.setFocus(true);
            }
        }

    }

    /**
     * Shows or hides the day labels above the posters; cached collections have none.
     */
    void setHeaderVisible(boolean visible) {
        this.historyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the edit hint and buttons below the posters.
     */
    void setFooterVisible(boolean visible) {
        // INVISIBLE keeps the footer's layout space, unlike the header, which uses GONE.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        this.showEditText.setVisibility(visibility);
        this.editLayout.setVisibility(visibility);
    }

    /**
     * The flag is inverted between the two views: true shows the menu-key hint and hides the edit
     * buttons, false hides the hint and shows the buttons.
     */
    private void setEditLayoutVisible(boolean visible) {
        if(visible) {
            if(this.showEditText != null) {
                this.showEditText.setVisibility(View.VISIBLE);
            }

            if(this.editLayout != null) {
                this.editLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if(this.showEditText != null) {
                this.showEditText.setVisibility(View.INVISIBLE);
            }

            if(this.editLayout != null) {
                this.editLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Clears and rebuilds one entry per section index 0 to 4, keyed by the name createTag gives
     * that index, each bound to the section list and its index; both item providers are then
     * filled from the same map.
     */
    private void buildVoiceMap() {
        this.voiceMap.clear();

        for(int emptyVoice = 0; emptyVoice < 5; ++emptyVoice) {
            MapEntryListener entry = new MapEntryListener(this.tagListView, emptyVoice);
            this.voiceMap.put(this.createTag(emptyVoice).name, entry);
        }

        this.gridListener.fillItems(this.voiceMap);
        this.tagListener.fillItems(this.voiceMap);
    }

    private void setLoadingVisible(boolean visible) {
        if(visible) {
            this.loadingBar.setVisibility(View.VISIBLE);
        } else {
            this.loadingBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Registers the poster focus and click callbacks, which releaseViews later clears by passing
     * nulls.
     */
    private void setupPosterLayout() {
        this.posterLayout.applyPosterType(2, 5, 3, "phonecollect");
        this.posterLayout.setCallbacks(this.posterListener, this.posterFocusListener);
    }

    /**
     * getPageItems always returns ten slots, padding with null, so slot 5 exists even on a short
     * last page. In day-grouped mode slots 0 and 5 start the two rows of five and label them; a
     * null slot classifies as 3 and blanks the second label.
     */
    void loadPage(int page) {
        List items = this.getPageItems(page);
        if(items != null) {
            this.posterLayout.setHistoryPage(page, this.pageCount, items);
            this.posterLayout.setVisibility(View.VISIBLE);
            if(this.listMode == 2) {
                CollectItem item = (CollectItem)items.get(0);
                int day1 = this.classifyDay(item);
                CollectItem item2 = (CollectItem)items.get(5);
                int day2 = this.classifyDay(item2);
                this.setDayLabels(day1, day2);
            }

        }
    }

    /**
     * Hides all content, closes the edit bar and returns focus to the section list, then shows the
     * empty text for the section. For viewing history it also clears cache 5 and sends an
     * addHistory request; for collection it resets the parser's changed flag.
     */
    final void resetPageState() {
        this.posterLayout.setVisibility(View.INVISIBLE);
        this.tagView.setVisibility(View.INVISIBLE);
        this.focusArea = 0;
        this.editState = 1;
        this.resetEditState();
        this.editActive = false;
        this.editMode = false;
        this.tagListView.setFocus(true);
        this.posterLayout.setFocus(false);
        this.tagView.setMFocus(false);
        if(this.pageType.equals("history")) {
            this.historyView.setVisibility(View.GONE);
            RequestHelper.getInstance().clearCache(5);
            RequestHelper.getInstance().addHistory(2, null);
            this.showEmptyMessage(true, 1);
        } else if(this.pageType.equals("subscription")) {
            this.historyView.setVisibility(View.GONE);
            this.showEmptyMessage(true, 3);
        } else if(this.pageType.equals("collection")) {
            this.historyView.setVisibility(View.GONE);
            CollectParser.getInstance().resetChanged();
            this.showEmptyMessage(true, 2);
        } else {
            this.historyView.setVisibility(View.GONE);
            this.showEmptyMessage(true, 4);
        }

    }

    /**
     * The message center toggles its own view; every other section toggles the shared history
     * view.
     */
    private void setTabVisible(int visibility) {
        if(this.pageType.equals("msgcenter")) {
            if(this.msgView != null) {
                this.msgView.setVisibility(visibility);
            }
        } else if(this.pageType.equals("history")) {
            this.historyView.setVisibility(visibility);
        } else if(this.pageType.equals("subscription")) {
            this.historyView.setVisibility(visibility);
        } else {
            this.historyView.setVisibility(visibility);
        }

    }

    /**
     * Index 0 to 4 gives the display name and code of one section in list order; any other index
     * returns an entry of type 0 with name and code left unset.
     */
    private com.quadarix.model.ProgramSite createTag(int index) {
        com.quadarix.model.ProgramSite retVal = new com.quadarix.model.ProgramSite();
        com.quadarix.model.ProgramSite retVal1 = new com.quadarix.model.ProgramSite();
        retVal1.type = 0;
        switch(index) {
            case 0:
                retVal1.name = PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_tag_msgcenter);
                retVal1.code = "msgcenter";
                break;
            case 1:
                retVal1.name = PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_tag_viewhistory);
                retVal1.code = "history";
                break;
            case 2:
                retVal1.name = PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_collect_collection);
                retVal1.code = "collection";
                break;
            case 3:
                retVal1.name = PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_collect_subscription);
                retVal1.code = "subscription";
                break;
            case 4:
                retVal1.name = PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_reservation_text_label);
                retVal1.code = "reservation";
                break;
        }

        return retVal1;
    }

    /**
     * Creates the message view only once: later calls do nothing while it exists. It is sized to
     * wrap its content, centered vertically with a left margin that scaleView then scales, and
     * added hidden until loadMessages fills it.
     */
    final void ensureMessageView() {
        if(this.msgView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            this.msgView = new MsgCenterView(PageNavigator.getContext());
            layoutParams.leftMargin = 58;
            layoutParams.addRule(15);
            this.msgView.setLayoutParams(layoutParams);
            ScreenScaler.getInstance(PageNavigator.getContext()).scaleView(this.msgView);
            this.contentLayout.addView(this.msgView);
            this.msgView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Overlays take the key first. If the edit bar is open, it closes and focus returns to the
     * posters or tags only when focusArea is 1. Otherwise the bar opens: from editState 1 it moves
     * to 2, shows the delete button and switches the tag view or posters into edit mode, and
     * setting poster focus again redraws an already focused poster in that mode.
     */
    private void handleMenuKey(KeyEvent event) {
        if(this.codeLoadingView.isShown()) {
            this.codeLoadingView.dispatchKeyEvent(event);
        } else if(this.accountManageView.isShown()) {
            this.accountManageView.dispatchKeyEvent(event);
        } else if(this.editActive) {
            this.resetEditState();
            if(this.focusArea == 0) {
                if(this.pageType.equals("subscription")) {
                    this.tagView.setMFocus(false);
                    this.tagView.setIsEditMode(false);
                } else {
                    this.posterLayout.setFocus(false);
                }
            } else if(this.pageType.equals("subscription")) {
                this.tagView.setIsEditMode(false);
                this.tagView.setMFocus(true);
            } else {
                this.posterLayout.setFocus(true);
            }

            this.editActive = false;
        } else {
            this.editActive = true;
            this.setEditLayoutVisible(false);
            if(this.editState == 1) {
                this.editText.setText(PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_editfinish));
                this.clearButtonImage.setVisibility(View.VISIBLE);
                this.deleteText.setVisibility(View.VISIBLE);
                this.editState = 2;
                if(this.pageType.equals("subscription")) {
                    this.tagView.setIsEditMode(true);
                } else {
                    this.posterLayout.setHistoryMode(2);
                    if(this.posterLayout.getFocus()) {
                        this.posterLayout.setFocus(true);
                    }
                }
            } else if(this.editState == 2) {
                this.resetEditState();
            }
        }

    }

    /**
     * Builds the five sections and their adapter. On recovery with a saved tagIndex above 7, the
     * scroll offset and gap stored in onStop are restored first. The saved tagIndex is then
     * selected, or index 1 (viewing history in createTag) when none was saved, and the list gets
     * focus.
     */
    private void initTags() {
        this.tagListView = (VerticalTagImageView)this.rootView.findViewById(com.eagleapp.screen.R.id.histroy_tagList_account);
        this.listData = new ArrayList();

        for(int i = 0; i < 5; ++i) {
            this.listData.add(this.createTag(i));
        }
        this.tagAdapter = new TagAdapter(PageNavigator.getContext(), this.listData);
        if(PageNavigator.isPageRecovering() && tagIndex > 7) {
            this.tagListView.getView().restoreOffset(((Integer)PageNavigator.getPageValue("history_tagoffset")).intValue(), ((Integer)PageNavigator.getPageValue("history_taggap")).intValue());
        }
        com.quadarix.tag.TagListParams tagParams = new com.quadarix.tag.TagListParams();
        tagParams.animDuration = 100;
        tagParams.itemGap = ScreenScaler.scale(5);
        tagParams.scrollDuration = 300;
        this.tagListView.setTagParams(tagParams, this.tagLayoutListener);
        this.tagListView.setAdapter(this.tagAdapter, 6);
        if(tagIndex != -1) {
            this.tagListView.setSelectIndex(tagIndex);
            Log.d("history", "1");
            this.tagListView.setFocus(true);
        } else {
            this.tagListView.setSelectIndex(1);
            this.tagListView.setFocus(true);
        }

    }

    /**
     * Shows the overlay whose id matches and hides the other; any other id hides both.
     */
    final void showAccountView(int viewId) {
        this.codeLoadingView.setVisibility(com.eagleapp.screen.R.id.activity_history_view_codeloading_account == viewId ?  View.VISIBLE : View.INVISIBLE);
        this.accountManageView.setVisibility(com.eagleapp.screen.R.id.activity_history_view_accountmanage_account == viewId ?  View.VISIBLE : View.INVISIBLE);
    }

    /**
     * An empty or missing list shows the message empty text and returns false. Saved focus is
     * restored only when recovering, not entered from the account panel, not yet restored once,
     * and both saved values exist; every other case fills the view fresh with the current time.
     */
    final boolean loadMessages() {
        ArrayList msgList = RequestHelper.getInstance().getLocalHistoryList();
        if(msgList != null && msgList.size() != 0) {
            if(this.msgView == null) {
                this.ensureMessageView();
            }

            if(this.startedInMsg || this.msgLoaded || !PageNavigator.isPageRecovering() || PageNavigator.getPageValue("MSG_FOCUS_INDEX") == null || PageNavigator.getPageValue("MSG_IS_CUR_VIEW_SHOW") == null) {
                this.msgView.setCurrentTime(ToastManager.getCurrentDateTime());
                this.msgView.setViewData(msgList);
                this.msgView.setVisibility(View.VISIBLE);
                this.setLoadingVisible(false);
                return true;
            } else {
                // 页面恢复时还原消息列表的焦点位置
                this.tagListView.setFocus(false);
                this.msgView.restoreState(msgList, ((Integer)PageNavigator.getPageValue("MSG_FOCUS_INDEX")).intValue(), ((Boolean)PageNavigator.getPageValue("MSG_IS_CUR_VIEW_SHOW")).booleanValue());
                this.msgView.setFocus(true);
                this.setLoadingVisible(false);
                // When focus was on the account panel, the restored message view is unfocused
                // again; otherwise the content area becomes the focused region.
                if(2 == this.focusArea) {
                    this.msgView.setFocus(false);
                } else {
                    this.focusArea = 1;
                }

                this.msgLoaded = true;
                return true;
            }
        } else {
            this.showEmptyMessage(true, 0);
            return false;
        }
    }

    /**
     * Prefers the request helper's stored history and falls back to the locally saved records when
     * that list is empty; data is shown in day-grouped mode 2 starting at listPage.
     */
    final boolean loadViewHistory() {
        ArrayList retList = RequestHelper.getInstance().getHistoryStoreItems();
        if(retList.size() == 0) {
            retList = AppPrefs.getInstance().getLocalHistoryRecords();
        }

        if(retList != null && retList.size() != 0) {
            Log.d(this.logTag, "4");
            this.setListData(retList, 2, this.listPage);
            this.setLoadingVisible(false);
            return true;
        } else {
            this.focusArea = 0;
            this.showEmptyMessage(true, 1);
            return false;
        }
    }

    /**
     * The source depends on sourceType; an empty result shows the collection empty text, clears
     * the selection and leaves focus on the section list. Data is shown in mode 1, so every item
     * falls into the earlier group.
     */
    final boolean loadCollection() {
        ArrayList collectList = null;
        if(!this.pageType.equals("phonecollect")) {
            if(this.sourceType == 1) {
                collectList = RequestHelper.getInstance().getCollectList();
            } else {
                collectList = AppPrefs.getInstance().getSportList(this.pageType);
            }

            if(collectList == null || collectList.size() == 0) {
                this.focusArea = 0;
                this.selectedIndex = -1;
                this.showEmptyMessage(true, 2);
                return false;
            }
        }

        this.setListData(collectList, 1, this.listPage);
        this.setLoadingVisible(false);
        return true;
    }

    /**
     * The loading bar is hidden before the list is checked, so it disappears on both the empty and
     * the filled path; data is shown in mode 3.
     */
    final boolean loadReservation() {
        ArrayList reservationList = (ArrayList)HelperRegistry.getReserveMovieHelper().getReserves();
        this.setLoadingVisible(false);
        if(reservationList != null && reservationList.size() != 0) {
            StatLogger.logDebug(this.logTag, "SID = " + ((CollectItem)reservationList.get(0)).sid);
            this.setListData(reservationList, 3, this.listPage);
            return true;
        } else {
            this.focusArea = 0;
            this.showEmptyMessage(true, 4);
            return false;
        }
    }

    /**
     * Maps the selected message's type to a navigation target: 1 opens "tv" and 6 "zongyi" on
     * target 4, 5 goes to target 8 and 7 to target 40 with an empty content type, 2 launches the
     * middleware instead, and any other type does nothing. Only target 4 is reported to the
     * statistics logger.
     */
    private void openSelectedMessage() {
        FavoriteItem item = msgView.getSelectInfo();
        String action = "";
        if (item != null) {
            int actionId = 0;
            PlayParams params = new PlayParams();
            params.sid = item.sid;
            switch(item.type) {
                case 1:
                    action = "tv";
                    actionId = 4;
                    break;
                case 2:
                    MiddlewareHelper.getInstance(PageNavigator.getContext()).launch(PageNavigator.getContext(), 1);
                    return;
                case 5:
                    actionId = 8;
                    break;
                case 6:
                    action = "zongyi";
                    actionId = 4;
                    break;
                case 7:
                    actionId = 40;
                    params.sid = item.sid;
                    break;
                default:
                    return;
            }

            params.contentType = action;
            if(actionId == 4) {
                StatLogger.getInstance().reportDetail(6, "msgCenter", action, item.sid);
            }

            PageNavigator.navigateTo(actionId, params);
        }

    }

    /**
     * One dialog is created lazily and reused; the prompt text switches to the reservation wording
     * on that section, and the listener is set again on each call.
     */
    private void confirmCancelAll() {
        if(this.cancelDialog == null) {
            this.cancelDialog = new PromptDialog(PageNavigator.getContext());
        }

        String text = PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_view_history_text_cancelall_confirm);
        if(this.pageType.equals("reservation")) {
            text = PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_reservation_text_cancelall_confirm);
        }
        this.cancelDialog.showPrompt(text, "", 5);
        this.cancelDialog.setListener(this.cancelListener);
        this.cancelDialog.show();
    }

    /**
     * Runs from both onStop and onDestroy; each view is checked for null, and the poster callbacks
     * and account sync listener are dropped so they no longer point back at this page.
     */
    private void releaseViews() {
        if(this.msgView != null) {
            this.msgView.release();
        }

        if(this.tagListView != null) {
            this.tagListView.release();
        }

        if(this.posterLayout != null) {
            this.posterLayout.setCallbacks(null, null);
        }

        AccountSyncManager.getInstance().setListener(null);
    }

    /**
     * Initialisation order matters only in that initHistoryAccount registers the sync listener
     * that releaseViews later removes.
     */
    private void initViews() {
        this.initHistoryAccount();
        this.initCodeLoading();
        this.initAccountManage();
    }

    private void initHistoryAccount() {
        this.accountView = (HistoryAccountView)this.rootView.findViewById(com.eagleapp.screen.R.id.activity_history_view_account_account);
        this.accountView.setAccountInfo(AccountManager.getInstance().getLoginAccount());
        this.accountView.setClickCallback(new AccountCallback(this));
        AccountSyncManager.getInstance().setListener(this.accountStateListener);
    }

    private void initCodeLoading() {
        this.codeLoadingView = (CodeLoadingView)this.rootView.findViewById(com.eagleapp.screen.R.id.activity_history_view_codeloading_account);
        this.codeLoadingView.setPageType("history_no_account");
        this.codeLoadingView.setCallback(new LoginCallback(this));
    }

    private void initAccountManage() {
        this.accountManageView = (AccountManageView)this.rootView.findViewById(com.eagleapp.screen.R.id.activity_history_view_accountmanage_account);
        this.accountManageView.setCallback(new AccountViewListener(this));
    }

    /**
     * Code loading wins over account manage if both report shown; the resulting value is saved in
     * onStop.
     */
    private void saveAccountState() {
        if(this.codeLoadingView.isShown()) {
            this.accountViewState = 2;
        } else if(this.accountManageView.isShown()) {
            this.accountViewState = 1;
        } else {
            this.accountViewState = 0;
        }

    }

    /**
     * State 1 reloads the stored accounts, sorts them and reopens the manage overlay with the
     * logged-in uid marked. State 2 reopens code loading, passing true unless focus was on the
     * account panel, so a saved focusArea of 2 calls showPage(false, "").
     */
    private void restoreAccountState() {
        int focus;
        switch(this.accountViewState) {
            case 1:
                this.accountManageView.setPageType("history_account_manage");
                ArrayList accountList = AppPrefs.getInstance().getLocalCollects();
                Collections.sort(accountList);
                this.accountManageView.setAccounts(accountList, AppPrefs.getInstance().getLoginAccountUid());
                this.showAccountView(this.accountManageView.getId());
                break;
            case 2:
                focus = 2 != this.focusArea ? 1 : 0;
                this.codeLoadingView.showPage(focus != 0, "");
                this.showAccountView(this.codeLoadingView.getId());
                this.codeLoadingView.setQrFocused(false);
        }

    }

    /**
     * Formats the server date as a year-month-day string and compares it with the stored entry
     * date; on a mismatch the new date is stored and true returned, so only the first call on a
     * new day returns true.
     */
    private boolean checkDateChanged() {
        String curDate = (new SimpleDateFormat("yyyy年MM月dd日")).format(TimeServer.getServerDate());
        boolean changed;
        if(curDate.equals(AppPrefs.getInstance().getEnterHistoryTime())) {
            changed = false;
        } else {
            AppPrefs.getInstance().setEnterHistoryTime(curDate);
            changed = true;
        }

        return changed;
    }

    private boolean shouldRefresh() {
        return AppPrefs.getInstance().isMessagePrompt();
    }

    /**
     * Queries the login state at most once per server day, and only when the message prompt flag
     * is set.
     */
    private void fetchAccountData() {
        if(this.checkDateChanged() && this.shouldRefresh()) {
            AccountManager.getInstance().getLoginState(new ResultListener(this));
        }

    }

    // 0 今天, 1 昨天, 2 更早, 3 空位
    int classifyDay(CollectItem item) {
        int retVal = 0;
        if(item == null) {
            retVal = 3;
        } else {
            Date date = this.parseDate(item.dateTime);
            this.itemCalendar.setTime(date);
            // Passes only when the item's year and day of year fall strictly before the current
            // ones; an item on the same day or later is counted as today. An item from the last
            // day of the previous year, seen on the first day of this year, passes and then
            // matches yesterdayCalendar, giving 1.
            if(this.nowCalendar.get(1) >= this.itemCalendar.get(1) && (this.nowCalendar.get(1) != this.itemCalendar.get(1) || this.nowCalendar.get(6) >= this.itemCalendar.get(6)) && (this.nowCalendar.get(1) != this.itemCalendar.get(1) || this.nowCalendar.get(6) != this.itemCalendar.get(6))) {
                // yesterdayCalendar is refreshed only in splitByDay, so callers such as loadPage
                // rely on a preceding splitByDay call.
                if(this.itemCalendar.get(1) == this.yesterdayCalendar.get(1) && this.itemCalendar.get(6) == this.yesterdayCalendar.get(6)) {
                    retVal = 1;
                } else {
                    retVal = 2;
                }
            } else {
                retVal = 0;
            }
        }

        return retVal;
    }

    public CollectItem getSelectedItem() {
        return this.posterLayout != null?this.posterLayout.getSelectHistoryItem():null;
    }

    /**
     * Page index times ten gives the first slot, so page 1 reads slots 10 to 19; padding slots and
     * slots past the end come back as null.
     */
    List getPageItems(int index) {
        int firstPos = index * 10;
        ArrayList outItems = new ArrayList();

        for(int i = 0; i < 10; ++i) {
            CollectItem item = this.getItemAt(firstPos + i);
            outItems.add(item);
        }

        return outItems;
    }

    /**
     * The first row always gets its label. The second row gets one only when it starts a different
     * day group and is not padding; otherwise its label is cleared and the arrow moves up by a
     * scaled 55 px, so day1 0 and day2 0 show "今天" on the first row alone.
     */
    void setDayLabels(int day1, int day2) {
        this.todayText.setText(this.dayLabels[day1]);
        this.yesterdayText.setText(this.dayLabels[day2]);
        if(day1 != day2 && day2 != 3) {
            ViewHelper.setTranslationY(this.yesArrowImage, 0.0F);
        } else {
            this.yesterdayText.setText("");
            ViewHelper.setTranslationY(this.yesArrowImage, (float)ScreenScaler.scale(-55));
        }

    }

    /**
     * Modes 1 and 3 put the whole list into the earlier group. In mode 2 items are classified in
     * order until the first earlier item; everything after it goes to the earlier group unchecked,
     * so the list is expected newest first. Today, yesterday, earlier, today yields groups of 1, 1
     * and 2.
     */
    void splitByDay(ArrayList list, int listMode) {
        this.listMode = listMode;
        this.todayItems.clear();
        this.yesterdayItems.clear();
        this.earlierItems.clear();
        if(listMode != 1 && 3 != listMode) {
            this.yesterdayCalendar = Calendar.getInstance();
            this.yesterdayCalendar.add(6, -1);
            boolean earlier = false;

            for(int i = 0; i < list.size(); ++i) {
                if(earlier) {
                    this.earlierItems.add((CollectItem)list.get(i));
                } else {
                    int day = this.classifyDay((CollectItem)list.get(i));
                    switch(day) {
                        case 0:
                            this.todayItems.add((CollectItem)list.get(i));
                            break;
                        case 1:
                            this.yesterdayItems.add((CollectItem)list.get(i));
                            break;
                        case 2:
                            this.earlierItems.add((CollectItem)list.get(i));
                            earlier = true;
                    }
                }
            }
        } else {
            this.earlierItems.addAll(list);
        }

    }

    /**
     * Regroups the list, then recomputes the page count and shows targetPage.
     */
    public void setListData(ArrayList list, int listMode, int targetPage) {
        this.splitByDay(list, listMode);
        this.setPageIndex(targetPage);
    }

    public void setTimelineVisible(boolean visible) {
        if(visible) {
            this.timelineView.setVisibility(View.VISIBLE);
        } else {
            this.timelineView.setVisibility(View.GONE);
        }

    }

    /**
     * Overlays take the key first. In the content area the message center returns focus to the
     * section list once its animation has stopped, and other sections pass the key to their edit
     * handler; in the section list or account panel the key is consumed with no effect.
     */
    public boolean dispatchLeftKey(KeyEvent event) {
        boolean consumed = true;
        if(this.codeLoadingView.isShown()) {
            consumed = this.codeLoadingView.dispatchKeyEvent(event);
        } else if(this.accountManageView.isShown()) {
            consumed = this.accountManageView.dispatchKeyEvent(event);
        } else if(this.focusArea == 1) {
            if(this.pageType.equals("msgcenter")) {
                if(!this.msgView.getAnimationRunning()) {
                    this.focusArea = 0;
                    this.msgView.setFocus(false);
                    this.tagListView.setFocus(true);
                }
            } else if(this.pageType.equals("subscription")) {
                consumed = this.handleSubscriptionKey(event);
            } else {
                consumed = this.handleEditKey(event);
            }
        }

        return consumed;
    }

    /**
     * Each group is rounded up to rows of five and the rows to pages of two. Today 3, yesterday 0
     * and earlier 12 give 1 + 0 + 3 = 4 rows, so (4 + 1) / 2 = 2 pages; with every group empty the
     * result is 0.
     */
    int computePageCount() {
        return ((this.todayItems.size() + 4) / 5 + (this.yesterdayItems.size() + 4) / 5 + (this.earlierItems.size() + 4) / 5+1) / 2;
    }

    /**
     * Index 0 to 2 selects today, yesterday or earlier; any other index returns null.
     */
    List getListByIndex(int index) {
        List list;
        switch(index) {
            case 0:
                list = this.todayItems;
                break;
            case 1:
                list = this.yesterdayItems;
                break;
            case 2:
                list = this.earlierItems;
                break;
            default:
                list = null;
        }

        return list;
    }

    /**
     * Removes the item at its source: viewing history sends a delete request and clears its
     * collect flag, reservation drops the reserve, and collection sections uncollect a "subject"
     * link through the program request and anything else by sid, content type and title before
     * clearing the local collect entry.
     */
    public void handleItemAction(CollectItem pItem) {
        if(this.pageType.equals("history")) {
            RequestHelper.getInstance().requestHistoryDelete(pItem.sid, null);
            this.toggleItemCollect(pItem);
        } else if(this.pageType.equals("reservation")) {
            HelperRegistry.getReserveMovieHelper().removeReserve(pItem.sid);
        } else {
            if(pItem.linkType.equals("subject")) {
                RequestHelper.getInstance().requestProgramCollect(false, pItem, null);
            } else {
                RequestHelper.getInstance().requestCollectOperation(false, pItem.sid, pItem.contentType, pItem.title, null);
            }

            RequestHelper.getInstance().setCollectItem(false, pItem);
        }

    }

    public void setEditTextForMode(boolean flag) {
        if(flag) {
            this.editText.setText(PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_edithistory));
        } else {
            this.editText.setText(PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_editcollect));
        }

    }

    /**
     * Overlays take the key first. From the section list the key is first passed to the list, then
     * focus moves into the content unless the empty text shows or the list is scrolling. In the
     * content area the message center ignores it, and the other sections forward it only when
     * their gate (hasMoreItems, reservationLocked, sourceType) allows.
     */
    public boolean dispatchRightKey(KeyEvent event) {
        boolean consumed = true;
        if(this.codeLoadingView.isShown()) {
            consumed = this.codeLoadingView.dispatchKeyEvent(event);
        } else if(this.accountManageView.isShown()) {
            consumed = this.accountManageView.dispatchKeyEvent(event);
        } else if(this.focusArea == 0) {
            if(this.emptyText.getVisibility() != View.VISIBLE && !this.scrollLocked) {
                this.focusArea = 1;
                this.tagListView.dispatchKeyEvent(event);
                this.tagListView.setFocus(false);

                if(this.pageType.equals("msgcenter")) {
                    this.msgView.setFocus(true);
                } else if(this.pageType.equals("subscription")) {
                    this.tagView.setMFocus(true);
                } else {
                    this.posterLayout.setFocus(true);
                }
            }
        } else if(this.focusArea == 1) {
            if(this.pageType.equals("history")) {
                if(this.hasMoreItems) {
                    consumed = this.handleEditKey(event);
                }
            } else if(!this.pageType.equals("msgcenter")) {
                if(this.pageType.equals("subscription")) {
                    consumed = this.handleSubscriptionKey(event);
                } else if(this.pageType.equals("reservation")) {
                    if(!this.reservationLocked) {
                        consumed = this.handleEditKey(event);
                    }
                } else if(this.sourceType != 0) {
                    consumed = this.handleEditKey(event);
                }
            }
        }

        return consumed;
    }

    // 每组按5个一行补齐后计算位置
    CollectItem getItemAt(int position) {
        int currentCount = 0;
        int listCount = 0;

        for(int i = 0; i < 3; ++i) {
            List curList = this.getListByIndex(i);
            int listSize = curList.size();
            if(listSize != 0) {
                // Worked example: today 3 and yesterday 7 occupy slots 0 to 4 and 5 to 14. For
                // position 6 the first group ends at 5, the second at 15, so 6 minus 5 gives
                // yesterday index 1, while position 4 is padding and returns null.
                int curSize = listSize % 5;
                int gap = 5 - curSize;
                if(listSize % 5 == 0) {
                    gap = 0;
                }

                listCount += listSize + gap;
                if(position < listCount) {
                    position -= currentCount;
                    if(position < listSize) {
                        return (CollectItem)curList.get(position);
                    }

                    return null;
                }

                currentCount = listCount;
            }
        }

        return null;
    }

    /**
     * Removes the selected poster's item from the first group that contains it, matched with
     * equals, and stops after one removal.
     */
    void removeSelectedItem() {
        for(int i = 0; i < 3; ++i) {
            List curList = this.getListByIndex(i);
            if(curList.remove(this.getSelectedItem())) {
                break;
            }
        }

    }

    /**
     * In the section list the key scrolls it and resets listPage; if the list does not consume it,
     * focus climbs to the account panel, which hides its syncing indicator and receives the same
     * key. In the content area it moves within the message view or goes to the edit handler; on
     * the account panel it is consumed.
     */
    public boolean dispatchUpKey(KeyEvent event) {
        if(this.codeLoadingView.isShown()) {
            return this.codeLoadingView.dispatchKeyEvent(event);
        } else if(this.accountManageView.isShown()) {
            return this.accountManageView.dispatchKeyEvent(event);
        } else if(this.focusArea == 0) {
            this.scrollLocked = true;
            this.listPage = 0;
            boolean consumed = this.tagListView.dispatchKeyEvent(event);
            if(!consumed) {
                this.focusArea = 2;
                this.accountView.setFocus(true);
                if(AccountSyncManager.getInstance().isSyncing()) {
                    this.accountView.hideSyncing();
                }

                this.tagListView.setFocus(false);
                consumed = this.accountView.dispatchKeyEvent(event);
            }

            return consumed;
        } else if(this.focusArea == 1) {
            if(this.pageType.equals("msgcenter")) {
                this.msgView.moveUp();
                return true;
            } else if(this.pageType.equals("subscription")) {
                return this.handleSubscriptionKey(event);
            } else {
               return this.handleEditKey(event);
            }
        } else {
            return true;
        }
    }

    /**
     * Order matters: views are looked up before the edit layout, poster layout and scaling use
     * them, the section list is built after scaling, and the account views are created before the
     * saved focusArea 2 and account overlay state are applied. Startup work is posted to run 500
     * ms later.
     */
    public void findViews() {
        this.posterLayout = (ListPosterLayoutView)this.rootView.findViewById(com.eagleapp.screen.R.id.history_defaultLayout_account);
        this.emptyText = (TextView)this.rootView.findViewById(com.eagleapp.screen.R.id.histroy_noresult_account);
        this.loadingBar = (ProgressBar)this.rootView.findViewById(com.eagleapp.screen.R.id.list_loading_account);
        this.contentLayout = (RelativeLayout)this.rootView.findViewById(com.eagleapp.screen.R.id.history_contentLayout_account);
        this.timelineView = this.rootView.findViewById(com.eagleapp.screen.R.id.timeline_account);
        this.historyView = this.rootView.findViewById(com.eagleapp.screen.R.id.history_view_account);
        this.todayText = (TextView)this.rootView.findViewById(com.eagleapp.screen.R.id.text_today_account);
        this.yesterdayText = (TextView)this.rootView.findViewById(com.eagleapp.screen.R.id.text_yes_account);
        this.editText = (TextView)this.rootView.findViewById(com.eagleapp.screen.R.id.text_edit_account);
        this.showEditText = (TextView)this.rootView.findViewById(com.eagleapp.screen.R.id.text_show_eidt_account);
        this.deleteText = (TextView)this.rootView.findViewById(com.eagleapp.screen.R.id.text_delete_account);
        this.deleteText.setVisibility(View.INVISIBLE);
        this.editLayout = (RelativeLayout)this.rootView.findViewById(com.eagleapp.screen.R.id.history_edit_rl_account);
        this.yesArrowImage = (ImageView)this.rootView.findViewById(com.eagleapp.screen.R.id.img_yes_account);
        this.tagTitleText = (TextView)this.rootView.findViewById(com.eagleapp.screen.R.id.collect_tagTitle_account);
        this.pageTitleText = (TextView)this.rootView.findViewById(com.eagleapp.screen.R.id.collect_pageTitle_account);
        this.focusButtonImage = (ImageView)this.rootView.findViewById(com.eagleapp.screen.R.id.button_focus_account);
        Drawable newPosterLayout = ToastManager.getDrawable(PageNavigator.getContext(), com.eagleapp.screen.R.drawable.btn_focus_9);
        this.focusButtonImage.setBackgroundDrawable(newPosterLayout);
        this.editButtonImage = (ImageView)this.rootView.findViewById(com.eagleapp.screen.R.id.button_edit_account);
        this.clearButtonImage = (ImageView)this.rootView.findViewById(com.eagleapp.screen.R.id.button_clear_account);
        this.clearButtonImage.setVisibility(View.INVISIBLE);
        this.showEditText.setText(Html.fromHtml("按‘<font color=\'#dbb634\'>菜单</font>’键编辑观看历史"));
        this.tagView = (MyTagView)this.rootView.findViewById(com.eagleapp.screen.R.id.activity_history_view_taglist_account);
        // The tag view gets fixed layout metrics before scaleView runs over the root view.
        this.tagView.setLayoutMetrics(836, 240, 94, 60, 9, 15);
        this.setEditLayoutVisible(true);
        this.setupPosterLayout();
        ScreenScaler.getInstance(PageNavigator.getContext()).scaleView(this.rootView);
        this.initTags();
        this.loadDelay = new DelayTimer();
        this.loadDelay.postAfterDelay(500L, this.delayListener);
        this.initViews();
        if(2 == this.focusArea) {
            this.accountView.setFocus(true);
            this.accountView.hideSyncing();
            this.tagListView.setFocus(false);
        }

        if(this.accountViewState != 0) {
            this.restoreAccountState();
        }

    }

    /**
     * On the subscription section this acts only during recovery: it reloads tags and restores
     * focus by the saved tag title and offset, logging any exception from that restore. Every
     * other section moves the poster wall focus to the given index.
     */
    public void setWallIndex(int index) {
        if(this.pageType.equals("subscription")) {
            if(PageNavigator.isPageRecovering()) {
                this.loadTags();

                try {
                    this.tagView.setFocusPosition((String) PageNavigator.getPageValue("history_tagtitle"));
                    this.tagView.setTransOffset((Integer) PageNavigator.getPageValue("history_righttagoffset"));
                } catch (Exception e) {
                    StatLogger.logError("setListFocusIndex exception: ", e.toString());
                }
            }

        } else {
            this.posterLayout.setWallFocusIndex(index);
        }
    }

    /**
     * In the section list the key scrolls it and resets listPage. In the content area it moves
     * within the message view or goes to the edit handler. On the account panel it returns focus
     * to the section list, shows the syncing indicator again if a sync is running and clears
     * scrollLocked.
     */
    public boolean dispatchDownKey(KeyEvent event) {
        if(this.codeLoadingView.isShown()) {
            return this.codeLoadingView.dispatchKeyEvent(event);
        } else if(this.accountManageView.isShown()) {
            return this.accountManageView.dispatchKeyEvent(event);
        } else if(this.focusArea == 0) {
            this.scrollLocked = true;
            this.listPage = 0;
            boolean consumed = false;
            consumed = this.tagListView.dispatchKeyEvent(event);
            return consumed;
        } else if(this.focusArea == 1) {
            if(this.pageType.equals("msgcenter")) {
                this.msgView.moveDown();
                return true;
            } else if(this.pageType.equals("subscription")) {
                return this.handleSubscriptionKey(event);
            } else {
                return this.handleEditKey(event);
            }
        } else {
            if(2 == this.focusArea) {
                this.focusArea = 0;
                this.accountView.setFocus(false);
                if(AccountSyncManager.getInstance().isSyncing()) {
                    this.accountView.showSyncing();
                }

                this.tagListView.setFocus(true);
                this.scrollLocked = false;
            }

            return true;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled; key codes are the standard back, up, down, left,
        // right, center and menu codes, and the method returns false whatever the handlers return.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(event.getKeyCode()) {
                case 4:
                    this.onBackKey(event);
                    break;
                case 19:
                    this.dispatchUpKey(event);
                    break;
                case 20:
                    this.dispatchDownKey(event);
                    break;
                case 21:
                    this.dispatchLeftKey(event);
                    break;
                case 22:
                    this.dispatchRightKey(event);
                    break;
                case 23:
                    this.dispatchOkKey(event);
                    break;
                case 82:
                    this.handleMenuKey(event);
            }
        }

        return false;
    }

    /**
     * Closes the edit bar completely: hint visible, buttons dimmed, delete hidden, all four edit
     * flags cleared, and the focus frame snapped back to x 0 and scale 1 with no animation.
     */
    public void resetEditState() {
        this.setEditLayoutVisible(true);
        ViewHelper.setTranslationX(this.focusButtonImage, 0.0F);
        this.editText.setTextColor(-1292898321);
        this.deleteText.setTextColor(-1292898321);
        this.deleteText.setVisibility(View.INVISIBLE);
        this.editState = 1;
        this.editActive = false;
        this.editMode = false;
        this.deleteFocused = false;
        this.focusButtonImage.setVisibility(View.INVISIBLE);
        if(this.pageType.equals("subscription")) {
            this.tagView.setIsEditMode(false);
        } else {
            this.posterLayout.setHistoryMode(1);
        }

        ViewPropertyAnimator.animate(this.focusButtonImage).setListener(null).scaleX(1.0F).setDuration(0L);
    }

    /**
     * Recomputes the page count from the current groups, shows the 1-based page text, clears the
     * poster layout and then loads the page.
     */
    void setPageIndex(int targetPage) {
        this.pageIndex = targetPage;
        this.pageCount = this.computePageCount();
        this.posterLayout.clearFocusAnimation();
        this.setPageText(this.pageIndex + 1, this.pageCount);
        this.posterLayout.reset();
        this.loadPage(this.pageIndex);
    }

    /**
     * Overlays take the key first; in the content area the message center opens the selected
     * message and other sections go to their edit handler, the account panel receives it, and the
     * section list consumes it with no effect.
     */
    public boolean dispatchOkKey(KeyEvent event) {
        if(this.codeLoadingView.isShown()) {
            return this.codeLoadingView.dispatchKeyEvent(event);
        } else if(this.accountManageView.isShown()) {
            return this.accountManageView.dispatchKeyEvent(event);
        } else if(this.focusArea == 1) {
            if(this.pageType.equals("msgcenter")) {
                this.openSelectedMessage();
                return true;
            } else if(this.pageType.equals("subscription")) {
                return this.handleSubscriptionKey(event);
            } else {
               return this.handleEditKey(event);
            }
        } else {
            return 2 == this.focusArea?this.accountView.dispatchKeyEvent(event):true;
        }
    }

    @Override
    public void execVoiceOperation(String voiceTag) {
        // Looks the phrase up in the map built by getVoiceParams; an unknown phrase is ignored,
        // and a known one fires its provider with true and the section index.
        MapEntryListener entry = (MapEntryListener)this.voiceMap.get(voiceTag);
        if(entry != null) {
            entry.provider.onValueChanged(true, entry.value);
        }

    }

    /**
     * Operate 1 slides the focus frame in 30 ms to the edit button's right edge minus a scaled 94
     * px, moved a further scaled 27 px and stretched 1.36 times on the reservation section.
     * Operate 2 slides it back to x 0 at scale 1; other values do nothing.
     */
    void animateDeleteButton(int operate) {
        switch(operate) {
            case 1:
                this.deleteFocused = true;
                int left = this.editButtonImage.getRight();
                left -= ScreenScaler.scale(94);
                float focusTextScale = 1.0F;
                if(this.pageType.equals("reservation")) {
                    focusTextScale = 1.36F;
                    left += ScreenScaler.scale(27);
                }
                ViewPropertyAnimator.animate(this.focusButtonImage).setListener(new TextColorAnimListener(this)).setDuration(30L).translationX((float)left).scaleX(focusTextScale);
                break;
            case 2:
                this.deleteFocused = false;
                ViewPropertyAnimator.animate(this.focusButtonImage).setListener(new SelectAnimatorListener(this)).setDuration(30L).translationX(0.0F).scaleX(1.0F);
        }
    }

    /**
     * The return value tells onBackKey whether it may leave: back with the edit bar open closes it
     * and returns false, back with it closed returns true. In the edit row down returns to the
     * last poster slot, center confirms delete or toggles edit, right moves to delete, and left
     * goes to the section list from edit or back to edit from delete; otherwise keys go to the
     * posters.
     */
    public boolean handleEditKey(KeyEvent event) {
        boolean consumed = false;
        if(event.getKeyCode() == 4) {
            if(this.editState == 2) {
                this.resetEditState();
                if(this.focusArea == 0) {
                    this.posterLayout.setFocus(false);
                } else {
                    this.posterLayout.setFocus(true);
                }

                this.editActive = false;
                this.editMode = false;
            } else {
                consumed = true;
            }
        } else if(this.editMode) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                this.deleteText.setTextColor(-1292898321);
                this.editText.setTextColor(-1292898321);
                this.editMode = false;
                this.posterLayout.focusLastSlot();
                this.posterLayout.setFocus(true);
                this.focusButtonImage.setVisibility(View.INVISIBLE);
            }

            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if(this.deleteFocused) {
                    this.confirmCancelAll();
                } else if(this.editState == 1) {
                    this.editText.setText(PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_editfinish));
                    this.clearButtonImage.setVisibility(View.VISIBLE);
                    this.deleteText.setVisibility(View.VISIBLE);
                    this.editState = 2;
                    this.posterLayout.setHistoryMode(2);
                } else if(this.editState == 2) {
                    this.resetEditState();
                    if(this.focusArea != 0) {
                        this.posterLayout.setFocus(true);
                    } else {
                        this.posterLayout.setFocus(false);
                    }

                    this.editActive = false;
                    this.editMode = false;
                }
            }

            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && this.clearButtonImage.getVisibility() == View.VISIBLE) {
                this.animateDeleteButton(1);
            }

            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if(!this.deleteFocused) {
                    this.focusButtonImage.setVisibility(View.INVISIBLE);
                    this.focusArea = 0;
                    this.posterLayout.setFocus(false);
                    this.posterLayout.setFocusIndex(0);
                    this.tagListView.setFocus(true);
                    this.editMode = false;
                    return false;
                }

                this.animateDeleteButton(2);
            }

            consumed = true;
        } else {
            consumed = this.posterLayout.dispatchKeyEvent(event);
        }
        return consumed;
    }

    /**
     * Overlays close first, and closing code loading also stops QR scanning. The message center
     * leaves the page at once; other sections leave only when their edit handler reports the bar
     * was already closed, clearing cache 5 first. The key is always reported as handled.
     */
    public boolean onBackKey(KeyEvent event) {
        if(this.accountManageView.isShown()) {
            this.accountManageView.setVisibility(View.INVISIBLE);
        } else if(this.codeLoadingView.isShown()) {
            this.codeLoadingView.setVisibility(View.INVISIBLE);
            AccountManager.getInstance().stopScanQRCode();
        } else if(this.pageType.equals("msgcenter")) {
            RequestHelper.getInstance().clearCache(5);
            PageNavigator.onBackPressed();
        } else if(this.pageType.equals("subscription")) {
            if(this.handleSubscriptionKey(event)) {
                RequestHelper.getInstance().clearCache(5);
                PageNavigator.onBackPressed();
            }
        } else {
            boolean handled = false;
            handled = this.handleEditKey(event);
            if(handled) {
                RequestHelper.getInstance().clearCache(5);
                PageNavigator.onBackPressed();
            }
        }

        return true;
    }

    @Override
    public com.quadarix.model.VoiceParams getVoiceParams() {
        // The map is rebuilt on each request, so the words always match the current section names.
        this.buildVoiceMap();
        com.quadarix.model.VoiceParams params = new com.quadarix.model.VoiceParams();
        params.sourceType = 7;
        params.words = new ArrayList(this.voiceMap.keySet());
        return params;
    }

    /**
     * Same flow as handleEditKey but on the tag view, also keeping the counter text current.
     * Outside the edit row keys go to the tag view first; an unconsumed up enters the edit row
     * only while the bar is open, and an unconsumed left returns to the section list. Back returns
     * true unless it closes an open bar.
     */
    public boolean handleSubscriptionKey(KeyEvent event) {
        boolean consumed = true;
        if(event.getKeyCode() == 4) {
            if(this.editState == 2) {
                this.resetEditState();
                if(this.focusArea == 0) {
                    this.tagView.setMFocus(false);
                } else {
                    this.tagView.setMFocus(true);
                }

                this.editActive = false;
                this.editMode = false;
                this.deleteFocused = false;
                consumed = false;
            }
        } else if(this.editMode) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                this.deleteText.setTextColor(-1292898321);
                this.editText.setTextColor(-1292898321);
                this.editMode = false;
                this.tagView.setMFocus(true);
                this.focusButtonImage.setVisibility(View.INVISIBLE);
                this.setCountText(this.tagView.getFocusPosition(), this.tagView.getTotalNum());
            }

            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if(this.deleteFocused) {
                    this.confirmCancelAll();
                } else if(this.editState == 1) {
                    this.editText.setText(PageNavigator.getStringRes(com.eagleapp.screen.R.string.history_editfinish));
                    this.clearButtonImage.setVisibility(View.VISIBLE);
                    this.deleteText.setVisibility(View.VISIBLE);
                    this.editState = 2;
                    this.tagView.setIsEditMode(true);
                } else if(this.editState == 2) {
                    this.resetEditState();
                    if(this.focusArea != 0) {
                        this.tagView.setMFocus(true);
                    } else {
                        this.tagView.setMFocus(false);
                    }

                    this.editActive = false;
                    this.editMode = false;
                }
            }

            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && this.clearButtonImage.getVisibility() == View.VISIBLE) {
                this.animateDeleteButton(1);
            }

            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if(!this.deleteFocused) {
                    this.focusButtonImage.setVisibility(View.INVISIBLE);
                    this.focusArea = 0;
                    this.tagView.setMFocus(false);
                    this.tagView.setFocusPosition(0);
                    this.tagListView.setFocus(true);
                    this.editMode = false;
                    this.setCountText(this.tagView.getFocusPosition(), this.tagView.getTotalNum());
                    consumed = false;
                } else {
                    this.animateDeleteButton(2);
                }
            }
        } else {
            consumed = this.tagView.dispatchKeyEvent(event);
            if(!consumed) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if(this.editActive && !this.editMode) {
                        this.setEditMode(true);
                        this.editMode = true;
                        this.tagView.setMFocus(false);
                        this.setCountText(0, this.tagView.getTotalNum());
                    }
                    consumed = true;
                } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    this.tagView.setMFocus(false);
                    this.focusArea = 0;
                    this.editMode = false;
                    this.tagListView.setFocus(true);
                    this.setCountText(0, this.tagView.getTotalNum());
                    consumed = true;
                }
            }
        }

        return consumed;
    }

    @Override
    public void onCreate() {
        // On recovery every saved value is unboxed directly, so the keys written in onStop must be
        // present. A saved focusArea of 2 sets startedInMsg, which loadMessages checks before
        // restoring message focus.
        this.rootView = PageNavigator.getActivity().getLayoutInflater().inflate(com.eagleapp.screen.R.layout.activity_history_account, null);
        this.savedTagTitle = "";
        if(PageNavigator.isPageRecovering()) {
            this.selectedIndex = ((Integer)PageNavigator.getPageValue("history_curselectindex")).intValue();
            this.listPage = ((Integer)PageNavigator.getPageValue("history_pageindex")).intValue();
            this.tagIndex = ((Integer)PageNavigator.getPageValue("history_tagindex")).intValue();
            this.focusArea = ((Integer)PageNavigator.getPageValue("history_focusindex")).intValue();
            this.accountViewState = ((Integer)PageNavigator.getPageValue("history_accountviewindex")).intValue();
            this.savedTagTitle = (String)PageNavigator.getPageValue("history_tagtitle");
            if(this.focusArea == 2) {
                this.startedInMsg = true;
            } else {
                this.startedInMsg = false;
            }
        }

        // Views are found before the page is anchored and marked ready, and the once-a-day account
        // check runs last.
        this.findViews();
        PageNavigator.setAnchorView(this.rootView);
        PageNavigator.getActivity().isReady = true;
        this.fetchAccountData();
    }

    @Override
    public void onDestroy() {
        this.releaseViews();
    }

    @Override
    public void onResume() {
        // Acts only once the activity is ready and only on collection sections with a nonzero
        // sourceType while a collect sync is flagged. If the parser has no items for this section,
        // the empty text replaces the posters and focus returns to the section list; the sync data
        // is cleared either way.
        if(PageNavigator.getActivity().isReady) {
            if(!this.pageType.equals("msgcenter")) {
                if(!this.pageType.equals("history")) {
                    if(!this.pageType.equals("subscription")) {
                        if(this.sourceType != 0) {
                            RequestHelper helper = RequestHelper.getInstance();
                            if(helper.isCollectSyncing()) {
                                CollectParser envHelper = CollectParser.getInstance();
                                boolean isEmpty = !envHelper.hasItems(this.pageType);
                                if(isEmpty) {
                                    this.showEmptyMessage(true, 2);
                                    if(this.posterLayout != null) {
                                        this.posterLayout.setVisibility(View.INVISIBLE);
                                    }

                                    this.focusArea = 0;
                                    this.posterLayout.setFocus(false);
                                    this.tagListView.setFocus(true);
                                }

                                helper.clearCollectData();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Stops the refresh timer, then stores message focus while that view is shown and the
        // remaining page state under the keys read back in onCreate, initTags and setWallIndex,
        // before releasing the views.
        this.stopRefreshTimer();
        if(this.msgView != null && this.msgView.isShown()) {
            PageNavigator.putPageValue("MSG_FOCUS_INDEX", Integer.valueOf(this.msgView.getFocusIndex()));
            PageNavigator.putPageValue("MSG_IS_CUR_VIEW_SHOW", Boolean.valueOf(this.msgView.getIsCurViewShow()));
        }

        PageNavigator.putPageValue("history_curselectindex", Integer.valueOf(this.selectedIndex));
        PageNavigator.putPageValue("history_pageindex", Integer.valueOf(this.listPage));
        PageNavigator.putPageValue("history_tagindex", Integer.valueOf(this.tagIndex));
        PageNavigator.putPageValue("history_tagoffset", Integer.valueOf(this.tagListView.getView().getOffset()));
        PageNavigator.putPageValue("history_taggap", Integer.valueOf(this.tagListView.getView().getDownGap()));
        PageNavigator.putPageValue("history_focusindex", Integer.valueOf(this.focusArea));
        this.saveAccountState();
        PageNavigator.putPageValue("history_accountviewindex", Integer.valueOf(this.accountViewState));
        PageNavigator.putPageValue("history_tagtitle", this.savedTagTitle);
        PageNavigator.putPageValue("history_righttagoffset", Integer.valueOf(this.rightTagOffset));
        Log.d("history", "onStop=" + this.tagIndex);
        this.releaseViews();
    }

}
