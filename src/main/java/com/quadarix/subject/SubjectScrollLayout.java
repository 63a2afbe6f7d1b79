/*
 * Horizontally scrolling row of SubjectPosterView items with a sliding focus frame. Items sit at
 * fixed x positions from createItemParams. attachVisibleItems and recycleOffscreenItems add and
 * remove views by comparing those positions with scrollOffset and viewportWidth, and keep the live
 * views in itemCache. moveFocus updates focusIndex, scrolls the content when the target leaves the
 * viewport, and moves focusView. initViews must run before buildViews, which adds the
 * contentLayout and focusView that initViews creates.
 */
package com.quadarix.subject;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.baseView.subject.SubjectCollectView;
import com.quadarix.helper.PanelLayoutConfig;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.live.support.ItemCache;
import com.quadarix.model.NewsItem;
import com.quadarix.model.SubjectInfo;
import com.quadarix.model.SubjectRegion;
import com.quadarix.app.BasePage;

public class SubjectScrollLayout extends RankSubjectPanel {
	/**
	 * Maps item positions to their attached poster views; attachItem uses obtain() to reuse a view
	 * before building a new one.
	 */
	protected ItemCache itemCache;

	public SubjectScrollLayout(BasePage page, SubjectInfo model) {
		super(page, model);
	}
	
	@Override
	protected void attachVisibleItems(final int scrollOffset) {
		// Each item's span is widened by panelHeight on the left and iconWidth on the right before
		// it is tested. Items wholly left of scrollOffset are skipped. Items overlapping the left
		// edge, lying inside, or crossing the right edge are attached. The loop ends after the
		// item crossing the right edge, or at the first item that starts past it.
		for (int i = 0; i < itemCount; ++i) {
			AbsoluteLayout.LayoutParams layoutParams = createItemParams(i);
			if (layoutParams.x + layoutParams.width + PanelLayoutConfig.iconWidth < scrollOffset)
				continue;
			else if (layoutParams.x - PanelLayoutConfig.panelHeight <= scrollOffset && layoutParams.x + layoutParams.width + PanelLayoutConfig.iconWidth >= scrollOffset) {
				attachItem(i, layoutParams);
			} else if (layoutParams.x - PanelLayoutConfig.panelHeight >= scrollOffset  && layoutParams.x + layoutParams.width + PanelLayoutConfig.iconWidth <= scrollOffset + viewportWidth) {
				attachItem(i, layoutParams);
			} else if (layoutParams.x - PanelLayoutConfig.panelHeight <= scrollOffset + viewportWidth && layoutParams.x + layoutParams.width + PanelLayoutConfig.iconWidth >= scrollOffset + viewportWidth) {
				attachItem(i, layoutParams);
				break;
			} else if (layoutParams.x - PanelLayoutConfig.panelHeight > scrollOffset + viewportWidth) {
				break;
			}
		}
	}
	
	@Override
	protected void moveFocus(final int fromIndex, final int toIndex) {
		// An unchanged index returns before focusIndex is touched, so nothing scrolls or animates.
		if (fromIndex == toIndex)
			return;
		
		focusIndex = toIndex;
		AbsoluteLayout.LayoutParams layoutParams = createItemParams(toIndex);
		
		// When moving right past the right edge, scroll by one step (width + columnCount). The
		// offset is clamped so the content end meets the view's right edge. Example: contentWidth
		// 2000, viewportWidth 1280, offset 600, step 320 gives 920, clamped to 720.
		if (fromIndex < toIndex && viewportWidth < layoutParams.x + layoutParams.width + PanelLayoutConfig.iconWidth - scrollOffset) {
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) contentLayout.getLayoutParams();
			final int prevScrollOffset = scrollOffset;
			scrollOffset += layoutParams.width + PanelLayoutConfig.columnCount;

			if (contentWidth < scrollOffset + viewportWidth)
				scrollOffset = contentWidth - viewportWidth;
			
			// Recycling is measured against the previous offset, so views visible before the
			// scroll stay attached while the content slides; attaching uses the new offset.
			recycleOffscreenItems(prevScrollOffset);
			attachVisibleItems(scrollOffset);
			
			p.x = -scrollOffset;
			contentLayout.setLayoutParams(p);
			
			// p.x already holds the new position, so a delta of 320 starts the content 320 px
			// right of its new place and slides it left to rest.
			TranslateAnimation t = new TranslateAnimation(scrollOffset - prevScrollOffset, 0, 0, 0);
			t.setDuration(100);
			contentLayout.startAnimation(t);
		}
		
		// Moving left scrolls so the target's widened left edge (x minus panelHeight) meets the
		// viewport's left edge. With the values above, target 2 has x 680, so an offset of 700
		// becomes 640. The result is never negative because createItemParams adds panelHeight to
		// every x.
		if (fromIndex > toIndex && layoutParams.x - PanelLayoutConfig.panelHeight < scrollOffset) {
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) contentLayout.getLayoutParams();
			final int prevScrollOffset = scrollOffset;
			scrollOffset = layoutParams.x - PanelLayoutConfig.panelHeight;
			
			recycleOffscreenItems(prevScrollOffset);
			attachVisibleItems(scrollOffset);
			
			p.x = -scrollOffset;
			contentLayout.setLayoutParams(p);
			
			TranslateAnimation t = new TranslateAnimation(scrollOffset - prevScrollOffset, 0, 0, 0);
			t.setDuration(100);
			contentLayout.startAnimation(t);
		}
		
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
		int prevFocusX = params.x;
		// The frame sits in viewport coordinates: item x minus scrollOffset plus wrapWidth. The
		// old x is kept so the slide can start from it.
		params.x = layoutParams.x - scrollOffset + PanelLayoutConfig.wrapWidth;
		focusView.setLayoutParams(params);
		
		// When the row has focus, poster focus changes wait for the start of the frame's slide in
		// SubjectAnimationListener. Otherwise they run here at once, and the target also ends up
		// unfocused.
		if (focused) {
			TranslateAnimation animation = new TranslateAnimation(prevFocusX - params.x, 0, 0, 0);
			animation.setDuration(100);
			animation.setAnimationListener(new SubjectAnimationListener(this, fromIndex, toIndex));
			focusView.startAnimation(animation);
		} else {
			if (itemCache.contains(fromIndex))
				((SubjectPosterView) itemCache.get(fromIndex)).setFocused(false, this, null);
			
			if (itemCache.contains(toIndex))
				((SubjectPosterView) itemCache.get(toIndex)).setFocused(focused, this, this.getItem(toIndex));
		}
		
	}
	
	@Override
	protected void attachItem(int position, AbsoluteLayout.LayoutParams params) {
	    // Both branches leave the item unfocused; moveFocus or setFocusArea applies focus
	    // afterwards.
	    if (itemCache.contains(position)) {
            ((SubjectPosterView) itemCache.get(position)).setFocused(false, this, null);
	    }
	    else {
	        SubjectPosterView view = (SubjectPosterView) itemCache.obtain();
	        if (null == view)
	            view = new SubjectPosterView(PageNavigator.getContext());
	        view.setData(this.getItem(position));
	        contentLayout.addView(view, params);
	        itemCache.put(position, view);
	        view.setFocused(false, this, null);
	    }
	}

	@Override
	public void onPosterBound(NewsItem item) {
	}
	
	@Override
	public boolean allowsScaleAnimation() {
		// False for rankType 1 and 2; those layouts get onPosterBound calls from SubjectPosterView
		// instead of scale-only focus.
		return ((1 != rankModel.rankType) && (2 != rankModel.rankType));
	}
	
	@Override
	protected void buildViews() {
		// Defaults to an empty SubjectRegion, so the scaling below still works when no element has
		// objectType 6.
		SubjectRegion item = new SubjectRegion();
		new SubjectRegion();
		int n = rankModel.layoutElements.size();
		
		// the last item of type 6 is kept
		for (int i = 0; i < n; ++i) {
			SubjectRegion subjectItem = (SubjectRegion) rankModel.layoutElements.get(i);
			if (subjectItem.objectType == 6) {
				item = subjectItem;
			} else if (subjectItem.objectType == 12) {
				hasSecondaryFocus = true;
				this.linkUrl = subjectItem.linkUrl;
			}
		}
		
		item.y = ScreenScaler.scale(item.y);
		// A saved state brings back the earlier content and frame params, and with them the scroll
		// position. Otherwise the content starts at x 0 and the frame over item 0, at x
		// panelHeight + wrapWidth.
		rootLayout.addView(contentLayout, savedState == null ?
		        new AbsoluteLayout.LayoutParams(contentWidth, PanelLayoutConfig.panelWidth, 0, ScreenScaler.scaleY(375)) : savedState.contentParams);
		
		rootLayout.addView(focusView, savedState == null ? new AbsoluteLayout.LayoutParams(PanelLayoutConfig.cardWidth, PanelLayoutConfig.cardHeight, PanelLayoutConfig.panelHeight + PanelLayoutConfig.wrapWidth, ScreenScaler.scaleY(375)) : savedState.focusParams);
	}

	@Override
	protected void initViews() {
		// itemCount is taken from rankModel.items, not from rankModel.layoutElements.
		itemCount = rankModel.items.size();
		itemCache = new ItemCache();
		// Taken from savedState when present, matching the params that buildViews restores.
		focusIndex = savedState == null ? 0 : savedState.focusIndex;
		// The width is panelHeight, plus one slot of rowWidth + columnCount per item, minus the
		// trailing gap, plus iconWidth. With the values above and 10 items it is 40 + 3200 - 20 +
		// 40 = 3260, which equals the last item's right end plus iconWidth; moveFocus clamps its
		// scrolling to this value.
		contentWidth = PanelLayoutConfig.panelHeight + itemCount * (PanelLayoutConfig.rowWidth + PanelLayoutConfig.columnCount) - PanelLayoutConfig.columnCount + PanelLayoutConfig.iconWidth;
		shadowView = new View(PageNavigator.getContext());
		contentLayout = new AbsoluteLayout(PageNavigator.getContext());
		focusView = new PosterFocusView(PageNavigator.getContext());
		((PosterFocusView) focusView).setStrokeColor(Color.WHITE);
		((PosterFocusView) focusView).setRoundRadius(5, 5);
		fadeInAnimation = new AlphaAnimation(0.5F, 1.0F);
		fadeInAnimation.setDuration(100);
		
		if (rankModel.collectable) {
			collectView = new SubjectCollectView(PageNavigator.getContext());
			ScreenScaler.get(PageNavigator.getContext()).adapt(collectView);
		}
		focusArea = savedState == null ? 0 : savedState.focusArea;
	}
	
	@Override
	protected AbsoluteLayout.LayoutParams createItemParams(int index) {
		return new AbsoluteLayout.LayoutParams(PanelLayoutConfig.rowWidth, PanelLayoutConfig.rowHeight, (PanelLayoutConfig.rowWidth + PanelLayoutConfig.columnCount) * index + PanelLayoutConfig.panelHeight, 0);
	}

	@Override
	protected void setFocusArea(int focusArea) {
		// Area 0 is the poster row: only there is the current poster focused and the frame shown.
		// Area 2 highlights the collect view, which exists only for collectable models. The null
		// check covers a focusIndex with no attached view.
		boolean contentFocused = focusArea == 0;
		
		SubjectPosterView v = (SubjectPosterView) itemCache.get(focusIndex);
		if (null != v)
		    v.setFocused(contentFocused, this, this.getItem(focusIndex));
		                                
		focusView.setVisibility(contentFocused ? View.VISIBLE : View.INVISIBLE);
		
		if (rankModel.collectable)
			collectView.setFocus(2 == focusArea);
		
		this.focusArea = focusArea;
	}
	
	@Override
	protected void recycleOffscreenItems(final int scrollOffset) {
		for (int i = 0; i < itemCount; ++i) {
		    AbsoluteLayout.LayoutParams layoutParams = createItemParams(i);
		    // Uses the same widened span as attachVisibleItems: an item is dropped only when the
		    // span lies wholly left of scrollOffset or starts past the right edge. It is unfocused
		    // first, so its scale returns to 1.0 before the view is removed.
		    if (layoutParams.x + layoutParams.width + PanelLayoutConfig.iconWidth < scrollOffset || layoutParams.x - PanelLayoutConfig.panelHeight > scrollOffset + viewportWidth) {
                if (itemCache.contains(i)) {
                    ((SubjectPosterView) itemCache.get(i)).setFocused(false, this, null);
                    contentLayout.removeView(itemCache.get(i));
                    itemCache.remove(i);
                }
            }
		}
	}
}
