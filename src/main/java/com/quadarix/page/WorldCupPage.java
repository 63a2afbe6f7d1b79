/*
 * Drives a remote-control sports page. Two rows of category tabs sit on top, and below them is one
 * content area chosen by the selected entry's layoutType: a match board, a team or date strip with
 * a poster wall, a score table with a single poster wall, or a picture album. onCreate builds the
 * views and the first tab row from cached site data, and refreshView hides everything and then
 * shows the area for currentItem. The load methods send paged requests with listener objects built
 * on this page, and the bind methods fill a wall from pages already cached in UrlRequestHelper.
 * Key presses are routed by the shared focusState to the tab row or widget that holds focus.
 * onStop saves tab selections, wall page and focus into PageNavigator page values, and onCreate
 * reads them back on recovery, applying them once through restorePageData and applyPendingFocus.
 */
package com.quadarix.page;

import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.app.Range;
import com.quadarix.baseCtrl.sport.SportPageListener;
import com.quadarix.baseCtrl.sport.SportTheme;
import com.quadarix.baseCtrl.sport.SubPageListener;
import com.quadarix.baseCtrl.sport.TeamPageListener;
import com.quadarix.baseCtrl.sport.TeamTheme;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.PageListener;
import com.quadarix.baseCtrl.support.ShowListener;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseView.ClickAction;
import com.quadarix.baseView.FocusCallback;
import com.quadarix.baseView.KeyOkListener;
import com.quadarix.baseView.LeftMenu;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.sport.BallGroupView;
import com.quadarix.baseView.sport.BallTeamView;
import com.quadarix.baseView.sport.BallTimeView;
import com.quadarix.baseView.sport.ScoreRankGroupView;
import com.quadarix.baseView.sport.SportView;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.ArrangeData;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.ProgramSite;
import com.quadarix.model.ImageOptions;
import com.quadarix.model.IndexPair;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.TitleInfo;

import java.util.ArrayList;

public class WorldCupPage extends BasePage {
   private TextView pageNumTitle = null;
   TextView personNoResult = null;
   BallGroupView ballGroup = null;
   BallTimeView ballTime = null;
   BallTeamView ballTeam = null;
   /**
    * Not taken from the inflated layout: showSportView creates it on first use and adds it to the
    * main layout, so it is null until a live layout has been shown.
    */
   SportView sportView = null;
   ScoreRankGroupView scoreRankGroup = null;
   private ImageView leftArrow = null;
   private ImageView rightArrow = null;
   private ImageView leftArrowPerson = null;
   private ImageView rightArrowPerson = null;
   ListPosterLayoutView horizontalPosterWall = null;
   ListPosterLayoutView singlePosterWall = null;
   ListPosterLayoutView personPosterWall = null;
   String category = "";
   /**
    * The selected tab entry. Its code and requestParam key every program-list request and cache
    * lookup, and its layoutType decides which content area refreshView shows and which wall the
    * focus and recovery code expects.
    */
   ProgramSite currentItem = null;
   /**
    * pageIndex is the zero-based page on screen, while requests and cache lookups use page numbers
    * one higher. pageCount is the total number of pages, and it stays 0 until known.
    */
   int pageIndex = 0;
   int pageCount = 0;
   private ScreenScaler viewHelper = null;
   /**
    * min holds the focused position inside the page and max holds the page index, as onStop writes
    * them. restorePageData consumes it once and then sets it back to null.
    */
   private Range savedPosterState = null;
   private View sportBg = null;
   private View wcLeftTop = null;
   View personBg;
   ViewportView firstTagView;
   ViewportView secondTagView;
   private ImageView firstTitleLeftArrow;
   private ImageView firstTitleRightArrow;
   private ImageView secondTitleLeftArrow;
   private ImageView secondTitleRightArrow;
   ShowListener firstPager;
   ShowListener secondPager;
   /**
    * Entries of the second tab row for the current first-row entry, as returned from
    * UrlRequestHelper's cache.
    */
   ArrayList itemList;
   ArrangeData programData;
   LayoutConfig sportStyle;
   View rootView;
   /**
    * episodeIndex holds the selected position and sourceIndex holds the row's scroll offset, as
    * saveRecoverState writes them. restoreState sets the field to null after use, so the selection
    * is replayed only once.
    */
   IndexPair firstRecoverState;
   private IndexPair secondRecoverState;
   // Focus targets: 0 first tab row, 1 second tab row, 2 person wall, 3 sport view, 4 poster wall, 5 single poster wall
   private final int focusIdle = 0;
   private final int focusFirstTag = 0;
   private final int focusSecondTag = 1;
   private final int focusPerson = 2;
   private final int focusBallTeam = 3;
   private final int focusPosterWall = 4;
   private final int focusSinglePosterWall = 5;
   /**
    * Every key handler branches on this value. It starts on the first tab row.
    */
   int focusState = 0;
   /**
    * The focusState read back from page values on recovery, with -1 meaning nothing is pending.
    * applyPendingFocus applies it and resets it to -1.
    */
   private int pendingFocus = -1;
   /**
    * The sport view's focus index saved by onStop, or -1 for none. It is applied only once the
    * sport view has its match data.
    */
   int pendingBallIndex = -1;
   /**
    * Static, so it outlives this page instance. It holds a flat item index that onCreate splits
    * into page and position using the page size of the wall named by pendingFocus, and then resets
    * to -1. Nothing in this class sets it above -1.
    */
   public static int pendingPageIndex = -1;
   /**
    * True until refreshView or restoreState has run. While it is true, down, center and menu keys
    * are ignored.
    */
   boolean initializing = true;
   /**
    * The type of currentItem that onStop saved. On recovery it is read back so that poster-state
    * restore can be skipped when it is "redirect".
    */
   private String tempCode = null;
   /**
    * Scale factor from ScreenScaler, used to turn arrow margins into pixels. It is 0 until
    * onCreate sets it, so setArrowMargin must not run before that.
    */
   private float density = 0.0F;
   /**
    * Each object below is built with a reference to this page. The load and request methods hand
    * the state listeners to UrlRequestHelper, and the walls and tab views get the focus and click
    * callbacks.
    */
   Handler handler = new WorldCupHandler(this);
   private StateListener sportDataListener = new ArrangeDataListener(this);
   private FocusCallback posterListener = new PosterFocusCallback(this);
   private FocusCallback singlePosterListener = new SinglePosterFocusCallback(this);
   private FocusCallback personPosterListener = new PersonPosterFocusCallback(this);
   PageListener firstPageListener = new SportListSelectListener(this);
   PageListener secondPageListener = new SportEpisodeSelectListener(this);
   private ClickAction posterItemListener = new SportPlayClickListener(this);
   StateListener ballTimeListener = new CountBadgeListener(this);
   StateListener teamScoreListener = new TeamScoreListener(this);
   StateListener worldCupListener = new WorldCupListener(this);
   private StateListener arrangeItemListener = new ArrangeItemListener(this);
   private StateListener itemPageListener = new ItemPageListener(this);
   private StateListener posterPageListener = new PosterPageListener(this);
   private StateListener sportPicListener = new SportPicListener(this);
   private KeyOkListener leftMenuKeyListener = new LeftMenuKeyListener(this);

   /**
    * Looks up the views in rootView and configures them, so it must run after onCreate has set
    * rootView and viewHelper.
    */
   private void initViews() {
      this.pageNumTitle = (TextView)this.rootView.findViewById(R.id.list_pagenum_title);
      this.sportBg = this.rootView.findViewById(R.id.sport_bg);
      this.wcLeftTop = this.rootView.findViewById(R.id.wc_left_top);
      this.personBg = this.rootView.findViewById(R.id.list_person_bg);
      this.ballGroup = (BallGroupView)this.rootView.findViewById(R.id.ballGroupView);
      this.ballTime = (BallTimeView)this.rootView.findViewById(R.id.ballTimeView);
      this.ballTeam = (BallTeamView)this.rootView.findViewById(R.id.ballTeamView);
      this.scoreRankGroup = (ScoreRankGroupView)this.rootView.findViewById(R.id.scoreGroupView);
      this.leftArrowPerson = (ImageView)this.rootView.findViewById(R.id.list_leftArrow_person);
      this.rightArrowPerson = (ImageView)this.rootView.findViewById(R.id.list_rightArrow_person);
      this.personNoResult = (TextView)this.rootView.findViewById(R.id.list_person_noresult);
      this.personBg.setBackgroundResource(R.drawable.dl_sport_ball_6_bg);
      // Must come after pageNumTitle has been found, because bindPosterWalls calls showPageNumber
      // and hides pageNumTitle.
      this.bindPosterWalls();
      ToastManager.getInstance().setBackground(this.sportBg, "ball_bg", 1);
      ToastManager.getInstance().setBackground(this.wcLeftTop, "wc_left_top", 1);
      this.firstTagView = (ViewportView)this.rootView.findViewById(R.id.list_horizontalTagBg);
      this.secondTagView = (ViewportView)this.rootView.findViewById(R.id.list_horizontalTagBgSecond);
      this.firstTitleLeftArrow = (ImageView)this.rootView.findViewById(R.id.first_title_leftArrow);
      this.firstTitleRightArrow = (ImageView)this.rootView.findViewById(R.id.first_title_rightArrow);
      this.secondTitleLeftArrow = (ImageView)this.rootView.findViewById(R.id.second_title_leftArrow);
      this.secondTitleRightArrow = (ImageView)this.rootView.findViewById(R.id.second_title_rightArrow);
      this.sportStyle = SportTheme.firstTitleStyle();
      // Scaling runs last, so every view under rootView, the configured walls included, is scaled
      // in one pass.
      this.viewHelper.scale(this.rootView);
   }

   /**
    * Requests a page of 10 entries for currentItem. The server page is one-based, so page 0 is
    * sent as 1. pageChanged is true when the requested page differs from pageIndex; for example,
    * asking for page 1 while on page 0 sends page number 2 with true. Nothing happens when no item
    * is selected.
    */
   private void loadArrangeItemPage(int page) {
      if(this.currentItem != null) {
         boolean pageChanged;
         if(page != this.pageIndex) {
            pageChanged = true;
         } else {
            pageChanged = false;
         }

         UrlRequestHelper.getInstance().requestSportProgramList(this.category, this.currentItem.code, this.currentItem.requestParam, 10, page + 1, pageChanged, this.arrangeItemListener);
      }
   }

   /**
    * Builds an HTML string and renders it with Html.fromHtml, so the font tag colours the current
    * page number. Example: current 3 and total 1200 give "3/999+页" with the 3 highlighted.
    */
   final void showPageNumber(int current, int total) {
      String currentText = String.format("%d", new Object[]{Integer.valueOf(current)});
      String totalText = String.format("%d", new Object[]{Integer.valueOf(total)});
      // Totals above 999 are capped in the text; only the displayed value changes.
      if(total > 999) {
         totalText = "999+";
      }

      String html = String.format("<font color=\'#dbb634\'>%s</font>/%s页", new Object[]{currentText, totalText});
      this.pageNumTitle.setText(Html.fromHtml(html));
      this.pageNumTitle.setVisibility(View.VISIBLE);
   }

   /**
    * Looks the view up on every call. Hiding uses INVISIBLE, so the view keeps its space in the
    * layout.
    */
   void showNoResult(boolean show) {
      TextView noResultView = (TextView)this.rootView.findViewById(R.id.list_noresult);
      if(show) {
         noResultView.setText(PageNavigator.getStringRes(R.string.mv_collect_noresult));
         noResultView.setVisibility(View.VISIBLE);
      } else {
         noResultView.setVisibility(View.INVISIBLE);
      }
   }

   /**
    * Resets paging to zero, hides every content widget and clears all three walls, then shows the
    * area for currentItem's layoutType, compared ignoring case. currentItem must be non-null here,
    * since its layoutType is read without a check.
    */
   final synchronized void refreshView() {
      this.pageIndex = 0;
      this.pageCount = 0;
      this.showNoResult(false);
      this.pageNumTitle.setVisibility(View.INVISIBLE);
      this.leftArrow.setVisibility(View.INVISIBLE);
      this.rightArrow.setVisibility(View.INVISIBLE);
      this.leftArrowPerson.setVisibility(View.INVISIBLE);
      this.rightArrowPerson.setVisibility(View.INVISIBLE);
      this.personBg.setVisibility(View.INVISIBLE);
      this.horizontalPosterWall.reset();
      this.singlePosterWall.reset();
      this.personPosterWall.reset();
      this.personPosterWall.setVisibility(View.INVISIBLE);
      this.horizontalPosterWall.setVisibility(View.INVISIBLE);
      this.singlePosterWall.setVisibility(View.INVISIBLE);
      this.ballGroup.setVisibility(View.INVISIBLE);
      this.ballTeam.setVisibility(View.INVISIBLE);
      this.ballTime.setVisibility(View.INVISIBLE);
      // For the live layouts (channel_live, channel_live_all, channel_live_group, channel_live_out
      // and shijiebei_advance) the sport view is left as it is with its data. For every other
      // layout it is hidden and cleared.
      if(this.sportView != null && !this.currentItem.layoutType.equalsIgnoreCase("channel_live") && !this.currentItem.layoutType.equalsIgnoreCase("channel_live_all") && !this.currentItem.layoutType.equalsIgnoreCase("channel_live_group") && !this.currentItem.layoutType.equalsIgnoreCase("channel_live_out") && !this.currentItem.layoutType.equalsIgnoreCase("shijiebei_advance")) {
         this.sportView.setVisibility(View.INVISIBLE);
         this.sportView.clear();
      }

      this.scoreRankGroup.setVisibility(View.INVISIBLE);
      // arrange_item shows the poster wall, arrange_team the team strip, and the live types the
      // sport view. arrange_team_score shows the score table, arrange_item_shijiebei the date
      // strip, and sport_pic_show the album. redirect calls PageNavigator.openJingcaiPage, and any
      // other value shows the no-result text.
      if(this.currentItem.layoutType.equalsIgnoreCase("arrange_item")) {
         this.showArrangeItem();
      } else if(this.currentItem.layoutType.equalsIgnoreCase("arrange_team")) {
         this.showBallTeamView();
      } else if(!this.currentItem.layoutType.equalsIgnoreCase("channel_live") && !this.currentItem.layoutType.equalsIgnoreCase("channel_live_all") && !this.currentItem.layoutType.equalsIgnoreCase("channel_live_group") && !this.currentItem.layoutType.equalsIgnoreCase("channel_live_out") && !this.currentItem.layoutType.equalsIgnoreCase("shijiebei_advance")) {
         if(this.currentItem.layoutType.equalsIgnoreCase("arrange_team_score")) {
            this.showTeamScore();
         } else if(this.currentItem.layoutType.equalsIgnoreCase("arrange_item_shijiebei")) {
            this.showBallTimeView();
         } else if(this.currentItem.layoutType.equalsIgnoreCase("sport_pic_show")) {
            this.requestSportPicPage(0);
         } else if(this.currentItem.layoutType.equalsIgnoreCase("redirect")) {
            PageNavigator.openJingcaiPage();
         } else {
            this.showNoResult(true);
         }
      } else {
         this.showSportView();
      }

      // Cleared even while content is still loading, so down, center and menu keys work from this
      // point on.
      this.initializing = false;
   }

   /**
    * Same as loadArrangeItemPage but with pages of 5 entries and itemPageListener. The team-score
    * layout uses it, and bindSinglePosterPage counts 5 per page to match.
    */
   private void loadItemPage(int page) {
      if(this.currentItem != null) {
         boolean pageChanged;
         if(page != this.pageIndex) {
            pageChanged = true;
         } else {
            pageChanged = false;
         }

         UrlRequestHelper.getInstance().requestSportProgramList(this.category, this.currentItem.code, this.currentItem.requestParam, 5, page + 1, pageChanged, this.itemPageListener);
      }
   }

   /**
    * Current page is one-based. Traced: page 1 of 3 hides left and shows right, page 2 of 3 shows
    * both, page 3 of 3 shows left and hides right, and 1 of 1 or 0 of 0 hides both. The values 0
    * and 4 are View.VISIBLE and View.INVISIBLE.
    */
   final void updateArrows(int currentPage, int totalPages) {
      byte leftVisibility = 4;
      byte rightVisibility = 0;
      if(currentPage > 1 || totalPages <= 1) {
         if(currentPage == totalPages && totalPages > 1) {
            leftVisibility = 0;
            rightVisibility = 4;
         } else if(currentPage > 1  && totalPages > 1) {
            leftVisibility = 0;
         } else {
            rightVisibility = 4;
         }
      }

      // When the person wall is showing, its own arrow pair is updated instead of the main pair.
      if(this.personPosterWall != null && this.personPosterWall.getVisibility() == View.VISIBLE) {
         this.leftArrowPerson.setVisibility(leftVisibility);
         this.rightArrowPerson.setVisibility(rightVisibility);
      } else {
         this.leftArrow.setVisibility(leftVisibility);
         this.rightArrow.setVisibility(rightVisibility);
      }
   }

   /**
    * The three walls share the click listener posterItemListener, but each has its own focus
    * callback. All of them start hidden in horizontal move mode.
    */
   private void bindPosterWalls() {
      this.leftArrow = (ImageView)this.rootView.findViewById(R.id.list_leftArrow);
      this.rightArrow = (ImageView)this.rootView.findViewById(R.id.list_rightArrow);
      this.horizontalPosterWall = (ListPosterLayoutView)this.rootView.findViewById(R.id.list_horizontalPosterWall);
      this.horizontalPosterWall.updateWallIndex(234, 242);
      this.horizontalPosterWall.applyPosterType(2, 5, 1, "worldcup");
      this.horizontalPosterWall.setVisibility(View.INVISIBLE);
      this.horizontalPosterWall.setVerticalMoveMode(false);
      this.horizontalPosterWall.setCallbacks(this.posterListener, this.posterItemListener);
      this.singlePosterWall = (ListPosterLayoutView)this.rootView.findViewById(R.id.list_horizontalSinglePosterWall);
      this.singlePosterWall.updateWallIndex(234, 242);
      this.singlePosterWall.applyPosterType(1, 5, 1, "worldcup");
      this.singlePosterWall.setVisibility(View.INVISIBLE);
      this.singlePosterWall.setVerticalMoveMode(false);
      this.singlePosterWall.setCallbacks(this.singlePosterListener, this.posterItemListener);
      this.personPosterWall = (ListPosterLayoutView)this.rootView.findViewById(R.id.list_person_listPosterView);
      this.personPosterWall.updateWallIndex(230, 236);
      this.personPosterWall.applyPosterType(2, 3, 1, "worldcup");
      this.personPosterWall.setVisibility(View.INVISIBLE);
      this.personPosterWall.setVerticalMoveMode(false);
      this.personPosterWall.setCallbacks(this.personPosterListener, this.posterItemListener);
      // pageIndex and pageCount are still 0 here, so updateArrows(1, 0) hides both main arrows.
      // The page title gets "0/0页" and is then hidden.
      this.updateArrows(this.pageIndex + 1, this.pageCount);
      this.showPageNumber(0, 0);
      this.pageNumTitle.setVisibility(View.INVISIBLE);
   }

   /**
    * Requests pages of 6 entries with posterPageListener. The team and date layouts use it; their
    * person wall uses 6 per page in bindPersonPage and in the recovery split in onCreate.
    */
   private void loadPosterPage(int page) {
      if(this.currentItem != null) {
         boolean pageChanged;
         if(page != this.pageIndex) {
            pageChanged = true;
         } else {
            pageChanged = false;
         }

         UrlRequestHelper.getInstance().requestSportProgramList(this.category, this.currentItem.code, this.currentItem.requestParam, 6, page + 1, pageChanged, this.posterPageListener);
      }
   }

   /**
    * Does nothing while focus is on either tab row. Otherwise it sends focus back to the first tab
    * row when the focused widget is not the one this layout shows: the poster wall for
    * arrange_item, the person wall for arrange_team and arrange_item_shijiebei, the sport view for
    * the live types and the single wall for arrange_team_score. Other layouts are left alone.
    */
   final void clearFocusState() {
      if(this.focusState != 0 && this.focusState != 1) {
         if(this.currentItem.layoutType.equalsIgnoreCase("arrange_item")) {
            if(this.focusState != 4) {
               this.unfocusCurrent();
               this.focusState = 0;
               this.firstTagView.setState(true);
            }
         } else if(!this.currentItem.layoutType.equalsIgnoreCase("arrange_team") && !this.currentItem.layoutType.equalsIgnoreCase("arrange_item_shijiebei")) {
            if(!this.currentItem.layoutType.equalsIgnoreCase("channel_live") && !this.currentItem.layoutType.equalsIgnoreCase("channel_live_all") && !this.currentItem.layoutType.equalsIgnoreCase("channel_live_group") && !this.currentItem.layoutType.equalsIgnoreCase("channel_live_out") && !this.currentItem.layoutType.equalsIgnoreCase("shijiebei_advance")) {
               if(this.currentItem.layoutType.equalsIgnoreCase("arrange_team_score") && this.focusState != 5) {
                  this.unfocusCurrent();
                  this.focusState = 0;
                  this.firstTagView.setState(true);
               }
            } else if(this.focusState != 3) {
               this.unfocusCurrent();
               this.focusState = 0;
               this.firstTagView.setState(true);
            }
         } else if(this.focusState != 2) {
            this.unfocusCurrent();
            this.focusState = 0;
            this.firstTagView.setState(true);
         }

      }
   }

   /**
    * Replays any recovered album page from cache first, then asks for album page page+1 with 10
    * entries per page.
    */
   private void requestSportPicPage(int page) {
      if(this.currentItem != null) {
         this.restorePageData();
         UrlRequestHelper.getInstance().requestPictureAlbumList(1, 10, page + 1, this.sportPicListener);
      }
   }

   /**
    * Removes the highlight from the widget that focusState names. The first tab row (state 0) is
    * not cleared here, so callers that move focus away from it do that themselves.
    */
   private void unfocusCurrent() {
      if(this.focusState == 1) {
         if(this.secondTagView != null) {
            this.secondTagView.setState(false);
         }
      } else if(this.focusState == 3) {
         if(this.sportView != null) {
            this.sportView.setFocus(false);
         }
      } else if(this.focusState == 4) {
         if(this.horizontalPosterWall != null) {
            this.horizontalPosterWall.setFocus(false);
         }
      } else if(this.focusState == 5) {
         if(this.singlePosterWall != null) {
            this.singlePosterWall.setFocus(false);
         }
      } else if(this.focusState == 2 && this.personPosterWall != null) {
         this.personPosterWall.setFocus(false);
      }

   }

   /**
    * Converts a layout margin into pixels with density and truncates. Example: 250 at density 1.5
    * gives 375. The same top margin goes to both main arrows.
    */
   private void setArrowMargin(int margin) {
      int scaledMargin = (int)((float)margin * this.density);
      RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams)this.leftArrow.getLayoutParams();
      leftParams.topMargin = scaledMargin;
      this.leftArrow.setLayoutParams(leftParams);
      RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams)this.rightArrow.getLayoutParams();
      rightParams.topMargin = scaledMargin;
      this.rightArrow.setLayoutParams(rightParams);
   }

   /**
    * restorePageData runs before loadPosterPage, so a recovered page is drawn from cache before
    * the request for page 0 goes out.
    */
   private void showBallTimeView() {
      UrlRequestHelper.getInstance().requestWorldCupDate(this.ballTimeListener);
      this.ballTime.setVisibility(View.VISIBLE);
      this.restorePageData();
      this.loadPosterPage(0);
   }

   /**
    * Fills the single wall from the cached page when both the page and the item's page info are
    * cached. Otherwise, when pageIndex is already the last page, it tells the wall how many
    * entries that page holds. Example: totalCount 23 on pageIndex 4 gives 23 - 20 = 3 entries.
    */
   void bindSinglePosterPage(int page) {
      PageInfo pageInfo = UrlRequestHelper.getInstance().getProgramItem(this.currentItem.code);
      CategoryItem pageData = UrlRequestHelper.getInstance().getProgramListItem(this.currentItem.code, page + 1);
      // This wall shows no page-number title.
      if(this.pageNumTitle.getVisibility() == View.VISIBLE) {
         this.pageNumTitle.setVisibility(View.INVISIBLE);
      }

      if(pageData != null && pageInfo != null) {
         this.singlePosterWall.updateShowPage(page, this.pageCount, pageData.items);
      } else if(pageInfo != null && this.pageIndex + 1 >= pageInfo.pageCount) {
         int lastPageCount = pageInfo.totalCount - this.pageIndex * 5;
         // A negative count, which occurs when pageIndex lies past the data, is not passed on.
         if(lastPageCount >= 0) {
            this.singlePosterWall.setLastPageDataCount(lastPageCount);
         }
      }

   }

   /**
    * The team strip is keyed by the item's code, and the poster pages are requested with 6 per
    * page.
    */
   private void showBallTeamView() {
      this.ballTeam.setVisibility(View.VISIBLE);
      this.ballTeam.setData(this.currentItem.code);
      this.restorePageData();
      this.loadPosterPage(0);
   }

   /**
    * The album layout reads from the picture-album cache, and every other layout reads from the
    * program-list cache for currentItem's code.
    */
   void bindPosterWallPage(int page) {
      PageInfo pageInfo;
      if(this.currentItem.layoutType.equalsIgnoreCase("sport_pic_show")) {
         int picCount = UrlRequestHelper.getInstance().getPictureAlbumCount();
         ArrayList picPage = UrlRequestHelper.getInstance().getPictureAlbumList(page + 1);
         if(picPage != null) {
            this.horizontalPosterWall.setPicAlbumPage(page, this.pageCount, picPage);
         } else if(this.pageIndex + 1 >= picCount) {
            int lastPageCount = picCount - this.pageIndex * 5;
            if(lastPageCount >= 0) {
               this.horizontalPosterWall.setLastPageDataCount(lastPageCount);
            }
         }
      } else {
         pageInfo = UrlRequestHelper.getInstance().getProgramItem(this.currentItem.code);
         CategoryItem pageData = UrlRequestHelper.getInstance().getProgramListItem(this.currentItem.code, page + 1);
         if(pageData != null && pageInfo != null) {
            this.horizontalPosterWall.updateShowPage(page, this.pageCount, pageData.items);
         } else if(pageInfo != null && this.pageIndex + 1 >= pageInfo.pageCount) {
            // Example: totalCount 27 on pageIndex 2 gives 27 - 20 = 7 entries on the last page.
            // Negative results are skipped.
            int lastPageCount = pageInfo.totalCount - this.pageIndex * 10;
            if(lastPageCount >= 0) {
               this.horizontalPosterWall.setLastPageDataCount(lastPageCount);
            }
         }
      }

   }

   /**
    * Arrow margin 250 fits the poster wall's position. Recovered data is replayed before the first
    * request of 10 entries goes out.
    */
   private void showArrangeItem() {
      this.setArrowMargin(250);
      this.restorePageData();
      this.loadArrangeItemPage(0);
   }

   /**
    * Same rules as bindSinglePosterPage, applied to the person wall with 6 items per page.
    */
   final void bindPersonPage(int page) {
      PageInfo pageInfo = UrlRequestHelper.getInstance().getProgramItem(this.currentItem.code);
      CategoryItem pageData = UrlRequestHelper.getInstance().getProgramListItem(this.currentItem.code, page + 1);
      if(pageData != null && pageInfo != null) {
         this.personPosterWall.updateShowPage(page, this.pageCount, pageData.items);
      } else if(pageInfo != null && this.pageIndex + 1 >= pageInfo.pageCount) {
         // Example: totalCount 20 on pageIndex 3 gives 20 - 18 = 2 entries on the last page.
         int lastPageCount = pageInfo.totalCount - this.pageIndex * 6;
         if(lastPageCount >= 0) {
            this.personPosterWall.setLastPageDataCount(lastPageCount);
         }
      }

   }

   /**
    * Uses the cached score list when it is non-empty, filling the rank table and a group strip
    * built from it. Otherwise it only requests the scores, and both views are shown unfilled. In
    * either case the single wall's data is then recovered and requested.
    */
   void showTeamScore() {
      ArrayList ranks = UrlRequestHelper.getInstance().getWorldCupScoreList(this.currentItem.code);
      if(ranks != null && ranks.size() > 0) {
         this.scoreRankGroup.setData(ranks);
         ArrayList titles = new ArrayList();

         for(int index = 0; index < ranks.size(); ++index) {
            TitleInfo titleInfo = new TitleInfo();
            // Each rank entry is read as ImageOptions: the team name becomes the title and the
            // team code is stored in url.
            titleInfo.title = ((ImageOptions)ranks.get(index)).team;
            titleInfo.url = ((ImageOptions)ranks.get(index)).teamCode;
            titles.add(titleInfo);
         }

         this.ballGroup.setData(titles);
      } else {
         UrlRequestHelper.getInstance().requestWorldCupScore(this.teamScoreListener);
      }

      this.ballGroup.setVisibility(View.VISIBLE);
      this.scoreRankGroup.setVisibility(View.VISIBLE);
      this.pageNumTitle.setVisibility(View.INVISIBLE);
      // Margin 441 places the arrows below the score table.
      this.setArrowMargin(441);
      this.restorePageData();
      this.loadItemPage(0);
   }

   /**
    * Creates the sport view lazily as a full-size child of the main layout, scaled like the rest
    * of the page. It is then either filled from cached match items or a match request is sent.
    */
   void showSportView() {
      // Runs only when PageNavigator reports page id 24; otherwise nothing is created or shown.
      if(PageNavigator.getCurrentPageId() == 24) {
         if(this.sportView == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            this.sportView = new SportView(PageNavigator.getContext());
            this.sportView.setLayoutParams(params);
            this.viewHelper.scale(this.sportView);
            PageNavigator.getMainLayout().addView(this.sportView);
         }

         if(this.sportView.getVisibility() == View.INVISIBLE) {
            this.sportView.setVisibility(View.VISIBLE);
         }

         // Focus cleanup and the pending sport-view focus run only in the cached branch, because
         // restoreFocus needs the data set first.
         if(UrlRequestHelper.getInstance().getWorldCupMatchItems() != null && UrlRequestHelper.getInstance().getWorldCupMatchItems().size() > 0) {
            this.sportView.setData(this.currentItem, "worldcup");
            this.clearFocusState();
            if(this.pendingBallIndex > -1) {
               this.applyPendingFocus();
            }
         } else {
            UrlRequestHelper.getInstance().requestWorldCupMatch(this.worldCupListener);
         }
      }

   }

   /**
    * Each row shows its arrows only while it holds focus, so both rows are refreshed whenever
    * focus moves between them.
    */
   final void updateArrowState() {
      this.updateFirstTitleArrows();
      this.updateSecondTitleArrows();
   }

   /**
    * Left is hidden when the row is scrolled to its start and right when it is at its end. Both
    * are hidden when focus is elsewhere, and nothing changes while the tag view has no listener.
    */
   final void updateFirstTitleArrows() {
      if(this.focusState != 0) {
         this.firstTitleLeftArrow.setVisibility(View.INVISIBLE);
         this.firstTitleRightArrow.setVisibility(View.INVISIBLE);
      } else {
         ShowListener showListener = this.firstTagView.getShowListener();
         if(showListener != null) {
            if(showListener.isAtStart()) {
               this.firstTitleLeftArrow.setVisibility(View.INVISIBLE);
            } else {
               this.firstTitleLeftArrow.setVisibility(View.VISIBLE);
            }

            if(showListener.isAtEnd()) {
               this.firstTitleRightArrow.setVisibility(View.INVISIBLE);
            } else {
               this.firstTitleRightArrow.setVisibility(View.VISIBLE);
            }

         }
      }
   }

   final void updateSecondTitleArrows() {
      if(this.focusState != 1) {
         this.secondTitleLeftArrow.setVisibility(View.INVISIBLE);
         this.secondTitleRightArrow.setVisibility(View.INVISIBLE);
      } else {
         ShowListener showListener = this.secondTagView.getShowListener();
         if(showListener != null) {
            if(showListener.isAtStart()) {
               this.secondTitleLeftArrow.setVisibility(View.INVISIBLE);
            } else {
               this.secondTitleLeftArrow.setVisibility(View.VISIBLE);
            }

            if(showListener.isAtEnd()) {
               this.secondTitleRightArrow.setVisibility(View.INVISIBLE);
            } else {
               this.secondTitleRightArrow.setVisibility(View.VISIBLE);
            }

         }
      }
   }

   /**
    * Checks whether a next page exists by its one-based number, pageIndex + 2, and requests it
    * only if it is not cached yet. Example: pageIndex 0 of 3 checks page 2, and pageIndex 2 of 3
    * stops because 4 > 3.
    */
   final void prefetchItemPage() {
      if(this.pageIndex + 2 <= this.pageCount) {
         CategoryItem nextPage = UrlRequestHelper.getInstance().getProgramListItem(this.currentItem.code, this.pageIndex + 2);
         if(nextPage == null) {
            this.loadItemPage(this.pageIndex + 1);
         }
      }

   }

   /**
    * Same prefetch rule as prefetchItemPage, but through the 10-per-page request.
    */
   final void prefetchArrangeItem() {
      if(this.pageIndex + 2 <= this.pageCount) {
         CategoryItem nextPage = UrlRequestHelper.getInstance().getProgramListItem(this.currentItem.code, this.pageIndex + 2);
         if(nextPage == null) {
            this.loadArrangeItemPage(this.pageIndex + 1);
         }
      }

   }

   /**
    * Same prefetch rule, checked against the picture-album cache.
    */
   final void prefetchSportPic() {
      if(this.pageIndex + 2 <= this.pageCount) {
         ArrayList nextPage = UrlRequestHelper.getInstance().getPictureAlbumList(this.pageIndex + 2);
         if(nextPage == null) {
            this.requestSportPicPage(this.pageIndex + 1);
         }
      }

   }

   /**
    * Same prefetch rule, but through the 6-per-page request.
    */
   final void prefetchPoster() {
      if(this.pageIndex + 2 <= this.pageCount) {
         CategoryItem nextPage = UrlRequestHelper.getInstance().getProgramListItem(this.currentItem.code, this.pageIndex + 2);
         if(nextPage == null) {
            this.loadPosterPage(this.pageIndex + 1);
         }
      }

   }

   /**
    * Stops pending message 0 and cancels the page's requests, then detaches listeners and empties
    * the widgets. onStop and onDestroy both call it, so every step tolerates views that were never
    * created.
    */
   private void releaseViews() {
      this.handler.removeMessages(0);
      if(this.sportView != null) {
         this.sportView.clear();
         this.sportView.release();
      }

      UrlRequestHelper.getInstance().cancelRequest(18);
      UrlRequestHelper.getInstance().cancelRequest(21);
      UrlRequestHelper.getInstance().cancelRequest(22);
      UrlRequestHelper.getInstance().cancelRequest(25);
      UrlRequestHelper.getInstance().cancelRequest(26);
      UrlRequestHelper.getInstance().cancelRequest(32);
      // Removes every child of the main layout, the lazily added sport view included. The
      // sportView field itself keeps its reference.
      PageNavigator.getMainLayout().removeAllViews();
      // Clears the listener that handleMenuKey installs on the shared left menu.
      LeftMenu.setOnKeyOkListener((KeyOkListener)null);
      if(this.firstTagView != null) {
         this.firstTagView.setShowListener((ShowListener)null);
      }

      if(this.secondTagView != null) {
         this.secondTagView.setShowListener((ShowListener)null);
      }

      if(this.ballTime != null) {
         this.ballTime.clear();
      }

      if(this.ballTeam != null) {
         this.ballTeam.clear();
      }

      if(this.horizontalPosterWall != null) {
         this.horizontalPosterWall.reset();
      }

      if(this.singlePosterWall != null) {
         this.singlePosterWall.reset();
      }

      if(this.personPosterWall != null) {
         this.personPosterWall.reset();
      }

   }

   /**
    * Resets a subset of the request ids that releaseViews cancels. onDestroy runs it after
    * releaseViews.
    */
   private void cancelRequests() {
      UrlRequestHelper.getInstance().resetRequest(18);
      UrlRequestHelper.getInstance().resetRequest(22);
      UrlRequestHelper.getInstance().resetRequest(25);
      UrlRequestHelper.getInstance().resetRequest(32);
   }

   /**
    * Stores the first row's selected position and scroll offset, and the second row's when it
    * exists, as IndexPair page values. Nothing is stored until the first row has been built.
    */
   private void saveRecoverState() {
      if(this.firstPager != null) {
         if(this.firstRecoverState == null) {
            this.firstRecoverState = new IndexPair();
         }

         this.firstRecoverState.episodeIndex = this.firstPager.getSelectedIndex();
         this.firstRecoverState.sourceIndex = this.firstPager.getOffset();
         PageNavigator.putPageValue("firstRecoverData", this.firstRecoverState);
         if(this.secondRecoverState == null) {
            this.secondRecoverState = new IndexPair();
         }

         if(this.secondPager != null) {
            this.secondRecoverState.episodeIndex = this.secondPager.getSelectedIndex();
            this.secondRecoverState.sourceIndex = this.secondPager.getOffset();
            PageNavigator.putPageValue("secondRecoverData", this.secondRecoverState);
         }
      }

   }

   /**
    * Rebuilds the first row if needed and reselects the saved entry. It then builds the second row
    * for that entry and reselects it too. firstRecoverState and programData must both be set
    * before this is called.
    */
   final void restoreState() {
      if(this.firstPager == null) {
         this.firstPager = new SportPageListener(PageNavigator.getContext(), this.sportStyle, this.programData.items, true, this.firstPageListener);
         this.firstTagView.setShowListener(this.firstPager);
      }

      this.firstPager.setSelection(this.firstRecoverState.sourceIndex, this.firstRecoverState.episodeIndex);
      // A saved selection on a redirect entry is mapped to the entry before it. Example: a saved
      // index 4 that is redirect makes entry 3 current, so the index must be above 0 in that case.
      if(((ProgramSite)this.programData.items.get(this.firstRecoverState.episodeIndex)).layoutType.equalsIgnoreCase("redirect")) {
         this.currentItem = (ProgramSite)this.programData.items.get(this.firstRecoverState.episodeIndex - 1);
         this.firstTagView.setState(true);
      } else {
         this.currentItem = (ProgramSite)this.programData.items.get(this.firstRecoverState.episodeIndex);
      }

      this.firstRecoverState = null;
      ProgramSite selectedItem = this.currentItem;
      this.itemList = UrlRequestHelper.getInstance().getSportListSiteItems(selectedItem.code);
      if(this.itemList != null && this.itemList.size() > 0) {
         // The team code gets the team-styled row, and every other code gets the plain second-row
         // style.
         if(selectedItem.code.equalsIgnoreCase("shijiebei_team")) {
            this.secondPager = new TeamPageListener(PageNavigator.getContext(), TeamTheme.titleStyle(), this.itemList, this.secondPageListener);
         } else {
            this.secondPager = new SubPageListener(PageNavigator.getContext(), SportTheme.secondTitleStyle(), this.itemList, this.secondPageListener);
         }

         this.secondTagView.setShowListener(this.secondPager);
         this.secondTagView.setVisibility(View.VISIBLE);
         // The saved second-row selection replaces currentItem with the sub-entry, so the content
         // that follows is keyed by that entry's code.
         if(this.secondRecoverState != null) {
            this.secondPager.setSelection(this.secondRecoverState.sourceIndex, this.secondRecoverState.episodeIndex);
            this.currentItem = (ProgramSite)this.itemList.get(this.secondRecoverState.episodeIndex);
            this.secondRecoverState = null;
         }
      }

      this.initializing = false;
   }

   /**
    * Acts only while the page is recovering and a saved Range exists. It redraws the saved page
    * from cache on the wall that matches the layout, and then applies the pending focus. The Range
    * is set back to null afterwards, so the restore happens once.
    */
   private void restorePageData() {
      if(this.savedPosterState != null && PageNavigator.isPageRecovering()) {
         if(this.currentItem.layoutType.equalsIgnoreCase("sport_pic_show")) {
            this.pageIndex = this.savedPosterState.max;
            int picCount = UrlRequestHelper.getInstance().getPictureAlbumCount();
            int picPages;
            // The album page count rounds up at 10 per page. Example: 25 pictures give 3 pages,
            // and 30 give 3.
            if(picCount % 10 == 0) {
               picPages = picCount / 10;
            } else {
               picPages = 1 + picCount / 10;
            }

            ArrayList picPage = UrlRequestHelper.getInstance().getPictureAlbumList(this.pageIndex + 1);
            if(picPage != null) {
               this.showPageNumber(this.pageIndex + 1, picPages);
               this.horizontalPosterWall.setPicPage(this.savedPosterState.min, this.pageIndex, this.pageCount, picPage);
               this.horizontalPosterWall.setVisibility(View.VISIBLE);
               this.updateArrows(this.pageIndex + 1, this.pageCount);
               this.showNoResult(false);
            } else {
               this.horizontalPosterWall.setVisibility(View.INVISIBLE);
               this.showPageNumber(0, 0);
               this.updateArrows(0, 0);
               this.showNoResult(true);
            }

            this.savedPosterState = null;
            this.applyPendingFocus();
         } else {
            this.pageIndex = this.savedPosterState.max;
            PageInfo pageInfo = UrlRequestHelper.getInstance().getProgramItem(this.currentItem.code);
            CategoryItem pageData = UrlRequestHelper.getInstance().getProgramListItem(this.currentItem.code, this.pageIndex + 1);
            if(pageData != null) {
               // Takes the page total from the cached page info only if it is still unknown, and
               // shows the page number at that point.
               if(this.pageCount == 0) {
                  this.pageCount = pageInfo.pageCount;
                  this.showPageNumber(this.pageIndex + 1, this.pageCount);
               }

               // arrange_item uses the poster wall, arrange_team_score the single wall, and
               // arrange_team and arrange_item_shijiebei the person wall. Other layouts fill
               // nothing here.
               if(this.currentItem.layoutType.equalsIgnoreCase("arrange_item")) {
                  this.horizontalPosterWall.setShowPage(this.savedPosterState.min, this.pageIndex, this.pageCount, pageData.items);
                  this.horizontalPosterWall.setVisibility(View.VISIBLE);
               } else if(!this.currentItem.layoutType.equalsIgnoreCase("arrange_team") && !this.currentItem.layoutType.equalsIgnoreCase("arrange_item_shijiebei")) {
                  if(this.currentItem.layoutType.equalsIgnoreCase("arrange_team_score")) {
                     this.singlePosterWall.setShowPage(this.savedPosterState.min, this.pageIndex, this.pageCount, pageData.items);
                     this.singlePosterWall.setVisibility(View.VISIBLE);
                  }
               } else {
                  this.personPosterWall.setShowPage(this.savedPosterState.min, this.pageIndex, this.pageCount, pageData.items);
                  this.personPosterWall.setVisibility(View.VISIBLE);
               }

               this.updateArrows(this.pageIndex + 1, this.pageCount);
               // The person background shows only with the person wall and no
               // team view.
               if(this.ballTeam.getVisibility() != View.VISIBLE && this.personPosterWall.getVisibility() == View.VISIBLE) {
                  this.personBg.setVisibility(View.VISIBLE);
               }

               // The prefetch goes through the request method with the same page size that this
               // layout's loader uses.
               if(this.currentItem.layoutType.equalsIgnoreCase("arrange_item")) {
                  this.prefetchArrangeItem();
               } else if(this.currentItem.layoutType.equalsIgnoreCase("arrange_team_score")) {
                  this.prefetchItemPage();
               } else {
                  this.prefetchPoster();
               }
            } else {
               // The saved page is not cached, so the paging UI is zeroed and the person wall's
               // no-result text is shown instead.
               this.personPosterWall.setVisibility(View.INVISIBLE);
               this.updateArrows(0, 0);
               this.showPageNumber(0, 0);
               if(this.personNoResult != null) {
                  this.personNoResult.setVisibility(View.VISIBLE);
               }
            }

            this.savedPosterState = null;
            this.applyPendingFocus();
         }
      }

   }

   /**
    * Gives focus to the widget named by pendingFocus. For the sport view this happens only when a
    * ball index was saved, and that index is then consumed. With nothing pending, focus falls back
    * to the first tab row.
    */
   final void applyPendingFocus() {
      if(this.pendingFocus == 0) {
         this.firstTagView.setState(true);
      } else if(this.pendingFocus == 1) {
         this.secondTagView.setState(true);
      } else if(this.pendingFocus == 2) {
         this.personPosterWall.setFocus(true);
      } else if(this.pendingFocus == 3) {
         if(this.pendingBallIndex > -1) {
            this.sportView.restoreFocus(this.pendingBallIndex);
            this.pendingBallIndex = -1;
         }
      } else if(this.pendingFocus == 4) {
         this.horizontalPosterWall.setFocus(true);
      } else if(this.pendingFocus == 5) {
         this.singlePosterWall.setFocus(true);
      } else {
         this.focusState = 0;
      }

      // focusState takes the pending value even for the sport view without a ball index, so keys
      // route to it.
      if(this.pendingFocus > -1) {
         this.focusState = this.pendingFocus;
      }

      this.pendingFocus = -1;
   }

   /**
    * On the first tab row the dispatch result is ignored and the event counts as handled; the
    * row's arrows are refreshed after it may have scrolled. Other targets return their own result.
    */
   public boolean handleLeftKey(KeyEvent event) {
      boolean handled = true;
      if(this.focusState == 0) {
         this.firstTagView.dispatchKeyEvent(event);
         this.updateFirstTitleArrows();
      } else if(this.focusState == 1) {
         handled = this.secondTagView.dispatchKeyEvent(event);
      } else if(this.focusState == 3) {
         handled = this.sportView.dispatchKeyEvent(event);
      } else if(this.focusState == 4) {
         handled = this.horizontalPosterWall.dispatchKeyEvent(event);
      } else if(this.focusState == 2) {
         handled = this.personPosterWall.dispatchKeyEvent(event);
      } else if(this.focusState == 5) {
         handled = this.singlePosterWall.dispatchKeyEvent(event);
      }

      return handled;
   }

   public boolean handleRightKey(KeyEvent event) {
      boolean handled = true;
      if(this.focusState == 0) {
         this.firstTagView.dispatchKeyEvent(event);
         this.updateFirstTitleArrows();
      } else if(this.focusState == 1) {
         handled = this.secondTagView.dispatchKeyEvent(event);
      } else if(this.focusState == 3) {
         handled = this.sportView.dispatchKeyEvent(event);
      } else if(this.focusState == 4) {
         handled = this.horizontalPosterWall.dispatchKeyEvent(event);
      } else if(this.focusState == 2) {
         handled = this.personPosterWall.dispatchKeyEvent(event);
      } else if(this.focusState == 5) {
         handled = this.singlePosterWall.dispatchKeyEvent(event);
      }

      return handled;
   }

   public boolean handleUpKey(KeyEvent event) {
      boolean handled = true;
      if(this.focusState == 0) {
         handled = this.firstTagView.dispatchKeyEvent(event);
      } else if(this.focusState == 1) {
         // When the second row does not consume up, focus moves to the first row.
         if(!this.secondTagView.dispatchKeyEvent(event)) {
            this.focusState = 0;
            this.secondTagView.setState(false);
            this.firstTagView.setState(true);
            this.updateArrowState();
         }
      } else if(this.focusState == 3) {
         // When the sport view does not consume up, focus goes to the second row if that row is
         // visible and has a listener, otherwise to the first row.
         if(!this.sportView.dispatchKeyEvent(event)) {
            if(this.secondTagView.getVisibility() == View.VISIBLE && this.secondTagView.getShowListener() != null) {
               this.focusState = 1;
               this.secondTagView.setState(true);
               this.updateArrowState();
            } else {
               this.focusState = 0;
               this.firstTagView.setState(true);
               this.updateArrowState();
            }
         } else {
            handled = false;
         }
      } else if(this.focusState == 4) {
         handled = this.horizontalPosterWall.dispatchKeyEvent(event);
      } else if(this.focusState == 2) {
         handled = this.personPosterWall.dispatchKeyEvent(event);
      } else if(this.focusState == 5) {
         handled = this.singlePosterWall.dispatchKeyEvent(event);
      }

      return handled;
   }

   /**
    * Ignored while initializing. Down from a tab row moves focus into the content area; elsewhere
    * the event is forwarded to the focused widget.
    */
   public boolean handleDownKey(KeyEvent event) {
      boolean handled = true;
      if(!this.initializing) {
         if(this.focusState == 0) {
            // When the first row does not consume down, focus moves to the second row if it is
            // usable; otherwise it moves straight to the content widgets.
            if(!this.firstTagView.dispatchKeyEvent(event)) {
               if(this.secondTagView.getVisibility() == View.VISIBLE && this.secondTagView.getShowListener() != null) {
                  this.firstTagView.setState(false);
                  this.secondTagView.setState(true);
                  this.focusState = 1;
                  this.updateArrowState();
               } else {
                  // The widget checks run in the order person wall, sport view, poster wall,
                  // single wall, so if several are visible the last one in that order ends up in
                  // focusState.
                  if(this.personPosterWall.getVisibility() == View.VISIBLE) {
                     this.firstTagView.setState(false);
                     this.secondTagView.setState(false);
                     this.focusState = 2;
                     this.updateArrowState();
                     this.personPosterWall.setFocus(true);
                  }

                  if(this.sportView != null && this.sportView.getVisibility() == View.VISIBLE) {
                     this.firstTagView.setState(false);
                     this.secondTagView.setState(false);
                     this.focusState = 3;
                     this.updateArrowState();
                     this.sportView.setFocus(true);
                  }

                  if(this.horizontalPosterWall.getVisibility() == View.VISIBLE) {
                     this.firstTagView.setState(false);
                     this.secondTagView.setState(false);
                     this.focusState = 4;
                     this.updateArrowState();
                     this.horizontalPosterWall.setFocus(true);
                  }

                  if(this.singlePosterWall.getVisibility() == View.VISIBLE) {
                     this.firstTagView.setState(false);
                     this.secondTagView.setState(false);
                     this.focusState = 5;
                     this.updateArrowState();
                     this.singlePosterWall.setFocus(true);
                  }
               }
            }
         } else if(this.focusState == 1) {
            // The same widget checks as from the first row. If none is visible, focus stays on the
            // second row.
            if(this.personPosterWall.getVisibility() == View.VISIBLE) {
               this.firstTagView.setState(false);
               this.secondTagView.setState(false);
               this.focusState = 2;
               this.updateArrowState();
               this.personPosterWall.setFocus(true);
            }

            if(this.sportView != null && this.sportView.getVisibility() == View.VISIBLE) {
               this.firstTagView.setState(false);
               this.secondTagView.setState(false);
               this.focusState = 3;
               this.updateArrowState();
               this.sportView.setFocus(true);
            }

            if(this.horizontalPosterWall.getVisibility() == View.VISIBLE) {
               this.firstTagView.setState(false);
               this.secondTagView.setState(false);
               this.focusState = 4;
               this.updateArrowState();
               this.horizontalPosterWall.setFocus(true);
            }

            if(this.singlePosterWall.getVisibility() == View.VISIBLE) {
               this.firstTagView.setState(false);
               this.secondTagView.setState(false);
               this.focusState = 5;
               this.updateArrowState();
               this.singlePosterWall.setFocus(true);
            }
         } else if(this.focusState == 3) {
            handled = this.sportView.dispatchKeyEvent(event);
         } else if(this.focusState == 4) {
            handled = this.horizontalPosterWall.dispatchKeyEvent(event);
         } else if(this.focusState == 2) {
            handled = this.personPosterWall.dispatchKeyEvent(event);
         } else if(this.focusState == 5) {
            handled = this.singlePosterWall.dispatchKeyEvent(event);
         }
      }

      return handled;
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      int action = event.getAction();
      boolean handled;
      // Action 1 is ACTION_UP. A key-up while the sport view is focused and its popup is shown
      // goes to the sport view, and its result is returned.
      if(1 == action && this.focusState == 3 && this.sportView.isPopupShown()) {
         handled = this.sportView.dispatchKeyEvent(event);
      } else {
         // Only ACTION_DOWN is routed. The codes are KEYCODE_BACK, the four D-pad directions,
         // DPAD_CENTER and MENU.
         if(action == 0) {
            switch(event.getKeyCode()) {
            case 4:
               this.handleBackKey(event);
               break;
            case 19:
               this.handleUpKey(event);
               break;
            case 20:
               this.handleDownKey(event);
               break;
            case 21:
               this.handleLeftKey(event);
               break;
            case 22:
               this.handleRightKey(event);
               break;
            case 23:
               this.handleCenterKey(event);
               break;
            case 82:
               this.handleMenuKey(event);
            }
         }

         // Returned for every other event, whatever the handlers reported.
         handled = false;
      }

      return handled;
   }

   /**
    * Ignored while initializing. The second tab row has no branch here, so center there does
    * nothing and reports handled.
    */
   public boolean handleCenterKey(KeyEvent event) {
      boolean handled = true;
      if(!this.initializing) {
         if(this.focusState == 0) {
            handled = this.firstTagView.dispatchKeyEvent(event);
         } else if(this.focusState == 3) {
            handled = this.sportView.dispatchKeyEvent(event);
         } else if(this.focusState == 4) {
            handled = this.horizontalPosterWall.dispatchKeyEvent(event);
         } else if(this.focusState == 2) {
            handled = this.personPosterWall.dispatchKeyEvent(event);
         } else if(this.focusState == 5) {
            handled = this.singlePosterWall.dispatchKeyEvent(event);
         }
      }

      return handled;
   }

   /**
    * An open sport-view popup takes the back key. Otherwise the pending message is removed,
    * callbacks and a request are released, and navigation goes back.
    */
   public boolean handleBackKey(KeyEvent event) {
      boolean handled = true;
      if(this.sportView != null && this.focusState == 3 && this.sportView.isPopupShown()) {
         handled = this.sportView.dispatchKeyEvent(event);
      } else {
         this.handler.removeMessages(0);
         RequestHelper.getInstance().releaseCallbacks(1);
         UrlRequestHelper.getInstance().resetRequest(21);
         PageNavigator.onBackPressed();
      }

      return handled;
   }

   /**
    * With the sport view focused, it gets the menu key. Elsewhere the shared left menu opens with
    * this page's listener, which releaseViews detaches later.
    */
   public boolean handleMenuKey(KeyEvent event) {
      boolean handled = true;
      if(!this.initializing) {
         if(this.focusState == 3) {
            handled = this.sportView.dispatchKeyEvent(event);
         } else {
            LeftMenu.show(PageNavigator.getContext());
            LeftMenu.setOnKeyOkListener(this.leftMenuKeyListener);
         }
      }

      return handled;
   }

   @Override
   public void onCreate() {
      this.viewHelper = ScreenScaler.getInstance(PageNavigator.getContext());
      this.rootView = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.activity_worldcup, null);
      // -3 is PixelFormat.TRANSLUCENT.
      PageNavigator.getActivity().getWindow().setFormat(-3);
      PlayParams params = PageNavigator.getPageInfo();
      // Without launch parameters the page leaves at once, and none of the setup below runs.
      if(params == null) {
         PageNavigator.onBackPressed();
      } else {
         this.category = params.category;
         this.category = "sports";
         this.initViews();
         PageNavigator.setAnchorView(this.rootView);
         PageNavigator.getActivity().isReady = true;
         this.density = ScreenScaler.getInstance(PageNavigator.getContext()).getScale();
         // On recovery, the values that onStop wrote are read back.
         if(PageNavigator.isPageRecovering()) {
            this.tempCode = (String)PageNavigator.getPageValue("tempcode");
         }

         if(PageNavigator.isPageRecovering()) {
            this.firstRecoverState = (IndexPair)PageNavigator.getPageValue("firstRecoverData");
            this.secondRecoverState = (IndexPair)PageNavigator.getPageValue("secondRecoverData");
            if(PageNavigator.getPageValue("listPoster") != null) {
               this.savedPosterState = (Range)PageNavigator.getPageValue("listPoster");
            }

            // Read without a null check. onStop always writes this key, so a recovered page finds
            // it.
            this.pendingFocus = ((Integer)PageNavigator.getPageValue("curFocusIndexBak")).intValue();
            if(PageNavigator.getPageValue("ballViewFocusIndex") != null) {
               this.pendingBallIndex = ((Integer)PageNavigator.getPageValue("ballViewFocusIndex")).intValue();
            }
         }

         // tempCode is non-null here on recovery, because onStop writes an empty string when no
         // item is selected.
         if(PageNavigator.isPageRecovering() && !this.tempCode.equalsIgnoreCase("redirect")) {
            if(pendingPageIndex > -1) {
               this.savedPosterState = new Range();
               // The flat index is split with the focused wall's page size. Example: 23 with the
               // poster wall (10 per page) gives page 2 and position 3, and with the person wall
               // (6 per page) it gives page 3 and position 5.
               if(this.pendingFocus == 4) {
                  this.savedPosterState.min = pendingPageIndex % 10;
                  this.savedPosterState.max = pendingPageIndex / 10;
               } else if(this.pendingFocus == 5) {
                  this.savedPosterState.min = pendingPageIndex % 5;
                  this.savedPosterState.max = pendingPageIndex / 5;
               } else if(this.pendingFocus == 2) {
                  this.savedPosterState.min = pendingPageIndex % 6;
                  this.savedPosterState.max = pendingPageIndex / 6;
               }

               // Reset so that the static value is used once.
               pendingPageIndex = -1;
            } else {
               this.savedPosterState = (Range)PageNavigator.getPageValue("listPoster");
            }
         }

         // If the site data is cached, the first row is built now; otherwise it is requested and
         // sportDataListener receives the reply.
         if(UrlRequestHelper.getInstance().getSportListSite(this.category) != null) {
            this.programData = UrlRequestHelper.getInstance().getSportListSite("sport_shijiebei");
            if(this.programData != null) {
               this.firstPager = new SportPageListener(PageNavigator.getContext(), this.sportStyle, this.programData.items, true, this.firstPageListener);
               this.firstTagView.setShowListener(this.firstPager);
               if(this.firstRecoverState != null) {
                  this.restoreState();
               } else {
                  // A fresh start selects the first entry and focuses the first row, then posts
                  // message 0 after 500 ms, dropping any earlier one first.
                  this.firstPager.setSelection(0);
                  this.firstTagView.setState(true);
                  this.currentItem = (ProgramSite)this.programData.items.get(0);
                  this.handler.removeMessages(0);
                  this.handler.sendEmptyMessageDelayed(0, 500L);
               }
            }
         } else {
            UrlRequestHelper.getInstance().requestSportListSite(this.sportDataListener);
         }

      }
   }

   /**
    * Releases views, then resets the request state.
    */
   @Override
   public void onDestroy() {
      this.releaseViews();
      this.cancelRequests();
   }

   @Override
   public void onResume() {
      if(!PageNavigator.getActivity().isReady || UrlRequestHelper.getInstance().getSportListSite(this.category) == null || this.currentItem != null) {
      }

   }

   /**
    * Saves tab selections, then the focused widget's state. Walls store their focus position and
    * pageIndex, and the sport view stores its focus index. focusState and the item type are saved
    * last. The views are released only after everything has been read from them.
    */
   @Override
   public void onStop() {
      this.saveRecoverState();
      if(this.focusState == 2) {
         if(this.personPosterWall != null) {
            this.savedPosterState = new Range();
            this.savedPosterState.min = this.personPosterWall.getFocusIndex();
            this.savedPosterState.max = this.pageIndex;
            PageNavigator.putPageValue("listPoster", this.savedPosterState);
         }
      } else if(this.focusState == 3) {
         if(this.sportView != null) {
            PageNavigator.putPageValue("ballViewFocusIndex", Integer.valueOf(this.sportView.getFocusIndex()));
         }
      } else if(this.focusState == 4) {
         if(this.horizontalPosterWall != null) {
            this.savedPosterState = new Range();
            this.savedPosterState.min = this.horizontalPosterWall.getFocusIndex();
            this.savedPosterState.max = this.pageIndex;
            PageNavigator.putPageValue("listPoster", this.savedPosterState);
         }
      } else if(this.focusState == 5 && this.singlePosterWall != null) {
         this.savedPosterState = new Range();
         this.savedPosterState.min = this.singlePosterWall.getFocusIndex();
         this.savedPosterState.max = this.pageIndex;
         PageNavigator.putPageValue("listPoster", this.savedPosterState);
      }

      PageNavigator.putPageValue("curFocusIndexBak", Integer.valueOf(this.focusState));
      // An empty string is stored when there is no item, so onCreate can compare it without a null
      // check.
      PageNavigator.putPageValue("tempcode", this.currentItem != null ? this.currentItem.type : "");
      this.releaseViews();
   }
}
