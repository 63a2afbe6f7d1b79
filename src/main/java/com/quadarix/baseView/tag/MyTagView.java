package com.quadarix.baseView.tag;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadarix.account.HistoryItem;
import com.quadarix.baseView.tag.focus.TagFocusView;
import com.quadarix.baseView.tag.focus.TagFocusable;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTagView extends RelativeLayout {

	// number of rows to scroll
	private int scrollRows = 0;
	/**
	 * -9999 means "not set"; the first row break during layout replaces it with a cap of 100 rows.
	 */
	private int maxLineNum = -9999;

	// number of entries in the single-line tag list
	private int singleLineSize = 0;	

	/**
	 * Returns the vertical offset needed to show the given row,
	 * or -9999 when no scrolling is needed.
	 */
	private int computeScrollOffset(int newRow, int rowsToScroll) {
		// -9999 means no scroll is needed. With itemHeight 40 and rowGap 12, one row is 52 px and
		// six rows are 312 px. For newRow 8 with 1 row scrolled, 52*7 = 364 exceeds 312, so the
		// result is 52*(8-6) = 104.
		int result = -9999;
		int displayRows = 6;
		int displayHeight = (this.itemHeight+this.rowGap)*displayRows;
		
		int requiredMarginTop = (this.itemHeight+this.rowGap)*(newRow - rowsToScroll);
		
		// A target exactly at the top, or inside the six visible rows, keeps the -9999 result.
		if(requiredMarginTop > 0) {
			if( requiredMarginTop > displayHeight ) {
				result = (this.itemHeight+this.rowGap)*(newRow - displayRows);
			}	
		}
		else if( requiredMarginTop < 0 ) {
			// The target row is above the scrolled area, so the result is negative: row 2 gives
			// -104.
			result = (this.itemHeight+this.rowGap)*(-newRow);
		}
		return result;
	}


	// Name of the tags
	private ArrayList tagNames;

	// map is used to show all tag views
	private Map itemViews; // int -> TagGridLayout

	// entry[0..n] is used to control the focus change among tags
	// shall be internally updated
	private List focusOrder;

	// store the result of layouting (rows and columns of tags)
	// format: entry: [row -> (int -> TagItemInfo) ]
	// shall be internally updated
	private Map rows;
	// number of all rows
	// shall be internally updated
	private int rowCount;

	// current focus key in the focus order list, start from 0
	// row-major order
	// shall be internally updated
	private Integer focusKey;
	
	private int focusPosition = 0;
	
	// shall be internally updated
	private TagFocusable focusedItem;

	// view displaying focus state
	private TagFocusView focusView;

	// x position of the next tag in the current row, in pixels
	private int scrollX = 0;

	/**
	 * public API
	 * 
	 * max width for one row (width: used for the layout of tags)
	 */
	private int maxRowWidth = 800; // x

	/**
	 * max width for one tags
	 */
	private int maxTagWidth = 180;

	/**
	 * min width for one tags
	 */
	private int minTagWidth = 104;

	/**
	 * height for one tag
	 */
	private int itemHeight = 40; // y

	/**
	 * space between two adjacent tags in the same row
	 */
	private int tagSpacing = 9;

	/**
	 * space between two adjacent rows
	 */
	private int rowGap = 12;

	/**
	 * space between two adjacent tags
	 */
	private int tagMargin = 12;

	/**
	 * horizontal padding
	 */
	private int paddingLeft = 9;
	private int paddingRight = 9;

	/**
	 * edit mode or not
	 */
	private boolean editMode;

	/**
	 * single or multi-line mode
	 */
	private boolean singleLine;

	/**
	 * whether keep focus on left when go out
	 */
	private boolean keepFocusOnLeft;

	private void initDefaults() {
		this.singleLine = false;
		this.keepFocusOnLeft = false;
		this.focusOrder = new ArrayList();
		this.itemViews = new HashMap();
		this.rows = new HashMap();
		this.focusView = new FocusBackgroundView(this.getContext());
		editMode = false;
		focusKey = 0;
	}

	public MyTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefaults();
	}

	public MyTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}

	public MyTagView(Context context) {
		super(context);
		initDefaults();
	}

	private void buildFocusOrder(int rows) {
		if (focusOrder != null) {
			focusOrder.clear();
		}
		if (singleLine) {
			rows = 1;
		}
		for (int i = 0; i < rows; i++) {
			focusOrder.add(i);
		}
	}

	private void addRowViews(TagKeyListener listener,boolean isCollect) {
		if (singleLine) {
			rowCount = 1;
		} else {
			rowCount = rows.size();
		}
		itemViews.clear();
		// Rows are keyed 0..rowCount-1, and at most 100 grids are built. In single-line mode only
		// row 0 is built.
		for (int i = 0; i < rowCount && i < 100; i++) {
			if (rows.containsKey(i)) {
				// for row
				Map line = (Map) rows.get(i);

				TagGridLayout grid = new TagGridLayout(this.getContext());
				grid.addItems(line, isCollect);
				grid.setFocusView(this.focusView);
				grid.setOnKeyEventListener(listener);
				itemViews.put(i, grid);
				this.addView(grid);
			}
		}
		// add focus view aside after tags to be topmost
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
		focusView.setMLayoutParams(lp);
		this.addView((View)this.focusView);
	}

	/**
	 * Greedy wrap. Each tag is its text width plus both paddings, clamped to [minTagWidth,
	 * maxTagWidth], plus tagMargin. A text of 60 gives 78, clamped to 104, plus 12 = 116. An empty
	 * list leaves rows empty.
	 */
	private void layoutTags(ArrayList tagNames, int fontSize) {
		rows.clear();
		int j = 0;
		int row = 0;
		scrollX = 0;
		Map glist = new HashMap();
		int totalWidth = 0;
		for (int i = 0; i < tagNames.size(); i++) {
			String name = (String) tagNames.get(i);
			int textWidth = ToastManager.getTextWidth(name, (float) fontSize);
			int actualWidth = textWidth + paddingLeft + paddingRight;
			if (actualWidth > maxTagWidth) {
				actualWidth = maxTagWidth;
			} else if (actualWidth < minTagWidth) {
				actualWidth = minTagWidth;
			}
			actualWidth += tagMargin;
			int rowWidth;
			// The test is strict, so a tag that would end exactly at maxRowWidth starts a new row.
			if (totalWidth + actualWidth < maxRowWidth) {
				// add to current row
				TagItemInfo tag = createTagInfo(name, false, j, row, actualWidth);

				glist.put(j, tag);
				j += 1;
				rowWidth = totalWidth + actualWidth;
			} else {
				// add to new row
				rows.put(row, glist);

				glist = new HashMap();
				row += 1;
				
				if (maxLineNum == -9999) {
					maxLineNum = 100;
				}
				// Once the cap is reached, this tag and all later ones are dropped; only rows
				// 0..maxLineNum-1 are kept.
				if( row >= maxLineNum ) {
					return;
				}
				
				j = 0;
				// createTagInfo reads scrollX as the tag's x, so scrollX must be reset before the
				// call.
				scrollX = 0;
				
				TagItemInfo tag = new TagItemInfo();
				tag = createTagInfo(name, false, j, row, actualWidth);
				glist.put(j, tag);
				j = 1;
				rowWidth = actualWidth;
			}

			// store the last row
			if (i == tagNames.size() - 1) {
				// The open row is stored only on the last tag; every earlier row is stored when it
				// closes.
				this.rows.put(row, glist);
			}
			// The next tag's x is this row's used width plus tagSpacing.
			totalWidth = scrollX = rowWidth + tagSpacing;
		}
	}
	/**
	 * Same wrapping as layoutTags, but titles and the auto-collect flag come from HistoryItem
	 * entries.
	 */
	private void layoutTagsFromData(ArrayList _tagNames, int fontSize) {
		rows.clear();
		int j = 0;
		int row = 0;
		scrollX = 0;
		Map glist = new HashMap();
		int totalWidth = 0;
		for (int i = 0; i < _tagNames.size(); i++) {
			HistoryItem _item = (HistoryItem) _tagNames.get(i);
			String name = _item.tag;
			boolean isAutoCollect = _item.isAutoCollect;
			int textWidth = ToastManager.getTextWidth(name, (float) fontSize);
			int actualWidth = textWidth + paddingLeft + paddingRight;
			if (actualWidth > maxTagWidth) {
				actualWidth = maxTagWidth;
			} else if (actualWidth < minTagWidth) {
				actualWidth = minTagWidth;
			}
			actualWidth += tagMargin;
			int rowWidth;
			if (totalWidth + actualWidth < maxRowWidth) {
				// add to current row
				TagItemInfo tag = createTagInfo(name, isAutoCollect, j, row, actualWidth);
				
				glist.put(j, tag);
				j += 1;
				rowWidth = totalWidth + actualWidth;
			} else {
				// add to new row
				rows.put(row, glist);
				
				glist = new HashMap();
				row += 1;
				
				if (maxLineNum == -9999) {
					maxLineNum = 100;
				}
				if( row >= maxLineNum ) {
					return;
				}
				
				j = 0;
				scrollX = 0;
				
				TagItemInfo tag = new TagItemInfo();
				tag = createTagInfo(name, isAutoCollect, j, row, actualWidth);
				glist.put(j, tag);
				j = 1;
				rowWidth = actualWidth;
			}
			
			// store the last row
			if (i == _tagNames.size() - 1) {
				this.rows.put(row, glist);
			}
			totalWidth = scrollX = rowWidth + tagSpacing;
		}
	}

	/**
	 * j is the column and i is the row. Column 0 gets leftIndex -1, and the last column's
	 * rightIndex equals the row size; TagGridLayout rejects both. upIndex and downIndex are -1, so
	 * vertical moves leave the row and reach this view.
	 */
	private TagItemInfo createTagInfo(String name, boolean isAutoCollect, int j, int i,
			int actualWidth) {

		TagItemInfo tag = new TagItemInfo();
		tag.upIndex = -1;
		tag.downIndex = -1;

		tag.width = actualWidth;
		tag.x = scrollX;
		tag.height = itemHeight;
		tag.y = (itemHeight + rowGap) * i;
		tag.column = j;
		tag.leftIndex = j - 1;
		tag.rightIndex = j + 1;
		tag.name = name;
		tag.isAutoCollect = isAutoCollect;
		return tag;
	}

	/**
	 * The focused row handles keys first. Up and down switch rows, left may drop the highlight,
	 * and right enters this view.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// first dispatch to child
		if (focusedItem != null && focusedItem.dispatchKeyEvent(keyEvent)) {
			return true;
		}

		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (KeyCodeHelper.getKeyCode(keyEvent)) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if( this.moveFocusUp(keyEvent) ) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if( this.moveFocusDown(keyEvent) ) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left is not consumed, so the parent can move focus out; the highlight stays only
				// when keepFocusOnLeft is set.
				if( !keepFocusOnLeft && focusedItem != null ) {
					focusedItem.setMFocus(false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if( focusedItem != null ) {
					focusedItem.setMFocus(true);
				}
				else {
					// With no focused row yet, right enters row focusKey at its first tag.
					focusedItem = (TagFocusable)itemViews.get(this.focusKey);

					if( focusedItem == null ) return false;
					
					focusedItem.setMFocus(true);
					focusedItem.handleKeyInZone(keyEvent, null);
				}
				return true;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * The old row's rect must be read before focusedItem is replaced, so the new row can pick the
	 * tag nearest above it.
	 */
	private boolean moveFocusUp(KeyEvent evt) {

		int oldFocusIndex = this.focusOrder.indexOf(focusKey);
		
		int newFocusIndex = oldFocusIndex - 1;
		
		if (newFocusIndex < 0) {
			// just ignore it
			return false;
		}

		focusKey = (Integer)this.focusOrder.get(newFocusIndex);
		focusedItem.setMFocus(false);
		Rect rect = focusedItem.getItemZone();
	
		focusedItem = (TagFocusable)itemViews.get(focusKey);
		focusedItem.handleKeyInZone(evt, rect);
		focusedItem.setMFocus(true);

		// view drag or not

		int rowsToScroll = this.scrollRows;
		int offset = this.computeScrollOffset(newFocusIndex, rowsToScroll);

		// The -9999 sentinel is negative, so it is excluded explicitly.
		if (offset <= 0 && -9999 != offset) {
			this.scrollRows -= 1;
			
			// move this view
			ViewPropertyAnimator.animate(this).translationY(
					(float) ScreenScaler.scaleValue(offset)).setDuration(150);
		}
		return true;
	}

	private boolean moveFocusDown(KeyEvent evt) {
	
		int oldFocusIndex = this.focusOrder.indexOf(focusKey);

		int newFocusIndex = oldFocusIndex + 1;
		if (newFocusIndex <= 0 || focusOrder.size() <= newFocusIndex) {
			// just ignore it
			return false;
		}

		focusKey = (Integer)this.focusOrder.get(newFocusIndex);
		focusedItem.setMFocus(false);
		Rect rect = focusedItem.getItemZone();
		
		focusedItem = (TagFocusable)itemViews.get(focusKey);
		
		focusedItem.handleKeyInZone(evt, rect);
		focusedItem.setMFocus(true);

		int rowsToScroll = this.scrollRows;
		int offset = this.computeScrollOffset(newFocusIndex, rowsToScroll);
	
		// Only a positive offset scrolls down; -9999 and upward offsets are ignored here.
		if (offset > 0) {
			this.scrollRows += 1;
			
			// move this view
			ViewPropertyAnimator.animate(this).translationY(
					(float) ScreenScaler.scaleValue(-offset)).setDuration(150);
		}
		return true;
	}

	public void setLayoutMetrics(int x, int mx, int mi, int y, int z, int e) {
		this.maxRowWidth = x;
		this.maxTagWidth = mx;
		this.minTagWidth = mi;

		this.itemHeight = y;
		this.tagSpacing = z;
		this.rowGap = e;
	}

	public void setTagParams(int x) {
		this.maxRowWidth = x;
	}

	public void setIsEditMode(boolean isEditMode) {
		editMode = isEditMode;
		
		for( int r = 0; r < this.focusOrder.size(); r++) {
			if( !focusOrder.contains(r)) {
				continue;
			}
			
			int k = (Integer)this.focusOrder.get(r);
			TagGridLayout item = (TagGridLayout) this.itemViews.get(k);
			if (item != null) {
				item.setIsEditMode(isEditMode);
			}
		}
	}

	public void setTransOffset(int transOffset) {

		// Converts pixels back to rows: -104 / 52 = 2.
		this.scrollRows = Math.abs(transOffset / (this.itemHeight + this.rowGap));

		// move this view
		ViewPropertyAnimator.animate(this).translationY((float)ScreenScaler.scaleValue(transOffset)).setDuration(150);

	}

	public int getTransOffset() {
		
		// Inverse of setTransOffset: 2 rows gives -104.
		int transOffset = -(this.itemHeight + this.rowGap) * this.scrollRows;

		return transOffset;
	}

	public int getTotalNum() {
		int totalNum = 0;
		// Assumes rows are keyed 0..size-1 with no gaps.
		for (int i = 0; i < this.rows.size(); i++) {
			Map line = (Map) rows.get(i);
			totalNum += line.size();
		}
		return totalNum;
	}

	public void setMFocus(boolean hasFocus) {
		if( focusedItem != null ) {
			focusedItem.setMFocus(hasFocus);
		}
	}

	/**
	 * Maps a flat tag index to a row and column. With row sizes 5 and 4, position 7 lands in row 1
	 * at index 4-(9-7) = 2.
	 */
	public void setFocusPosition(int position) {
		if (position < 0) {
			return;
		}
		int total = 0;
		for (int i = 0; i < rows.size(); i++) {
			Map line = (Map) rows.get(i);
			total += line.size();
			if (position < total) {
				int index = line.size() - (total - position);
				
				focusedItem.setMFocus(false);
				
				focusKey = (Integer)this.focusOrder.get(i);
				focusedItem = (TagFocusable)itemViews.get(focusKey);
				((TagGridLayout)focusedItem).setFocusIndex(index);
				return;
			}
		}

	}

	public void setFocusPosition(String position) {
		if (tagNames != null)
			if (tagNames.contains(position)) {
				int index = tagNames.indexOf(position);
				setFocusPosition(index);
			}

	}

	public void setFocusView(TagFocusView view) {
		focusView = view;
	}
	

	/*
	 * public API
	 *
	 * param: tag names param: font size param: enable single line or not
	 * param: collect item views or not param: if move to the left the keep
	 * focus visible or not param: key listener
	 */
	public void updateTags(ArrayList tags, int fontSize, 
			boolean isSingleLine, boolean isEditMode, 
			boolean keepFocusOnLeft, TagKeyListener listener) {

		this.tagNames = tags;
		this.singleLine = isSingleLine;
		this.keepFocusOnLeft = keepFocusOnLeft;
		
		// This also detaches focusView, which addRowViews adds back on top.
		this.removeAllViews();		

		// clear
		this.layoutTags(tags, fontSize);
		
		// Single-line mode lays out again using only row 0's names plus a trailing marker tag.
		if (isSingleLine && this.rows.size() > 0) {
			ArrayList singleTags = getSingleLineTagList();
			this.layoutTags(singleTags, fontSize);

			
		}
		// The edit-mode flag selects CollectTagItemView instead of TagItemView for the items.
		this.addRowViews(listener,isEditMode);

		this.buildFocusOrder(rows.size());
		
		// focusKey survives updates, so focus returns to the same row number; if that row no
		// longer exists, focus falls back to row 0.
		restoreFocusedItem();

		ScreenScaler.getInstance(this.getContext()).scaleView(this);

	}

	public void updateTagsDefault(ArrayList tags, TagKeyListener listener) {
		
		// Font size 26, multi-line, collect-style items, left does not keep focus.
		this.updateTagsFromData(tags, 26, false, true, false, listener);
	}
	
	/*
	 * public API
	 *
	 * param: history items param: font size param: ignored, always multi-line
	 * param: collect item views or not param: if move to the left the keep
	 * focus visible or not param: key listener
	 */
	public void updateTagsFromData(ArrayList _tags, int fontSize, boolean isSingleLine, 
			boolean isEditMode, boolean keepFocusOnLeft, TagKeyListener listener) {
		
		this.tagNames = extractTagNames(_tags);
		// isSingleLine is ignored; data-driven tags are always multi-line.
		this.singleLine = false;
		this.keepFocusOnLeft = keepFocusOnLeft;
		
		this.removeAllViews();		
		// clear
		this.layoutTagsFromData(_tags, fontSize);
		this.addRowViews(listener,isEditMode);
		this.buildFocusOrder(rows.size());
		restoreFocusedItem();
		ScreenScaler.getInstance(this.getContext()).scaleView(this);
	}

	/** The grid of row focusKey, or of row 0 when that row no longer exists. */
	private void restoreFocusedItem() {
		focusedItem = (TagFocusable) itemViews.get(focusKey);
		if (focusedItem == null) {
			focusKey = 0;
			focusedItem = (TagFocusable) itemViews.get(focusKey);
		}
	}

	private ArrayList getSingleLineTagList() {

		if( rows == null || !rows.containsKey(0) ) {
			return null;
		}

		ArrayList singleTags = new ArrayList();

		Map firstLine = (Map) rows.get(0);
		// When more rows exist, row 0's last tag is dropped to make room for the marker.
		int itemsTotal = rows.size() > 1 ? (firstLine.size() - 1) : firstLine.size();
		for (int i = 0; i < itemsTotal; i++) {
			if (firstLine.containsKey(i)) {
				TagItemInfo tagItemInfo = (TagItemInfo) firstLine
						.get(i);
				singleTags.add(tagItemInfo.name);
			}
		}

		singleTags.add("\u2022\u2022\u2022");

		// The count includes the marker tag.
		this.singleLineSize = singleTags.size();
		
		return singleTags;

	}

	public int getTagIndex(String tagname) {
		int index = 0;
		if (tagNames != null)
			if (tagNames.contains(tagname)) {
				// The index is 1-based; 0 means not found. It is also kept as focusPosition.
				index = tagNames.indexOf(tagname) + 1;
			}
		
		focusPosition = index;
		
		return index;
	}

	public int getFocusPosition(){
		return focusPosition;
	}

	public int getSingleTotalSize(){
		return singleLineSize;
	}

	public void setMaxLineNum( int num ) {
		this.maxLineNum = num;
	}

	private ArrayList extractTagNames(ArrayList tags) {

		int size = tags.size();
		ArrayList tagNames = new ArrayList();

		for (int i = 0; i < size; i++) {
			HistoryItem htItem = (HistoryItem) tags.get(i);
			tagNames.add(htItem.tag);
		}

		return tagNames;
	}

}
