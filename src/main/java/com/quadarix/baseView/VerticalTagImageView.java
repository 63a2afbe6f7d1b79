/*
 * Stacks a focus frame under a TagLineView, with a right-aligned arrow, and keeps the frame and
 * arrow at the selected tab's top minus the list's offset. Keys go to the TagLineView first;
 * comparing the selected index before and after shows whether the selection moved, and only then
 * are the frame, arrow and listener updated. Voice choices arrive through onValueChanged, which
 * schedules returnTask 200 ms later on returnTimer.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.TagLineView;
import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.ItemEvent;
import com.quadarix.tag.TagListParams;

import java.util.Map;

/**
 * The history page's vertical tab list with a focus frame that slides to the selected tab. A tab
 * chosen by keys or by voice is reported to the tag action listener with its index; after a voice
 * choice the list takes the focus back and reports 5 (reload the tab shown).
 */
public class VerticalTagImageView extends RelativeLayout implements ItemProvider {
	final TagLineView tagListView;
	OnTagActionListener tagActionListener;
	private final ImageView focusFrame;
	private final ImageView arrowView;
	/**
	 * Drives the frame slides: dispatchKeyEvent passes it code 1 for a move up and 3 for a move
	 * down, with the frame's start and target Y.
	 */
	private final OnTagActionListener focusListener = new VerticalTagFocusListener(this);
	private final DelayTimer returnTimer = new DelayTimer();
	private final DelayedTask returnTask = new VerticalTagImageListener(this);

	public VerticalTagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		focusFrame = new ImageView(context);
		focusFrame.setImageResource(R.drawable.setting_icon_selected);
		focusFrame.setVisibility(INVISIBLE);
		// Added first, so it draws beneath the tab list.
		addView(focusFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tagListView = new TagLineView(context);
		addView(tagListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tagListView.setFocuseView(focusFrame);
		arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.arrow_right_normal);
		LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(ALIGN_PARENT_RIGHT);
		addView(arrowView, arrowParams);
	}

	public void setTagParams(TagListParams params, OnTagActionListener listener) {
		// Forces a vertical layout whatever the caller passed; params is changed in place.
		params.isHorizontal = false;
		tagListView.setParams(params);
		tagActionListener = listener;
	}

	public void setAdapter(ListAdapter adapter, int visibleCount) {
		tagListView.setAdapter(adapter);
	}

	/** Selects a tab and reports it, so its list loads. */
	public void setSelectIndex(int index) {
		// The TagLineView selects first, so refreshTags below reads the new index.
		tagListView.selectTag(index, null);
		if (tagActionListener != null)
			tagActionListener.onTagAction(index, true, null);
		refreshTags();
	}

	public TagLineView getView() {
		return tagListView;
	}

	public void setFocus(boolean focus) {
		tagListView.setFocus(focus);
		setTagArrowPos(focus);
	}

	/** Shows the arrow beside the selected tab while the list has the focus. */
	void setTagArrowPos(boolean focused) {
		arrowView.setVisibility(focused ? VISIBLE : INVISIBLE);
		View tag = selectedTag();
		if (tag != null)
			arrowView.setTranslationY(tag.getTop() - tagListView.getOffset());
	}

	private View selectedTag() {
		// The tabs live in the TagLineView's first child; if that child is not a ViewGroup, no tab
		// is found.
		View content = tagListView.getChildAt(0);
		if (!(content instanceof android.view.ViewGroup))
			return null;
		// Yields null when the index is outside the child range, as getChildAt does.
		return ((android.view.ViewGroup) content).getChildAt(tagListView.getSelectIndex());
	}

	/** Redraws the tabs' selected state and the frame at the selected tab. */
	void refreshTags() {
		tagListView.selectTag(tagListView.getSelectIndex(), null);
		View tag = selectedTag();
		if (tag != null)
			moveFocus(0f, 0f, focusFrame.getTranslationY(), tag.getTop() - tagListView.getOffset());
	}

	/** Slides the focus frame from (fromX, fromY) to (toX, toY). */
	void moveFocus(float fromX, float toX, float fromY, float toY) {
		// The view jumps to the target at once and the animation runs from the old spot back to
		// zero offset; for example, moving from 100 to 180 starts at -80.
		TranslateAnimation slide = new TranslateAnimation(fromX - toX, 0, fromY - toY, 0);
		slide.setDuration(150);
		focusFrame.setTranslationX(toX);
		focusFrame.setTranslationY(toY);
		focusFrame.startAnimation(slide);
	}

	public void release() {
		returnTimer.reset();
		tagActionListener = null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int before = tagListView.getSelectIndex();
		boolean handled = tagListView.dispatchKeyEvent(event);
		int after = tagListView.getSelectIndex();
		if (after != before) {
			View tag = selectedTag();
			if (tag != null)
				focusListener.onTagAction(after < before ? 1 : 3, true, new ItemEvent(0, (int) focusFrame.getTranslationY(), 0,
						tag.getTop() - tagListView.getOffset() - 4));
			setTagArrowPos(true);
			// Every key-driven change is reported, so two presses that move two tabs load twice.
			if (tagActionListener != null)
				tagActionListener.onTagAction(after, true, null);
		}
		return handled;
	}

	@Override
	public void onItemSelected(Object value) {
	}

	/** A voice choice of tab value (an Integer index): selects and loads it, then takes the focus back. */
	@Override
	public void onValueChanged(boolean selected, Object value) {
		// value must be an Integer; anything else fails the cast.
		setSelectIndex((Integer) value);
		returnTimer.postAfterDelay(200, returnTask);
	}

	@Override
	public void fillItems(Map map) {
	}
}
