/*
 * Shows up to six setting rows stacked vertically, with a focus marker that slides between them as
 * up and down keys arrive. setData fills the rows and sets itemCount, which bounds down moves.
 * selectedIndex starts at 0 and is the row under the marker; setFocus and setSelectedValue change
 * only that row. Presses past either end go to the move listener instead. showRemind puts up a
 * reminder image only while the stored reminder count is zero or less, and schedules a task 5000
 * ms later.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.DelayTimer;
import com.quadarix.model.DelayedTask;

import java.util.ArrayList;

public class SettingLeft extends AbsoluteLayout  {
	
	OnSelectionChangeListener operateListener;
	private OnOperationMoveListener moveListener;
	private Context context;
	
	private DelayTimer timer;
	private DelayedTask moveTask = new LeftFocusTask(this);
	
	/**
	 * Stays -1 until setData runs. With -1, selectedIndex < itemCount - 1 is false at every index,
	 * so down keys only reach the move listener.
	 */
	private int itemCount = -1;
	
	private View rootView = null;
	/**
	 * Holds the six inflated rows in layout order, so index i is row i; the list size caps
	 * itemCount.
	 */
	ArrayList items = new ArrayList();
	private ImageView focusIv;
	
	/**
	 * Row under the focus marker. init sets it to 0, and only up and down keys change it.
	 */
	int selectedIndex = -1;
	int previousIndex = -1;
	
	int menuMode = 0;
	
	private DelayedTask remindTask = new LeftRemindTask(this);
	private DelayTimer remindTimer;
	
	ImageView remindIv;
	
	public SettingLeft(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SettingLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SettingLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init(){
		timer = new DelayTimer();
		
		// Attaching to this view makes rootView this same view, so the lookups below search this
		// layout's own children.
		rootView = LayoutInflater.from(context).inflate(R.layout.paul_setting_left_layout, this, true);
		
		items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item0));
		items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item1));
		items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item2));
		items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item3));
		items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item4));
		items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item5));
		
		focusIv = (ImageView)rootView.findViewById(R.id.paul_setting_left_focus_move);
		
		remindIv = (ImageView)rootView.findViewById(R.id.firstTimeRemindLiveChannel);
		
		selectedIndex = 0;
		previousIndex = selectedIndex;
	}
	
	/**
	 * Moves the marker by scale(72) per row. The layout position jumps at once, and the
	 * translation starts at the old spot and ends at 0, so the marker is drawn sliding over 30 ms.
	 * Example: from row 2 to row 3, lp.y grows by scale(72) and the animation runs from -scale(72)
	 * to 0.
	 */
	private void moveFocus(int lastIndex, int currentIndex) {

		// Stops any running slide so the new offset is added to the settled position.
		focusIv.clearAnimation();
		AbsoluteLayout.LayoutParams lp = (LayoutParams) focusIv.getLayoutParams();

		lp.y += ScreenScaler.scale(72) * (currentIndex - lastIndex);

		focusIv.setLayoutParams(lp);

		TranslateAnimation mAnimation = new TranslateAnimation(0f, 0f,
				(lastIndex - currentIndex) * ScreenScaler.scale(72), 0F);
		mAnimation.setDuration(30);
		mAnimation.setFillAfter(true);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setAnimationListener(new LeftMoveListener(this));

		// 钟摆时间重置
		timer.postAfterDelay(0, moveTask);

		focusIv.startAnimation(mAnimation);
	}
	
	/**
	 * Showing happens only while the stored count is 0 or less, and the count is then set to 1, so
	 * later calls with true do nothing. False hides the image whatever the count.
	 */
	void showRemind(boolean show){
		if(show){
			if(AppPrefs.getInstance().getLiveChannelRemindCount() <= 0){
				// Each showing gets a fresh timer that runs remindTask after 5000 ms.
				remindTimer = new DelayTimer();
				remindIv.setVisibility(View.VISIBLE);
				remindTimer.postAfterDelay(5000, remindTask);
				AppPrefs.getInstance().setLiveChannelRemindCount(1);
			}
		}else{
			remindIv.setVisibility(View.GONE);
		}
	}

	private boolean isNavKey(int KeyCode)
	{
		switch(KeyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Up and down are always consumed, even at the first or last row, so they never leave this
	 * view; past the first or the last row they tell the move listener. Down advances only while
	 * selectedIndex < itemCount - 1.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int curKeyCode = event.getKeyCode();
		boolean isKeyHanlded = false;
		// Other keys return false without reaching the superclass's dispatch.
		if (isNavKey(curKeyCode)) {
			// Example with itemCount 4: at row 3 the test 3 < 3 fails, so down falls through to
			// onMoveLast, and the key is still consumed.
			if (KeyEvent.KEYCODE_DPAD_DOWN == curKeyCode && selectedIndex < itemCount - 1) {
				selectedIndex++;
				moveFocus(selectedIndex - 1, selectedIndex);
			} else if (KeyEvent.KEYCODE_DPAD_UP == curKeyCode && selectedIndex > 0) {
				selectedIndex--;
				moveFocus(selectedIndex + 1, selectedIndex);
			} else if (moveListener != null) {
				if (KeyEvent.KEYCODE_DPAD_UP == curKeyCode) {
					moveListener.onMoveTop();
				} else {
					moveListener.onMoveLast();
				}
			}

			isKeyHanlded = true;
		}
		return isKeyHanlded;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Gaining focus draws the selected row in its focused style with no background and shows the
	 * marker. Losing focus hides the marker, but the row keeps the focused style, with its value
	 * in the chosen color over the unfocused-chosen background.
	 */
	public void setFocus(boolean hasFocus) {
		if (hasFocus) {
			((SettingLeftItem) items.get(selectedIndex)).updateState(hasFocus, false);
			((SettingLeftItem) items.get(selectedIndex)).setBackgroundDrawable(null);
			focusIv.clearAnimation();
			focusIv.setVisibility(VISIBLE);
		} else {
			focusIv.clearAnimation();
			focusIv.setVisibility(INVISIBLE);

			((SettingLeftItem) items.get(selectedIndex)).updateState(!hasFocus, true);
			((SettingLeftItem) items.get(selectedIndex)).setBackgroundResource(R.drawable.paul_play_set_left_chosen_unfocus);
		}
	}
	
	public void setMenuMode(int menuMode) {
		this.menuMode = menuMode;
	}
	
	public void setOperateVisibility(OnSelectionChangeListener operateListener) {
		this.operateListener = operateListener;
	}

	public void setOnOperationMoveListener(OnOperationMoveListener listener) {
		this.moveListener = listener;
	}

	/**
	 * Fills the rows: icons holds a focused and an unfocused icon per row, then titles and the
	 * current values. Rows past the titles are hidden.
	 */
	public void setData(ArrayList icons, ArrayList titles, ArrayList values, int arrowFocusRes, int arrowRes) {
		// Capped at the six rows, so extra titles are ignored. With four titles, rows 4 and 5 are
		// hidden.
		itemCount = Math.min(titles.size(), items.size());
		for (int i = 0; i < items.size(); i++) {
			SettingLeftItem item = (SettingLeftItem) items.get(i);
			if (i < itemCount) {
				// Row i reads icons 2i and 2i+1, so four rows need at least eight icons. A missing
				// value shows as an empty string.
				item.setData((Integer) icons.get(2 * i), (Integer) icons.get(2 * i + 1), (String) titles.get(i),
						i < values.size() ? (String) values.get(i) : "", arrowFocusRes, arrowRes);
				// Only the row at selectedIndex gets the focused style; every other shown row gets
				// the unfocused one.
				item.updateState(i == selectedIndex, false);
				item.setVisibility(VISIBLE);
			} else {
				item.setVisibility(GONE);
			}
		}
	}

	/**
	 * Changes the value text of the row under the marker only, using the chosen color.
	 */
	public void setSelectedValue(String value) {
		((SettingLeftItem) items.get(selectedIndex)).setSelectedText(value);
	}
}
