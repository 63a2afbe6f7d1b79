/*
 * Shows a vertical list of UserComment rows inside an ExhibitionView and keeps row views only for
 * rows near the visible window. The constructor measures every row once to fix its position, and
 * attach or setScrollState then sets the window height and loads rows from the top. Up and down
 * keys move the selection, scroll when needed, recycle rows that left the window and slide the
 * content. The centre key toggles a vote on the selected row, and row text and the highlight frame
 * follow the focus flag.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.helper.LabelLayoutConfig;
import com.quadarix.helper.ToastManager;
import com.quadarix.live.support.ExhibitionListener;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.live.support.ItemCache;
import com.quadarix.model.UserComment;
import com.quadarix.model.DetailInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Same windowed list as DoubanItemExhibition, for UserComment items. Each row is bound with the
 * DetailInfo, and the centre key acts on the selected row. The list must be non-empty, because
 * itemLayouts[0] is read.
 */
public class DoubanCommentExhibition implements ExhibitionListener {

	/**
	 * Length in milliseconds of the slide after each scroll jump.
	 */
	private static final int ANIMATION_DURATION = 100;

	private Context context;
	/**
	 * Row views sit here at absolute positions, and scrolling shifts the container up by scrollY.
	 */
	private AbsoluteLayout container;
	private ImageView background;

	private List items;
	private int containerWidth;
	/**
	 * Height of all rows plus top padding, gaps and bottom margin, as set by buildLayout.
	 */
	private int contentHeight;
	private int itemCount;
	private LayoutParams[] itemLayouts;
	/**
	 * Maps each item index to the row view currently added to the container.
	 */
	private ItemCache itemCache;

	private int selectedIndex;
	private int focusRow;
	/**
	 * Acts as the visible window height, so the window spans scrollY to scrollY + scrollOffset.
	 */
	private int scrollOffset;
	private int scrollY;
	private boolean hasFocus;
	private boolean initialized;
	private DetailInfo commentSource;

	private ExhibitionView exhibition;
	private DoubanCommentView pager;

	/**
	 * Row positions are measured here, and the list is kept rather than copied, so its content
	 * must already be final.
	 */
	public DoubanCommentExhibition(DoubanCommentView pager, List items, DetailInfo commentSource) {
		context = pager.getContext();
		this.pager = pager;
		this.items = items;
		this.commentSource = commentSource;

		initViews();
	}

	@Override
	public void clear(ExhibitionView exhibition) {
		exhibition.removeAllViews();
	}

	/**
	 * After the first call it resets only when a value changes, because resetScroll drops every
	 * loaded row and reselects row 0.
	 */
	@Override
	public void setScrollState(ExhibitionView exhibition, int focusRow, int scrollOffset) {
		if (initialized) {
			if (focusRow != this.focusRow || scrollOffset != this.scrollOffset) {
				this.focusRow = focusRow;
				this.scrollOffset = scrollOffset;
				resetScroll();
			}
		} else {
			this.focusRow = focusRow;
			this.scrollOffset = scrollOffset;
			initialized = true;
			resetScroll();
		}
	}

	/**
	 * The background starts at height 0 until resetScroll sizes it. Positive sizes set the window
	 * and load rows at once; otherwise loading waits for setScrollState.
	 */
	@Override
	public void attach(ExhibitionView exhibition, int maxDisplayRows, int rowSpacing, boolean isFlip) {
		this.exhibition = exhibition;
		hasFocus = isFlip;

		/* background ahead of container, otherwise the background will shadow
		 * labels. */
		this.exhibition.addView(background, new LayoutParams(containerWidth, 0, 0, 0));
		this.exhibition.addView(container, new LayoutParams(containerWidth, contentHeight, 0, 0));

		if (maxDisplayRows > 0 && rowSpacing > 0) {
			focusRow = maxDisplayRows;
			scrollOffset = rowSpacing;
			initialized = true;
			resetScroll();
		} else {
			initialized = false;
		}
	}

	/**
	 * Recolours the selected row only if it is loaded, then shows or hides the highlight frame.
	 */
	@Override
	public void setFocus(ExhibitionView exhibition, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (itemCache.contains(selectedIndex)) {
			CommentItemView view = (CommentItemView) itemCache.get(selectedIndex);
			view.setState(this.hasFocus);
		}
		if (this.hasFocus) {
			background.setVisibility(View.VISIBLE);
		} else {
			background.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * At the first or last row, and for any other key, false is returned so the event stays
	 * unconsumed; key-up events of the three handled keys still return true.
	 */
	@Override
	public boolean onKeyEvent(ExhibitionView exhibition, KeyEvent event) {
		boolean consumed = true;
		if (isNavigationKey(event)) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (selectedIndex > 0) {
						moveSelection(selectedIndex, selectedIndex - 1);
					} else {
						consumed = false;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (itemCount > selectedIndex + 1) {
						moveSelection(selectedIndex, selectedIndex + 1);
					} else {
						consumed = false;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					focusItem(selectedIndex);
					break;
				}
			}
		} else {
			consumed = false;
		}
		return consumed;
	}

	/**
	 * Stacks rows using one shared measuring view, with the first at labelPadding and each later
	 * row labelSpacing below the previous one. With padding 10, spacing 20, margin 5 and heights
	 * 100 and 80, the rows sit at y 10 and 130 and contentHeight ends at 215.
	 */
	private void buildLayout() {
		CommentItemView itemView = new CommentItemView(context, commentSource);
		itemCache.recycle(itemView);
		container.addView(itemView);
		contentHeight = 0;
		int i = 0;
		for (Object item : items) {
			Point measure = itemView.measureFor((UserComment) item, commentSource);
			if (i == 0) {
				itemLayouts[i] = new LayoutParams(LabelLayoutConfig.labelDuration, measure.y, 
													LabelLayoutConfig.labelMarginX, LabelLayoutConfig.labelPadding);
				contentHeight = measure.y + LabelLayoutConfig.labelPadding;
			} else {
				contentHeight += LabelLayoutConfig.labelSpacing;
				itemLayouts[i] = new LayoutParams(LabelLayoutConfig.labelDuration, measure.y,
													LabelLayoutConfig.labelMarginX, contentHeight);
				contentHeight += measure.y;
			}
			i++;
		}
		container.removeView(itemView);
		contentHeight += LabelLayoutConfig.labelMargin;
	}

	/**
	 * Relies on the selected row being cached, which resetScroll and moveSelection arrange.
	 */
	private void focusItem(int index) {
		CommentItemView item = (CommentItemView) itemCache.get(index);
		item.toggleVote();
	}

	/**
	 * load visible items, will skip those already in item cache. 
	 */
	private void loadVisibleComments(int y) {
		// A row spans from labelHeight above its y to labelMargin below its bottom. Uncached rows
		// that end below y are loaded, and the stop test runs after loading, so the first row
		// starting past the window bottom is added too.
		int bottom = y + scrollOffset;
		for (int i = 0; i < itemCount; i++) {
			int top = itemLayouts[i].y - LabelLayoutConfig.labelHeight;
			int itemBottom = itemLayouts[i].y + itemLayouts[i].height + LabelLayoutConfig.labelMargin;
			if (y < itemBottom) {
				if (itemCache.contains(i)) {
					continue;
				}
				CommentItemView itemView = (CommentItemView) itemCache.obtain();
				if (itemView == null) {
					itemView = new CommentItemView(context);
				}
				itemView.bind((UserComment) items.get(i), commentSource);
				itemCache.put(i, itemView);
				container.addView(itemView, itemLayouts[i]);
			}
			if (bottom < top) {
				break;
			}
		}
	}

	/**
	 * move selection from index {@code src} to {@code dst}
	 */
	private void moveSelection(int src, int dst) {
		// Scrolling runs first so positionBackground uses the new scrollY; the index is then
		// stored and passed to pager.setCurrentPage.
		scrollBetween(src, dst);
		positionBackground(dst);
		selectedIndex = dst;
		pager.setCurrentPage(selectedIndex);
	}

	private boolean isNavigationKey(KeyEvent event) {
		boolean isKey = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			isKey = true;
		}
		return isKey;
	}

	private void initViews() {
		containerWidth = LabelLayoutConfig.labelDuration + 
						     LabelLayoutConfig.labelMarginX + LabelLayoutConfig.labelOffsetY;
		selectedIndex = 0;
		itemCount = items.size();
		itemLayouts = new LayoutParams[itemCount];

		itemCache = new ItemCache();
		focusRow = 0;
		scrollOffset = 0;
		scrollY = 0;
		hasFocus = false;
		initialized = false;
		container = new AbsoluteLayout(context);
		background = new ImageView(context);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		background.setImageDrawable(
						ToastManager.getDrawable(
								context, R.drawable.bg_douban_comment));
		background.setVisibility(View.INVISIBLE);
		buildLayout();
	}

	/**
	 * Rows use container coordinates, so scrollY is subtracted; the frame reaches labelHeight
	 * above the row and labelMargin below it.
	 */
	private void positionBackground(int index) {
		LayoutParams param = (LayoutParams) background.getLayoutParams();
		param.height = LabelLayoutConfig.labelHeight + LabelLayoutConfig.labelMargin + itemLayouts[index].height;
		param.x = 0;
		param.y = itemLayouts[index].y - LabelLayoutConfig.labelHeight - scrollY;

		background.setLayoutParams(param);
	}

	/**
	 * load items and recycle items according to scrolling.
	 */
	private void scrollBetween(int src, int dst) {
		// The window moves only when the target row would leave it; otherwise only the two rows'
		// colours change. Both rows must have cached views.
		if (src == dst) {
			return;
		}
		
		final int dstTop = itemLayouts[dst].y - LabelLayoutConfig.labelHeight;
		final int dstBottom = itemLayouts[dst].y + itemLayouts[dst].height + LabelLayoutConfig.labelMargin;
		final int oldTop = scrollY;
		final int oldBottom = scrollY + scrollOffset;
		final int oldY = scrollY;
		CommentItemView focusItem = (CommentItemView) itemCache.get(src);
		focusItem.setState(false);
		// Downward: top-align the target unless too little content remains. With contentHeight
		// 1000, window 400 and dstTop 700, 300 < 400, so scrollY becomes 600.
		if (src < dst && oldBottom < dstBottom) {
			if (contentHeight - dstTop < scrollOffset) {
				scrollY = contentHeight - scrollOffset;
			} else {
				scrollY = dstTop;
			}
			LayoutParams param = (LayoutParams) container.getLayoutParams();
			param.y = -scrollY;
			container.setLayoutParams(param);
			recycleOffscreen(oldY);
			loadVisibleComments(scrollY);
			// Starts the container at its old on-screen spot, scrollY - oldY away, and slides it
			// to the new one.
			TranslateAnimation anim = new TranslateAnimation(0, 0, scrollY - oldY, 0);
			anim.setDuration(ANIMATION_DURATION);
			container.startAnimation(anim);
		}
		// Upward: bottom-align the target with the window, clamped at 0, so a dstBottom of 300 in
		// a 400 window gives scrollY 0.
		if (src > dst && dstTop < oldTop) {
			if (dstBottom < scrollOffset) {
				scrollY = 0;
			} else {
				scrollY = dstBottom - scrollOffset;
			}
			LayoutParams param = (LayoutParams) container.getLayoutParams();
			param.y = -scrollY;
			container.setLayoutParams(param);
			recycleOffscreen(oldY);
			loadVisibleComments(scrollY);
			TranslateAnimation anim = new TranslateAnimation(0, 0, scrollY - oldY, 0);
			anim.setDuration(ANIMATION_DURATION);
			container.startAnimation(anim);
		}
		CommentItemView focusItem2 = (CommentItemView) itemCache.get(dst);
		focusItem2.setState(hasFocus);
	}

	/**
	 * reset scroll offset and selection, then reload visible items.
	 */
	private void resetScroll() {
		scrollY = 0;
		selectedIndex = 0;

		/* setup background */
		LayoutParams param = (LayoutParams) background.getLayoutParams();
		param.height = LabelLayoutConfig.labelHeight + LabelLayoutConfig.labelMargin + itemLayouts[0].height;
		param.x = 0;
		param.y = 0;
		background.setLayoutParams(param);

		/* setup content */
		LayoutParams param2 = (LayoutParams) container.getLayoutParams();
		param2.x = 0;
		param2.y = 0;
		container.setLayoutParams(param2);
		itemCache.clear();
		container.removeAllViews();
		loadVisibleComments(scrollY);

		setFocus(exhibition, hasFocus);
	}

	/**
	 * recycle offscreen labels.
	 */
	private void recycleOffscreen(int y) {
		int bottom = y + scrollOffset;
		Iterator it = itemCache.entryIterator();
		while (it.hasNext()) {
			Map.Entry<Integer, CommentItemView> entry = (Map.Entry<Integer, CommentItemView>) it.next();
			int i = entry.getKey();
			int top = itemLayouts[i].y - LabelLayoutConfig.labelHeight;
			int itemBottom = itemLayouts[i].y + itemLayouts[i].height + LabelLayoutConfig.labelMargin;
			// Rows that end above y or start below the window bottom are removed and recycled; any
			// overlap with the window keeps a row.
			if (itemBottom < y || bottom < top) {
				CommentItemView itemView = entry.getValue();
				container.removeView(itemView);
				itemCache.recycle(itemView);
				it.remove();
			}
		}
	}
}
