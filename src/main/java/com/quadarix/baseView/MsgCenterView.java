/*
 * Keeps four reusable MessageItemView rows as a window over a list of FavoriteItem messages,
 * tracking the focused message index and the index of the first message in view. Every change to
 * the data, the focus flag or the position ends in bind, which rewrites all four rows from those
 * two indices. Moving past an edge of the window shifts it by one message and starts a short
 * slide. Call setCurrentTime before setting data, because bind reads the time only when it fills
 * the rows.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.quadarix.baseCtrl.MessageItemView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.FavoriteItem;

import java.util.ArrayList;

/**
 * The history page's message center: the messages in a column, four in view. Up and down move
 * the focus and slide the column when it leaves the window; the focused message opens on OK.
 */
public class MsgCenterView extends LinearLayout {
	private static final int ROWS = 4;
	private final MessageItemView[] rows = new MessageItemView[ROWS];
	private ArrayList messages = new ArrayList();
	private String currentTime = "";
	private int focusIndex = 0;
	private int firstVisible = 0;
	private boolean focused = false;
	/**
	 * Set when a slide starts and cleared only by slideListener's end callback; move ignores input
	 * while it is true, so the window never shifts twice during one slide.
	 */
	private boolean animationRunning = false;
	private final Animation.AnimationListener slideListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animationRunning = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};

	public MsgCenterView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		for (int i = 0; i < ROWS; i++) {
			rows[i] = new MessageItemView(context);
			addView(rows[i]);
		}
	}

	/** The time the messages' ages are measured from. */
	public void setCurrentTime(String time) {
		currentTime = time;
	}

	public void setViewData(ArrayList list) {
		restoreState(list, 0, true);
	}

	/** Shows the messages with the focus at focusIndex (isCurViewShow: the window starts there). */
	public void restoreState(ArrayList list, int focusIndex, boolean isCurViewShow) {
		messages = list != null ? list : new ArrayList();
		// Clamps the focus into the list; with an empty list, min gives -1 and max lifts it to 0,
		// which is why getSelectInfo still checks the size.
		this.focusIndex = Math.max(0, Math.min(focusIndex, messages.size() - 1));
		// Example: 10 messages, focus 8, isCurViewShow true: min(8, 6) = 6, so the rows show 6..9
		// and the window never runs past the end; when it is false the window starts at 0 and the
		// check below scrolls just far enough to include the focus.
		firstVisible = isCurViewShow ? Math.max(0, Math.min(this.focusIndex, messages.size() - ROWS)) : 0;
		if (this.focusIndex >= firstVisible + ROWS)
			firstVisible = this.focusIndex - ROWS + 1;
		bind();
	}

	private void bind() {
		for (int i = 0; i < ROWS; i++) {
			int index = firstVisible + i;
			if (index < messages.size()) {
				rows[i].setTime(currentTime);
				rows[i].setData((FavoriteItem) messages.get(index));
				rows[i].setVisibility(VISIBLE);
			} else {
				// INVISIBLE rather than GONE, so rows past the end keep their space and the column
				// keeps its height.
				rows[i].setVisibility(INVISIBLE);
			}
			rows[i].setFocus(focused && index == focusIndex);
		}
	}

	public void setFocus(boolean focus) {
		focused = focus;
		bind();
	}

	public void moveUp() {
		move(-1);
	}

	public void moveDown() {
		move(1);
	}

	private void move(int step) {
		int target = focusIndex + step;
		if (target < 0 || target >= messages.size() || animationRunning)
			return;
		focusIndex = target;
		// The focus moves by one only, so leaving the window always means shifting it by exactly
		// that step.
		if (target < firstVisible || target >= firstVisible + ROWS) {
			firstVisible += step;
			// Starts the column offset by step times the scaled 100 and animates it back to 0 over
			// 150 ms, so the rebinding below looks like a scroll.
			TranslateAnimation slide = new TranslateAnimation(0, 0, step * ScreenScaler.scale(100), 0);
			slide.setDuration(150);
			slide.setAnimationListener(slideListener);
			animationRunning = true;
			startAnimation(slide);
		}
		bind();
	}

	public FavoriteItem getSelectInfo() {
		return focusIndex < messages.size() ? (FavoriteItem) messages.get(focusIndex) : null;
	}

	public boolean getAnimationRunning() {
		return animationRunning;
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	/** Whether the window starts at the focused message's page (kept for restoreState). */
	public boolean getIsCurViewShow() {
		return firstVisible > 0;
	}

	public void release() {
		// The flag is reset here directly instead of waiting for slideListener once the animation
		// is cleared.
		clearAnimation();
		animationRunning = false;
		messages = new ArrayList();
	}
}
