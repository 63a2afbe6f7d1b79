/*
 * Shows a horizontal strip of ranked posters with a sliding focus frame, an optional secondary
 * focus frame and an optional collect control, and turns D-pad keys into focus moves and page
 * navigation. The constructor restores a saved snapshot when the page is recovering and creates
 * views in initViews. buildViews places those views, refreshScroll attaches the posters visible at
 * the scroll offset, and refreshFocus applies the focus area. Posters are attached while they
 * overlap the viewport and are kept in itemViews keyed by item index, and moveFocus recycles and
 * attaches them as the offset changes.
 */
package com.quadarix.subject;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.baseView.subject.SubjectCollectView;
import com.quadarix.helper.LayoutConfig;
import com.quadarix.helper.PanelLayoutConfig;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.live.support.BaseExhibitionHandler;
import com.quadarix.live.support.ItemCache;
import com.quadarix.model.NewsItem;
import com.quadarix.model.PlayParams;
import com.quadarix.model.SubjectInfo;
import com.quadarix.model.SubjectRegion;
import com.quadarix.app.BasePage;

public class RankSubjectPanel extends BaseExhibitionHandler
{
  protected SubjectInfo rankModel;
  /**
   * Snapshot read from PageNavigator when the page is recovering, otherwise null. When set, it
   * supplies focus index, area, scroll offset and the layout params of shadow, content and focus
   * frame.
   */
  protected RankSubjectState savedState;
  protected final int areaPoster = 0;
  protected final int areaTitle = 1;
  protected final int areaCollect = 2;
  protected ItemCache itemViews;
  /**
   * Which target holds focus: 0 the poster strip, 1 the secondary focus frame, 2 the collect view,
   * matching the area constants above.
   */
  protected int focusArea;
  /**
   * Index into rankModel.items of the poster that holds, or last held, focus.
   */
  protected int focusIndex;
  protected int itemCount;
  /**
   * Full strip width in pixels, computed in initViews; moveFocus clamps scrolling against it.
   */
  protected int contentWidth;
  /**
   * Pixels the strip is scrolled left; moveFocus keeps contentLayout's x at its negative.
   */
  protected int scrollOffset;
  protected AbsoluteLayout contentLayout;
  protected View shadowView;
  protected View focusView;
  /**
   * Frame shown only while focusArea is 1, placed from the type 12 layout element.
   */
  protected View secondaryFocusView;
  protected SubjectCollectView collectView;
  protected Animation fadeInAnimation;
  /**
   * Link of the type 12 element, opened by the center key in area 1.
   */
  protected String linkUrl = "";
  /**
   * Set once buildViews finds a type 12 layout element.
   */
  protected boolean hasSecondaryFocus = false;
  /**
   * Source tag passed to StatLogger when a linkType 1 item is opened.
   */
  protected String statsSource = "";

  public RankSubjectPanel(BasePage paramPage, SubjectInfo paramSubjectData)
  {
    this.rankModel = paramSubjectData;

    // The state is read under the same key saveState writes. On a fresh open it stays null, so
    // initViews and buildViews use defaults.
    if (PageNavigator.isPageRecovering())
      this.savedState = ((RankSubjectState)PageNavigator.getPageValue("_subject_rank_state"));
    else
      this.savedState = null;
    initViews();
  }

  @Override
  protected void buildViews()
  {
    SubjectRegion localElement1 = new SubjectRegion();
    SubjectRegion localElement2 = new SubjectRegion();

    // The last element of each type wins. Without a type 6 element a default SubjectRegion
    // is used for the strip position.
    for (int i = 0; i < this.rankModel.layoutElements.size(); i++)
    {
      SubjectRegion localElement3 = (SubjectRegion)this.rankModel.layoutElements.get(i);

      if (localElement3.objectType == 6) {
        localElement1 = localElement3;
      } else if (localElement3.objectType == 12) {
        localElement2 = localElement3;
        this.hasSecondaryFocus = true;
        this.linkUrl = localElement3.linkUrl;
      }
    }

    // Example of the clamp: with a screen height of 720 and a shadow height of 300, a scaled y of
    // 500 becomes 420, so the shadow ends at the screen bottom.
    localElement1.y = ScreenScaler.scale(localElement1.y);
    if (localElement1.y > LayoutConfig.screenHeight - PanelLayoutConfig.shadowHeight) {
      localElement1.y = (LayoutConfig.screenHeight - PanelLayoutConfig.shadowHeight);
    }

    // A fresh layout places the shadow at the strip's y, the content a fixed offset below it, and
    // the focus frame at the same x moveFocus gives item 0 at offset 0. A restored page reuses the
    // saved params, so scroll and frame positions come back as they were.
    if (this.savedState == null) {
      AbsoluteLayout.LayoutParams localLayoutParams = new AbsoluteLayout.LayoutParams(PanelLayoutConfig.shadowWidth, PanelLayoutConfig.shadowHeight, 0, localElement1.y);
      this.rootLayout.addView(this.shadowView, localLayoutParams);

      localLayoutParams = new AbsoluteLayout.LayoutParams(this.contentWidth, PanelLayoutConfig.panelWidth, 0, PanelLayoutConfig.contentOffsetY + localElement1.y);
      this.rootLayout.addView(this.contentLayout, localLayoutParams);

      localLayoutParams = new AbsoluteLayout.LayoutParams(PanelLayoutConfig.cardWidth, PanelLayoutConfig.cardHeight, PanelLayoutConfig.wrapWidth + PanelLayoutConfig.panelHeight, PanelLayoutConfig.contentOffsetY + PanelLayoutConfig.wrapHeight + localElement1.y);
      this.rootLayout.addView(this.focusView, localLayoutParams);
    } else {
      this.rootLayout.addView(this.shadowView, this.savedState.shadowParams);
      this.rootLayout.addView(this.contentLayout, this.savedState.contentParams);
      this.rootLayout.addView(this.focusView, this.savedState.focusParams);
    }

    // The secondary frame uses the type 12 element's own bounds, scaled to the screen. It starts
    // invisible and setFocusArea shows it only in area 1.
    if (this.hasSecondaryFocus) {
      this.hasSecondaryFocus = true;
      int i = ScreenScaler.scale(localElement2.width);
      int j = ScreenScaler.scale(localElement2.height);
      int k = ScreenScaler.scale(localElement2.x);
      int m = ScreenScaler.scale(localElement2.y);
      this.rootLayout.addView(this.secondaryFocusView, new AbsoluteLayout.LayoutParams(i, j, k, m));
    }

    // collectView exists only when collectable, which initViews checks with the same flag.
    if (this.rankModel.collectable) {
      this.rootLayout.addView(this.collectView, new AbsoluteLayout.LayoutParams(PanelLayoutConfig.collectWidth, PanelLayoutConfig.collectHeight, PanelLayoutConfig.collectX, PanelLayoutConfig.collectY));
      this.collectView.setData(SubjectCollectView.toCollectItem(this.rankModel));
    }
  }

  protected void initViews()
  {
    this.itemCount = this.rankModel.items.size();
    this.itemViews = new ItemCache();

    int i = 0;
    if (this.savedState != null) {
      i = this.savedState.focusIndex;
    }
    // Restoring the index here lets setFocusArea re-focus the same poster after recovery.
    this.focusIndex = i;

    // Width is panelHeight + n × rowWidth + (n − 1) × columnCount + iconWidth. With panelHeight
    // 40, rowWidth 200, columnCount 20, iconWidth 40 and 5 items it is 40 + 1000 + 80 + 40 = 1160.
    this.contentWidth = (PanelLayoutConfig.panelHeight + PanelLayoutConfig.rowWidth * this.itemCount + (this.itemCount - 1) * PanelLayoutConfig.columnCount + PanelLayoutConfig.iconWidth);

    this.shadowView = new View(PageNavigator.getContext());
    this.shadowView.setBackgroundResource(R.drawable.rank_subject_shadow);

    this.contentLayout = new AbsoluteLayout(PageNavigator.getContext());
    this.focusView = new PosterFocusView(PageNavigator.getContext());

    // RankMoveListener uses this fade to bring the shadow back after the focus frame has slid.
    this.fadeInAnimation = new AlphaAnimation(0.5F, 1.0F);
    this.fadeInAnimation.setDuration(100L);

    this.secondaryFocusView = new PosterFocusView(PageNavigator.getContext());
    this.secondaryFocusView.setVisibility(View.INVISIBLE);

    if (this.rankModel.collectable) {
      this.collectView = new SubjectCollectView(PageNavigator.getContext());
      ScreenScaler.getInstance(PageNavigator.getContext()).scaleView(this.collectView);
    }

    // Must follow the views created above, since refreshFocus applies this area to them.
    this.focusArea = (this.savedState != null ? this.savedState.focusArea : 0);
  }

  @Override
  protected void refreshFocus()
  {
    // Reapplies the stored area, so the poster, shadow, frames and collect view all match it.
    setFocusArea(this.focusArea);
  }

  @Override
  protected void refreshScroll()
  {
    // Only the attached posters need rebuilding here. The content layout's x of -scrollOffset
    // already comes back with the saved params applied in buildViews.
    this.scrollOffset = (this.savedState != null ? this.savedState.scrollOffset : 0);
    attachVisibleItems(this.scrollOffset);
  }

  /**
   * 创建挂在contentLayout上的Item LayoutParams
   */
  protected AbsoluteLayout.LayoutParams createItemParams(int i)
  {
    // Posters sit on one row at a pitch of rowWidth + columnCount after a panelHeight margin. With
    // 40, 200 and 20, item 2 starts at x = 40 + 2 × 220 = 480.
    AbsoluteLayout.LayoutParams localLayoutParams = new AbsoluteLayout.LayoutParams(PanelLayoutConfig.rowWidth, PanelLayoutConfig.rowHeight, 
      PanelLayoutConfig.panelHeight + i * (PanelLayoutConfig.rowWidth + PanelLayoutConfig.columnCount), 0);

    return localLayoutParams;
  }

  /**
   * 将第indexItem添加到Item
   * @param indexItem
   * @param layoutParams
     */
  protected void attachItem(int indexItem, AbsoluteLayout.LayoutParams layoutParams)
  {
    // A poster that is already attached keeps its view and only has its focus cleared.
    if (this.itemViews.contains(Integer.valueOf(indexItem)))
    {
      ((RankSubjectPosterView)this.itemViews.get(Integer.valueOf(indexItem))).setFocused(false, this, null);
    }
    else
    {
      // 从itemViews中取出一个可复用的poster
      RankSubjectPosterView localRankSubjectPosterView = (RankSubjectPosterView)this.itemViews.obtain();

      // The cache had no spare view, so a new one is made.
      if (localRankSubjectPosterView == null) {
        localRankSubjectPosterView = new RankSubjectPosterView(PageNavigator.getContext());
      }
      // 为RankSubjectPosterView绑定数据
      localRankSubjectPosterView.bindItem(getItem(indexItem), indexItem + 1, this.rankModel.showRankTag, allowsScaleAnimation(), this.rankModel.showExtra);
      // 将poster添加到contentLayout中指定的位置
      this.contentLayout.addView(localRankSubjectPosterView, layoutParams);
      // Registering under the index is what the lookups in moveFocus, setFocusArea and
      // RankMoveListener rely on. The new view starts unfocused, and the rank passed to bindItem
      // is index + 1.
      this.itemViews.put(Integer.valueOf(indexItem), localRankSubjectPosterView);
      localRankSubjectPosterView.setFocused(false, this, null);
    }
  }

  /**
   * 回收滚动偏移为indexItem时不在可见区域内的item
   * @param indexItem 滚动偏移量
   */
  protected void recycleOffscreenItems(int indexItem)
  {
    // Each item's span runs from panelHeight left of its x to iconWidth right of its end. An item
    // is dropped only if that span lies wholly left of indexItem or wholly right of indexItem +
    // viewportWidth.
    for (int i = 0; i < this.itemCount; i++)
    {
      AbsoluteLayout.LayoutParams localLayoutParams = createItemParams(i);
      if ((localLayoutParams.x + localLayoutParams.width + PanelLayoutConfig.iconWidth < indexItem) || (localLayoutParams.x - PanelLayoutConfig.panelHeight > indexItem + viewportWidth)) {
        if (!this.itemViews.contains(Integer.valueOf(i))) continue;
        ((RankSubjectPosterView)this.itemViews.get(Integer.valueOf(i))).setFocused(false, this, null);
        // Focus is cleared first, so the view leaves the layout in its unfocused state.
        this.contentLayout.removeView(this.itemViews.get(Integer.valueOf(i)));
        this.itemViews.remove(i);
      }
    }
  }

  /**
   * Walks the items left to right and attaches each one whose span touches the window from
   * paramInt to paramInt + viewportWidth, whether it straddles the left edge, lies inside, or
   * straddles the right edge. With viewport 1000, offset 0 and the sizes above, item 0 spans 0 to
   * 280 and is attached, and item 3 spans 660 to 940. Item 4 spans 880 to 1160, straddles the
   * right edge and ends the walk.
   */
  protected void attachVisibleItems(int paramInt)
  {
    for (int i = 0; i < this.itemCount; i++)
    {
      AbsoluteLayout.LayoutParams localLayoutParams = createItemParams(i);

      if (localLayoutParams.x + localLayoutParams.width + PanelLayoutConfig.iconWidth < paramInt)
        continue;
      if ((localLayoutParams.x - PanelLayoutConfig.panelHeight <= paramInt) && (localLayoutParams.x + localLayoutParams.width + PanelLayoutConfig.iconWidth >= paramInt))
      {
        attachItem(i, localLayoutParams);
      } else if ((localLayoutParams.x - PanelLayoutConfig.panelHeight >= paramInt) && (localLayoutParams.x + localLayoutParams.width + PanelLayoutConfig.iconWidth <= viewportWidth + paramInt))
      {
        attachItem(i, localLayoutParams);
      } else if ((localLayoutParams.x - PanelLayoutConfig.panelHeight <= viewportWidth + paramInt) && (localLayoutParams.x + localLayoutParams.width + PanelLayoutConfig.iconWidth >= viewportWidth + paramInt))
      {
        attachItem(i, localLayoutParams);
        // The right-edge item is the last one that can be visible, so the walk ends there.
        return;
      }

      // x grows with the index, so once one item starts past the window all later ones do too.
      if (localLayoutParams.x - PanelLayoutConfig.panelHeight > viewportWidth + paramInt)
        break;
    }
  }

  /**
   * 实现焦点从fromIndex移至toIndex的方法
   * @param fromIndex
   * @param toIndex
     */
  protected void moveFocus(int fromIndex, int toIndex)
  {
    if (fromIndex == toIndex)
      return;

    this.focusIndex = toIndex;
    // 得到toIndex所处的Layout
    AbsoluteLayout.LayoutParams localLayoutParams1 = createItemParams(toIndex);

    // Moving right scrolls only when the target's span end, measured from the current offset,
    // passes the viewport; the strip then advances by one poster pitch.
    if (fromIndex < toIndex)
      // viewportWidth表示屏幕的长    localLayoutParams1表示focus中元素的layout
      if (viewportWidth < localLayoutParams1.x + localLayoutParams1.width + PanelLayoutConfig.iconWidth - this.scrollOffset) {
        // contentLayout的Layout
        AbsoluteLayout.LayoutParams localLayoutParams2 = (AbsoluteLayout.LayoutParams)this.contentLayout.getLayoutParams();

        // The old offset sizes the slide animation. recycleOffscreenItems is checked against it
        // before the posters for the new offset are attached.
        int i = this.scrollOffset;
        // 增加Scroll的偏移量，偏移一个poster宽度
        this.scrollOffset += (localLayoutParams1.width + PanelLayoutConfig.columnCount);

        // This clamp keeps the strip from scrolling past its end. With contentWidth 1160 and
        // viewport 1000, an advance from 0 to 220 is cut to 160.
        if (this.contentWidth < this.scrollOffset + viewportWidth) {
          this.scrollOffset = (this.contentWidth - viewportWidth);
        }

        // 回收
        recycleOffscreenItems(i);
        // 挂在子视图到contentLayout
        attachVisibleItems(this.scrollOffset);
        // 改变Layout的位置
        localLayoutParams2.x = (-this.scrollOffset);

        this.contentLayout.setLayoutParams(localLayoutParams2);

        // The layout has already jumped by the offset change, so the slide starts displaced by
        // that amount and animates to 0, looking as if it moves from its old place. A 160 px
        // advance starts at +160 and moves left.
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(this.scrollOffset - i, 0.0F, 0.0F, 0.0F);
        // 左移动
        localTranslateAnimation.setDuration(100L);
        this.contentLayout.startAnimation(localTranslateAnimation);
      }


    if (fromIndex > toIndex) {
      // Moving left scrolls when the target's span start falls left of the offset. The offset
      // snaps to that start, so the target sits at the left edge; item 0 at x 40 with panelHeight
      // 40 gives offset 0.
      if (localLayoutParams1.x - PanelLayoutConfig.panelHeight < this.scrollOffset) {
        AbsoluteLayout.LayoutParams localLayoutParams2 = (AbsoluteLayout.LayoutParams)this.contentLayout.getLayoutParams();

        int i = this.scrollOffset;
        this.scrollOffset = (localLayoutParams1.x - PanelLayoutConfig.panelHeight);

        recycleOffscreenItems(i);
        attachVisibleItems(this.scrollOffset);

        localLayoutParams2.x = (-this.scrollOffset);
        this.contentLayout.setLayoutParams(localLayoutParams2);
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(this.scrollOffset - i, 0.0F, 0.0F, 0.0F);
        localTranslateAnimation.setDuration(100L);
        this.contentLayout.startAnimation(localTranslateAnimation);
      }
    }

    // focus下面的阴影
    this.shadowView.clearAnimation();
    // The shadow is hidden and placed under the target. When the panel has focus, RankMoveListener
    // shows it again after the slide; otherwise it stays hidden.
    this.shadowView.setVisibility(View.INVISIBLE);
    AbsoluteLayout.LayoutParams localLayoutParams2 = (AbsoluteLayout.LayoutParams)this.shadowView.getLayoutParams();
    localLayoutParams2.x = (localLayoutParams1.x - this.scrollOffset - PanelLayoutConfig.panelHeight);
    this.shadowView.setLayoutParams(localLayoutParams2);
    // focusViews
    AbsoluteLayout.LayoutParams localLayoutParams3 = (AbsoluteLayout.LayoutParams)this.focusView.getLayoutParams();
    // The frame's old x is kept so the slide starts where the frame was. Its new x is the target's
    // on-screen x plus wrapWidth.
    int i = localLayoutParams3.x;
    // localLayoutParams1表示toIndex中poster的位置信息
    localLayoutParams3.x = (localLayoutParams1.x - this.scrollOffset + PanelLayoutConfig.wrapWidth);
    this.focusView.setLayoutParams(localLayoutParams3);

    // When the panel has focus, the poster swap waits for RankMoveListener at the slide's start;
    // otherwise it happens at once.
    if (focused) {
      TranslateAnimation localTranslateAnimation = new TranslateAnimation(i - localLayoutParams3.x, 0.0F, 0.0F, 0.0F);
      localTranslateAnimation.setDuration(100L);
      localTranslateAnimation.setAnimationListener(new RankMoveListener(this, fromIndex, toIndex));

      this.focusView.startAnimation(localTranslateAnimation);
    } else {
      // 取消fromIndex下的poster的焦点，使toIndex的poster成为焦点状态
      if (this.itemViews.contains(Integer.valueOf(fromIndex))) {
        ((RankSubjectPosterView)this.itemViews.get(Integer.valueOf(fromIndex))).setFocused(false, this, null);
      }
      // focused is false on this branch, so the target poster is left unfocused as well.
      if (this.itemViews.contains(Integer.valueOf(toIndex)))
        ((RankSubjectPosterView)this.itemViews.get(Integer.valueOf(toIndex))).setFocused(focused, this, getItem(toIndex));
    }
  }

  /**
   * Called by RankSubjectPosterView.setFocused when a poster gains focus while the scale animation
   * is off; it does nothing here.
   */
  public void onPosterBound(NewsItem paramNewsItem)
  {
  }

  public void setStatsSource(String paramString)
  {
    this.statsSource = paramString;
  }

  public boolean allowsScaleAnimation()
  {
    // Rank types 1 and 2 turn off the poster scale animation. Posters then also hide their title,
    // subtitle and covers, because bindItem receives this flag.
    return (1 != this.rankModel.rankType) && (2 != this.rankModel.rankType);
  }

  public NewsItem getItem(int paramInt)
  {
    // Indexes outside 0 to itemCount − 1 throw instead of returning null.
    if ((paramInt < 0) || (paramInt >= this.itemCount)) {
      throw new RuntimeException("索引不合法");
    }
    return (NewsItem)this.rankModel.items.get(paramInt);
  }

  @Override
  protected boolean handleKeyDown(int keyCode)
  {
    boolean bool = false;

    // With an index outside the item list, for example on an empty list, every key is consumed and
    // nothing happens.
    if ((this.focusIndex < 0) || (this.focusIndex >= this.rankModel.items.size())) {
      return true;
    }

    switch (keyCode)
    {
      // 19 is the D-pad up key. From the strip, focus goes to the secondary frame if there is one,
      // else to the collect view; from the secondary frame it goes only to the collect view. Up in
      // area 2, or with no target, is not consumed.
      case 19:
        switch (this.focusArea) {
		case 0:
		  if (this.hasSecondaryFocus) {
			setFocusArea(1);
			bool = true;
		  } else if (this.rankModel.collectable) {
			setFocusArea(2);
			bool = true;
		  }
		  break;
		case 1:
		  if (this.rankModel.collectable) {
			setFocusArea(2);
			bool = true;
		  }
		  break;
		default:
		  break;
		}
        break;
      // 20, down, steps back toward the strip, skipping the secondary frame when there is none. It
      // is not consumed on the strip itself.
      case 20:
        switch (this.focusArea) {
		case 2:
		  if (this.hasSecondaryFocus) {
			setFocusArea(1);
		  } else {
			setFocusArea(0);
		  }
		  bool = true;
		  break;
		case 1:
		  setFocusArea(0);
		  bool = true;
		  break;
		default:
		  break;
		}
        break;
      // 21 and 22, left and right, move along the strip only in area 0. They stop at either end
      // without consuming the key.
      case 21:
        if ((this.focusArea == 0) &&
          (this.focusIndex > 0)) {
          moveFocus(this.focusIndex, this.focusIndex - 1);
          bool = true;
        }

        break;
      case 22:
        if ((this.focusArea == 0) &&
          (this.focusIndex < this.itemCount - 1)) {
          moveFocus(this.focusIndex, this.focusIndex + 1);
          bool = true;
        }

        break;
      // 23, center, acts on the focused area. In area 1 the key is consumed even when linkUrl is
      // empty.
      case 23:
        if (this.focusArea == 1) {
          if (!TextUtils.isEmpty(this.linkUrl)) {
            PlayParams localPlayParams1 = new PlayParams();
            localPlayParams1.linkValue = this.linkUrl;
            PageNavigator.navigateTo(18, localPlayParams1);
          }

          bool = true;
        } else if (2 == this.focusArea) {
          this.collectView.toggleCollect();
          bool = true;
        } else {
          NewsItem localNewsItem = (NewsItem)this.rankModel.items.get(this.focusIndex);
          PlayParams localPlayParams2 = new PlayParams();
          int i = 0;
          // The item's linkType picks the target page and its params; the page numbers are passed
          // through as they stand.
          if (localNewsItem.linkType == 10) {
            // pagePath joins the current page's path and link value with a dash.
            localPlayParams2.pagePath = (PageNavigator.getPageInfo().pagePath + "-" + PageNavigator.getPageInfo().linkValue);
            localPlayParams2.title = localNewsItem.title;
            i = 6;
          } else if (localNewsItem.linkType == 1) {
            // For linkType 1, both sid and linkValue come from the item's linkValue; the other
            // types take the item's sid.
            localPlayParams2.sid = localPlayParams2.linkValue = localNewsItem.linkValue;
            localPlayParams2.contentType = localNewsItem.contentType;
            i = 4;
            StatLogger.getInstance().reportDetail(9, this.statsSource, localPlayParams2.contentType, localPlayParams2.linkValue);
          } else if (localNewsItem.linkType == 4) {
            localPlayParams2.linkValue = localNewsItem.sid;
            localPlayParams2.contentType = localNewsItem.contentType;
            localPlayParams2.pagePath = (PageNavigator.getPageInfo().pagePath + "-" + PageNavigator.getPageInfo().linkValue);
            // Item type 9 selects a different target page for this link type.
            i = 9 == localNewsItem.itemType ? 42 : 15;
          } else if (localNewsItem.linkType == 18) {
            localPlayParams2.linkValue = localNewsItem.sid;
            localPlayParams2.contentType = localNewsItem.contentType;
            // An empty current path gives just the link value, with no leading dash.
            if (PageNavigator.getPageInfo().pagePath.length() > 0)
              localPlayParams2.pagePath = (PageNavigator.getPageInfo().pagePath + "-" + PageNavigator.getPageInfo().linkValue);
            else {
              localPlayParams2.pagePath = PageNavigator.getPageInfo().linkValue;
            }
            StatLogger.getInstance().reportAppRecommend(3, localPlayParams2.linkValue, localPlayParams2.pagePath);

            i = 41;
          } else {
            // Unsupported link types show a toast when a context exists, and still consume the
            // key.
            if (PageNavigator.getContext() != null) {
              ToastManager.getInstance().show(PageNavigator.getContext().getString(R.string.app_nosupport_type), "", null, 1);
            }
            return true;
          }

          PlayParams localPlayParams3 = PageNavigator.getPageInfo();
          // A current page in mode 10 passes that mode on to the page it opens.
          if ((localPlayParams3 != null) && (localPlayParams3.pageMode == 10)) {
            localPlayParams2.pageMode = 10;
          }
          PageNavigator.navigateTo(i, localPlayParams2);

          bool = true;
        }
        break;
    }

    return bool;
  }

  @Override
  protected boolean handleKeyUp(int paramInt)
  {
    // Key releases are never consumed.
    return false;
  }

  @Override
  protected boolean isNavigationKey(int paramInt)
  {
    boolean bool = false;
    // Key codes 19 to 23 are the D-pad up, down, left, right and center keys.
    switch (paramInt)
    {
      case 21:
      case 22:
      case 19:
      case 20:
      case 23:
        bool = true;
    }
    return bool;
  }

  public void saveState()
  {
    // Snapshot of everything initViews, buildViews, refreshScroll and refreshFocus read back on
    // recovery, stored under the key the constructor looks up.
    this.savedState = new RankSubjectState(this.focusArea, this.focusIndex, this.scrollOffset, (AbsoluteLayout.LayoutParams)this.shadowView.getLayoutParams(), (AbsoluteLayout.LayoutParams)this.contentLayout.getLayoutParams(), (AbsoluteLayout.LayoutParams)this.focusView.getLayoutParams());

    PageNavigator.putPageValue("_subject_rank_state", this.savedState);
  }

  /**
   * 设置焦点的area
   * @param area areaPoster = 0;
          areaTitle = 1;
          areaCollect = 2;
   */
  protected void setFocusArea(int area) {

    // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE; the secondary frame shows only in area
    // 1.
    this.secondaryFocusView.setVisibility(1 == area ? 0 : 4);

    // The poster strip, its shadow and the focus frame count as focused only in area 0.
    boolean bool = area == 0;

    RankSubjectPosterView localRankSubjectPosterView = (RankSubjectPosterView)this.itemViews.get(Integer.valueOf(this.focusIndex));
    // The focused poster may not be attached, so a missing view is skipped.
    if (localRankSubjectPosterView != null) {
      localRankSubjectPosterView.setFocused(bool, this, getItem(this.focusIndex));
    }

    this.shadowView.setVisibility(bool ? 0 : 4);
    this.focusView.setVisibility(bool ? 0 : 4);

    if (this.rankModel.collectable) {
      // The collect view takes focus only in area 2.
      this.collectView.setFocus(bool ? false : 2 == area);
    }

    this.focusArea = area;
  }
}
