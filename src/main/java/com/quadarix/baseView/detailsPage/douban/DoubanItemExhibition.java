/*
 * Shows a vertical list of Comment items as DoubanItemView rows inside an ExhibitionView and keeps
 * views only for rows that overlap the visible window. Row positions are measured once at
 * construction, and attach or setScrollState then fixes the window height and loads from the top.
 * Up and down keys move the selection, scroll when the target would leave the window, swap
 * off-screen rows for newly visible ones and slide the content into place. Only those two keys are
 * handled, so the centre key passes through.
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
import com.quadarix.model.Comment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DoubanItemExhibition implements ExhibitionListener {

	/**
	 * Slide animation length in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 100;

	private Context context;
	private AbsoluteLayout container;
	private ImageView background;

	/**
	 * Held by reference, and its size is read once into itemCount, so later additions are neither
	 * measured nor reachable.
	 */
	private List items;
	private int containerWidth;
	private int contentHeight;
	private int itemCount;
	private LayoutParams[] itemLayouts;
	/**
	 * Index-to-view map of the rows currently added to the container.
	 */
	private ItemCache itemCache;

	private int selectedIndex;
	private int focusRow;
	/**
	 * Serves as the visible window height, so the window spans scrollY to scrollY + scrollOffset.
	 */
	private int scrollOffset;
	private int scrollY;
	private boolean hasFocus;
	private boolean initialized;

	private ExhibitionView exhibition;
	private DoubanCommentView pager;

	public DoubanItemExhibition(DoubanCommentView pager, List items) {
		context = pager.getContext();
		this.pager = pager;
		this.items = items;

		initViews();
	}

	@Override
	public void clear(ExhibitionView exhibition) {
		exhibition.removeAllViews();
	}

	/**
	 * The first call always resets; later calls reset only on a changed value, since a reset drops
	 * every loaded row and reselects row 0.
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
	 * Positive sizes set the window and load rows at once; otherwise loading waits for
	 * setScrollState. hasFocus starts from isFlip.
	 */
	@Override
	public void attach(ExhibitionView exhibition, int maxDisplayRows, int rowSpacing, boolean isFlip) {
		this.exhibition = exhibition;
		hasFocus = isFlip;

		/* background ahead of container, otherwise the background will shadow
		 * labels. */
		exhibition.addView(background, new LayoutParams(containerWidth, 0, 0, 0));
		exhibition.addView(container, new LayoutParams(containerWidth, contentHeight, 0, 0));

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
	 * Brightens or dims the selected row if it is loaded, and toggles the highlight frame to
	 * match.
	 */
	@Override
	public void setFocus(ExhibitionView exhibition, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (itemCache.contains(selectedIndex)) {
			DoubanItemView view = (DoubanItemView) itemCache.get(selectedIndex);
			view.setState(this.hasFocus);
		}

		if (this.hasFocus) {
			background.setVisibility(View.VISIBLE);
		} else {
			background.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * At the first or last row the move is refused and false is returned, as for every other key;
	 * key-up events for up and down return true.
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
				}
			}
		} else {
			consumed = false;
		}
		return consumed;
	}

	/**
	 * Measures each item with one throwaway view and stacks the rows: the first at labelPadding,
	 * each later one labelSpacing below the previous. For example, heights 60, 60, 60 with padding
	 * 8 and spacing 12 give y values 8, 80 and 152, and a contentHeight of 212 plus labelMargin.
	 */
	private void buildLayout() {
		DoubanItemView itemView = new DoubanItemView(context);
		itemCache.recycle(itemView);
		container.addView(itemView);
		contentHeight = 0;
		int i = 0;
		for (Object item : items) {
			Point measure = itemView.measureItem((Comment) item);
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
	 * load visible items, will skip those already in item cache. 
	 */
	private void loadVisibleItems(int y) {
		// A row counts from labelHeight above its y down to labelMargin below its bottom. Loading
		// stops after the first row whose top passes the window bottom, and that row is loaded as
		// well.
		int bottom = y + scrollOffset;
		for (int i = 0; i < itemCount; i++) {
			int top = itemLayouts[i].y - LabelLayoutConfig.labelHeight;
			int itemBottom = itemLayouts[i].y + itemLayouts[i].height + LabelLayoutConfig.labelMargin;
			if (y < itemBottom) {
				if (itemCache.contains(i)) {
					continue;
				}
				DoubanItemView itemView = (DoubanItemView) itemCache.obtain();
				if (itemView == null) {
					itemView = new DoubanItemView(context);
				}
				// Reused views are rebound with setData, which also requests the poster again.
				itemView.setData((Comment) items.get(i));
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
		// scrollBetween must run first, because positionBackground converts the row position using
		// the updated scrollY.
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
			isKey = true;
		}
		return isKey;
	}

	private void initViews() {
		// The width covers the labelMarginX left offset, the labelDuration-wide row and
		// labelOffsetY more.
		containerWidth = LabelLayoutConfig.labelDuration + LabelLayoutConfig.labelMarginX + LabelLayoutConfig.labelOffsetY;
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
		// Returns early for the same index. The window moves only when the target row's edge would
		// fall outside it, and both rows must already have cached views.
		if (src == dst) {
			return;
		}
		
		final int dstTop = itemLayouts[dst].y - LabelLayoutConfig.labelHeight;
		final int dstBottom = itemLayouts[dst].y + itemLayouts[dst].height + LabelLayoutConfig.labelMargin;
		final int oldTop = scrollY;
		final int oldBottom = scrollY + scrollOffset;
		final int oldY = scrollY;
		DoubanItemView focusItem = (DoubanItemView) itemCache.get(src);
		focusItem.setState(false);
		// Downward: top-align the target, but never scroll past contentHeight - scrollOffset. With
		// content 900, window 300 and dstTop 700, scrollY becomes 600 instead of 700.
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
			loadVisibleItems(scrollY);
			// Starts the container scrollY - oldY lower, where it was drawn before, and slides it
			// to its new place.
			TranslateAnimation anim = new TranslateAnimation(0, 0, scrollY - oldY, 0);
			anim.setDuration(ANIMATION_DURATION);
			container.startAnimation(anim);
		}
		// Upward: bottom-align the target with the window, or snap to 0 when the target ends
		// within the first window height.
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
			loadVisibleItems(scrollY);
			TranslateAnimation anim = new TranslateAnimation(0, 0, scrollY - oldY, 0);
			anim.setDuration(ANIMATION_DURATION);
			container.startAnimation(anim);
		}
		DoubanItemView focusItem2 = (DoubanItemView) itemCache.get(dst);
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
		// Drops all cached rows before reloading from the top, so no earlier row stays in the
		// container.
		itemCache.clear();
		container.removeAllViews();
		loadVisibleItems(scrollY);

		setFocus(exhibition, hasFocus);
	}

	/**
	 * recycle offscreen labels.
	 */
	private void recycleOffscreen(int y) {
		// Checks entries against the window at the given offset; scrollBetween passes the offset
		// from before the scroll.
		int bottom = y + scrollOffset;
		Iterator it = itemCache.entryIterator();
		while (it.hasNext()) {
			Map.Entry<Integer, DoubanItemView> entry = (Map.Entry<Integer, DoubanItemView>) it.next();
			int i = entry.getKey();
			int top = itemLayouts[i].y - LabelLayoutConfig.labelHeight;
			int itemBottom = itemLayouts[i].y + itemLayouts[i].height + LabelLayoutConfig.labelMargin;
			// A row is off-screen when it ends above y or starts below y + scrollOffset.
			if (itemBottom < y || bottom < top) {
				DoubanItemView itemView = entry.getValue();
				container.removeView(itemView);
				itemCache.recycle(itemView);
				it.remove();
			}
		}
	}
}
