/*
 * Runs a key-driven detail page for one item. It requests the detail for currentId, then builds a
 * left panel and a right panel whose classes follow the content type, recorded in pageType. D-pad
 * keys go to the left panel while focusOnLeft is set; otherwise they go to the view of the current
 * tab, picked by pageType and tabState. Tab changes are staged in pendingTabIndex and applied by
 * showTabContent, and the resemble, comment and actor views are created on first use. reloadPage
 * rebuilds the views in a fixed order, and a PageHistory stack keeps the items opened inside the
 * page, with their focus, for the back key and for recovery.
 */
package com.quadarix.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageHistory;
import com.quadarix.app.PageNavigator;
import com.quadarix.app.PageOptions;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.baseCtrl.episode.EpisodeItem;
import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.baseView.PosterShow;
import com.quadarix.baseView.PosterShowListener;
import com.quadarix.baseView.account.LoginHelperCallback;
import com.quadarix.baseView.account.LoginHelperView;
import com.quadarix.baseView.account.OperationQRCodeView;
import com.quadarix.baseView.detailsPage.DetailBaseLayout;
import com.quadarix.baseView.detailsPage.DetailLeftView;
import com.quadarix.baseView.detailsPage.DetailRightView;
import com.quadarix.baseView.detailsPage.DetailRightView2;
import com.quadarix.baseView.detailsPage.DetailRightView3;
import com.quadarix.baseView.detailsPage.EpisodeDetailLeftView;
import com.quadarix.baseView.detailsPage.EpisodeDetailLeftView2;
import com.quadarix.baseView.detailsPage.MovieDetailLeftView;
import com.quadarix.baseView.detailsPage.TagManageKeyListener;
import com.quadarix.baseView.detailsPage.VarietyDetailView;
import com.quadarix.baseView.detailsPage.actor.ActorAlbumView;
import com.quadarix.baseView.detailsPage.actor.ActorLoadListener;
import com.quadarix.baseView.detailsPage.douban.DoubanCommentView;
import com.quadarix.baseView.detailsPage.douban.VisibilityListener;
import com.quadarix.baseView.detailsPage.resembleMovie.ResembleMovieView;
import com.quadarix.baseView.feedback.FeedBackNoticeView;
import com.quadarix.i.live.UrlParseManager;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.model.AppState;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.DetailPageSort;
import com.quadarix.model.Episode;
import com.quadarix.model.EpisodeGroup;
import com.quadarix.model.HttpCallback;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PlayRecord;
import com.quadarix.model.VoiceParams;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements VisibilityListener so the comment view, which is given this page through
 * setOnMoreCommentListener, can call setVisible to open the login helper.
 */
public class AllDetailPage extends BasePage implements VisibilityListener {

    static boolean sDebug = false;
    private final String tagAllDetail = "AllDetailPageActivity";
    private final int modeFirst = 0;
    private final int modeSecond = 1;
    private final int modeThird = 2;

    /**
     * currentId is the item now shown; it keys the history, the restore maps and each detail
     * request. originalId is the sid the page was opened with. contentType decides the layout in
     * addPageView and is handed on to the play page and the resemble view.
     */
    String currentId, originalId, contentType;
    String searchKeyword = "";
    /**
     * While false, dispatchKeyEvent drops every key and the left key cannot open the stills panel;
     * loadDetailData clears it at the start of each request.
     */
    boolean dataReady = false;
    /**
     * Crash record reread for currentId by each loadDetailData; showSeasonTab falls back to it
     * when no usable play record exists, so it must not be null then.
     */
    private PlayRecord defaultPlayRecord;
    /**
     * currentPlayIndex is an episode number kept as text and parsed with Integer.parseInt wherever
     * a list position is derived, so it must hold digits when used there.
     */
    String currentPlayName, currentPlayIndex;
    String actorKeyword;
    /**
     * focusOnLeft routes keys to the left panel. sideMenuShown is set while the stills panel is
     * slid open. pendingPlayRefresh is set when another item is loaded from inside the page; it
     * tells the next showTagDetail, showEpisodeTab or updateEpisodeList to reset focus, and that
     * method clears it.
     */
    boolean focusOnLeft = true, reversedOrder, sideMenuShown = false, pendingPlayRefresh = false;
    /**
     * Last value passed to setVisible.
     */
    boolean commentClicked = true;
    /**
     * hasPendingTab makes reloadPage start at tab 2 instead of 1. episodeSelected is set by
     * playEpisode; on episode pages it sends the enter key to the episode view whatever the tab.
     */
    private boolean hasPendingTab = false, episodeSelected = false;
    /**
     * tabState is the tab index now shown, and the same index means a different view per pageType.
     * Type 0: tag view 0-1, resemble 2, comments 3, actors 4 and up. Type 999: tag view 0-2,
     * resemble 3, comments 4, actors 5 and up. Type 1: episode view 0-2, resemble 3, comments 4,
     * actors 5 and up. Type 3: episode view 0-2, resemble 3, actors 4 and up. Type 2: season view
     * 0-2, resemble 3, comments 4, actors above 4.
     */
    int pageType = 0, defaultTab = 6, tabState, voiceTab = 0;
    /**
     * Tab requested by scheduleTab, voice input or restore, and applied by showTabContent. The
     * right key moves focus into the resemble, comment or actor tab only while this equals
     * tabState.
     */
    private int pendingTabIndex;
    /**
     * Indices checked first by switchTab. Both start at 0, so a request for tab 0 takes the first
     * branch.
     */
    int firstTab = 0, secondTab = 0;
    /**
     * Stills selection saved when the panel closes.
     */
    int posterPosition;

    DetailInfo detailInfo;
    ArrayList itemList;
    List tagList = new ArrayList();
    /**
     * Stack of items visited within this page, each with its saved focus. It stays null until
     * pushDetail or onStop creates it, or until recovery in onCreate restores it. Its currentIndex
     * counts the pushes made by pushDetail and gates the back key.
     */
    private PageHistory detailHistory = null;

    /**
     * Both maps are keyed by item id: positionMap holds a tab and indexMap a selection.
     * showTabContent replays them once through restoreFocus, when both contain currentId and
     * pendingRestore is set.
     */
    private Map positionMap = new HashMap();
    Map indexMap = new HashMap();

    /**
     * pendingRestore is set by refreshDetailView when a history exists, and cleared by the first
     * restore that showTabContent performs. lastPosition is set to 1 or 2 by switchTab.
     */
    private boolean loadPending = false, pendingRestore = false;
    private int lastPosition;

    AbsoluteLayout detailLayout;
    RelativeLayout leftLayout;

    DetailRightView2 tagDetailView;
    DetailRightView seasonView;
    DetailRightView3 episodeView;
    DetailBaseLayout detailLeftView;
    private FrameLayout rightFrame;
    ActorAlbumView actorDetailView;
    PosterShow posterShow;
    OperationQRCodeView qrCodeView;
    LoginHelperView loginHelper;
    /**
     * Maps each voice word to a MapEntryListener. prepareVoiceParams rebuilds it and
     * execVoiceOperation reads it.
     */
    Map operationMap;
    ResembleMovieView resembleMovieView;
    private DoubanCommentView doubanCommentView;

    /**
     * In prepareVoiceParams, each provider adds its own voice words to operationMap.
     */
    private ItemProvider episodeProvider, seasonProvider, playModeProvider, posterProvider, resembleProvider, extraProvider;

    /**
     * handler receives delayed message 1 from scheduleTab and message 2 from scheduleActorSearch.
     * tabHandler receives the requests from dispatchMessage and is also given to the episode view.
     */
    Handler handler = new FadeHandler(this);
    public Handler tabHandler = new PlayReportHandler(this);
    /**
     * Passed with each detail request in loadDetailData.
     */
    private StateListener playRecordListener = new DetailLoadCallback(this);
    HttpCallback detailCallback = new SeasonDataCallback(this);
    PromptDialogSelectListener promptListener = new NetworkCheckCallback(this);
    StateListener accountTagCallback = new AccountTagCallback(this);

    private FeedBackNoticeView feedbackNotice;
    TextView leftMoveMsg;
    ImageView leftMoveIcon;

    PosterShowListener episodeListener;
    private TagManageKeyListener tagManageListener;
    LoginHelperCallback accountListener;
    private LoginHelperCallback loginResultListener;
    public ActorLoadListener actorLoadListener;

    /**
     * Creates the providers and listeners once per page. Each is handed this page, so its
     * callbacks act on the fields above.
     */
    public AllDetailPage() {
        super();
        episodeProvider = new EpisodeSelectCallback(this);
        seasonProvider = new SeasonSelectCallback(this);
        playModeProvider = new PlayModeCallback(this);
        posterProvider = new PosterTabListener(this);
        resembleProvider = new ResembleTabListener(this);
        extraProvider = new ExtraTabListener(this);
        operationMap = new HashMap();
        episodeListener = new FocusResetListener(this);
        tagManageListener = new OkKeyListener(this);
        accountListener = new AccountStateListener(this);
        loginResultListener = new CommentLoginListener(this);
        actorLoadListener = new ActorClickListener(this);
    }

    /**
     * Shared by onDestroy and onStop. It detaches the left listener and the type 9 request
     * callbacks (the detail stays for the play page) and frees the resemble-movie and poster views.
     */
    private void releaseViews() {
        if (detailLeftView != null) {
            detailLeftView.setListener(null);
        }
        RequestHelper.getInstance().releaseCallbacks(9);

        if (resembleMovieView != null) {
            resembleMovieView.clearList();
        }

        if (posterShow != null) {
            posterShow.reset();
        }
    }

    /**
     * Formats the server date to day precision and compares it with the stored date. When they
     * differ, it stores today and returns true, so later calls on the same day return false. For
     * example, a stored date of one day and a server date of the next give true once, then false
     * until the day changes again.
     */
    private boolean isFirstEnter() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        String curDateString = df.format(TimeServer.getServerDate());
        String recordDateString = AppPrefs.getInstance().getEnterDetailDate();

        StatLogger.logDebug("AllDetailPageActivity", "feedback detail isFirstEnter. curDateString:"
                + curDateString + "  recordDateString:" + recordDateString);

        if (curDateString.equals(recordDateString)) {
            return false;
        } else {
            AppPrefs.getInstance().setEnterDetailDate(curDateString);
            return true;
        }
    }

    // Moves a local play record on to the neighbouring episode that should be played next.
    private PlayRecord findPlayRecord(DetailInfo detail) {
        // Returns null for a null detail or when RequestHelper has no record for the sid. A record
        // whose program is not local comes back without its episode being moved.
        if (detail == null) {
            return null;
        } else {
            PlayRecord recordNew = RequestHelper.getInstance().toPlayRecord(detail.sid);
            if (recordNew != null && AppPrefs.getInstance().isLocalProgram(detail.sid)) {
                // For a plain list, a finished series (total equals updated) moves to the next
                // element and an unfinished one to the previous element. With sids a, b, c and the
                // record at b, the result is c or a. At the last element (finished) or the first
                // element (unfinished), the episode stays. Both counts must parse as integers.
                if (detail.isTimeItem == 0) {
                    int i;
                    List<Episode> episode = detail.episodes;
                    if (episode == null) {
                    } else {
                        for (i = 0; i < episode.size(); ++i) {
                            if (episode.get(i).sid.equals(recordNew.currentEpisodeSid)) {
                                if (Integer.parseInt(detail.totalEpisodes) == Integer
                                        .parseInt(detail.updatedEpisodes)) {
                                    if (i < episode.size() - 1) {
                                        recordNew.currentEpisode = episode.get(i + 1).index;
                                        recordNew.currentEpisodeSid = episode.get(i + 1).sid;
                                        break;
                                    }
                                } else {
                                    if (i > 0) {
                                        recordNew.currentEpisode = episode.get(i - 1).index;
                                        recordNew.currentEpisodeSid = episode.get(i - 1).sid;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Grouped items move to the previous element, crossing into the last element
                    // of the previous group when the match is the first in its group. The very
                    // first element of the first group is left as it is. A group that is crossed
                    // into must hold at least one episode.
                    List<EpisodeGroup> epGroup = detail.episodeGroups;
                    if (epGroup == null) {
                    } else {
                        for (int m = 0; m < epGroup.size(); m++) {
                            EpisodeGroup episodeGroup = epGroup.get(m);
                            if (episodeGroup == null) {
                                continue;
                            }
                            List<Episode> episode = episodeGroup.episodes;
                            if (episode == null) {
                                continue;
                            } else {
                                for (int i = 0; i < episode.size(); i++) {
                                    if (episode.get(i).sid
                                            .equals(recordNew.currentEpisodeSid) && (m != 0 || i != 0)) {
                                        if (i > 0) {
                                            recordNew.currentEpisode = episode
                                                    .get(i - 1).index;
                                            recordNew.currentEpisodeSid = episode
                                                    .get(i - 1).sid;
                                            break;
                                        } else {
                                            List<Episode> newEpisode = epGroup
                                                    .get(m - 1).episodes;
                                            recordNew.currentEpisode = newEpisode
                                                    .get(newEpisode.size() - 1).index;
                                            recordNew.currentEpisodeSid = newEpisode
                                                    .get(newEpisode.size() - 1).sid;
                                            break;
                                        }
                                    }
                                }

                            }
                        }

                    }
                }

            }

            return recordNew;
        }
    }

    /**
     * Forwards the item only while the season view is visible; otherwise the item is dropped.
     */
    void showEpisodeItem(EpisodeItem item) {
        if (seasonView != null && seasonView.getVisibility() == View.VISIBLE) {
            seasonView.showEpisode(item);
        }
    }

    /**
     * Replays a saved right-panel status and takes focus from the left panel, but only on tabs
     * whose view owns that status: tabs 0-3 on movie pages, and tab 2 on episode and season pages.
     * A null status does nothing. detailLeftView must exist when a branch matches.
     */
    private void applyTagStatus(PageOptions status) {
        if (status == null)
            return;

        if ((pageType == 0 || 999 == pageType) && (tagDetailView != null)) {
            if (tabState == 0 || 1 == tabState || 2 == tabState || 3 == tabState) {
                focusOnLeft = false;
                detailLeftView.setFocusManage(false);
                tagDetailView.setTagStatus(status);
            }
        } else if ((1 == pageType || 3 == pageType) && (episodeView != null)) {
            if (2 == tabState) {
                focusOnLeft = false;
                detailLeftView.setFocusManage(false);
                episodeView.setTagStatus(status);
            }
        } else if (2 == pageType && (seasonView != null)) {
            if (2 == tabState) {
                focusOnLeft = false;
                detailLeftView.setFocusManage(false);
                seasonView.setTagStatus(status);
            }
        }
    }

    /**
     * Clears every focus, then gives focus to one area: 0 or 4 the left panel, 1 the season or
     * episode list, 2 the resemble list, 3 the actor view. Any other index leaves all views
     * unfocused and focusOnLeft unchanged.
     */
    void applyTabFocus(int focusIndex) {
        clearFocusAll();
        switch (focusIndex) {
            case 0:
            case 4:
                focusOnLeft = true;
                if (detailLeftView != null) {
                    detailLeftView.setFocusManage(true);
                }
                break;
            case 1:
                focusOnLeft = false;
                if (seasonView != null) {
                    seasonView.setFocusManage(true);
                }
                if (episodeView != null) {
                    episodeView.setFocusManage(true);
                }
                break;
            case 2:
                focusOnLeft = false;
                if (resembleMovieView != null) {
                    resembleMovieView.focusList(true);
                }
                break;
            case 3:
                focusOnLeft = false;
                if (actorDetailView != null) {
                    actorDetailView.moveFocus(true);
                }
                break;
        }
    }

    /**
     * Rebinds the episode list in the given order at the play position from findPlayRecord. Then,
     * if pendingPlayRefresh is set, it resets the page to tab 1 with focus on the left.
     */
    void updateEpisodeList(boolean order) {
        if (episodeView != null) {
            reversedOrder = order;
            PlayRecord recordNew = findPlayRecord(detailInfo);
            if (recordNew != null && recordNew.sid != null && detailInfo != null
                    && recordNew.currentEpisode != null
                    && !recordNew.currentEpisode.equals("null")) {
                currentPlayIndex = recordNew.currentEpisode;
                // A position is bound only on tabs 0-2; on later tabs the list is left as it was.
                // When order is false the position is mirrored: with 30 episodes and episode 5
                // played, 30 - 5 + 2 = 27 is passed. When order is true, 5 is passed as it is.
                if (tabState == 0 || tabState == 1 || tabState == 2) {
                    if (order) {
                        if (currentPlayIndex == null || currentPlayIndex.equals("")) {
                            episodeView.bindDetailWithOrder(detailInfo, null, order);
                        } else {
                            Log.i("AllDetailPageActivity", "currentPlayIndex2:" + currentPlayIndex);
                            episodeView.bindDetailWithOrder(detailInfo,
                                    Integer.valueOf(Integer.parseInt(currentPlayIndex)), order);
                        }
                    } else {
                        if (currentPlayIndex == null || currentPlayIndex.equals("")) {
                            episodeView.bindDetailWithOrder(detailInfo, null, order);
                        } else {
                            Log.i("AllDetailPageActivity", "currentPlayIndex2:" + currentPlayIndex);
                            episodeView.bindDetailWithOrder(
                                    detailInfo,
                                    Integer.valueOf(Integer.parseInt(detailInfo.totalEpisodes)
                                            - Integer.parseInt(currentPlayIndex) + 2), order);
                        }

                    }
                }
            } else {
                episodeView.bindDetailWithOrder(detailInfo, null, order);
                StatLogger.logDebug("AllDetailPageActivity", "没有播放记录:" + detailInfo.title);
            }
            // Consumes the refresh flag once. The resemble view is reloaded for the new currentId,
            // and left focus moves to tab 1 before showTabContent shows it, so the new item opens
            // on its first tab.
            if (pendingPlayRefresh) {
                pendingPlayRefresh = false;
                focusOnLeft = true;
                if (resembleMovieView != null) {
                    resembleMovieView.setData(currentId);
                    resembleMovieView.updateTitle(detailInfo.title, contentType);
                }
                pendingTabIndex = 1;
                if (detailLeftView.focusPosition != 1) {
                    detailLeftView.moveFocus(detailLeftView.focusPosition, 1, 0);
                }
                showTabContent();
                detailLeftView.setFocusManage(true);
                detailLeftView.focusPosition = 1;
                detailLeftView.focusIndex = 1;
            }
        }
    }

    private void setLastPosition(int position) {
        lastPosition = position;
    }

    /**
     * true shows the notice and schedules FeedbackHideCallback 5000 ms later. false stops any
     * running animation and removes the notice. findViews must have set feedbackNotice first.
     */
    void showFeedbackNotice(boolean isShow) {
        StatLogger.logDebug("AllDetailPageActivity", "feedback showFeedbackNotice:" + isShow);

        if (isShow) {
            feedbackNotice.setVisibility(View.VISIBLE);
            feedbackNotice.show();

            new DelayTimer().postAfterDelay(5000L, new FeedbackHideCallback(this));
        } else {
            feedbackNotice.clearAnimation();
            feedbackNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Each branch looks up the same ids in the current left panel. The call must therefore follow
     * addPageView, which creates that panel. The views found serve the stills hint and the slide
     * check in animateDetailPanel.
     */
    private void initLeftViews(int type) {
        if (type == 0) {
            leftMoveMsg = (TextView) detailLeftView.findViewById(R.id.tv_move_left_msg);
            leftMoveIcon = (ImageView) detailLeftView.findViewById(R.id.iv_move_left);
            leftLayout = (RelativeLayout) detailLeftView.findViewById(R.id.layout_left);
        } else if (type == 1) {
            leftMoveMsg = (TextView) detailLeftView.findViewById(R.id.tv_move_left_msg);
            leftMoveIcon = (ImageView) detailLeftView.findViewById(R.id.iv_move_left);
            leftLayout = (RelativeLayout) detailLeftView.findViewById(R.id.layout_left);
        } else {
            leftMoveMsg = (TextView) detailLeftView.findViewById(R.id.tv_move_left_msg);
            leftMoveIcon = (ImageView) detailLeftView.findViewById(R.id.iv_move_left);
            leftLayout = (RelativeLayout) detailLeftView.findViewById(R.id.layout_left);
        }
    }

    /**
     * Fills both panels from detailInfo and decides the opening tab and focus: with a history it
     * replays the top entry, otherwise it picks tab 1 or 2. It then hands the stills to the poster
     * view and shows the left-move hint only when stills exist. The layout is made visible last.
     * detailInfo and its stills list must be non-null.
     */
    private void refreshDetailView() {
        detailLeftView.setData(detailInfo);
        if (pageType == 0 || pageType == 999) {
            showTagDetail();
        } else if (pageType == 1 || pageType == 3) {
            showEpisodeTab();
        } else {
            showSeasonTab();
        }
        // Set after the show method has run, so showTagDetail and the others saw the tab that
        // reloadPage chose. From here on, the left panel and the history decide the tab.
        tabState = 1;

        if (detailHistory != null) {
            // Lets the next showTabContent replay a saved position once.
            pendingRestore = true;
            int tabPosition = detailHistory.getTopIndex();
            // Leaving tab 1 hides its content, so the saved tab can be shown in its place.
            if (1 != tabPosition) {
                hideTabContent();
            }
            // When left focus is not yet on the saved tab, the page at the current position is
            // shown and the focus item is updated before the move.
            if (detailLeftView.focusPosition != tabPosition) {
                detailLeftView.showPage(detailLeftView.focusPosition);
                detailLeftView.updateFocusItem(tabPosition);
            }
            detailLeftView.moveFocus(detailLeftView.focusPosition,
                    tabPosition, 0);
            detailLeftView.restoreTranslate(detailHistory.getTopFlags());
            // Focus is restored here with two exceptions. The first is saved tab 1 with right
            // focus on an episode or season page, which the play-return branch and applyTagStatus
            // below handle. The second is a saved third value of -1, which pushDetail stores for a
            // newly opened item.
            if (!(tabPosition == 1 && detailHistory.isTopFocused() && (pageType == 1
                            || pageType == 3 || pageType == 2))
                    && detailHistory.getTopScroll() != -1) {
                restoreFocus(pageType, tabPosition, detailHistory.getTopScroll(), detailHistory.getTopLimit());
            }
            // On plain movie pages at tab 2 or beyond, the focus side follows the saved flag.
            if ((pageType == 0) && pendingRestore && detailLeftView.focusPosition >= 2) {
                focusOnLeft = detailHistory.isTopFocused();
                detailLeftView.setFocusManage(focusOnLeft);
            }

            // On return from play with right focus set (onStop stores true when focus was off the
            // left), the current episode is reselected once and the flag cleared. In reversed
            // order with episode 5: select 4, refresh 4, left item 5. Otherwise, with 30 episodes:
            // select 25, refresh 26, left item 26.
            if ((pageType == 1 || pageType == 3)
                    && PageNavigator.getPageValue("_episode_detail_right_to_play") != null
                    && (Boolean) PageNavigator.getPageValue("_episode_detail_right_to_play")) {
                if (detailLeftView.focusPosition != 2) {
                    PageNavigator.putPageValue("_episode_detail_right_to_play", Boolean.valueOf(false));

                    if (reversedOrder) {
                        if (currentPlayIndex != null) {
                            episodeView.selectEpisode(Integer.parseInt(currentPlayIndex) - 1);
                            episodeView.refreshEpisode(Integer.parseInt(currentPlayIndex) - 1);
                            detailLeftView.onItemSelected(Integer.parseInt(currentPlayIndex));
                        }
                    } else {
                        if (currentPlayIndex != null) {
                            episodeView.selectEpisode(Integer.parseInt(detailInfo.totalEpisodes)
                                    - Integer.parseInt(currentPlayIndex));
                            episodeView
                                    .refreshEpisode(Integer.parseInt(detailInfo.totalEpisodes)
                                            - Integer.parseInt(currentPlayIndex) + 1);
                            detailLeftView.onItemSelected(Integer.parseInt(detailInfo.totalEpisodes)
                                    - Integer.parseInt(currentPlayIndex) + 1);
                        }
                    }

                    focusOnLeft = false;
                    detailLeftView.setFocusManage(false);
                }
            }
            // tabState takes the saved tab. A right-panel status is replayed only if focus was
            // saved off the left.
            if (detailHistory != null) {
                if (detailHistory.getTopOptions() != null) {
                    focusOnLeft = detailHistory.isTopFocused();
                    tabState = detailHistory.getTopIndex();
                    if (!focusOnLeft) {
                        applyTagStatus(detailHistory.getTopOptions());
                    }
                }
            }
        } else {
            // Without a history, movie pages open on tab 1. Episode and season pages open on tab
            // 2, unless findPlayRecord returns a record with a sid; then they open on tab 1.
            pendingTabIndex = 1;
            if ((1 == pageType)
                    || (3 == pageType)
                    || (2 == pageType)) {
                pendingTabIndex = 2;
                PlayRecord item = findPlayRecord(detailInfo);
                if ((item != null) && (item.sid != null)) {// a play record exists
                    pendingTabIndex = 1;
                }
                if (tabState != pendingTabIndex) {
                    detailLeftView.setDefaultLeftFocus(pendingTabIndex);
                }
            }
            // The focus position and index are set straight to the chosen tab before
            // showTabContent applies pendingTabIndex.
            detailLeftView.updateFocusItem(pendingTabIndex);
            detailLeftView.setFocusVisible(true);
            detailLeftView.setFocusManage(true);
            detailLeftView.focusPosition = pendingTabIndex;
            detailLeftView.focusIndex = pendingTabIndex;
            showTabContent();
        }
        if (posterShow != null) {
            posterShow.setListener(episodeListener);
            posterShow.setData(detailInfo.stills);
        }
        if (detailInfo.stills.isEmpty()) {
            leftMoveMsg.setVisibility(View.GONE);
            leftMoveIcon.setVisibility(View.GONE);
        } else {
            leftMoveMsg.setVisibility(View.VISIBLE);
            leftMoveIcon.setVisibility(View.VISIBLE);
        }
        // The hint icon is refreshed and nudged only while it is visible.
        if (leftMoveIcon.getVisibility() == View.VISIBLE) {
            leftMoveIcon.setImageDrawable(PageNavigator.getContext().getResources()
                    .getDrawable(R.drawable.ic_left_move));
            shakeLeftIcon();
        }
        detailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * On tabs 0-1, binds the tag view with a played-over flag: 1 when the record says playOver,
     * else 0. With pendingPlayRefresh it rebinds on any tab, reloads the comments, takes focus off
     * the resemble or comment list and returns focus to the left; the flag is cleared here.
     */
    private void showTagDetail() {
        if (tagDetailView != null) {
            tagDetailView.setOnTagManageKeyEvent(tagManageListener);
            PlayRecord recordNew = findPlayRecord(detailInfo);
            if (recordNew != null && (tabState == 0 || tabState == 1)) {
                tagDetailView.bindDetailInfo(detailInfo, recordNew.playOver ? 1 : 0);
            } else {
                tagDetailView.bindDetailInfo(detailInfo, 0);
            }
            if (pendingPlayRefresh) {
                if (recordNew == null) {
                    tagDetailView.bindDetailInfo(detailInfo, 0);
                } else {
                    tagDetailView.bindDetailInfo(detailInfo, recordNew.playOver ? 1 : 0);
                }

                if (doubanCommentView != null) {
                    doubanCommentView.setData(detailInfo);
                }
                pendingPlayRefresh = false;
                focusOnLeft = true;

                if (tabState == 2) {
                    resembleMovieView.focusList(false);
                }
                if (tabState == 3) {
                    doubanCommentView.setFocusState(false);
                }
            }
        }
    }

    /**
     * Sets the list order from isDescendingOrder, binds the episode list at the play position and
     * sets the left panel's selected item from the same numbers. When pendingPlayRefresh is set,
     * it then resets the page to tab 1, as updateEpisodeList does.
     */
    private void showEpisodeTab() {
        if (episodeView != null) {
            episodeView.setOnTagManageKeyEvent(tagManageListener);
            reversedOrder = isDescendingOrder();
            PlayRecord item = findPlayRecord(detailInfo);
            if (item != null && item.sid != null && detailInfo != null
                    && item.currentEpisode != null && !item.currentEpisode.equals("null")) {
                currentPlayIndex = item.currentEpisode;
                // Only tabs 0-1 bind with a position. In reversed order, episode 5 binds at 5 and
                // selects 5. Otherwise, with 30 episodes, it binds at 30 - 5 + 2 = 27 and selects
                // 30 - 5 + 1 = 26.
                if (tabState == 0 || tabState == 1) {
                    if (reversedOrder) {
                        if (currentPlayIndex == null || currentPlayIndex.equals("")) {
                            episodeView.bindDetail(detailInfo, null);
                            detailLeftView.onItemSelected(1);
                        } else {
                            Log.i("AllDetailPageActivity", "currentPlayIndex2:" + currentPlayIndex);
                            episodeView.bindDetail(detailInfo,
                                    Integer.valueOf(Integer.parseInt(currentPlayIndex)));
                            detailLeftView.onItemSelected(Integer.parseInt(currentPlayIndex));
                        }
                    } else {
                        if (currentPlayIndex == null || currentPlayIndex.equals("")) {
                            episodeView.bindDetail(detailInfo, null);
                            detailLeftView.onItemSelected(Integer.parseInt(detailInfo.totalEpisodes));
                        } else {
                            Log.i("AllDetailPageActivity", "currentPlayIndex2:" + currentPlayIndex);
                            episodeView.bindDetail(detailInfo, Integer.valueOf(Integer
                                    .parseInt(detailInfo.totalEpisodes) - Integer.parseInt(currentPlayIndex) + 2));
                            detailLeftView.onItemSelected(Integer.parseInt(detailInfo.totalEpisodes)
                                    - Integer.parseInt(currentPlayIndex) + 1);
                        }

                    }
                }
            } else {
                // Without a record, the list is bound with no position. The left selection goes to
                // 1 in reversed order, else to the total count, which must parse as an integer.
                episodeView.bindDetail(detailInfo, null);
                StatLogger.logDebug("AllDetailPageActivity", "没有播放记录:" + detailInfo.title);
                if (reversedOrder) {
                    detailLeftView.onItemSelected(1);
                } else {
                    detailLeftView.onItemSelected(Integer.parseInt(detailInfo.totalEpisodes));
                }

            }
            if (pendingPlayRefresh) {
                pendingPlayRefresh = false;
                focusOnLeft = true;
                if (resembleMovieView != null) {
                    resembleMovieView.setData(currentId);
                    resembleMovieView.updateTitle(detailInfo.title, contentType);
                }
                pendingTabIndex = 1;
                if (detailLeftView.focusPosition != 1) {
                    detailLeftView.moveFocus(detailLeftView.focusPosition, 1, 0);
                }
                showTabContent();
                detailLeftView.setFocusManage(true);
                detailLeftView.focusPosition = 1;
                detailLeftView.focusIndex = 1;
            }
        }
    }

    /**
     * Binds the variety list and sets the left subtitle. On tabs 0-1, currentPlayIndex falls back
     * to totalEpisodes when it is null or the text "null"; it must then parse as an integer.
     */
    private void showSeasonTab() {
        if (seasonView != null) {
            seasonView.setOnTagManageKeyEvent(tagManageListener);
            PlayRecord item = findPlayRecord(detailInfo);
            if (tabState == 0 || tabState == 1) {
                if (currentPlayIndex != null && !currentPlayIndex.equals("null")) {
                } else {
                    currentPlayIndex = detailInfo.totalEpisodes;
                }

                seasonView.bindVariety(detailInfo, Integer.parseInt(currentPlayIndex));
            }
            // A record with a real episode (not null, "null" or "0") gives the subtitle.
            // currentPlayIndex is then reset to the total count when that is known.
            if (item != null && item.currentEpisode != null
                    && !item.currentEpisode.equals("null") && !item.currentEpisode.equals("0")) {
                currentPlayIndex = item.currentEpisode;
                currentPlayName = item.currentEpisodeSid;
                pendingPlayRefresh = false;
                if (detailInfo.totalEpisodes != null) {
                    currentPlayIndex = detailInfo.totalEpisodes;
                }
                detailLeftView.setSubTitle(item.currentEpisode);
            } else {
                // Otherwise the crash record fills both fields. The subtitle is the total for time
                // items, the first episode's index for finished lists or kids lists with enough
                // named episodes, and the total in every other case.
                currentPlayIndex = defaultPlayRecord.currentEpisode;
                currentPlayName = defaultPlayRecord.currentEpisodeSid;
                if (detailInfo.isTimeItem == 1) {
                    detailLeftView.setSubTitle(detailInfo.totalEpisodes);
                } else if (detailInfo.totalEpisodes.equals(detailInfo.updatedEpisodes)
                        || (detailInfo.contentType.equals("kids") && hasEnoughNames())) {
                    if (detailInfo.episodes.size() > 0) {
                        detailLeftView.setSubTitle(((Episode) detailInfo.episodes.get(0)).index);
                    }
                } else {
                    detailLeftView.setSubTitle(detailInfo.totalEpisodes);
                }
            }
            // Repeats the tab and stills-hint setup of refreshDetailView, which also runs it again
            // after calling this method.
            tabState = 1;
            if (detailInfo.stills.isEmpty()) {
                leftMoveMsg.setVisibility(View.GONE);
                leftMoveIcon.setVisibility(View.GONE);
            } else {
                leftMoveMsg.setVisibility(View.VISIBLE);
                leftMoveIcon.setVisibility(View.VISIBLE);
            }
            if (leftMoveIcon.getVisibility() == View.VISIBLE) {
                leftMoveIcon.setImageDrawable(PageNavigator.getContext().getResources()
                        .getDrawable(R.drawable.ic_left_move));
                shakeLeftIcon();
            }
            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes whichever right view exists, together with the left panel, and nulls both, so
     * addPageView can add a fresh pair. The resemble, comment and actor views are left to
     * removeOverlays and showTabContent.
     */
    private void removeTabViews() {
        if (tagDetailView != null) {
            rightFrame.removeView(tagDetailView);
            tagDetailView = null;
            detailLayout.removeView(detailLeftView);
            detailLeftView = null;
        }
        if (episodeView != null) {
            rightFrame.removeView(episodeView);
            episodeView = null;
            detailLayout.removeView(detailLeftView);
            detailLeftView = null;
        }

        if (seasonView != null) {
            rightFrame.removeView(seasonView);
            seasonView = null;
            detailLayout.removeView(detailLeftView);
            detailLeftView = null;
        }

    }

    /**
     * True when at least half of the episodes, rounded down, carry a non-empty mark; an empty or
     * null list gives false. With 5 episodes, 5 / 2 = 2, so two marked episodes are enough.
     * addPageView and showSeasonTab use this for kids items.
     */
    private boolean hasEnoughNames() {
        ArrayList<Episode> episodes = detailInfo.episodes;
        if (episodes == null || episodes.size() <= 0)
            return false;

        int markNameCount = 0;
        for (Episode ep : episodes) {
            if (ep.mark != null && !ep.mark.equals("")) {
                ++markNameCount;
            }
        }

        return (markNameCount >= episodes.size() / 2) ? true : false;
    }

    /**
     * Takes focus from every area that exists. The flag on AppState is raised whenever an episode
     * view is present.
     */
    private void clearFocusAll() {
        if (detailLeftView != null) {
            detailLeftView.setFocusManage(false);
        }
        if (seasonView != null) {
            seasonView.setFocusManage(false);
        }

        if (episodeView != null) {
            AppState.tagChanged = true;
            episodeView.setFocusManage(false);
        }

        if (resembleMovieView != null) {
            resembleMovieView.focusList(false);
        }

        if (actorDetailView != null) {
            actorDetailView.moveFocus(false);
        }

        if (doubanCommentView != null) {
            doubanCommentView.setFocusState(false);
        }

    }

    final int getLastPosition() {
        return lastPosition;
    }

    /**
     * Rebuilds the voice word table from scratch each time, so words from a previous build do not
     * linger. The five providers write in a fixed order.
     */
    private void prepareVoiceParams() {
        operationMap.clear();
        episodeProvider.fillItems(operationMap);
        playModeProvider.fillItems(operationMap);
        posterProvider.fillItems(operationMap);
        resembleProvider.fillItems(operationMap);
        extraProvider.fillItems(operationMap);
    }

    /**
     * For episode pages of type 1 with a total between 1 and 9999, it lists one label per episode:
     * the number followed by a fixed suffix. With 3 episodes that gives three labels. Other cases
     * return null, and a non-numeric total throws.
     */
    final ArrayList buildEpisodeNames() {
        ArrayList<String> before = null;

        if (detailInfo != null && detailInfo.totalEpisodes != null && pageType == 1) {
            int episode = Integer.parseInt(detailInfo.totalEpisodes);
            if (0 < episode && episode <= 9999) {
                int i = 1;
                if (before == null) {
                    before = new ArrayList<String>();
                    before.clear();
                }
                for (i = 1; i <= episode; i++) {
                    before.add(i + "集");
                }
            }
        }
        return before;
    }

    /**
     * Looks up the shared views of the layout opened by onCreate and scales the detail layout to
     * the screen; it must run after openPage.
     */
    private void findViews() {
        posterShow = (PosterShow) PageNavigator.findPageView(R.id.postershow);
        detailLayout = (AbsoluteLayout) PageNavigator.findPageView(R.id.layout_detail);
        feedbackNotice = (FeedBackNoticeView) PageNavigator.findPageView(R.id.feedback_notice);
        ScreenScaler.getInstance(PageNavigator.getContext()).apply(detailLayout);

        loginHelper = (LoginHelperView) PageNavigator.findPageView(R.id.detail_view_loginHelper);
        qrCodeView = (OperationQRCodeView) PageNavigator.findPageView(R.id.detail_view_qrcode);
    }

    final void hideBgShadow() {
        View bgShadow = PageNavigator.findPageView(R.id.detail_bgShadow);
        if (bgShadow != null) {
            bgShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the right panel's status for onStop to save. When no view matches, an empty
     * PageOptions is returned; the season view counts only on tab 2.
     */
    private PageOptions currentTagStatus() {
        PageOptions currentStatus = new PageOptions();
        if ((pageType == 0 || 999 == pageType) && tagDetailView != null) {
            currentStatus = tagDetailView.getTagStatus();
        } else if ((pageType == 1 || 3 == pageType) && episodeView != null) {
            currentStatus = episodeView.getTagStatus();
        } else if (seasonView != null) {
            if (2 == tabState) {
                currentStatus = seasonView.getTagStatus();
            }
        }
        return currentStatus;
    }

    /**
     * Selects an episode by its number for voice control. It returns the alert text when the
     * number is outside 1..total, else an empty string. The list position depends on the order:
     * with 30 episodes and episode 5 it is 4 when reversed, else 30 - 5 = 25. A scheduled enter
     * key then acts on the selection.
     */
    public String playEpisode(int episodeIndex) {
        String message = "";
        if (detailInfo == null) {
            return message;
        }
        if ((episodeIndex > Integer.parseInt(detailInfo.totalEpisodes)) || (episodeIndex < 1)) {
            message = PageNavigator.getResources().getString(R.string.alert_no_select_episode);
        } else {
            if ((detailLeftView != null) && (episodeView != null)) {
                episodeSelected = true;
                // Left focus is marked as on tab 2 unless it is on tab 1.
                if (detailLeftView.focusPosition != 1) {
                    detailLeftView.focusPosition = 2;
                }

                int episodePosition = reversedOrder ? episodeIndex - 1 : Integer
                        .parseInt(detailInfo.totalEpisodes) - episodeIndex;
                episodeView.selectEpisode(episodePosition);
                VoiceExecHelper.getInstance().scheduleEnterKey();

            }
        }
        return message;
    }

    /**
     * Rebuilds the whole page for the current detailInfo: views first, then the left lookups, then
     * listeners and contents, and each step depends on the one before. The actor view is hidden,
     * and the starting tab is 1, or 2 when hasPendingTab is set.
     */
    public void reloadPage() {
        if (this.actorDetailView != null)
            this.actorDetailView.setVisibility(View.GONE);
        tabState = 1;
        if (hasPendingTab) {
            tabState = 2;
        }
        addPageView();
        initLeftViews(pageType);
        bindTabListeners();
        refreshDetailView();
    }

    /**
     * Puts focus back into a tab after a return or restore. selectedItem packs a grid position: 23
     * gives setSelection(3, 2). The resemble view is created on demand. Tab numbers follow the
     * per-type table at tabState. A negative tab does nothing.
     */
    void restoreFocus(int pageType, int tabType, int selectedItem, int targetPosition) {
        if (tabType < 0)
            return;

        switch (pageType) {
            case 0:
            case 999:
                // Comments are checked before actors, so on type 999 the resemble tab is 3,
                // comments are 4 and actors start at 5, one higher than type 0.
                if (tabType == (pageType == 0 ? 2 : 3)) {
                    if (resembleMovieView == null) {
                        resembleMovieView = new ResembleMovieView(PageNavigator.getContext());
                        rightFrame.addView(resembleMovieView);
                        bindResembleListener();
                    }

                    resembleMovieView.setSelection(selectedItem % 10, selectedItem / 10);
                    if (resembleMovieView.setFocusOnLoad(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                } else if (tabType == (pageType == 0 ? 3 : 4)) {
                    if (doubanCommentView != null) {
                        if (doubanCommentView.setFocusState(true)) {
                            if (detailLeftView != null) {
                                detailLeftView.setFocusManage(false);
                            }
                            focusOnLeft = false;
                        }
                    }
                } else if (tabType >= 4) {
                    focusOnLeft = false;
                    if (detailLeftView != null) {
                        detailLeftView.setFocusManage(false);
                    }
                    if (actorDetailView != null) {
                        actorDetailView.restoreStatus();
                        if (actorDetailView.moveFocus(true)) {
                            focusOnLeft = false;
                            if (detailLeftView != null) {
                                detailLeftView.setFocusManage(false);
                            }
                        }
                    }
                }
                break;
            case 1:
            case 3:
                if (tabType == 3) {
                    if (resembleMovieView == null) {
                        resembleMovieView = new ResembleMovieView(PageNavigator.getContext());
                        rightFrame.addView(resembleMovieView);
                        bindResembleListener();
                    }

                    resembleMovieView.setSelection(selectedItem % 10, selectedItem / 10);
                    if (resembleMovieView.setFocusOnLoad(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                } else if (tabType == 0 || tabType == 1) {
                    focusOnLeft = false;
                    if (detailLeftView != null) {
                        detailLeftView.setFocusManage(false);
                    }
                    if (episodeView != null) {
                        episodeView.setFocusManage(true);
                    }
                } else if (tabType >= 4) {
                    if (actorDetailView != null) {
                        actorDetailView.restoreStatus();
                        if (actorDetailView.moveFocus(true)) {
                            focusOnLeft = false;
                            if (detailLeftView != null) {
                                detailLeftView.setFocusManage(false);
                            }
                        }
                    }
                }
                break;
            case 2:
                if (tabType == 3) {
                    if (resembleMovieView == null) {
                        resembleMovieView = new ResembleMovieView(PageNavigator.getContext());
                        rightFrame.addView(resembleMovieView);
                        bindResembleListener();
                    }

                    resembleMovieView.setSelection(selectedItem % 10, selectedItem / 10);
                    if (resembleMovieView.setFocusOnLoad(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                } else if (tabType == 1 || tabType == 0) {
                    // On the season page, the saved selection and offset are applied, then a
                    // synthetic right key moves focus into the list; seasonView must exist.
                    focusOnLeft = false;
                    if (detailLeftView != null) {
                        detailLeftView.setFocusManage(false);
                    }
                    seasonView.setEpisodeSelection(selectedItem, targetPosition);
                    seasonView.dispatchByType(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DPAD_RIGHT), tabType);
                } else if (tabType >= 4) {
                    // Actors get focus only when the requested tab is the one shown.
                    if (tabState == pendingTabIndex && actorDetailView != null) {
                        if (actorDetailView.moveFocus(true)) {
                            focusOnLeft = false;
                            if (detailLeftView != null) {
                                detailLeftView.setFocusManage(false);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Stores the content type and page type for the next page and carries entry type 10 over from
     * this page's params. It clears parsed URL data, then navigates to the given page, or to page
     * 8 when type is zero or less.
     */
    public void openPlayPage(int type, PlayParams info) {
        PageNavigator.putPageValue("_current_content_type", contentType);
        PageNavigator.putPageValue("_detail_page_type", Integer.valueOf(pageType));

        PlayParams thisTmpInfo = PageNavigator.getPageInfo();
        if (thisTmpInfo != null && thisTmpInfo.entryType == 10) {
            info.entryType = 10;
        }
        UrlParseManager.getInstance().clearParseData();
        if (type > 0) {
            PageNavigator.navigateTo(type, info);
        } else {
            PageNavigator.navigateTo(8, info);
        }

    }

    /**
     * Hands a page request to tabHandler, which reports it and opens page what with params.
     */
    void dispatchMessage(int what, PlayParams params) {
        tabHandler.sendMessage(tabHandler.obtainMessage(what, params));
    }

    /**
     * Debounces actor lookups. The latest keyword is stored and any pending message 2 is dropped,
     * so only the last request within 500 ms reaches the handler.
     */
    void scheduleActorSearch(String actorKeyword) {
        this.actorKeyword = actorKeyword;
        handler.removeMessages(2);
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessageDelayed(msg, 500L);
    }

    /**
     * Opens another item inside this page. If the top entry is already the current item at tab 1,
     * it is replaced rather than stacked. The current item is pushed with its left focus and
     * focusIndex, then the new item with tab 1 and -1 as the third value, so refreshDetailView
     * skips restoreFocus for it.
     */
    void pushDetail(String itemId, int focusIndex) {
        if (detailHistory == null)
            detailHistory = new PageHistory();

        if (detailHistory.size() > 0 && detailHistory.getTopName().equals(currentId)
                && detailHistory.getTopIndex() == 1) {
            detailHistory.pop();
        }

        detailHistory.push(currentId, detailLeftView.focusPosition, focusIndex, 0,
                detailLeftView.totalTranslate, focusOnLeft, null);
        detailHistory.push(itemId, 1, -1, 0, detailLeftView.totalTranslate,
                focusOnLeft, null);

        // currentIndex counts these pushes; handleBackKey steps it down and leaves the page once
        // it is 0.
        detailHistory.currentIndex++;

        currentId = itemId;
        loadDetailData();

        // Tells the show methods to reset focus to tab 1 when the new detail is displayed.
        pendingPlayRefresh = true;
        focusOnLeft = true;
    }

    /**
     * VisibilityListener callback. It stores the flag and opens the login helper with a JSON
     * string holding case type, item sid, content type, app version, city, device type and
     * channel. detailInfo must be non-null. A JSONException is logged, and whatever was already
     * added is still sent.
     */
    @Override
    public void setVisible(boolean visible) {
        Log.i("info", "commentClickCallBack----");
        this.commentClicked = visible;
        if ((this.loginHelper != null)) {
            JSONObject json = new JSONObject();
            try {
                json.put("casetype", 1);
                json.put("urlcode", 1);
                json.put("sid", this.detailInfo.sid);
                json.put("contentType", this.detailInfo.contentType);
                json.put("appversion", ToastManager.getAppVersion());
                json.put("wtcode", AppPrefs.getInstance().getCityCode());
                json.put("deviceType", ToastManager.getDeviceType());
                String channelId = ToastManager.getChannelId((Context) null);
                // An empty channel or the placeholder value is reported as "general".
                if (channelId.length() == 0 || channelId.equals("channel_value"))
                    channelId = "general";
                json.put("channelId", channelId);
            } catch (JSONException e) {
                StatLogger.logError("accountlog", "generate Comment ExtraInfo  JSONException:" + e.toString());
            }

            this.loginHelper.open(loginResultListener, json.toString());
            loginHelper.bringToFront();
        }
    }

    /**
     * Slides the detail layout to reveal or hide the stills panel. With no stills, show only plays
     * a 200 ms nudge of 50 scaled units and returns, leaving sideMenuShown unchanged. Otherwise
     * the layout moves to 1220 scaled units or back to 0 over 500 ms, or 1 ms when animate is
     * false. The layout moves only when leftLayout was found.
     */
    public void animateDetailPanel(boolean show, boolean animate) {
        if (detailLayout == null)
            return;
        View view = detailLayout;
        if (show) {
            if (this.detailInfo != null && this.detailInfo.stills.isEmpty()) {
                TranslateAnimation animation = new TranslateAnimation(0,
                        ScreenScaler.scaleValue(50), 0, 0);
                animation.setDuration(200);
                animation.setFillAfter(true);
                animation.setAnimationListener(new SlideOutListener(this));
                view.startAnimation(animation);
                return;
            } else {
                if (animate) {
                    this.posterShow.setShown(true);
                    this.posterShow.animateTo(1, 500);
                }
                // Set before the slide starts, so keys already go to the poster view during the
                // animation.
                sideMenuShown = true;

                if (this.leftLayout != null) {
                    if (animate) {
                        ViewPropertyAnimator
                                .animate(view)
                                .translationXBy(0)
                                .translationX(ScreenScaler.scaleValue(1220))
                                .setDuration(500L)
                                .setListener(new ArrowAnimationListener(this, show));
                    } else {
                        ViewPropertyAnimator
                                .animate(view)
                                .translationXBy(0)
                                .translationX(ScreenScaler.scaleValue(1220))
                                .setDuration(1L)
                                .setListener(new ArrowAnimationListener(this, show));
                    }

                }

            }
        } else {
            // The still shown is kept, so reopening the stills shows it again.
            posterPosition = this.posterShow.getSelection();
            // The poster view animates and is marked hidden only on the animated path.
            if (animate) {
                this.posterShow.animateTo(0, 500);
                this.posterShow.setShown(false);
            }

            // Cleared at once, so keys return to normal routing while the panel slides back.
            sideMenuShown = false;

            if (this.leftLayout != null) {
                if (animate) {
                    ViewPropertyAnimator
                            .animate(view)
                            .translationXBy(ScreenScaler.scaleValue(1220))
                            .translationX(0)
                            .setDuration(500)
                            .setListener(new ArrowAnimationListener(this, show));
                } else {
                    ViewPropertyAnimator
                            .animate(view)
                            .translationXBy(ScreenScaler.scaleValue(1220))
                            .translationX(0)
                            .setDuration(1L)
                            .setListener(new ArrowAnimationListener(this, show));
                }
            }
        }

    }

    /**
     * Routes the up key. While the stills panel is open it goes there and true is returned; while
     * the left panel has focus, its result is returned. Otherwise the key goes to the current
     * tab's view per the table at tabState and false is returned. The exception is movie pages (0
     * and 999), whose resemble, comment and actor tabs return true early.
     */
    public boolean handleUpKey(KeyEvent event) {
        boolean dispatchResult = true;
        if (sideMenuShown) {
            if (posterShow != null) {
                posterShow.dispatchKeyEvent(event);
            }
        } else if (focusOnLeft && detailLeftView != null) {
            dispatchResult = detailLeftView.handleKeyEvent(event);
        } else {
            if (pageType == 0) {
                // On type 0 the tag view also receives the key on tabs 0-1, before the tab checks
                // below.
                if ((tabState == 0 || tabState == 1) && tagDetailView != null) {
                    tagDetailView.handleTypedKey(event, tabState);
                }
                if (tabState == 3) {
                    if (doubanCommentView != null) {
                        doubanCommentView.dispatchKeyEvent(event);
                    }
                    return dispatchResult;
                }
                if (tabState == 2) {
                    if (resembleMovieView != null) {
                        resembleMovieView.setKeyEvent(event);
                    }
                    return dispatchResult;
                }
                if (tabState >= 4) {
                    if (actorDetailView != null) {
                        actorDetailView.dispatchKeyEvent(event);
                    }
                    return dispatchResult;
                }
            } else if (pageType == 999) {
                if ((tabState == 0 || tabState == 1 || tabState == 2) && tagDetailView != null) {
                    tagDetailView.handleTypedKey(event, tabState);
                }
                if (tabState == 4) {
                    if (doubanCommentView != null) {
                        doubanCommentView.dispatchKeyEvent(event);
                    }
                    return dispatchResult;
                }
                if (tabState == 3) {
                    if (resembleMovieView != null) {
                        resembleMovieView.setKeyEvent(event);
                    }
                    return dispatchResult;
                }
                if (tabState >= 5) {
                    if (actorDetailView != null) {
                        actorDetailView.dispatchKeyEvent(event);
                    }
                    return dispatchResult;
                }
            } else if (pageType == 1) {
                if (tabState != 0 && tabState != 1 && tabState != 2) {
                    if (tabState == 3) {
                        if (resembleMovieView != null) {
                            resembleMovieView.setKeyEvent(event);
                        }
                    } else {
                        if (tabState == 4) {
                            if (doubanCommentView != null) {
                                doubanCommentView.dispatchKeyEvent(event);
                            }
                            return dispatchResult;
                        }
                        if (tabState >= 5 && actorDetailView != null) {
                            actorDetailView.dispatchKeyEvent(event);
                        }
                    }
                } else if (episodeView != null) {
                    episodeView.dispatchKeyForMode(event, tabState);
                }
            } else if (pageType == 3) {
                if (tabState != 0 && tabState != 1 && tabState != 2) {
                    if (tabState == 3) {
                        if (resembleMovieView != null) {
                            resembleMovieView.setKeyEvent(event);
                        }
                    } else if (tabState >= 4 && actorDetailView != null) {
                        actorDetailView.dispatchKeyEvent(event);
                    }
                } else if (episodeView != null) {
                    episodeView.dispatchKeyForMode(event, tabState);
                }
            } else if (tabState != 0 && tabState != 1 && tabState != 2) {
                if (tabState == 3) {
                    if (resembleMovieView != null) {
                        resembleMovieView.setKeyEvent(event);
                    }
                } else {
                    if (tabState == 4) {
                        if (doubanCommentView != null) {
                            doubanCommentView.dispatchKeyEvent(event);
                        }
                        return dispatchResult;
                    }
                    if (tabState > 4 && actorDetailView != null) {
                        actorDetailView.dispatchKeyEvent(event);
                    }
                }
            } else if (seasonView != null) {
                seasonView.dispatchByType(event, tabState);
            }
            dispatchResult = false;
        }
        return dispatchResult;
    }

    /**
     * Shows a one-button prompt; PromptSelectListener handles the choice.
     */
    public void showMessageDialog(String message) {
        PromptDialog dialog = new PromptDialog(PageNavigator.getContext());
        dialog.showPrompt(message, "", 1);
        dialog.setListener(new PromptSelectListener(this));
        dialog.show();
    }

    /**
     * Stores the user's list order for this sid: 1 for descending, 2 for ascending. Nothing is
     * stored without detailInfo.
     */
    public void saveOrderPreference(boolean desc) {
        if (detailInfo == null)
            return;
        int order = desc ? 1 : 2;
        DetailPageSort sort = new DetailPageSort();
        sort.sid = detailInfo.sid;
        sort.sortIndex = order;

        AppPrefs.getInstance().saveDetailPageSort(sort);
    }

    /**
     * Compares the server order (true for "asc") with a stored per-sid value, where 1 means false
     * and 2 means true, and returns true when they differ. With no stored value (0) it returns
     * false. Stored 2 with server "desc" gives true; stored 1 with server "asc" also gives true.
     */
    public boolean isAscendingOrder() {
        if (detailInfo == null)
            return false;

        boolean service = !TextUtils.isEmpty(detailInfo.sortOrder)
                && detailInfo.sortOrder.equals("asc");

        boolean local = false;
        int conf = AppPrefs.getInstance().getItemCount(detailInfo.sid);
        if (conf != 0) {
            if (conf == 1) {
                local = false;
            } else if (conf == 2) {
                local = true;
            }
            if ((local != service) && (local != service))
                return true;
        }
        return false;
    }

    /**
     * Same routing as handleUpKey, but without the early returns: every right-panel route ends
     * with false.
     */
    public boolean handleDownKey(KeyEvent event) {
        boolean dispatchResult = true;
        if (sideMenuShown) {
            if (posterShow != null) {
                posterShow.dispatchKeyEvent(event);
            }
        } else if (focusOnLeft && detailLeftView != null) {
            Log.d("test1234", "mDetailLeftView.keyDown");
            dispatchResult = detailLeftView.handleKeyEvent(event);
        } else {
            if (pageType == 0) {
                if ((tabState == 0 || tabState == 1) && tagDetailView != null) {
                    tagDetailView.handleTypedKey(event, tabState);
                }
                if (tabState == 3) {
                    if (doubanCommentView != null) {
                        doubanCommentView.dispatchKeyEvent(event);
                    }
                } else if (tabState == 2) {
                    if (resembleMovieView != null) {
                        resembleMovieView.setKeyEvent(event);
                    }
                } else if (tabState >= 4) {
                    actorDetailView.dispatchKeyEvent(event);
                }
            } else if (pageType == 999) {
                if ((tabState == 0 || tabState == 1 || tabState == 2) && tagDetailView != null) {
                    tagDetailView.handleTypedKey(event, tabState);
                }
                if (tabState == 4) {
                    if (doubanCommentView != null) {
                        doubanCommentView.dispatchKeyEvent(event);
                    }
                } else if (tabState == 3) {
                    if (resembleMovieView != null) {
                        resembleMovieView.setKeyEvent(event);
                    }
                } else if (tabState >= 5) {
                    actorDetailView.dispatchKeyEvent(event);
                }
            } else if (pageType == 1) {
                if (tabState == 0 || tabState == 1 || tabState == 2) {
                    episodeView.dispatchKeyForMode(event, tabState);
                } else if (tabState == 3) {
                    resembleMovieView.setKeyEvent(event);
                } else if (tabState == 4) {
                    if (doubanCommentView != null) {
                        doubanCommentView.dispatchKeyEvent(event);
                    }
                } else if (tabState >= 5) {
                    actorDetailView.dispatchKeyEvent(event);
                }

            } else if (pageType == 3) {
                if (tabState == 0 || tabState == 1 || tabState == 2) {
                    episodeView.dispatchKeyForMode(event, tabState);
                } else if (tabState == 3) {
                    resembleMovieView.setKeyEvent(event);
                } else if (tabState >= 4) {
                    actorDetailView.dispatchKeyEvent(event);
                }
            } else {
                if (tabState == 0 || tabState == 1 || tabState == 2) {
                    seasonView.dispatchByType(event, tabState);
                } else if (tabState == 3) {
                    resembleMovieView.setKeyEvent(event);
                } else if (tabState == 4) {
                    if (doubanCommentView != null) {
                        doubanCommentView.dispatchKeyEvent(event);
                    }
                } else if (tabState > 4) {
                    actorDetailView.dispatchKeyEvent(event);
                }
            }
            dispatchResult = false;
        }
        return dispatchResult;
    }

    /**
     * Hides the feedback notice and debounces tab changes. The last index within 500 ms is kept in
     * pendingTabIndex, and message 1 is sent once.
     */
    public void scheduleTab(int tabIndex) {
        showFeedbackNotice(false);

        pendingTabIndex = tabIndex;
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 500L);

    }

    /**
     * Decides the episode order for this sid. With no stored value it is true unless the server
     * order is "desc" (case ignored). A stored 1 gives false, and any other stored value gives
     * true.
     */
    public boolean isDescendingOrder() {
        if (detailInfo == null)
            return false;

        int userOrder = 0;

        if (detailInfo != null) {
            userOrder = AppPrefs.getInstance().getItemCount(detailInfo.sid);
        }

        if (userOrder == 0) {
            return TextUtils.isEmpty(detailInfo.sortOrder)
                    || !detailInfo.sortOrder.equalsIgnoreCase("desc");
        } else if (userOrder == 1) {
            return false;
        }

        return true;
    }

    /**
     * With focus on the left, the left key opens the stills panel once data is ready. Otherwise
     * the key goes to the current tab, and when the tag, episode (tab 2), season (tab 2) or
     * comment view does not use it, focus goes back to the left panel. Returns false.
     */
    public boolean handleLeftKey(KeyEvent event) {
        if (focusOnLeft) {
            if (!sideMenuShown && dataReady) {
                animateDetailPanel(true, true);
            }
        } else if (pageType == 0) {
            // On tabs 0-1 the tag view gets the key first. If it does not use it, the intro loses
            // focus and the left panel regains it.
            if ((tabState == 0 || tabState == 1)
                    && !tagDetailView.handleTypedKey(event, tabState)) {
                tagDetailView.setFocus(false);
                detailLeftView.setFocusManage(true);
                focusOnLeft = true;
            }
            if (tabState == 3 && doubanCommentView != null) {
                if (!doubanCommentView.dispatchKeyEvent(event)) {
                    focusOnLeft = true;
                    if (doubanCommentView != null) {
                        doubanCommentView.setFocusState(false);
                    }
                    if (detailLeftView != null) {
                        detailLeftView.setFocusManage(true);
                    }
                }
            }
            if (tabState == 2) {
                resembleMovieView.setKeyEvent(event);
            }

            if (tabState >= 4) {
                actorDetailView.dispatchKeyEvent(event);
            }
        } else if (pageType == 999) {
            if ((tabState == 0 || tabState == 1 || tabState == 2)
                    && !tagDetailView.handleTypedKey(event, tabState)) {
                tagDetailView.setFocus(false);
                detailLeftView.setFocusManage(true);
                focusOnLeft = true;
            }
            if (tabState == 4 && doubanCommentView != null) {
                if (!doubanCommentView.dispatchKeyEvent(event)) {
                    focusOnLeft = true;
                    if (doubanCommentView != null) {
                        doubanCommentView.setFocusState(false);
                    }
                    if (detailLeftView != null) {
                        detailLeftView.setFocusManage(true);
                    }
                }
            }
            if (tabState == 3) {
                resembleMovieView.setKeyEvent(event);
            }

            if (tabState >= 5) {
                actorDetailView.dispatchKeyEvent(event);
            }
        } else if (pageType == 1) {
            if (2 == tabState) {
                // On tab 2 the episode view keeps the key while it can use it; otherwise focus
                // returns to the left panel.
                if (!episodeView.dispatchKeyForMode(event, tabState)) {
                    detailLeftView.setFocusManage(true);
                    episodeView.setFocus(false);
                    focusOnLeft = true;
                }
            } else if (tabState != 0 && 1 != tabState) {
                if (tabState == 3) {
                    resembleMovieView.setKeyEvent(event);
                } else if (tabState == 4 && !doubanCommentView.dispatchKeyEvent(event)) {
                    focusOnLeft = true;
                    if (doubanCommentView != null) {
                        doubanCommentView.setFocusState(false);
                    }
                    if (detailLeftView != null) {
                        detailLeftView.setFocusManage(true);
                    }
                }
            } else {
                episodeView.dispatchKeyForMode(event, tabState);
            }
            if (tabState >= 5) {
                actorDetailView.dispatchKeyEvent(event);
            }
        } else if (pageType == 3) {
            if (2 == tabState) {
                if (!episodeView.dispatchKeyForMode(event, tabState)) {
                    detailLeftView.setFocusManage(true);
                    episodeView.setFocus(false);
                    focusOnLeft = true;
                }
            } else if (tabState != 0 && 1 != tabState) {
                if (tabState == 3) {
                    resembleMovieView.setKeyEvent(event);
                } else if (tabState >= 4) {
                    actorDetailView.dispatchKeyEvent(event);
                }
            } else {
                episodeView.dispatchKeyForMode(event, tabState);
            }
        } else {
            if (2 == tabState) {
                if (!seasonView.dispatchByType(event, tabState)) {
                    detailLeftView.setFocusManage(true);
                    seasonView.setFocus(false);
                    focusOnLeft = true;
                }
            } else if (tabState != 0 && 1 != tabState) {
                if (tabState == 3) {
                    resembleMovieView.setKeyEvent(event);
                } else if (tabState == 4 && !doubanCommentView.dispatchKeyEvent(event)) {
                    focusOnLeft = true;
                    if (doubanCommentView != null) {
                        doubanCommentView.setFocusState(false);
                    }
                    if (detailLeftView != null) {
                        detailLeftView.setFocusManage(true);
                    }
                }
            } else {
                seasonView.dispatchByType(event, tabState);
            }
            if (tabState >= 5) {
                actorDetailView.dispatchKeyEvent(event);
            }
        }

        return false;
    }

    public void removeOverlays() {
        removeTabViews();
        if (doubanCommentView != null) {
            rightFrame.removeView(doubanCommentView);
            doubanCommentView = null;
        }
        if (this.resembleMovieView != null)
            this.resembleMovieView.setVisibility(View.GONE);
    }

    /**
     * Closes the stills panel if it is open. With focus on the left, it tries to move focus into
     * the current tab and returns true; list tabs accept focus only when the view agrees and
     * pendingTabIndex equals tabState. Otherwise the key goes to the tab's view and false is
     * returned, except that the comment tabs of types 0 and 999 return true early.
     */
    public boolean handleRightKey(KeyEvent event) {
        boolean dispatchResult = true;
        if (sideMenuShown) {
            this.animateDetailPanel(false, true);
        } else {
            if (pageType == 0) {
                if (focusOnLeft) {
                    // The intro text takes focus only when it overflows.
                    if ((tabState == 0 || tabState == 1) && tagDetailView.hasIntroOverflow()) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        if (tagDetailView != null) {
                            tagDetailView.setFocus(true);
                        }
                    }
                    // The comment view takes focus only as the requested tab, and only when
                    // setFocusState(true) reports success.
                    if (tabState == 3 && pendingTabIndex == 3 && doubanCommentView != null
                            && doubanCommentView.setFocusState(true)) {
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        focusOnLeft = false;
                    }
                    if (tabState == 2 && pendingTabIndex == 2 && resembleMovieView.focusList(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                    if (tabState >= 4 && tabState == pendingTabIndex && actorDetailView != null
                            && actorDetailView.moveFocus(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                    return dispatchResult;
                }
                if ((tabState == 0 || tabState == 1) && tagDetailView.hasIntroOverflow()) {
                    tagDetailView.handleTypedKey(event, tabState);
                }
                if (tabState == 3) {
                    if (doubanCommentView != null) {
                        doubanCommentView.dispatchKeyEvent(event);
                    }
                    return dispatchResult;
                }
                if (tabState == 2 && resembleMovieView != null) {
                    resembleMovieView.setKeyEvent(event);
                }
                if (tabState >= 4 && actorDetailView != null) {
                    actorDetailView.dispatchKeyEvent(event);
                }
            } else if (pageType == 999) {
                if (focusOnLeft) {
                    if ((tabState == 0 || tabState == 1 || tabState == 2)
                            && tagDetailView.hasIntroOverflow()) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        if (tagDetailView != null) {
                            tagDetailView.setFocus(true);
                        }
                    }
                    if (tabState == 3 && pendingTabIndex == 3 && resembleMovieView.focusList(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                    if (tabState == 4 && pendingTabIndex == 4 && doubanCommentView != null
                            && doubanCommentView.setFocusState(true)) {
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        focusOnLeft = false;
                    }
                    if (tabState >= 5 && tabState == pendingTabIndex && actorDetailView != null
                            && actorDetailView.moveFocus(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                    return dispatchResult;
                }
                if ((tabState == 0 || tabState == 1 || tabState == 2)
                        && tagDetailView.hasIntroOverflow()) {
                    tagDetailView.handleTypedKey(event, tabState);
                }
                if (tabState == 4) {
                    if (doubanCommentView != null) {
                        doubanCommentView.dispatchKeyEvent(event);
                    }
                    return dispatchResult;
                }
                if (tabState == 3 && resembleMovieView != null) {
                    resembleMovieView.setKeyEvent(event);
                }
                if (tabState >= 5 && actorDetailView != null) {
                    actorDetailView.dispatchKeyEvent(event);
                }
            } else if (pageType == 1) {
                if (focusOnLeft) {
                    if (tabState == 3 && pendingTabIndex == 3 && resembleMovieView != null
                            && resembleMovieView.focusList(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                    if (tabState == 4 && pendingTabIndex == 4 && doubanCommentView != null
                            && doubanCommentView.setFocusState(true)) {
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        focusOnLeft = false;
                    }
                    // Tabs 0-1 hand focus to the episode list with no further check.
                    if (tabState == 0 || 1 == tabState) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        if (episodeView != null) {
                            episodeView.setFocusManage(true);
                        }
                    }
                    // Tab 2 takes focus only when the episode view reports more content.
                    if (2 == tabState && episodeView.hasMoreContent()) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        if (episodeView != null) {
                            episodeView.setFocus(true);
                        }
                    }
                    if (tabState >= 5 && tabState == pendingTabIndex && actorDetailView != null
                            && actorDetailView.moveFocus(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                    return dispatchResult;
                }
                if (tabState != 0 && tabState != 1 && tabState != 2) {
                    if (tabState == 3) {
                        if (resembleMovieView != null) {
                            resembleMovieView.setKeyEvent(event);
                        }
                    } else if (tabState == 4) {
                        if (doubanCommentView != null) {
                            doubanCommentView.dispatchKeyEvent(event);
                        }
                    } else if (tabState >= 4 && actorDetailView != null) {
                        actorDetailView.dispatchKeyEvent(event);
                    }
                } else if (episodeView != null) {
                    episodeView.dispatchKeyForMode(event, tabState);
                }
            } else if (pageType == 3) {
                if (focusOnLeft) {
                    if (tabState == 3 && pendingTabIndex == 3 && resembleMovieView != null
                            && resembleMovieView.focusList(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                    if (tabState == 0 || 1 == tabState) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        if (episodeView != null) {
                            episodeView.setFocusManage(true);
                        }
                    }
                    if (2 == tabState && episodeView.hasMoreContent()) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        if (episodeView != null) {
                            episodeView.setFocus(true);
                        }
                    }
                    if (tabState >= 4 && tabState == pendingTabIndex && actorDetailView != null
                            && actorDetailView.moveFocus(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                    return dispatchResult;
                }
                if (tabState != 0 && tabState != 1 && tabState != 2) {
                    if (tabState == 3) {
                        if (resembleMovieView != null) {
                            resembleMovieView.setKeyEvent(event);
                        }
                    } else if (tabState >= 4 && actorDetailView != null) {
                        actorDetailView.dispatchKeyEvent(event);
                    }
                } else if (episodeView != null) {
                    episodeView.dispatchKeyForMode(event, tabState);
                }
            } else {
                if (focusOnLeft) {
                    if (2 == tabState && seasonView.hasMoreContent()) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        if (seasonView != null) {
                            seasonView.setFocus(true);
                        }
                    }
                    if (tabState == 3 && pendingTabIndex == 3 && resembleMovieView != null
                            && resembleMovieView.focusList(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                    if (tabState == 0 || 1 == tabState) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        if (seasonView != null) {
                            // On the season page, the right key itself is forwarded so that the
                            // list pulls focus in.
                            seasonView.dispatchByType(event, tabState);
                        }
                    }
                    if (tabState == 4 && pendingTabIndex == 4 && doubanCommentView != null
                            && doubanCommentView.setFocusState(true)) {
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                        focusOnLeft = false;
                    }
                    if (tabState > 4 && tabState == pendingTabIndex && actorDetailView != null
                            && actorDetailView.moveFocus(true)) {
                        focusOnLeft = false;
                        if (detailLeftView != null) {
                            detailLeftView.setFocusManage(false);
                        }
                    }
                    return dispatchResult;
                }
                if (tabState != 0 && tabState != 1 && tabState != 2) {
                    if (tabState == 3) {
                        if (resembleMovieView != null) {
                            resembleMovieView.setKeyEvent(event);
                        }
                    } else if (tabState == 4) {
                        if (doubanCommentView != null) {
                            doubanCommentView.dispatchKeyEvent(event);
                        }
                    } else if (tabState > 4 && actorDetailView != null) {
                        actorDetailView.dispatchKeyEvent(event);
                    }
                } else if (seasonView != null) {
                    seasonView.dispatchByType(event, tabState);
                }
            }
            dispatchResult = false;
        }
        return dispatchResult;
    }

    /**
     * Entry point for keys. Nothing is handled until dataReady is set, and while the login helper
     * shows it takes every key. Otherwise only key-down events of the D-pad, back and menu keys
     * are routed; anything else returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (dataReady) {
            if (loginHelper.isShowing()) {
                handled = loginHelper.dispatchKeyEvent(event);
            } else {
                int keyCode = event.getKeyCode();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        handled = handleUpKey(event);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        handled = handleDownKey(event);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        handled = handleLeftKey(event);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        handled = handleRightKey(event);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        handled = handleEnterKey(event);
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        handled = handleBackKey(event);
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        handled = handleMenuKey(event);
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Replaces the panels with a pair that matches contentType and sets pageType. Check order
     * matters: a kids item with enough named episodes gets the season layout (2) before the
     * episode branch takes other kids items (1). Movies get 999 with a trailer, else 0; any other
     * type gets 3. contentType must be non-null. The feedback notice appears on the first entry of
     * the day.
     */
    public void addPageView() {
        removeOverlays();
        StatLogger.logDebug("AllDetailPageActivity", "currentContentType:" + contentType);
        if (contentType.equals("movie")) {
            StatLogger.logDebug("AllDetailPageActivity", "detailInfo.hasTrailer 预告片:" + detailInfo.movieTrailer);
            if (detailInfo != null && detailInfo.movieTrailer) {
                pageType = 999;
                detailLeftView = new DetailLeftView(PageNavigator.getContext());
            } else {
                pageType = 0;
                detailLeftView = new MovieDetailLeftView(PageNavigator.getContext());
            }
            tagDetailView = new DetailRightView2(PageNavigator.getContext());
            rightFrame.addView(tagDetailView);
        } else if (contentType.equals("zongyi") || contentType.equals("jilu")
                || (contentType.equals("kids") && hasEnoughNames())) {
            pageType = 2;
            detailLeftView = new VarietyDetailView(PageNavigator.getActivity());
            seasonView = new DetailRightView(PageNavigator.getActivity());
            seasonView.showEpisodesOnly(true);
            rightFrame.addView(seasonView);
        } else if (contentType.equals("tv") || contentType.equals("comic")
                || contentType.equals("kids")) {
            pageType = 1;
            detailLeftView = new EpisodeDetailLeftView2(PageNavigator.getActivity());
            episodeView = new DetailRightView3(PageNavigator.getActivity());
            // Episode views get tabHandler so they can post page requests.
            episodeView.setHandler(tabHandler);
            episodeView.showEpisodePage(true, reversedOrder);
            rightFrame.addView(episodeView);
        } else {
            pageType = 3;
            detailLeftView = new EpisodeDetailLeftView(PageNavigator.getActivity());
            episodeView = new DetailRightView3(PageNavigator.getActivity());
            episodeView.setHandler(tabHandler);
            rightFrame.addView(episodeView);
        }
        ScreenScaler.getInstance(PageNavigator.getContext()).apply(
                detailLeftView);
        detailLayout.addView(detailLeftView);

        if (isFirstEnter()) {
            showFeedbackNotice(true);
        }
    }

    /**
     * Enter (D-pad center) is ignored while the stills panel is open, goes to the left panel when
     * it has focus, and otherwise goes to the tab's view. On episode pages, episodeSelected sends
     * it to the episode view on any tab, so the enter key scheduled by playEpisode reaches the
     * selection.
     */
    public boolean handleEnterKey(KeyEvent event) {
        boolean dispatchResult = true;
        if (!sideMenuShown) {
            if (focusOnLeft && detailLeftView != null) {
                dispatchResult = detailLeftView.handleKeyEvent(event);
            } else {
                if (pageType == 0) {
                    if ((tabState == 0 || tabState == 1) && tagDetailView != null) {
                        tagDetailView.handleTypedKey(event, tabState);
                    }
                    if (tabState == 3) {
                        if (doubanCommentView != null) {
                            doubanCommentView.dispatchKeyEvent(event);
                        }
                    } else if (tabState == 2) {
                        if (resembleMovieView != null) {
                            resembleMovieView.setKeyEvent(event);
                        }
                    } else if (tabState >= 4) {
                        if (actorDetailView != null) {
                            actorDetailView.dispatchKeyEvent(event);
                        }
                    }
                } else if (pageType == 999) {
                    if ((tabState == 0 || tabState == 1 || tabState == 2) && tagDetailView != null) {
                        tagDetailView.handleTypedKey(event, tabState);
                    }
                    if (tabState == 4) {
                        if (doubanCommentView != null) {
                            doubanCommentView.dispatchKeyEvent(event);
                        }
                    } else if (tabState == 3) {
                        if (resembleMovieView != null) {
                            resembleMovieView.setKeyEvent(event);
                        }
                    } else if (tabState >= 5) {
                        if (actorDetailView != null) {
                            actorDetailView.dispatchKeyEvent(event);
                        }
                    }
                } else if (pageType != 1 && pageType != 3) {
                    if (tabState != 0 && tabState != 1 && tabState != 2) {
                        if (tabState == 3) {
                            if (resembleMovieView != null) {
                                resembleMovieView.setKeyEvent(event);
                            }
                        } else if (tabState == 4) {
                            if (doubanCommentView != null) {
                                doubanCommentView.dispatchKeyEvent(event);
                            }
                        } else if (tabState > 4) {
                            if (actorDetailView != null) {
                                actorDetailView.dispatchKeyEvent(event);
                            }
                        }
                    } else if (seasonView != null) {
                        seasonView.dispatchByType(event, tabState);
                    }
                } else if (tabState != 0 && tabState != 1 && tabState != 2 && !episodeSelected) {
                    if (tabState == 3) {
                        if (resembleMovieView != null) {
                            resembleMovieView.setKeyEvent(event);
                        }
                    } else if (tabState == 4) {
                        if (doubanCommentView != null) {
                            doubanCommentView.dispatchKeyEvent(event);
                        }
                    } else if (tabState > 4) {
                        if (actorDetailView != null) {
                            actorDetailView.dispatchKeyEvent(event);
                        }
                    }
                } else if (episodeView != null) {
                    episodeView.dispatchKeyForMode(event, tabState);
                }
                dispatchResult = false;
            }
        }
        return dispatchResult;
    }

    /**
     * Handles voice event 16, an episode chosen by the number in data (an Integer). Outside
     * 1..total it returns the alert text. Otherwise it clears the stills flag, moves left focus
     * from tab 1 to 2 when on tab 1, focuses the episode list and calls playEpisode. Other events
     * return an empty string.
     */
    @Override
    public String execVoiceEvent(int eventType, Object data) {
        String message = "";
        if (eventType == 16) {
            if (((Integer) data).intValue() <= Integer.parseInt(detailInfo.totalEpisodes)
                    && ((Integer) data).intValue() >= 1) {
            } else {
                message = PageNavigator.getResources().getString(
                        R.string.alert_no_select_episode);
                return message;
            }
        }

        if (eventType == 16) {
            voiceTab = 1;
            sideMenuShown = false;

            if (tabState == 1) {
                detailLeftView.moveFocus(1, 2, 50);
            }

            applyTabFocus(voiceTab);
            message = playEpisode(((Integer) data).intValue());
        }

        return message;
    }

    /**
     * Runs the voice word's entry from operationMap, which getVoiceParams must have built; unknown
     * words are ignored.
     */
    @Override
    public void execVoiceOperation(String title) {
        MapEntryListener listener = (MapEntryListener) operationMap.get(title);
        if (listener != null) {
            listener.provider.onValueChanged(true, listener.value);
        }
    }

    /**
     * Voice tab switch. firstTab and secondTab both move left focus to position 1 but record
     * lastPosition as 1 or 2. Any other index moves focus there when it differs from the current
     * position or that position is 0; negative indices are ignored. Each move schedules an enter
     * key. Returns false.
     */
    public boolean switchTab(int index) {
        if (detailLeftView != null) {
            if (index == firstTab) {
                detailLeftView.focusIndex = 1;
                setLastPosition(1);
                detailLeftView.moveFocus(detailLeftView.focusPosition, 1, 150);
                VoiceExecHelper.getInstance().scheduleEnterKey();
            } else if (index == secondTab) {
                detailLeftView.focusIndex = 1;
                setLastPosition(2);
                detailLeftView.moveFocus(detailLeftView.focusPosition, 1, 150);
                VoiceExecHelper.getInstance().scheduleEnterKey();
            } else {
                detailLeftView.focusIndex = index;
                if (detailLeftView.focusPosition == 0
                        || detailLeftView.focusPosition != detailLeftView.focusIndex) {
                    if (index >= 0) {
                        detailLeftView.moveFocus(detailLeftView.focusPosition,
                                detailLeftView.focusIndex, 150);
                        VoiceExecHelper.getInstance().scheduleEnterKey();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts loading currentId. Keys are blocked until dataReady is set again, the actor keyword
     * is cleared, and the crash record is read as the fallback play record.
     */
    public void loadDetailData() {
        dataReady = false;
        actorKeyword = null;

        defaultPlayRecord = AppPrefs.getInstance().getCrashRecordByKey(currentId);

        RequestHelper.getInstance().requestDetail(currentId, playRecordListener);
    }

    /**
     * Used by the back key. While the right panel has focus, the tag view on its tabs, or the
     * season or episode view on tab 2, may consume the key and return true. Otherwise false is
     * returned and the caller continues.
     */
    public boolean tryHandleDetailKey(KeyEvent event) {
        if (!focusOnLeft) {
            boolean dispatchResult;

            if (pageType == 0) {
                if ((tabState == 0 || tabState == 1) && tagDetailView != null) {
                    dispatchResult = tagDetailView.handleTypedKey(event, tabState);
                    return dispatchResult;
                }
            } else if (pageType == 999) {
                if ((tabState == 0 || tabState == 1 || tabState == 2) && tagDetailView != null) {
                    dispatchResult = tagDetailView.handleTypedKey(event, tabState);
                    return dispatchResult;
                }
            } else if (pageType != 1 && pageType != 3) {
                if (2 == tabState && seasonView != null) {
                    dispatchResult = seasonView.dispatchByType(event, tabState);
                    return dispatchResult;
                }
            } else if (tabState == 2 && episodeView != null) {
                dispatchResult = episodeView.dispatchKeyForMode(event, tabState);
                return dispatchResult;
            }
        }

        return false;
    }

    /**
     * Applies pendingTabIndex. Each branch hides the current tab, judged by the old tabState, then
     * shows or creates the new view. Comment, actor and resemble views are created on first use,
     * added to rightFrame and bound; later they are only made visible. tabState is updated at the
     * end, because hideTabContent needs the old value.
     */
    public void showTabContent() {
        if (pendingTabIndex == 0) {
            hideTabContent();
            if (pageType == 0 || pageType == 999) {
                if (tagDetailView != null) {
                    tagDetailView.setVisibility(View.VISIBLE);
                }
            } else if (pageType == 1 || pageType == 3) {
                if (episodeView != null) {
                    episodeView.showEpisodePage(true, reversedOrder);
                    episodeView.setVisibility(View.VISIBLE);
                }
            } else {
                if (seasonView != null) {
                    seasonView.showEpisodesOnly(true);
                    seasonView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Tab 1 is reapplied only when another tab is showing.
        if (pendingTabIndex == 1 && tabState != 1) {
            hideTabContent();
            if (pageType == 0 || pageType == 999) {
                if (tagDetailView != null) {
                    tagDetailView.setVisibility(View.VISIBLE);
                }
            } else if (pageType == 1 || pageType == 3) {
                if (episodeView != null) {
                    episodeView.showEpisodePage(true, reversedOrder);
                    episodeView.setVisibility(View.VISIBLE);
                }
            } else {
                if (seasonView != null) {
                    seasonView.showEpisodesOnly(true);
                    seasonView.setVisibility(View.VISIBLE);
                }
            }
        }

        if (pendingTabIndex == 2) {
            hideTabContent();
            if (pageType == 0) {
                // On type 0 tab 2, the resemble view is reloaded only when arriving from another
                // tab.
                if (tabState != 2) {
                    if (resembleMovieView == null) {
                        resembleMovieView = new ResembleMovieView(PageNavigator.getContext());
                        rightFrame.addView(resembleMovieView);
                        bindResembleListener();
                    } else {
                        resembleMovieView.setVisibility(View.VISIBLE);
                    }
                    resembleMovieView.setData(currentId);
                    resembleMovieView.updateTitle(detailInfo.title, contentType);
                }
            } else if (pageType == 1 || pageType == 3) {
                if (episodeView != null) {
                    episodeView.showDetailPage(true);
                    episodeView.setVisibility(View.VISIBLE);
                }
            } else if (pageType == 999) {
                if (tagDetailView != null) {
                    tagDetailView.setVisibility(View.VISIBLE);
                }
            } else {
                if (seasonView != null) {
                    seasonView.showPoster(true);
                    seasonView.setVisibility(View.VISIBLE);
                }
            }

        }

        // Resemble tab for every type except 0; skipped when tab 3 is already showing.
        if (pendingTabIndex == 3 && pageType != 0 && tabState != 3) {
            hideTabContent();
            if (resembleMovieView == null) {
                resembleMovieView = new ResembleMovieView(PageNavigator.getContext());
                rightFrame.addView(resembleMovieView);
                bindResembleListener();
            } else {
                resembleMovieView.setVisibility(View.VISIBLE);
            }
            resembleMovieView.setData(currentId);
            resembleMovieView.updateTitle(detailInfo.title, contentType);
        }

        if (pageType == 0) {
            // On type 0, tab 3 is the comment tab. The view is built once, and its build time is
            // logged.
            if (pendingTabIndex == 3 && tabState != 3) {
                hideTabContent();
                if (doubanCommentView == null) {
                    long startTime = System.currentTimeMillis();
                    doubanCommentView = new DoubanCommentView(PageNavigator.getContext());
                    doubanCommentView.setOnMoreCommentListener(this);
                    rightFrame.addView(doubanCommentView);
                    doubanCommentView.setData(detailInfo);
                    Log.d("AllDetailPageActivity",
                            "Time spent processing in add DoubanCommentView: "
                                    + (System.currentTimeMillis() - startTime));
                } else {
                    doubanCommentView.setVisibility(View.VISIBLE);
                }
            }

            if (pendingTabIndex >= 4) {
                hideTabContent();
                if (actorDetailView == null) {
                    long startTime = System.currentTimeMillis();
                    actorDetailView = new ActorAlbumView(PageNavigator.getActivity());
                    rightFrame.addView(actorDetailView);
                    // Actor data is bound only when a keyword is waiting.
                    if (actorKeyword != null) {
                        actorDetailView.bindData(actorKeyword, actorLoadListener);
                    }
                    Log.d("AllDetailPageActivity",
                            "Time spent processing in add ActorDetailView: "
                                    + (System.currentTimeMillis() - startTime));
                } else {
                    actorDetailView.setVisibility(View.VISIBLE);
                }
            }
        } else if (pageType == 1) {
            // Type 1 has comments on 4 and actors from 5.
            if (pendingTabIndex == 4) {
                hideTabContent();
                if (doubanCommentView == null) {
                    long startTime = System.currentTimeMillis();
                    doubanCommentView = new DoubanCommentView(PageNavigator.getContext());
                    doubanCommentView.setOnMoreCommentListener(this);
                    rightFrame.addView(doubanCommentView);
                    doubanCommentView.setData(detailInfo);
                    Log.d("AllDetailPageActivity",
                            "Time spent processing in add DoubanCommentView: "
                                    + (System.currentTimeMillis() - startTime));
                } else {
                    doubanCommentView.setVisibility(View.VISIBLE);
                }
            }

            if (pendingTabIndex >= 5) {
                hideTabContent();
                if (actorDetailView == null) {
                    actorDetailView = new ActorAlbumView(PageNavigator.getActivity());
                    rightFrame.addView(actorDetailView);
                    if (actorKeyword != null) {
                        actorDetailView.bindData(actorKeyword, actorLoadListener);
                    }
                } else {
                    actorDetailView.setVisibility(View.VISIBLE);
                }
            }
        } else if (pageType == 3) {
            // Type 3 has no comment tab; actors start at 4.
            if (pendingTabIndex >= 4) {
                hideTabContent();
                if (actorDetailView == null) {
                    actorDetailView = new ActorAlbumView(PageNavigator.getActivity());
                    rightFrame.addView(actorDetailView);
                    if (actorKeyword != null) {
                        actorDetailView.bindData(actorKeyword, actorLoadListener);
                    }
                } else {
                    actorDetailView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Types 2 and 999 share this branch: comments on 4, actors above 4.
            if (pendingTabIndex == 4) {
                hideTabContent();
                if (doubanCommentView == null) {
                    long startTime = System.currentTimeMillis();
                    doubanCommentView = new DoubanCommentView(PageNavigator.getContext());
                    doubanCommentView.setOnMoreCommentListener(this);
                    rightFrame.addView(doubanCommentView);
                    doubanCommentView.setData(detailInfo);
                    Log.d("AllDetailPageActivity",
                            "Time spent processing in add DoubanCommentView: "
                                    + (System.currentTimeMillis() - startTime));
                } else {
                    doubanCommentView.setVisibility(View.VISIBLE);
                }
            }

            if (pendingTabIndex > 4) {
                hideTabContent();
                if (actorDetailView == null) {
                    actorDetailView = new ActorAlbumView(PageNavigator.getActivity());
                    rightFrame.addView(actorDetailView);
                    if (actorKeyword != null) {
                        actorDetailView.bindData(actorKeyword, actorLoadListener);
                    }
                } else {
                    actorDetailView.setVisibility(View.VISIBLE);
                }
            }
        }
        tabState = pendingTabIndex;

        // One-shot restores. A saved position for this id is tried first; otherwise a history
        // entry on tab 4 or beyond is replayed. Each clears pendingRestore, so the other cannot
        // run afterwards.
        if ((positionMap != null)
                && (currentId != null)
                && (positionMap.containsKey(currentId))
                && (indexMap.containsKey(currentId))
                && pendingRestore) {
            pendingRestore = false;
            this.restoreFocus(pageType, ((Integer) positionMap.get(currentId)).intValue(),
                    ((Integer) indexMap.get(currentId)).intValue(), 0);
        }

        if (detailHistory != null && pendingRestore
                && detailHistory.size() > 0 && detailHistory.getTopIndex() >= 4) {
            pendingRestore = false;
            restoreFocus(pageType, detailHistory.getTopIndex(), detailHistory.getTopScroll(),
                    detailHistory.getTopLimit());
        }
    }

    /**
     * The back key steps through, in order: close the QR view, let the tab view consume the key,
     * close the stills panel, return to the previous item in the history. Only then does it clear
     * the history and the type 9 request cache and leave the page. Always returns true.
     */
    public boolean handleBackKey(KeyEvent event) {
        if (qrCodeView.getVisibility() == View.VISIBLE) {
            qrCodeView.hide();
        } else if (!tryHandleDetailKey(event)) {
            if (sideMenuShown) {
                animateDetailPanel(false, true);
            } else if (detailHistory != null && detailHistory.size() != 1
                    && detailHistory.currentIndex != 0) {
                // Reached only with more than one history entry and a non-zero currentIndex, which
                // means an earlier item was opened inside this page.
                detailHistory.pop();
                detailHistory.currentIndex--;
                currentId = detailHistory.getTopName();
                focusOnLeft = true;
                loadDetailData();

                pendingPlayRefresh = true;
                StatLogger.getInstance().removeLastDetail();
            } else {
                if (detailHistory != null) {
                    detailHistory.clear();
                    detailHistory.currentIndex = 0;
                }
                focusOnLeft = true;
                RequestHelper.getInstance().clearCache(9);
                exitPage();
            }
        }

        return true;
    }

    /**
     * Clears parsed URL data before leaving, as openPlayPage does before navigating.
     */
    public void exitPage() {
        UrlParseManager.getInstance().clearParseData();
        PageNavigator.onBackPressed();
    }

    /**
     * Rebuilds the voice words and returns them with source type 4; episode pages of type 1 also
     * set multiSeason.
     */
    @Override
    public VoiceParams getVoiceParams() {
        prepareVoiceParams();

        VoiceParams params = new VoiceParams();
        params.sourceType = 4;
        if (pageType == 1) {
            params.multiSeason = true;
        }
        params.words = new ArrayList<String>(operationMap.keySet());
        return params;
    }

    /**
     * Hides the view of the tab in tabState before a new one is shown. Episode views become
     * INVISIBLE rather than GONE, so their space stays. The resemble view stays when it is also
     * the target. On type 999, the tag view is hidden only when going from tabs 0-2 to tab 3 or
     * later, since all three tabs use it.
     */
    public void hideTabContent() {
        if (pageType == 0) {
            if (tabState >= 4) {
                if (actorDetailView != null) {
                    actorDetailView.setVisibility(View.GONE);
                }
            }

            if (tabState == 2 && pendingTabIndex != 2) {
                if (resembleMovieView != null) {
                    resembleMovieView.setVisibility(View.GONE);
                }
            }

            if (tabState == 3) {
                if (doubanCommentView != null) {
                    doubanCommentView.setVisibility(View.GONE);
                }
            }
            if (tabState == 0 || tabState == 1) {
                if (tagDetailView != null) {
                    tagDetailView.setVisibility(View.GONE);
                }
            }
        } else if (pageType == 999) {
            if (tabState >= 5) {
                if (actorDetailView != null) {
                    actorDetailView.setVisibility(View.GONE);
                }
            }

            if (tabState == 3 && pendingTabIndex != 3) {
                if (resembleMovieView != null) {
                    resembleMovieView.setVisibility(View.GONE);
                }
            }

            if (tabState == 4) {
                if (doubanCommentView != null) {
                    doubanCommentView.setVisibility(View.GONE);
                }
            }
            if ((tabState == 0 || tabState == 1 || tabState == 2) && (pendingTabIndex >= 3)) {
                if (tagDetailView != null) {
                    tagDetailView.setVisibility(View.GONE);
                }
            }
        } else if (pageType == 1) {
            if (tabState >= 5) {
                if (actorDetailView != null) {
                    actorDetailView.setVisibility(View.GONE);
                }
            }

            if (tabState == 4) {
                if (doubanCommentView != null) {
                    doubanCommentView.setVisibility(View.GONE);
                }
            }

            if (tabState == 3 && pendingTabIndex != 3) {
                if (resembleMovieView != null) {
                    resembleMovieView.setVisibility(View.GONE);
                }
            }

            if (tabState == 0 || tabState == 1 || tabState == 2) {
                if (episodeView != null) {
                    episodeView.setVisibility(View.INVISIBLE);
                }
            }
        } else if (pageType == 3) {
            if (tabState >= 4) {
                if (actorDetailView != null) {
                    actorDetailView.setVisibility(View.GONE);
                }
            }

            if (tabState == 3 && pendingTabIndex != 3) {
                if (resembleMovieView != null) {
                    resembleMovieView.setVisibility(View.GONE);
                }
            }

            if (tabState == 0 || tabState == 1 || tabState == 2) {
                if (episodeView != null) {
                    episodeView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (tabState > 4) {
                if (actorDetailView != null) {
                    actorDetailView.setVisibility(View.GONE);
                }
            }

            if (tabState == 4) {
                if (doubanCommentView != null) {
                    doubanCommentView.setVisibility(View.GONE);
                }
            }
            if (tabState == 3 && pendingTabIndex != 3) {
                if (resembleMovieView != null) {
                    resembleMovieView.setVisibility(View.GONE);
                }
            }

            if (tabState == 0 || tabState == 1 || tabState == 2) {
                if (seasonView != null) {
                    seasonView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The menu key opens page 33 with nav type 1 and this item's id, title and source; always
     * returns true.
     */
    public boolean handleMenuKey(KeyEvent event) {
        PlayParams info = new PlayParams();
        info.navType = 1;
        PlayParams item = PageNavigator.getPageInfo();
        if (item != null) {
            info.contentId = item.sid;
            info.title = detailInfo == null ? "" : detailInfo.title;
            info.source = item.source;
        }
        PageNavigator.navigateTo(33, info);
        return true;
    }

    /**
     * Attaches the left and right listeners that match pageType. It must follow addPageView, since
     * it reads the new views.
     */
    public void bindTabListeners() {
        if (pageType == 0) {
            if (detailLeftView != null)
                detailLeftView.setListener(new DetailPlayListener(this));
        } else if (pageType == 999) {
            if (detailLeftView != null)
                detailLeftView.setListener(new DetailActionListener(this));
        } else if (pageType == 1 || pageType == 3) {
            if (detailLeftView != null)
                detailLeftView.setListener(new EpisodeLayoutListener(this));
            if (episodeView != null) {
                episodeView.setListener(new EpisodeViewListener(this));
            }
        } else {
            if (detailLeftView != null)
                detailLeftView.setListener(new VarietyLayoutListener(this));
            if (seasonView != null) {
                seasonView.setListener(new VarietyViewListener(this));
            }
        }
    }

    /**
     * Called after each creation of the resemble view.
     */
    public void bindResembleListener() {
        if (resembleMovieView != null) {
            resembleMovieView.setListener(new ResembleListener(this));
        }
    }

    /**
     * Nudges the hint icon 5 px to the left over 500 ms; LeftIconAnimListener receives the
     * animation.
     */
    public void shakeLeftIcon() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -5.0f, 0, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new LeftIconAnimListener(this, translateAnimation));
        leftMoveIcon.startAnimation(translateAnimation);
    }

    /**
     * When recovering, the id comes from the history saved in onStop. Otherwise an empty sid
     * leaves the page at once. openPage must come before any findPageView call.
     */
    @Override
    public void onCreate() {
        itemList = new ArrayList();

        if (PageNavigator.isPageRecovering()) {
            detailHistory = (PageHistory) PageNavigator.getPageValue("detail_info");
            if (detailHistory != null) {
                currentId = detailHistory.getTopName();
            }
        } else {
            PlayParams info = PageNavigator.getPageInfo();
            if (info == null || info.sid.length() == 0) {
                PageNavigator.onBackPressed();
                return;
            }

            originalId = info.sid;
            currentId = originalId;
        }

        PageNavigator.openPage(R.layout.activity_detail_all_page);

        rightFrame = (FrameLayout) PageNavigator.findPageView(R.id.frame_detail_right);

        rightFrame = (FrameLayout) PageNavigator.findPageView(R.id.frame_detail_right);
        findViews();

        // Clears the stills before the load starts.
        posterShow.setData(null);
        loadDetailData();

        // Marks the activity ready; onResume reads this flag.
        PageNavigator.getActivity().isReady = true;
    }

    @Override
    public void onDestroy() {
        releaseViews();
    }

    @Override
    public void onResume() {
        if (!PageNavigator.getActivity().isReady) {
        }
    }

    /**
     * Saves the page for its return. It releases the type 9 callbacks, records focus in
     * detailHistory and stores it as "detail_info" for onCreate. A season page with right focus on
     * tab 0 or 1 pushes a new entry with the list selection and offset; otherwise the top entry is
     * replaced by one holding the left position twice. Nothing is saved without a left panel.
     */
    @Override
    public void onStop() {
        RequestHelper.getInstance().releaseCallbacks(9);
        if (detailLeftView != null) {
            if (detailHistory == null)
                detailHistory = new PageHistory();
            PageOptions options = currentTagStatus();
            if (pageType == 2 && !focusOnLeft && (detailLeftView.focusPosition == 1 || detailLeftView.focusPosition == 0)) {
                detailHistory.push(currentId,
                        detailLeftView.focusPosition,
                        seasonView.getSeletion(), seasonView.getOffset(),
                        detailLeftView.totalTranslate, focusOnLeft, options);
            } else {
                // The replacement needs a non-negative currentIndex; an empty history just
                // receives the entry.
                if (detailHistory.currentIndex >= 0) {
                    if (detailHistory.size() >= 1) {
                        detailHistory.pop();
                    }
                    detailHistory.push(currentId,
                            detailLeftView.focusPosition,
                            detailLeftView.focusPosition, 0,
                            detailLeftView.totalTranslate, focusOnLeft, options);
                }
            }
            PageNavigator.putPageValue("detail_info", detailHistory);
            // refreshDetailView reads this flag to reselect the current episode when the page
            // comes back.
            if (!focusOnLeft) {
                PageNavigator.putPageValue("_episode_detail_right_to_play", Boolean.valueOf(true));
            }

            if (actorDetailView != null) {
                // restoreFocus calls restoreStatus to bring this state back.
                actorDetailView.saveStatus();
            }

            releaseViews();
        }
    }

}
