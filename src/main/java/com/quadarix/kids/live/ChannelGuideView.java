/*
 * Shows a vertical list of programs inside a fixed-height viewport, with a highlight image marking
 * the current item and the up and down keys moving it. Item positions come from the index alone in
 * itemLayoutParams, so fillViewport and removeOffscreenItems can tell which items overlap the
 * viewport without measuring views; only those are kept in the container and in itemViews.
 * Scrolling places the whole container at y = -scrollY and animates it from its old position.
 * buildViews and the scrolling methods use the container, cache and totalHeight that initViews
 * creates.
 */
package com.quadarix.kids.live;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.live.support.BaseExhibitionHandler;
import com.quadarix.live.support.ItemCache;
import com.quadarix.model.ProgramBrief;

import java.util.Iterator;
import java.util.Map;

/**
 * Vertically scrolling list of program items with a movable highlight. Only
 * the item views that overlap the viewport are kept in the container; views
 * scrolled out of it are removed.
 */
public class ChannelGuideView extends BaseExhibitionHandler {

	/**
	 * Maps item index to its view for items currently in the container, and hands out reusable
	 * views through obtain(); package-private because ScrollAnimationListener restyles items
	 * through it.
	 */
	ItemCache itemViews;
	ChannelController dataSource;

	private AbsoluteLayout container;
	private ImageView highlight;
	private Context context;

	/**
	 * Offset of the viewport's top within the list; the container sits at y = -scrollY, and item
	 * and highlight positions subtract it.
	 */
	private int scrollY;
	/**
	 * Full list height from computeTotalHeight, used as the upper bound when clamping scrollY.
	 */
	private int totalHeight;

	public ChannelGuideView(Context ctx, ChannelController model) {
		super();
		this.context = ctx;
		this.dataSource = model;
		initViews();
	}

	/**
	 * Walks items in index order. Each item's extent runs from y - titleGap to y + height +
	 * subtitleGap; items wholly above are skipped, and the loop stops after the item straddling
	 * the bottom edge or at the first item starting below it, since later items lie lower still.
	 */
	private void fillViewport(int scrollTop) {
		for (int i = 0; i < dataSource.getChannelCount(); i++) {
			LayoutParams ratio = itemLayoutParams(i);

			if (ratio.y + ratio.height +ViewDimens.subtitleGap < scrollTop) {
				continue;
			} else if (ratio.y -ViewDimens.titleGap <= scrollTop
					&& ratio.y + ratio.height +ViewDimens.subtitleGap >= scrollTop) {
				addItemView(i, ratio);
			} else if (ratio.y -ViewDimens.titleGap >= scrollTop
					&& ratio.y + ratio.height +ViewDimens.subtitleGap <= scrollTop
							+viewportHeight) {
				addItemView(i, ratio);
			} else if (ratio.y -ViewDimens.titleGap <= scrollTop
							+viewportHeight
					&& ratio.y + ratio.height +ViewDimens.subtitleGap >= scrollTop
							+viewportHeight) {
				addItemView(i, ratio);
				break;
			} else if (ratio.y -ViewDimens.titleGap > scrollTop
							+viewportHeight) {
				break;
			}
		}
	}

	/**
	 * Scrolls only if the new item leaves the viewport. Going down, the new item's top less
	 * titleGap becomes the viewport top, clamped to totalHeight - viewportHeight; going up, its
	 * bottom plus subtitleGap becomes the viewport bottom, clamped at 0.
	 */
	private void moveFocus(int position, int newPosition) {
		if (position == newPosition) {
			return;
		}
		dataSource.setCurrentIndex(newPosition);
		LayoutParams lt = itemLayoutParams(newPosition);
		// moving down and the new item's bottom is below the viewport
		if (position < newPosition
				&&viewportHeight < lt.y
						+ lt.height
						+ ViewDimens.subtitleGap
						- scrollY) {
			// keeping focused item in the view
			LayoutParams vp = (LayoutParams) container.getLayoutParams();
			int oldScrollY = scrollY;
			// With titleGap 20, item height 100, dotSpacing 10, subtitleGap 20, viewport 300 and
			// five items, totalHeight is 580 and item 4 has y 460; 460 - 20 + 300 = 740 exceeds
			// 580, so scrollY becomes 280 rather than 440.
			if (totalHeight < lt.y
					-ViewDimens.titleGap
							+viewportHeight) {
				scrollY = totalHeight -viewportHeight;
			} else {
				scrollY = lt.y -ViewDimens.titleGap;
			}

			// Drops views outside the viewport at the old offset, then adds those overlapping the
			// new one before the container moves.
			removeOffscreenItems(oldScrollY);
			fillViewport(scrollY);

			vp.y = -scrollY;

			container.setLayoutParams(vp);
			// The container is already laid out at the new offset; starting the animation shifted
			// by the scroll delta makes it appear at its old place and slide to the new one.
			TranslateAnimation ta = new TranslateAnimation(0, 0, scrollY
					- oldScrollY, 0);
			ta.setDuration(ScreenDimens.listHeight);
			container.startAnimation(ta);
		}
		// moving up and the new item's top is above the viewport
		if (newPosition < position &&
				lt.y -ViewDimens.titleGap < scrollY) {

			LayoutParams vp = (LayoutParams) container.getLayoutParams();
			int oldScrollY = scrollY;
			if (lt.y
					+ lt.height
					+ ViewDimens.subtitleGap
					< 
					viewportHeight) {
				scrollY = 0;
			} else {
				scrollY = lt.y + lt.height + ViewDimens.subtitleGap -viewportHeight;
			}

			removeOffscreenItems(oldScrollY);
			fillViewport(scrollY);

			vp.y = -scrollY;
			container.setLayoutParams(vp);
			TranslateAnimation ta = new TranslateAnimation(0, 0, scrollY
					- oldScrollY, 0);
			ta.setDuration(ScreenDimens.listHeight);
			container.startAnimation(ta);
		}

		// The highlight uses viewport coordinates: the item's list y less scrollY, moved up by the
		// item's titleGap margin.
		LayoutParams layout = (LayoutParams) highlight.getLayoutParams();
		int oldY = layout.y;
		layout.y = lt.y - scrollY -ViewDimens.titleGap;
		highlight.setLayoutParams(layout);
		// When focused, item restyling and the onPageChanged call wait for the highlight animation
		// and are done by ScrollAnimationListener; otherwise they happen here at once.
		if (focused) {
			TranslateAnimation ta = new TranslateAnimation(0, 0, oldY
					- layout.y, 0);
			ta.setDuration(ScreenDimens.listHeight);
			ta.setAnimationListener(new ScrollAnimationListener(this,
					position, newPosition));
			highlight.startAnimation(ta);
		} else {
			
			((ChannelStatusView)this.itemViews.get(Integer.valueOf(position))).updateStyle(dataSource.isCurrentChannel(position), false, focused);
			ChannelStatusView itemView = ((ChannelStatusView)this.itemViews.get(Integer.valueOf(newPosition)));
			itemView.updateStyle(dataSource.isCurrentChannel(newPosition), true, focused);
			itemView.bringToFront();
			
			// onPageChanged gets true only when the newly selected item is a RECORD item, which
			// addItemView gives only to past programs with sources.
			if(com.quadarix.live.support.ProgramType.RECORD == itemView.getType())
			{
				dataSource.onPageChanged(true);
			}
			else
			{
				dataSource.onPageChanged(false);
			}
		}
	}

	/**
	 * Adds the view for one item if it is not already present, reusing a view from obtain() or
	 * creating one. The type comes from channelDistance: negative is past, zero LIVE, positive
	 * PREVUE; live mode shows only the start time, otherwise a start-end range.
	 */
	private void addItemView(int position, LayoutParams ratio) {
		if (itemViews.contains(position)) {
			return;
		}

		ChannelStatusView itemView = (ChannelStatusView) itemViews.obtain();
		if (itemView == null) {
			itemView = new ChannelStatusView(context);

		}
		ProgramBrief detail = dataSource.getProgram(position);
		if (dataSource.isLive()) {

			if (dataSource.channelDistance(position) == 0) {
				itemView.setInfo(detail.startTime,
						com.quadarix.live.support.ProgramType.LIVE, detail.title);
			} else {
				itemView.setInfo(detail.startTime,
						com.quadarix.live.support.ProgramType.PREVUE, detail.title);
			}
		} else {
			String endTime;
			// An item's end time is the next item's start time; the last item has no successor and
			// shows 00:00.
			if (position < dataSource.getChannelCount() - 1) {
				ProgramBrief nextDetail = dataSource.getProgram(position + 1);
				endTime = nextDetail.startTime;
			} else {
				endTime = "00:00";
			}
			int distance = dataSource.channelDistance(position);
			// A past program counts as RECORD only when it has a non-empty sources list.
			if (distance < 0) {
				if( detail.sources != null && !detail.sources.isEmpty()) {
					itemView.setInfo(detail.startTime + "-" + endTime,
							com.quadarix.live.support.ProgramType.RECORD, detail.title);
				}
				else {
					itemView.setInfo(detail.startTime + "-" + endTime,
							com.quadarix.live.support.ProgramType.RECORD_EMPTY, detail.title);
				}
				
			} else if( distance == 0) {
				itemView.setInfo(detail.startTime + "-" + endTime,
						com.quadarix.live.support.ProgramType.LIVE, detail.title);
			} else {
				itemView.setInfo(detail.startTime + "-" + endTime,
						com.quadarix.live.support.ProgramType.PREVUE, detail.title);
			}
		}
		if( dataSource.isSelectedChannel(position)) {
			itemView.updateStyle(dataSource.isCurrentChannel(position), true, focused);
		}
		else {
			itemView.updateStyle(dataSource.isCurrentChannel(position), false, focused);
		}
		// Added to the container and the cache together, so contains() tells whether an item is on
		// screen.
		container.addView(itemView, ratio);
		itemViews.put(position, itemView);
	}

	/**
	 * y = pos * (rootMeasureHeight + dotSpacing) + titleGap; with height 100, spacing 10 and
	 * titleGap 20, item 3 sits at y 350.
	 */
	private LayoutParams itemLayoutParams(int pos) {
		LayoutParams lm = new LayoutParams(
				ViewDimens.rootMeasureWidth,
				ViewDimens.rootMeasureHeight,
				0,
				pos
						* (ViewDimens.rootMeasureHeight + ViewDimens.dotSpacing)
						+ ViewDimens.titleGap);
		return lm;
	}

	/**
	 * remove item views lying outside the viewport at the given scroll offset
	 */
	private void removeOffscreenItems(int oldPosition) {
		for (int i = 0; i < this.dataSource.getChannelCount(); i++) {
			LayoutParams ratio = itemLayoutParams(i);

			// Uses the same extent as fillViewport, so an item only partly visible is kept.
			if (ratio.y + ratio.height + ViewDimens.subtitleGap < oldPosition
					|| ratio.y -ViewDimens.titleGap > oldPosition
							+viewportHeight) {
				if( itemViews.contains(i)) {
					container.removeView(itemViews.get(i));
					itemViews.remove(i);
				}
			}
		}
	}

	/**
	 * titleGap above the first item, each item followed by dotSpacing except the last, and
	 * subtitleGap below; five items of height 100 with spacing 10 and gaps of 20 give 20 + 550 -
	 * 10 + 20 = 580.
	 */
	private void computeTotalHeight() {
		totalHeight = ViewDimens.titleGap
				+ dataSource.getChannelCount()
				* (ViewDimens.rootMeasureHeight + ViewDimens.dotSpacing)
				- ViewDimens.dotSpacing + ViewDimens.subtitleGap;
	}

	/**
	 * Key codes 19 and 20 are Android's D-pad up and down. Returns false when no adjacent item
	 * exists in that direction, leaving the key unhandled; otherwise moves the selection one step.
	 */
	@Override
	protected boolean handleKeyDown(int keyCode) {
		int pos;
		switch (keyCode) {
		case 19:
			if (dataSource.hasAdjacentChannel(false)) {
				pos = dataSource.getCurrentProgramIndex();
				moveFocus(pos, pos - 1);
			} else {
				return false;
			}
			return true;
		case 20:
			if (dataSource.hasAdjacentChannel(true)) {
				pos = dataSource.getCurrentProgramIndex();
				moveFocus(pos, pos + 1);
			} else {
				return false;
			}
			return true;
		default:
			return false;
		}

	}

	@Override
	protected void refreshScroll() {
		resetScroll();
	}

	@Override
	protected boolean handleKeyUp(int keyCode) {
		return false;
	}

	/**
	 * The highlight is added to rootLayout before the container, so the container's items draw
	 * over it; the container gets the full list height so all items fit inside it.
	 */
	@Override
	protected void buildViews() {
		highlight = new ImageView(context);
		highlight.setScaleType(ImageView.ScaleType.FIT_XY);
		highlight.setImageResource(R.drawable.live_channel_item_bg);
		rootLayout.addView(highlight, new LayoutParams(
				ViewDimens.exhibitionWidth, ViewDimens.exhibitionTop, 0, 0));

		rootLayout.addView(container, new LayoutParams(
				ViewDimens.exhibitionViewWidth, totalHeight, 0, 0));
		if (focused) {
			highlight.setVisibility(View.VISIBLE);
		} else {
			highlight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reports the same two keys that handleKeyDown acts on.
	 */
	@Override
	protected boolean isNavigationKey(int code) {
		switch (code) {
		case 19:
		case 20:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Re-reads program data and style only for views currently in the cache, using the same type
	 * and time rules as addItemView; items off screen get theirs when fillViewport adds them.
	 */
	public void refreshItems() {
		Iterator it = itemViews.entryIterator();
		while (it.hasNext()) {
			Map.Entry<Integer, ChannelStatusView> entry = (Map.Entry<Integer, ChannelStatusView>) it.next();
			int position = entry.getKey();
			ChannelStatusView itemView = entry.getValue();
			ProgramBrief detail = dataSource.getProgram(position);
			if (dataSource.isLive()) {

				if (dataSource.channelDistance(position) == 0) {
					itemView.setInfo(detail.startTime,
							com.quadarix.live.support.ProgramType.LIVE, detail.title);
				} else {
					itemView.setInfo(detail.startTime,
							com.quadarix.live.support.ProgramType.PREVUE, detail.title);
				}
			} else {
				String endTime;
				if (position < dataSource.getChannelCount() - 1) {
					ProgramBrief nextDetail = dataSource.getProgram(position + 1);
					endTime = nextDetail.startTime;
				} else {
					endTime = "00:00";
				}
				
				int distance = dataSource.channelDistance(position);
				if (distance < 0) {
					if( detail.sources != null && !detail.sources.isEmpty()) {
						itemView.setInfo(detail.startTime + "-" + endTime,
								com.quadarix.live.support.ProgramType.RECORD, detail.title);
					}
					else {
						itemView.setInfo(detail.startTime + "-" + endTime,
								com.quadarix.live.support.ProgramType.RECORD_EMPTY, detail.title);
					}
					
				} else if( distance == 0) {
					itemView.setInfo(detail.startTime + "-" + endTime,
							com.quadarix.live.support.ProgramType.LIVE, detail.title);
				} else {
					itemView.setInfo(detail.startTime + "-" + endTime,
							com.quadarix.live.support.ProgramType.PREVUE, detail.title);
				}
			}
			if( dataSource.isSelectedChannel(position)) {
				itemView.updateStyle(dataSource.isCurrentChannel(position), true, focused);
			}
			else {
				itemView.updateStyle(dataSource.isCurrentChannel(position), false, focused);
			}
		}
	}
	
	/*
	 * keep the focused item showing in the center of the viewport
	 */
	public void centerFocused() {
		// Does nothing when the whole list fits. Otherwise puts the current item's middle at the
		// viewport's middle, clamped to 0 and totalHeight - viewportHeight; item y 350, height 100
		// and viewport 300 give 350 + 50 - 150 = 250.
		if (totalHeight > viewportHeight) {
			int pos = dataSource.getCurrentProgramIndex();
			LayoutParams ratio = itemLayoutParams(pos);
			int newScrollY = ratio.y + ViewDimens.rootMeasureHeight
					/ 2 -viewportHeight / 2;
			if (newScrollY < 0) {
				newScrollY = 0;
			} else if (totalHeight - newScrollY <viewportHeight) {
				newScrollY = totalHeight -viewportHeight;
			}
			// Removes views outside the viewport at the old offset before scrollY changes, then
			// fills at the new one; unlike moveFocus nothing is animated, and unlike resetScroll
			// nothing is cleared.
			removeOffscreenItems(scrollY);
			scrollY = newScrollY;
			fillViewport(scrollY);
			LayoutParams vp = (LayoutParams) container
					.getLayoutParams();
			vp.y = -scrollY;
			container.setLayoutParams(vp);

			LayoutParams layout = (LayoutParams) highlight
					.getLayoutParams();
			layout.y = ratio.y - scrollY -ViewDimens.titleGap;
			highlight.setLayoutParams(layout);

		}
	}

	@Override
	public void refreshFocus() {
		// Restyles only the current item as selected, and only if its view exists; no other item's
		// style is touched here.
		int pos = dataSource.getCurrentProgramIndex();
		if (itemViews.contains(pos)) {
			((ChannelStatusView) itemViews.get(pos)).updateStyle(dataSource.isCurrentChannel(pos), true, focused);
		}
		if (focused) {
			highlight.setVisibility(View.VISIBLE);
		} else {
			highlight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same centering as centerFocused, but it also runs when the list is shorter than the
	 * viewport, where Math.max keeps scrollY at 0. It then empties the container and cache and
	 * rebuilds through fillViewport, so each visible item gets fresh content and style.
	 */
	public void resetScroll() {
		int pos = dataSource.getCurrentProgramIndex();
		LayoutParams ratio = itemLayoutParams(pos);
		scrollY = ratio.y + ViewDimens.rootMeasureHeight / 2
				-viewportHeight / 2;
		if (scrollY < 0) {
			scrollY = 0;
		} else if (totalHeight - scrollY <viewportHeight) {
			scrollY = Math.max(0, totalHeight -viewportHeight);
		}

		LayoutParams vp = (LayoutParams) container.getLayoutParams();
		vp.y = -scrollY;
		container.setLayoutParams(vp);

		LayoutParams layout = (LayoutParams) highlight.getLayoutParams();
		layout.y = ratio.y - scrollY -ViewDimens.titleGap;
		highlight.setLayoutParams(layout);

		container.removeAllViews();
		itemViews.clear();
		fillViewport(scrollY);
	}

	/**
	 * totalHeight depends on getChannelCount, so it reflects the count at construction; nothing
	 * else in this class recomputes it.
	 */
	protected void initViews() {
		computeTotalHeight();

		container = new AbsoluteLayout(context);
		 
		itemViews = new ItemCache();
	}


}
