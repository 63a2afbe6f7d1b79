/*
 * Tag line built from a ListAdapter into one LinearLayout whose direction and gap come from
 * TagListParams, and scrolled by translating that container. selectTag moves the selection,
 * updates selected and activated states and scrolls the tag into view; dispatchKeyEvent maps
 * arrows to selectTag and the center key to the click listener.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quadarix.tag.OnItemViewClickListener;
import com.quadarix.tag.TagListParams;

/**
 * Scrolling row or column of tags made by a ListAdapter: the arrow keys move the selected tag
 * (selected views are marked selected, and activated while the list has focus), OK reports the
 * tag to the click listener. The offset is how far the tags are scrolled.
 */
public class TagLineView extends FrameLayout {
	private final LinearLayout content;
	private ListAdapter adapter;
	private TagListParams params = new TagListParams();
	private OnItemViewClickListener clickListener;
	private View focusView;
	private int selectIndex;
	private boolean focused;
	/**
	 * Pixels scrolled past the start; applied as a negative translation of the content.
	 */
	private int offset;
	/**
	 * Goes negative when selectTag runs before layout, because the window size is then 0.
	 */
	private int downGap;

	public TagLineView(Context context) {
		this(context, null);
	}

	public TagLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new LinearLayout(context);
		addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Call before setAdapter: children already added keep the layout params made for the old
	 * direction.
	 */
	public void setParams(TagListParams params) {
		this.params = params;
		content.setOrientation(params.isHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		content.setLayoutParams(new LayoutParams(params.isHorizontal ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT,
				params.isHorizontal ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		content.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					params.isHorizontal ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT,
					params.isHorizontal ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				if (params.isHorizontal) {
					lp.leftMargin = params.itemGap;
				} else {
					lp.topMargin = params.itemGap;
				}
			}
			content.addView(adapter.getView(i, null, content), lp);
		}
		// Keeps the old selection while in range, else clamps to the last item: index 7 with 5
		// items selects 4. An empty adapter asks for 0, which selectTag ignores.
		selectTag(Math.min(selectIndex, Math.max(0, adapter.getCount() - 1)), null);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void clear() {
		content.removeAllViews();
		adapter = null;
		selectIndex = 0;
		restoreOffset(0, 0);
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/** Selects a tag and scrolls it into view; a TagItem gives the tag a new text. */
	public void selectTag(int position, TagItem tagItem) {
		// Out-of-range positions, including any on an empty line, change nothing.
		if (position < 0 || position >= content.getChildCount()) {
			return;
		}
		selectIndex = position;
		View tag = content.getChildAt(position);
		if (tagItem != null && tag instanceof TextView) {
			((TextView) tag).setText(tagItem.name);
		}
		refreshStates();
		int start = params.isHorizontal ? tag.getLeft() : tag.getTop();
		int end = params.isHorizontal ? tag.getRight() : tag.getBottom();
		int window = params.isHorizontal ? getWidth() : getHeight();
		// A tag before the window scrolls back to the start edge; a tag past it scrolls until its
		// end meets the far edge, skipped while the window is 0. E.g. window 300, offset 0, tag
		// spanning 250 to 380 gives offset 80.
		if (start < offset) {
			offset = start;
		} else if (window > 0 && end - offset > window) {
			offset = end - window;
		}
		// In that example downGap = 300 - (380 - 80) = 0.
		downGap = window - (end - offset);
		applyOffset();
	}

	public boolean isFirstPage() {
		return offset <= 0;
	}

	public boolean isLastPage() {
		// True once the window's far edge reaches the content's end, e.g. content 900, window 300,
		// offset 600.
		int length = params.isHorizontal ? content.getWidth() : content.getHeight();
		int window = params.isHorizontal ? getWidth() : getHeight();
		return offset + window >= length;
	}

	/** Whether the selected tag lies wholly inside the visible window. */
	public boolean getSelectIsVisibility() {
		View tag = content.getChildAt(selectIndex);
		if (tag == null) {
			return false;
		}
		int start = params.isHorizontal ? tag.getLeft() : tag.getTop();
		int end = params.isHorizontal ? tag.getRight() : tag.getBottom();
		return start >= offset && end - offset <= (params.isHorizontal ? getWidth() : getHeight());
	}

	public int getOffset() {
		return offset;
	}

	/** Space left after the selected tag at the end of the window. */
	public int getDownGap() {
		return downGap;
	}

	/**
	 * Puts back a state saved from getOffset and getDownGap, unchecked against the current
	 * content.
	 */
	public void restoreOffset(int offset, int downGap) {
		this.offset = offset;
		this.downGap = downGap;
		applyOffset();
	}

	private void applyOffset() {
		if (params.isHorizontal) {
			content.setTranslationX(-offset);
		} else {
			content.setTranslationY(-offset);
		}
	}

	public void setFocus(boolean focused) {
		this.focused = focused;
		if (focusView != null) {
			focusView.setVisibility(focused ? VISIBLE : INVISIBLE);
		}
		refreshStates();
	}

	public void setFocuseView(View focusView) {
		this.focusView = focusView;
	}

	public void setOnItemViewClickListener(OnItemViewClickListener listener) {
		this.clickListener = listener;
	}

	private void refreshStates() {
		for (int i = 0; i < content.getChildCount(); i++) {
			// Only the selected child is selected, and it is activated only while the line has
			// focus.
			content.getChildAt(i).setSelected(i == selectIndex);
			content.getChildAt(i).setActivated(focused && i == selectIndex);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events act; every other action is returned unhandled.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		int back = params.isHorizontal ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_UP;
		int next = params.isHorizontal ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN;
		int keyCode = event.getKeyCode();
		// At either end the press falls through and returns false, so the parent can move focus
		// out of the line.
		if (keyCode == back && selectIndex > 0) {
			selectTag(selectIndex - 1, null);
			return true;
		}
		if (keyCode == next && selectIndex + 1 < content.getChildCount()) {
			selectTag(selectIndex + 1, null);
			return true;
		}
		// The center key reports the selected view and its index, and only when a listener is set.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && clickListener != null && selectIndex < content.getChildCount()) {
			clickListener.onItemViewClick(content.getChildAt(selectIndex), selectIndex);
			return true;
		}
		return false;
	}
}
