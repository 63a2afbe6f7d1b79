/*
 * One row of tags, placed absolutely from TagItemInfo entries keyed by column. focusIndex tracks
 * the focused column. Inside the row, dispatchKeyEvent moves focus through the neighbor indices
 * stored in each TagItemInfo. At an edge it returns false for up, down and left, so MyTagView can
 * switch rows; MyTagView then calls handleKeyInZone on the new row with the old item's rectangle.
 * The focused item's name is sent to the TagKeyListener. addItems must run before any key or focus
 * method, because itemViews, itemData and moduleInfo stay null until then.
 */
package com.quadarix.baseView.tag;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.baseView.tag.focus.TagContentHandler;
import com.quadarix.baseView.tag.focus.TagFocusable;
import com.quadarix.baseView.tag.focus.TagFocusView;
import com.quadarix.baseView.tag.focus.TagModuleId;
import com.quadarix.baseView.tag.focus.TagModuleInfo;
import com.quadarix.baseView.tag.base.TagItemBase;

import java.util.HashMap;
import java.util.Map;

public class TagGridLayout extends TagItemBase implements TagFocusable {

	protected Map itemData; // column index -> TagItemInfo
	protected Map itemViews; // column index -> item view

	protected TagModuleInfo moduleInfo;

	// assigned focus index so far
	protected int focusIndex = -1;

	private TagFocusView focusView; 

	private boolean needRefocus = false;

	/** module information **/
	private TagModuleId moduleId;
	
	private TagKeyListener keyListener;

	public TagGridLayout(Context ctx) {
		super(ctx);
		this.initFocusIndex();
	}

	/**
	 * Straight-line distance, used by findNearestItem to rank candidate items.
	 */
	private double distance(double x1, double y1, double x2, double y2) {
		double dx = x1 - x2;
		double dy = y1 - y2;
		double result = Math.sqrt( Math.pow(dx, 2) + Math.pow(dy, 2) );
		return result;
	}

	/**
	 * 
	 * @param direction key code of the direction
	 * @return index of the neighbor item, or -1
	 */
	private int getNeighborIndex(int direction) {
		// Stays -1 when focusIndex has no entry, for example -1 after a nearest-item search on an
		// empty row, or when the key is not a D-pad direction. Rows built by MyTagView store -1
		// for up and down, so vertical keys always reach the edge branch of dispatchKeyEvent.
		int idx = -1;
		TagItemInfo item = (TagItemInfo) itemData.get(focusIndex);
		if (item != null) {
			switch (direction) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				idx = item.leftIndex;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				idx = item.rightIndex;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				idx = item.upIndex;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				idx = item.downIndex;
				break;
			default:
				idx = -1;
				break;
			}
		}
		return idx;
	}

	/**
	 * Column 0 is the default, so a first setMFocus(true) highlights the leftmost tag.
	 */
	private void initFocusIndex() {
		focusIndex = 0;
	}

	private void changeFocus(int fromIdx, int toIdx) {

		// A target of -1, or a column with no view, changes nothing. A fromIdx of -1 means there
		// is no previous highlight to clear.
		if (-1 != toIdx && itemViews.get(toIdx) != null) {

			TagItemInfo item = (TagItemInfo) itemData.get(toIdx);

			if( -1 != fromIdx ) {
				((TagFocusView) itemViews.get(fromIdx)).setMFocus(false);
			}
			
			((TagFocusView) itemViews.get(toIdx)).setMFocus(true);
		}
	}

	public void setPosition(int idx) {
	}

	/**
	 * Loops over keys 0 to size-1 and skips missing keys, so only columns numbered from 0 without
	 * gaps are all shown. Each view is placed at the x, y, width and height of its TagItemInfo;
	 * MyTagView already adds the row offset into y.
	 */
	public void addItems(Map c1, boolean isCollect) {
		
		itemViews = new HashMap();
		moduleInfo = new TagModuleInfo();

		itemData = c1;

		// add all views now
		for (int i = 0; i < c1.size(); i++) {

			if (c1.containsKey(i)) {
				TagItemInfo item = (TagItemInfo) c1.get(i);
				
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						item.width, item.height, item.x, item.y);
				// setIsEditMode later casts every view to CollectTagItemView, so it expects a grid
				// built with isCollect true.
				if(isCollect){
					CollectTagItemView tf = new CollectTagItemView(this.getContext());
					tf.setTitleAndUpdate(item.name, item.isAutoCollect);
					tf.setLayoutParams(lp);
					addView(tf);
					itemViews.put(i, tf);
				}else{
					TagItemView tf = new TagItemView(this.getContext());
					tf.setData(item.name);
					tf.setLayoutParams(lp);
					addView(tf);
					itemViews.put(i, tf);
				}
			}
		}

	}

	/**
	 * @param aKeyEvent: key event to handle
	 * @param fromRect: put the source rect which can make to focus among different parents.
	 */
	@Override
	public boolean handleKeyInZone(KeyEvent aKeyEvent, Rect fromRect) {
		boolean isHandled = false;
		int keyCode = KeyCodeHelper.getKeyCode(aKeyEvent);

		// Up and down choose the item closest to fromRect. Right resets focus to column 0, which
		// is how MyTagView first enters a row. Other keys are left unhandled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: // up
			findNearestItem(false, fromRect);
			isHandled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN: // down
			findNearestItem(true, fromRect);
			isHandled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: // right
			focusIndex = 0;
			changeFocus(-1, focusIndex);
			isHandled = true;
			break;
		}

		return isHandled;
	}

	/**
	 * 
	 * @param down search downwards (from the bottom of fromRect) or upwards
	 */
	private void findNearestItem(boolean down, Rect fromRect) {

		int oldIndex = this.focusIndex;

		// Stays -1 when itemData is empty; changeFocus then ignores the move.
		int minIdx = -1;
		// Down measures from fromRect's bottom-centre to each item's top-centre, and up measures
		// from fromRect's top-centre to each item's bottom-centre. For example, with zero offsets,
		// fromRect left 0, width 100, bottom 40 gives (50,40); an item at x 0, width 116, y 52
		// gives (58,52), a distance of about 14.4. The strict < keeps the lowest index on a tie
		// when going down and the highest index when going up. fromRect must be non-null.
		if (down) {
			double distance = Integer.MAX_VALUE;
			// search from top to down
			for (int i = 0; i < itemData.size(); i++) {
				TagItemInfo curItem = (TagItemInfo) itemData.get(i);
				double d = distance(fromRect.left + fromRect.width() / 2.0, fromRect.bottom, moduleInfo.offsetX
						+ curItem.x + curItem.width / 2.0, moduleInfo.offsetY
						+ curItem.y);
				if (d < distance) {
					minIdx = i;
					distance = d;
				}
			}
		} else {
			double distance = Integer.MAX_VALUE;
			// search from right to left
			for (int i = itemData.size() - 1; i > -1; i--) {
				TagItemInfo curItem = (TagItemInfo) itemData.get(i);
				double d = distance(fromRect.left + fromRect.width() / 2.0, fromRect.top, moduleInfo.offsetX
						+ curItem.x + curItem.width / 2.0, moduleInfo.offsetY
						+ curItem.y + curItem.height);
				if (d < distance) {
					minIdx = i;
					distance = d;
				}
			}
		}
		
		// get the minimized distance and update the focus position
		this.focusIndex = minIdx;

		// request focus change for GUI event
		changeFocus( oldIndex, this.focusIndex);

		this.needRefocus = true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent aKeyEvent) {
		// A move inside the row, or a right press at the row's end, is consumed. Up, down and left
		// at the edge return false so the parent handles them. The centre key returns whatever the
		// listener returns.
		boolean isHandled = true;
		if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = aKeyEvent.getKeyCode();
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:

				int newIdx = this.getNeighborIndex(keyCode);
				// rightIndex is column+1, so at the last column it equals the view count and fails
				// this check. For example, with 3 items at column 2, rightIndex 3 is not < 3. Left
				// at column 0 gives -1 and fails the same way.
				if (-1 != newIdx && newIdx < itemViews.size()) {

					int prevIdx = this.focusIndex;
					this.focusIndex = newIdx;

					// perform processing focus change
					this.changeFocus(prevIdx, this.focusIndex);
					this.dispatchToListener(aKeyEvent);
					return isHandled;

				} else {
					// cannot move further inside current module
					if ((-1 != this.focusIndex)
							&& (this.focusIndex < itemViews.size())) {
						// let the parent change focus, keep the key at the right end
						if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
								|| keyCode == KeyEvent.KEYCODE_DPAD_UP
								|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
							return false;
						}
						return isHandled;
					}
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return this.dispatchToListener(aKeyEvent);

			}
		}
		return false;
	}

	/**
	 * Returns false when there is no listener or focusIndex is outside itemData. Otherwise it
	 * sends the focused tag's name and returns the listener's answer.
	 */
	private boolean dispatchToListener(KeyEvent e) {
		boolean result = false;
		
		if (keyListener != null && focusIndex >= 0 && focusIndex < itemData.size()) {
			TagItemInfo itemInfo = (TagItemInfo) itemData.get(focusIndex);
			String content = itemInfo.name;
			
			result = keyListener.onTagKey(e, content);
		}
		return result;
	}

	@Override
	public Rect getItemZone() {
		// The rectangle includes the module offsets, to match findNearestItem's coordinates. It is
		// empty when focusIndex has no item. MyTagView passes it to the next row as fromRect.
		TagItemInfo item = (TagItemInfo) itemData.get(focusIndex);
		Rect rect = new Rect();
		if (item != null) {
			rect.left = moduleInfo.offsetX + item.x;
			rect.top = moduleInfo.offsetY + item.y;
			rect.right = moduleInfo.offsetX + item.x + item.width;
			rect.bottom = moduleInfo.offsetY + item.y
					+ item.height;
		}

		return rect;
	}

	public void setModuleID(TagModuleId m) {
		this.moduleId = m;
	}

	public TagModuleId getModuleID() {
		return this.moduleId;
	}

	public void setContentHandler(TagContentHandler h) {

	}

	public void setData(Object d) {

	}

	public void setFocusIndex(int index) {
		focusIndex = index;
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	public void setModuleInfo(TagModuleInfo b) {
		moduleInfo = b;
	}

	public void setFocusView(TagFocusView fv) {
		this.focusView = fv;
	}

	/**
	 * Gaining focus re-highlights the current column, and losing it clears that column. Each gain
	 * also sends a synthetic DPAD_RIGHT down event to the listener, so the listener learns which
	 * tag now has focus.
	 */
	@Override
	public void setMFocus(boolean z) {
		if( -1 != focusIndex && focusIndex < itemViews.size() ) {
			if( z ) {
				changeFocus( -1, this.focusIndex);
			}
			((TagFocusView) itemViews.get(focusIndex)).setMFocus(z);
		}
		
		
		if( z ) {
			this.dispatchToListener(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
	}

	public void setOnKeyEventListener(TagKeyListener listener) {
		this.keyListener = listener;
	}

	/**
	 * Passes edit mode on to every cell in column order, skipping missing keys.
	 */
	public void setIsEditMode(boolean isEditMode) {
		for( int i = 0; i < itemViews.size(); i++) {
			if( itemViews.containsKey(i)) {
				CollectTagItemView item = (CollectTagItemView) itemViews.get(i);
				item.setIsEditMode(isEditMode);
			}
		}
	}
}
