/*
 * Builds and drives a full-screen exit page whose slots are the exit text at index 0 followed by
 * recommendation posters, with a focus frame and shadow drawn over the posters. bindData picks the
 * layout for the page type, rebuilding children only when the type changes, and then fills the
 * posters from the list. dispatchKeyEvent turns left, right and center keys into moveFocus calls
 * or item clicks. moveFocus keeps focusIndex, the exit text state, the poster focus flags and the
 * frame position in step. Hiding or showing the view always returns focus to slot 0.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.baseCtrl.ExitTextView;
import com.quadarix.baseCtrl.RecommendPosterItemView;
import com.quadarix.baseCtrl.TipView;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.ExitPageLayout;
import com.quadarix.helper.ExitTextLayout;
import com.quadarix.helper.LayoutConfig;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.SizeConfig;
import com.quadarix.helper.TipLayout;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.listener.ItemClickListener;
import com.quadarix.model.ChannelItem;
import com.quadarix.model.ProgramItem;

import java.util.List;

public class ExitShortVideoView extends AbsoluteLayout {

	private ExitTextView exitTextView;
	private TipView tipView;

	private View posterFocusView;
	View shadowView;

	/**
	 * Index into views of the focused slot; 0 is the exit text, and indices at or above
	 * posterOffset are posters.
	 */
	int focusIndex = 0;

	int visibleCount = 5;
	private int pageSize = 4;
	/**
	 * Number of leading slots that are not posters; with the defaults 5 and 4 it is 1, so views[i]
	 * for i >= 1 is itemViews[i - 1].
	 */
	int posterOffset = visibleCount - pageSize;

	/**
	 * itemViews holds only the posters, while views holds every slot; resetItems reallocates both
	 * whenever a layout is rebuilt, so references taken earlier go stale.
	 */
	private RecommendPosterItemView[] itemViews = new RecommendPosterItemView[pageSize];
	private View[] views = new View[visibleCount];

	private ItemClickListener itemClickListener;
	Animation fadeInAnimation;
	/**
	 * Shared by every focus-frame slide started in animateFocus.
	 */
	private Animation.AnimationListener animationListener = new ExitShortVideoAnimListener(this);

	public ExitShortVideoView(Context context) {
		super(context);
		init();
	}

	public ExitShortVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExitShortVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Recomputes posterOffset from the new sizes and allocates empty arrays that the build method
	 * must fill afterwards; resetItems(1, 0) gives one slot and no posters, so only index 0 is
	 * valid.
	 */
	private void resetItems(int visibleSize, int count) {
		visibleCount = visibleSize;
		pageSize = count;
		posterOffset = visibleCount - pageSize;
		itemViews = new RecommendPosterItemView[pageSize];
		views = new View[visibleCount];
	}

	/**
	 * Moves the frame's layout x to the new slot at once, then a 100 ms TranslateAnimation
	 * starting at the opposite offset makes it appear to glide from the old slot; for right, x
	 * grows by itemStep and the animation runs from -itemStep to 0. The shadow is shifted by
	 * shadowStep and left invisible here.
	 */
	private void animateFocus(boolean right) {
		LayoutParams shadowLayout = (LayoutParams) shadowView.getLayoutParams();

		if (right) {
			shadowLayout.x += ExitPageLayout.shadowStep;
		} else {
			shadowLayout.x -= ExitPageLayout.shadowStep;
		}
		shadowView.clearAnimation();
		shadowView.setLayoutParams(shadowLayout);
		shadowView.setVisibility(View.INVISIBLE);

		LayoutParams posterLayout = (LayoutParams) posterFocusView.getLayoutParams();
		Animation posterAnim = null;
		float movement = 0;
		if (right) {
			movement = -ExitPageLayout.itemStep;
			posterLayout.x += ExitPageLayout.itemStep;
			posterAnim = new TranslateAnimation(movement, 0, 0, 0);
		} else {
			movement = ExitPageLayout.itemStep;
			posterLayout.x -= ExitPageLayout.itemStep;
			posterAnim = new TranslateAnimation(movement, 0, 0, 0);
		}
		posterAnim.setDuration(100);
		posterFocusView.setLayoutParams(posterLayout);
		posterAnim.setAnimationListener(animationListener);
		posterFocusView.startAnimation(posterAnim);
	}

	private boolean isDirectionKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		}

		return false;
	}

	/**
	 * Every constructor builds the default poster layout, so the view is usable before bindData.
	 */
	private void init() {
		buildLayout();
	}

	/**
	 * focusIndex is set before any visual change. Example with posterOffset 1: moving from 2 to 1
	 * calls animateFocus(false), focuses itemViews[0] and unfocuses itemViews[1]; moving from 1 to
	 * 0 hides the frame and shadow, puts them back at focusX and shadowX and turns the exit text
	 * state on.
	 */
	private void moveFocus(int previousIndex, int targetIndex) {

		focusIndex = targetIndex;
		// Stops any running animation on the slot that loses focus.
		views[previousIndex].clearAnimation();
		if (posterOffset <= previousIndex) {
			if (posterOffset > targetIndex) {
				shadowView.setVisibility(View.INVISIBLE);
				posterFocusView.setVisibility(View.INVISIBLE);
				LayoutParams focusLayout = (LayoutParams) posterFocusView.getLayoutParams();
				focusLayout.x = ExitPageLayout.focusX;
				posterFocusView.setLayoutParams(focusLayout);
				LayoutParams shadowLayout = (LayoutParams) shadowView.getLayoutParams();
				shadowLayout.x = ExitPageLayout.shadowX;
				shadowView.setLayoutParams(shadowLayout);
			} else if (previousIndex > targetIndex) {
				animateFocus(false);
			} else {
				animateFocus(true);
			}

			if (posterOffset <= targetIndex && focusIndex == targetIndex) {
				views[targetIndex].bringToFront();
				itemViews[targetIndex - posterOffset].setFocus(true);
			} else {
				exitTextView.setState(true);
			}
			// Runs after the target is handled; the index is shifted by posterOffset to reach the
			// poster array.
			itemViews[previousIndex - posterOffset].setFocus(false);

		} else {
			// Focus leaves the exit text, and the frame and shadow, which sit at their reset
			// positions while slot 0 holds focus, are shown over the target poster.
			exitTextView.setState(false);

			if (posterOffset <= targetIndex) {
				views[targetIndex].bringToFront();
				shadowView.setVisibility(View.VISIBLE);
				posterFocusView.setVisibility(View.VISIBLE);
				itemViews[targetIndex - posterOffset].setFocus(true);
			}
		}
	}

	/**
	 * With visible true, it only turns the exit text state on. With false, it clears whichever
	 * slot has focus, un-highlighting the poster and returning the frame and shadow to focusX and
	 * shadowX. In both cases focusIndex ends at 0, so the page reopens on the exit text.
	 */
	private void handleVisibility(boolean visible) {
		if (visible) {
			exitTextView.setState(true);
		} else {
			if (posterOffset > focusIndex) {
				exitTextView.setState(false);
			} else {
				posterFocusView.setVisibility(View.INVISIBLE);
				itemViews[focusIndex - posterOffset].setHighlight(visible);
				LayoutParams pfLayoutParams = (LayoutParams) posterFocusView.getLayoutParams();
				pfLayoutParams.x = ExitPageLayout.focusX;
				posterFocusView.setLayoutParams(pfLayoutParams);
				shadowView.setVisibility(View.INVISIBLE);
				LayoutParams shadowParams = (LayoutParams) shadowView.getLayoutParams();
				shadowParams.x = ExitPageLayout.shadowX;
				shadowView.setLayoutParams(shadowParams);
			}
		}
		focusIndex = 0;
	}

	private boolean isItemVisible(int index) {
		// The bounds check lets key handling probe index - 1 and index + 1 at the row ends; a
		// poster left unfilled by bindData stays INVISIBLE and so cannot take focus.
		return index >= 0 && index < visibleCount && views[index].getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Guards both build methods; bindData clears it when the page type changes to force a rebuild.
	 */
	private boolean initialized;
	
	/**
	 * Rebuilds the standard page: time, exit text and tip, then visibleCount - 1 posters hidden
	 * until bindData fills them. The shadow and the focus frame are added after upLayout so they
	 * draw above the posters. Calls after the first build are no-ops until initialized is cleared.
	 */
	private synchronized void buildLayout() {
		if(initialized)
			return;
		removeAllViews();
		resetItems(5, 4);
		Context context = getContext();

		setBackgroundResource(R.drawable.exit_page_bg);

		AbsoluteLayout upLayout = new AbsoluteLayout(context);

		ExitPageTimeView timeView = new ExitPageTimeView(context);
		exitTextView = new ExitTextView(context);
		tipView = new TipView(context);
		views[0] = exitTextView;
		upLayout.addView(timeView, new AbsoluteLayout.LayoutParams(SizeConfig.width, SizeConfig.height, ExitPageLayout.timeX, ExitPageLayout.timeY));
		upLayout.addView(exitTextView, new AbsoluteLayout.LayoutParams(ExitTextLayout.width, ExitTextLayout.height, ExitPageLayout.exitTextX, ExitPageLayout.exitTextY));
		upLayout.addView(tipView, new AbsoluteLayout.LayoutParams(TipLayout.width, TipLayout.height, ExitPageLayout.tipX, ExitPageLayout.tipY));

		ScreenScaler scaler = ScreenScaler.getInstance(context);
		for (int i = 1; i < visibleCount; i++) {
			views[i] = (itemViews[i - 1] = new RecommendPosterItemView(context));

			scaler.scaleView(views[i]);
			itemViews[i - 1].setHighlight(false);
			// Slot i sits at itemX + (i - 1) * itemStep; for i = 3 that is itemX + 2 * itemStep.
			upLayout.addView(views[i], new AbsoluteLayout.LayoutParams(ExitPageLayout.itemWidth, ExitPageLayout.itemHeight, (ExitPageLayout.itemX + (i - 1) * ExitPageLayout.itemStep), ExitPageLayout.itemY));
		}

		exitTextView.setExitText(context.getString(R.string.exit_page_video_exit));
		tipView.setTipText(context.getString(R.string.exit_page_video_tip));

		for (RecommendPosterItemView itemView : itemViews) {
			if (itemView != null) {
				itemView.setVisibility(View.INVISIBLE);
			}
		}

		addView(upLayout, new AbsoluteLayout.LayoutParams(LayoutConfig.screenWidth, LayoutConfig.screenHeight, 0, 0));

		shadowView = new View(context);
		shadowView.setBackgroundDrawable(ToastManager.loadDrawable(
				PageNavigator.getContext(),
				R.drawable.nohome_poster_shadow));
		shadowView.setVisibility(View.INVISIBLE);
		addView(shadowView, new AbsoluteLayout.LayoutParams(ExitPageLayout.shadowWidth, ExitPageLayout.shadowHeight, ExitPageLayout.shadowX, ExitPageLayout.shadowY));

		posterFocusView = new com.quadarix.baseCtrl.common.PosterFocusView(context);
		posterFocusView.setVisibility(View.INVISIBLE);
		addView(posterFocusView, new AbsoluteLayout.LayoutParams(ExitPageLayout.focusWidth, ExitPageLayout.focusHeight, ExitPageLayout.focusX, ExitPageLayout.focusY));

		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(200);
		initialized = true;
	}
	
	/**
	 * Reservation build with time and exit text only, no tip and no posters; views has length 1,
	 * so key handling cannot move focus off slot 0.
	 */
	private synchronized void buildReservationLayout() {
		if(initialized)
			return;
		removeAllViews();
		resetItems(1, 0);
		Context context = getContext();

		setBackgroundColor(getResources().getColor(R.color.shade));

		AbsoluteLayout upLayout = new AbsoluteLayout(context);

		ExitPageTimeView timeView = new ExitPageTimeView(context);
		exitTextView = new ExitTextView(context);
		views[0] = exitTextView;
		upLayout.addView(timeView, new AbsoluteLayout.LayoutParams(SizeConfig.width, SizeConfig.height, ExitPageLayout.timeX, ExitPageLayout.timeY));
		upLayout.addView(exitTextView, new AbsoluteLayout.LayoutParams(ExitTextLayout.width, ExitTextLayout.height, ExitPageLayout.reservationExitTextX, ExitPageLayout.exitTextY));

		exitTextView.setExitText(context.getString(R.string.exit_page_video_exit));

		addView(upLayout, new AbsoluteLayout.LayoutParams(LayoutConfig.screenWidth, LayoutConfig.screenHeight, 0, 0));
		initialized = true;
	}

	/**
	 * Returns focus to the exit text if a poster holds it, then asks VoiceExecHelper to schedule
	 * an enter key.
	 */
	public void resetFocus() {

		if (focusIndex != 0) {
			moveFocus(focusIndex, 0);
		}

		VoiceExecHelper.getInstance().scheduleEnterKey();
	}

	private String pageType;
	public void bindData(List dataList, String type) {
		// A changed type, including the first call, clears initialized so the matching build
		// method rebuilds all children; the same type reuses the existing views.
		if(pageType == null || !pageType.equals(type)) {
			pageType = type;
			initialized = false;
		}
		if ("reservation".equals(type)) {
			buildReservationLayout();
		} else {
			buildLayout();
		}

		// Hides every poster first so posters from an earlier list do not stay visible; in the
		// reservation layout itemViews is empty and the loop does nothing.
		for (RecommendPosterItemView itemView : itemViews) {
			itemView.setVisibility(View.INVISIBLE);
		}
		
		if (dataList == null || dataList.isEmpty()) {
			return;
		}

		// Fills at most pageSize posters in list order, with itemViews[dataIndex] taking element
		// dataIndex. Extra elements are ignored, unfilled posters stay hidden and a null type
		// fills nothing. Elements that are not ChannelItem are cast to ProgramItem.
		int dataIndex = 0;
		if (type != null) {

			ProgramItem item = null;
			String programString;
			for (; dataIndex < pageSize; dataIndex++) {
				if (dataIndex >= dataList.size()) {
					break;
				}
				if (dataList.get(dataIndex) instanceof ChannelItem) {
					// The live exit page lists the channel's recommendations.
					ChannelItem channel = (ChannelItem) dataList.get(dataIndex);
					itemViews[dataIndex].setData(channel.title, channel.imageUrl, channel.itemTitle, channel.score, "");
					itemViews[dataIndex].setVisibility(View.VISIBLE);
					continue;
				}
				item = (ProgramItem) dataList.get(dataIndex);
				programString = ToastManager.formatText(2, item.tagCode);
				itemViews[dataIndex].setData(item.title, item.imgUrl, item.subtitle, null, programString);
				itemViews[dataIndex].setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The focused slot sees the event first; this view applies its own navigation only when
		// the slot does not consume it.
		if (isItemVisible(focusIndex)) {

			if (views[focusIndex].dispatchKeyEvent(event)) {
				return true;
			} else {
				int keyCode = event.getKeyCode();
				if (isDirectionKey(keyCode)) { // only the left, right and center keys are handled here
					int action = event.getAction();
					// The case labels 1 to 4 and 0 to 3 assume the default five slots. When the
					// neighbour is hidden or out of range, the switch falls through and the event
					// is reported unhandled.
					if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_LEFT == keyCode) { // LEFT
						switch (focusIndex) {
						case 1:
						case 2:
						case 3:
						case 4:
							if (isItemVisible(focusIndex - 1)) {
								moveFocus(focusIndex, focusIndex - 1);
								return true;
							}
						}
					} else if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) { // RIGHT
						switch (focusIndex) {
						case 0:
						case 1:
						case 2:
						case 3:
							if (isItemVisible(focusIndex + 1)) {
								moveFocus(focusIndex, focusIndex + 1);
								return true;
							}
						}
					} else {
						// Reached for center with any action and for left or right key-up, all of
						// which are consumed; only a center key-down with a listener set fires a
						// click.
						if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_CENTER == keyCode
								&& isItemVisible(focusIndex) && itemClickListener != null) { // CLICK

							// The exit text reports type 1, position 0. A poster reports type 2
							// and focusIndex - 1, its index in itemViews and in the data list; for
							// example, focus 3 gives onItemClick(2, 2).
							if (focusIndex < posterOffset) {
								itemClickListener.onItemClick(1, 0);
							} else {
								itemClickListener.onItemClick(2, focusIndex - 1);
							}
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call measures the children, but the view itself always takes the configured
		// screen size, whatever the parent allows.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(LayoutConfig.screenWidth, LayoutConfig.screenHeight);
	}

	public void setOnItemClickListener(ItemClickListener onItemClickListener) {
		itemClickListener = onItemClickListener;
	}

	@Override
	public void setVisibility(int visibility) {
		// Focus is reset before super applies the change, so every show or hide starts from the
		// exit text.
		if (visibility != View.VISIBLE) {
			handleVisibility(false);
		} else {
			handleVisibility(true);
		}

		super.setVisibility(visibility);
	}

}
