/*
 * Shows the playback order of video sources as numbered rows in two columns of five and lets a
 * remote-control user reorder them, either by an automatic speed test or by hand. The constructor
 * requests the source list; when it arrives, buildSourceList merges it with the saved order and
 * creates one SourceItemView per SourceEntry, where index i of itemViews displays index i of
 * sourceEntries. dispatchKeyEvent sends D-pad presses to the handlers, which switch focus between
 * the auto and manual buttons, start a SpeedTester whose callbacks go through speedListener, or
 * move a row to the top. resetOrder and stopTest return to the idle state, and saveSourceOrder
 * writes the order to AppPrefs.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.model.NamedList;
import com.nineoldandroids.view.ViewHelper;
import com.belravex.api.speed.SpeedTester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceSortView extends RelativeLayout {

	private Context context = null;

	/**
	 * True while the user reorders rows by hand; up and down only act in this mode.
	 */
	boolean manualMode;
	SpeedTester speedTester;
	boolean running;
	/**
	 * Row carrying the focused arrow in manual mode, or -1 when no row is selected; row 0 is never
	 * selected since it is already first.
	 */
	int selectedIndex = -1;
	/**
	 * Set by resetOrder around its stopTest call so the highlighted title message is skipped.
	 */
	private boolean suppressText = false;
	SpeedTestListener speedListener = new SourceSpeedListener(this);
	/**
	 * Which bottom button has focus when idle: true for auto, false for manual; OK acts on it.
	 */
	private boolean autoMode = true;
	/**
	 * itemViews and sourceEntries are parallel, so entries are reordered in place and the views
	 * redrawn from them rather than moved.
	 */
	ArrayList itemViews = new ArrayList();
	ArrayList sourceEntries = new ArrayList();
	StateListener loadListener = new SourceListLoadListener(this);
	boolean finished = false;

	private TextView stopText;
	TextView titleText;
	private ViewGroup container = null;
	/**
	 * Stays null until the load listener fills it; dispatchKeyEvent ignores keys until then, which
	 * keeps the handlers away from views buildSourceList has not yet created.
	 */
	ArrayList sourceInfos;
	private RelativeLayout bottomLayout;
	private ImageView focusButton;

	public SourceSortView(Context context) {
		super(context);
		this.context = context;
		registerListener();
	}

	/**
	 * 通过片源名称在成员变量sourceInfos里查找对应的正版url地址
	 * 
	 * @param code
	 *            片源名称
	 * @return 正版url地址
	 */
	private String lookupUrl(String code) {
		// Builds the name-to-URL map on each call; a name with no entry yields an empty string.
		Map urlMap = getSourceListUrlMap();
		if (urlMap.containsKey(code)) {
			return (String) urlMap.get(code);
		}
		return "";
	}

	private boolean handleDownKey(KeyEvent event) {
		boolean flag = true;
		// Returns false outside manual selection so the key is reported as unhandled.
		if (manualMode && selectedIndex != -1) {
			focusButton.setVisibility(View.INVISIBLE);
			moveSelection(1);
		} else {
			flag = false;
		}
		return flag;
	}

	private boolean handleLeftKey(KeyEvent event) {
		boolean flag = true;
		if (selectedIndex != -1) {
			// Index 5 and above is the right column, so left moves 5 back, e.g. 7 to 2; in the
			// left column the key is consumed with no move.
			if (selectedIndex + 1 > 5) {
				moveSelection(-5);
			}
			return flag;
		} else {
			// Idle with no selection: focus the auto button (offset 0) and bring the progress bars
			// back.
			if (!this.manualMode && !this.running) {
				this.autoMode = true;
				if (this.titleText != null) {
					this.titleText
							.setText("以下为当前视频源播放顺序，点击“自动优化”后将开始进行自动检测。");
					this.titleText.setTextColor(Color
							.parseColor("#b2ffffff"));
				}

				// Starting at 1, each pass shows bar i-1 and the last pass also shows bar i, so
				// every bar is shown while arrows are hidden from row 1 on.
				for (int i = 1; i < this.itemViews.size(); i++) {
					((SourceItemView) this.itemViews.get(i)).arrowView
							.setVisibility(View.INVISIBLE);
					if (i == this.itemViews.size() - 1) {
						((SourceItemView) this.itemViews.get(i)).progressBar
								.setVisibility(View.VISIBLE);
						((SourceItemView) this.itemViews.get(i - 1)).progressBar
								.setVisibility(View.VISIBLE);
					} else {
						((SourceItemView) this.itemViews.get(i - 1)).progressBar
								.setVisibility(View.VISIBLE);
					}
				}
				ViewHelper.setTranslationX(focusButton, 0);
				// Returns false even though the focus moved.
				flag = false;
			}
		}
		return flag;

	}

	/**
	 * Restores the bottom buttons and the auto-button focus after a completed run; it clears
	 * finished, so EndTestRunnable sets finished after calling it.
	 */
	final void showTestComplete() {
		setVisibleStop(false);
		ViewHelper.setTranslationX(focusButton, 0);
		this.titleText
				.setText("检测完成！将按以下顺序选择视频源播放。");
		this.titleText.setTextColor(Color
				.parseColor("#b2ffffff"));
		this.finished = false;
	}

	private boolean handleOkKey(KeyEvent event) {
		boolean flag = true;
		// Removing and reinserting at 0 shifts the rows above down, e.g. [A,B,C,D] with index 2
		// becomes [C,A,B,D]; selectedIndex is unchanged, so the arrow now sits on the row that was
		// pushed down.
		if (selectedIndex != -1) {
			// move the selected source to the top
			sourceEntries.add(0, sourceEntries.remove(selectedIndex));
			// Speed text is rewritten only on rows that already show one, so untested rows stay
			// blank.
			for (int i = 0; i < itemViews.size(); i++) {
				((SourceItemView) itemViews.get(i)).iconView
						.setImageResource(((SourceEntry) sourceEntries.get(i)).iconRes);

				if (((SourceItemView) itemViews.get(i)).speedText
						.getText().length() > 0) {
					((SourceItemView) itemViews.get(i)).speedText
							.setText(String.format("%.2fMB/s",
									((float) ((SourceEntry) sourceEntries
											.get(i)).speed / 1000)));
				}

			}

			return flag;
		} else {
			// Focus on the manual button: enter manual mode, swap progress bars for arrows and
			// select row 1.
			if (!autoMode) {
				this.manualMode = true;
				this.stopText
						.setText("按“返回键”完成手动优化");
				this.titleText
						.setText("选择你希望默认播放的视频源，点击右侧置顶图标进行置顶。");
				this.titleText.setTextColor(Color
						.parseColor("#b2ffffff"));
				setVisibleStop(true);

				this.focusButton.setVisibility(View.INVISIBLE);
				// Offsets are design pixels multiplied by ScreenScaler.scale; 0 is the auto
				// button's position, 224 the manual button's, and 112 is used while the button is
				// hidden.
				ViewHelper.setTranslationX(
						focusButton,
						(112.0F * ScreenScaler.scale));
				for (int i = 1; i < this.itemViews.size(); i++) {
					((SourceItemView) this.itemViews.get(i)).arrowView
							.setImageResource(R.drawable.source_arrow_n);
					((SourceItemView) this.itemViews.get(i)).arrowView
							.setVisibility(View.VISIBLE);
					if (i == this.itemViews.size() - 1) {
						((SourceItemView) this.itemViews.get(i)).progressBar
								.setVisibility(View.INVISIBLE);
						((SourceItemView) this.itemViews.get(i - 1)).progressBar
								.setVisibility(View.INVISIBLE);
					} else {
						((SourceItemView) this.itemViews.get(i - 1)).progressBar
								.setVisibility(View.INVISIBLE);
					}
				}

				// Row 0 is already first, so selection starts on row 1.
				this.selectedIndex = 1;
				((SourceItemView) this.itemViews.get(this.selectedIndex)).arrowView
						.setImageResource(R.drawable.source_arrow_f);
				return flag;

			}
			// Focus on the auto button: show the stop text and, unless a run is in progress, start
			// a new one from row 0.
			setVisibleStop(true);
			this.stopText
					.setText("自动优化中...");
			this.focusButton.setVisibility(View.INVISIBLE);
			ViewHelper.setTranslationX(focusButton,
					(112.0F * ScreenScaler.scale));
			if (!this.running) {
				running = true;
				// The listener's index must be 0 before start so the first callbacks update row 0.
				speedListener.setCurrentIndex(0);
				for (int i = 0; i < itemViews.size(); i++) {
					((SourceItemView) itemViews.get(i)).progressBar
							.setProgress(0);

					((SourceItemView) itemViews.get(i)).speedText
							.setText("");
					((SourceEntry) sourceEntries.get(i)).speed = 0;
				}
				titleText.setTextColor(Color
						.parseColor("#b2ffffff"));

				// Any earlier tester is stopped and replaced, so each run uses a fresh SpeedTester
				// with speedListener as its callback.
				if (speedTester != null) {
					speedTester.stop();
					speedTester = null;
				}
				if (speedTester == null) {
					speedTester = new SpeedTester();
				}
				speedTester.setUrl(((SourceEntry) sourceEntries.get(0)).url);
				speedTester.setCallback(speedListener);
				speedTester.start();

			}
			flag = false;

		}
		return flag;
	}

	private boolean handleRightKey(KeyEvent event) {
		boolean flag = true;
		if (selectedIndex != -1) {
			// Left-column rows 0 to 4 jump 5 forward, e.g. 2 to 7; moveSelection clamps to the
			// last row when fewer than ten exist.
			if (selectedIndex + 1 < 6) {
				moveSelection(5);
			}
			return flag;
		} else {

			// Idle with no selection: focus the manual button and, by the same i-1/i pattern as
			// handleLeftKey, hide and clear every bar, speed text and stored speed.
			if (!this.manualMode && !this.running) {

				this.autoMode = false;
				titleText
						.setText("以下为当前视频源播放顺序，点击“手动优化”后你可以进行排序操作。");
				titleText.setTextColor(Color
						.parseColor("#b2ffffff"));
				ViewHelper.setTranslationX(
						focusButton,
						(224.0F * ScreenScaler.scale));
				for (int i = 1; i < itemViews.size(); i++) {
					((SourceItemView) itemViews.get(i)).arrowView
							.setVisibility(View.VISIBLE);

					if (i == itemViews.size() - 1) {
						((SourceItemView) itemViews.get(i)).progressBar
								.setVisibility(View.INVISIBLE);

						((SourceItemView) itemViews.get(i - 1)).progressBar
								.setVisibility(View.INVISIBLE);

						((SourceItemView) itemViews.get(i)).progressBar
								.setProgress(0);
						((SourceItemView) itemViews.get(i)).progressBar
								.setSecondaryProgress(0);

						((SourceItemView) itemViews.get(i)).speedText
								.setText("");

						((SourceEntry) sourceEntries.get(i)).speed = 0;
						((SourceItemView) itemViews.get(i - 1)).progressBar
								.setProgress(0);

						((SourceItemView) itemViews.get(i - 1)).progressBar
								.setSecondaryProgress(0);
						((SourceItemView) itemViews.get(i - 1)).speedText
								.setText("");
						((SourceEntry) sourceEntries.get(i - 1)).speed = 0;
					} else {
						((SourceItemView) itemViews.get(i - 1)).progressBar
								.setVisibility(View.INVISIBLE);
						((SourceItemView) itemViews.get(i - 1)).progressBar
								.setProgress(0);
						((SourceItemView) itemViews.get(i - 1)).progressBar
								.setSecondaryProgress(0);
						((SourceItemView) itemViews.get(i - 1)).speedText
								.setText("");
						((SourceEntry) sourceEntries.get(i - 1)).speed = 0;
					}
				}
				return false;
			}

		}
		return flag;
	}

	private boolean handleUpKey(KeyEvent event) {
		boolean flag;
		if (manualMode && selectedIndex != -1) {
			focusButton.setVisibility(View.INVISIBLE);
			moveSelection(-1);
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	private void registerListener() {
		// The request completes later; only loadListener's callback fills sourceInfos and builds
		// the rows.
		RequestHelper.getInstance().requestSourceOptimization(loadListener);
	}

	final void buildSourceList() {

		// The saved order may use older codes, so leshi and kankan are renamed before filtering.
		String strSourceList = AppPrefs.getInstance().getSourceListText().replace("leshi", "letv")
				.replace("kankan", "xunlei");
		List sourceList = new ArrayList(Arrays.asList(strSourceList.split("\\,")));
		String[] defaultList = "letv,sohu,qiyi,youku,56com,pptv,pps,fengxing,qq,tudou"
				.split("\\,");
		List knownNames = new ArrayList(Arrays.asList(defaultList));
		knownNames.add("56");
		knownNames.add("xunlei");
		// Unknown names are dropped; 56 and xunlei are accepted besides the defaults, with 56
		// counting as 56com below.
		sourceList.retainAll(knownNames);
		// Missing defaults are appended in default order until there are ten, e.g. saved
		// sohu,leshi,foo becomes sohu,letv, followed by qiyi, youku, 56com, pptv, pps, fengxing,
		// qq and tudou.
		if (sourceList.size() != defaultList.length) {
			for (int k = 0; k < defaultList.length; k++) {
				if (!sourceList.contains(defaultList[k])
						&& !(defaultList[k].equals("56com") && sourceList.contains("56"))) {
					sourceList.add(defaultList[k]);
           			if (sourceList.size() == defaultList.length)
						break;
				}
			}

		}

		// Each name becomes an entry with its icon, looked-up URL and a canonical code (letv, 56
		// or xunlei for the aliases); a name matching no branch is skipped.
		for (int i = 0; i < sourceList.size(); i++) {
			String sourceName = (String) sourceList.get(i);
			String url = lookupUrl(sourceName);

			if (sourceName.equals("leshi") || sourceName.equals("letv")) {
				sourceEntries.add(new SourceEntry(this, R.drawable.leshi,
						url, "letv"));
			} else if (sourceName.equals("qiyi")) {
				sourceEntries.add(new SourceEntry(this, R.drawable.qiyi,
						url, "qiyi"));
			} else if (sourceName.equals("sohu")) {
				sourceEntries.add(new SourceEntry(this, R.drawable.sohu,
						url, "sohu"));
			} else if (sourceName.equals("youku")) {
				sourceEntries.add(new SourceEntry(this, R.drawable.youku,
						url, "youku"));
			} else if (sourceName.equals("56") || sourceName.equals("56com")) {
				sourceEntries.add(new SourceEntry(this, R.drawable.m56,
						url, "56"));
			} else if (sourceName.equals("xunlei")
					|| sourceName.equals("kankan")) {
				sourceEntries.add(new SourceEntry(this, R.drawable.xunlei,
						url, "xunlei"));
			} else if (sourceName.equals("pptv")) {
				sourceEntries.add(new SourceEntry(this, R.drawable.pptv,
						url, "pptv"));
			} else if (sourceName.equals("pps")) {
				sourceEntries.add(new SourceEntry(this, R.drawable.pps,
						url, "pps"));
			} else if (sourceName.equals("fengxing")) {
				sourceEntries.add(new SourceEntry(this,
						R.drawable.fengxing, url, "fengxing"));
			} else if (sourceName.equals("qq")) {
				sourceEntries.add(new SourceEntry(this, R.drawable.qq,
						url, "qq"));
			} else if (sourceName.equals("tudou")) {
				sourceEntries.add(new SourceEntry(this, R.drawable.tudou,
						url, "tudou"));
			}
		}
		LayoutInflater inflate_ = LayoutInflater.from(context);
		// Attaches the layout to this view; the rows are then added to it.
		container = (ViewGroup) inflate_.inflate(R.layout.activity_source,
				this, true);
		for (int i = 0; i < sourceEntries.size(); i++) {
			SourceItemView itemView = new SourceItemView(context);
			itemViews.add(itemView);
			container.addView(itemView);
			// Rows are numbered from 1 on screen.
			itemView.setItem(i + 1, ((SourceEntry) sourceEntries.get(i)).iconRes);

			RelativeLayout.LayoutParams layoutParam = (LayoutParams) itemView
					.getLayoutParams();

			// Rows 0 to 4 go in the left column and 5 onward in the right; top is (i%5)*70+170,
			// e.g. i=7 gives left 710, top 310, in unscaled pixels.
			layoutParam.leftMargin = 262;
			if (i / 5 == 0) {
				layoutParam.leftMargin = 262;
			} else {
				layoutParam.leftMargin = 710;
			}
			layoutParam.topMargin = (i % 5) * 70 + 170;
			itemView.setLayoutParams(layoutParam);
		}

		// Scales the whole container, margins included, once all rows exist.
		ScreenScaler.getInstance(PageNavigator.getContext()).scaleView(container);

		// These lookups need the inflated layout, so the fields stay null until the list loads.
		focusButton = ((ImageView) findViewById(R.id.button_focus));
		stopText = ((TextView) findViewById(R.id.source_stop));
		titleText = ((TextView) findViewById(R.id.source_title));
		titleText.setText("以下为当前视频源播放顺序，点击“自动优化”后将开始进行自动检测。");
		bottomLayout = (RelativeLayout) findViewById(R.id.source_bottom);
	}

	/**
	 * Maps each named list with at least one item to its first item; a repeated name keeps the
	 * later one.
	 */
	private Map getSourceListUrlMap() {
		Map sourceUrlMap = new HashMap();
		ArrayList sources = sourceInfos;
		int i = 0;
		for (int j = sources.size(); i < j; i++) {
			NamedList nameList = (NamedList) sources.get(i);
			if (nameList.name != null && nameList.name != ""
					&& nameList.items != null && nameList.items.size() > 0) {
				sourceUrlMap.put(nameList.name, (String) nameList.items.get(0));
			}
		}
		return sourceUrlMap;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Before the list loads every key returns false; afterwards every key release is consumed
		// and only the five D-pad presses are handled, returning the handler's result.
		boolean flag = false;
		if (sourceInfos != null) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				flag = true;
			} else {

				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					flag = handleUpKey(event);
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					flag = handleDownKey(event);
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					flag = handleLeftKey(event);
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					flag = handleRightKey(event);
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
					flag = handleOkKey(event);
				}
			}
		}
		return flag;
	}

	public boolean getCanUp() {
		return this.manualMode;
	}

	public boolean getIsRunning() {
		return this.running;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	void setVisibleStop(boolean show) {
		// Before buildSourceList bottomLayout is null and nothing changes. Showing hides every
		// bottom child and then shows stopText, so stopText ends visible even if it is one of
		// those children.
		if (this.bottomLayout != null) {
			if (show) {
				for (int i = 0; i < this.bottomLayout.getChildCount(); i++) {
					this.bottomLayout.getChildAt(i).setVisibility(View.INVISIBLE);
				}
				this.stopText.setVisibility(View.VISIBLE);
				return;
			}
			for (int i = 0; i < this.bottomLayout.getChildCount(); i++) {
				this.bottomLayout.getChildAt(i).setVisibility(View.VISIBLE);
			}
			this.stopText.setVisibility(View.INVISIBLE);
			return;
		}
	}

	void saveSourceOrder() {
		// Writes codes comma-joined, e.g. sohu,letv,qiyi, the format buildSourceList splits on
		// load.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sourceEntries.size(); i++) {
			sb.append(((SourceEntry) sourceEntries.get(i)).code);
			if (i != sourceEntries.size() - 1) {
				sb.append(",");
			}
		}
		AppPrefs.getInstance().saveSourceList(sb.toString());
	}

	/**
	 * The result is clamped to 1..last row, so up from row 1 stays on row 1 and left from 5 lands on 1.
	 */
	void moveSelection(int delta) {
		((SourceItemView) itemViews.get(selectedIndex)).arrowView
				.setImageResource(R.drawable.source_arrow_n);
		selectedIndex += delta;
		// Only 0 needs remapping: callers subtract 5 only from index 5 or more and 1 only while a
		// row is selected, so nothing lower arises.
		if (selectedIndex == 0) {
			selectedIndex = 1;
		} else if (selectedIndex >= itemViews.size()) {
			selectedIndex = itemViews.size() - 1;
		}
		((SourceItemView) itemViews.get(selectedIndex)).arrowView
				.setImageResource(R.drawable.source_arrow_f);
	}

	/**
	 * Public exit from the current mode: in manual mode it saves the new order and returns to idle
	 * with the manual button focused; otherwise it stops any test and shows the idle layout with
	 * the auto button focused.
	 */
	public void resetOrder() {
		if (sourceInfos != null) {
			if (manualMode) {
				this.titleText
						.setTextColor(Color.parseColor("#b2ffffff"));
				this.titleText.setText("按如下顺序为您提供合适的片源：");
				// Arrows switch to the disabled image and results are cleared before the order is
				// saved.
				for (int j = 0; j < itemViews.size(); j++) {
					((SourceItemView) itemViews.get(j)).speedText.setText("");
					((SourceEntry) sourceEntries.get(j)).speed = 0;
					((SourceItemView) itemViews.get(j)).arrowView
							.setImageResource(R.drawable.source_arrow_disable);
				}
				// With running cleared, a later onSpeed posts StopTestRunnable and a later
				// onFinish posts nothing.
				running = false;
				if (speedTester != null) {
					speedTester.stop();
				}
				saveSourceOrder();
				selectedIndex = -1;
				autoMode = false;
				setVisibleStop(false);

				ViewHelper.setTranslationX(
						focusButton,
						(224.0F * ScreenScaler.scale));
				manualMode = false;

				titleText
						.setText("视频源播放顺序已经重新排列。");
				titleText.setTextColor(Color
						.parseColor("#b2ffffff"));
			} else {

				if (running && speedTester != null) {
					speedTester.stop();
				}
				// suppressText makes stopTest skip its highlighted title message; stopTest still
				// ends on the idle text.
				suppressText = true;
				stopTest();
				suppressText = false;

				this.titleText
						.setText("以下为当前视频源播放顺序，点击“自动优化”后将开始进行自动检测。");
				this.titleText.setTextColor(Color
						.parseColor("#b2ffffff"));
				for (int i = 1; i < this.itemViews.size(); i++) {
					((SourceItemView) this.itemViews.get(i)).arrowView
							.setVisibility(View.INVISIBLE);
					if (i == this.itemViews.size() - 1) {
						((SourceItemView) this.itemViews.get(i)).progressBar
								.setVisibility(View.VISIBLE);
						((SourceItemView) this.itemViews.get(i - 1)).progressBar
								.setVisibility(View.VISIBLE);
					} else {
						((SourceItemView) this.itemViews.get(i - 1)).progressBar
								.setVisibility(View.VISIBLE);
					}
				}
			}
			if (this.running) {
				this.speedTester.stop();
				for (int j = 0; j < this.itemViews.size(); j++) {
					((SourceItemView) this.itemViews.get(j)).progressBar
							.setProgress(0);

					((SourceItemView) this.itemViews.get(j)).speedText
							.setText("");
					((SourceEntry) this.sourceEntries.get(j)).speed = 0;
				}
			}
		}
	}

	/**
	 * Returns to idle: auto button focused, manual mode and running off, every bar, speed text and
	 * stored speed cleared; the title ends on the idle prompt in both cases.
	 */
	void stopTest() {
		Log.d("speedtest", "stop");
		if ((this.titleText != null) && (!this.suppressText)) {
			this.titleText.setTextColor(Color.parseColor("#ffcc00"));
			this.titleText
					.setText("按如下顺序为您提供合适的片源：");
		}
		setVisibleStop(false);
		ViewHelper.setTranslationX(this.focusButton, 0);
		this.manualMode = false;
		this.running = false;
		for (int i = 0; i < this.itemViews.size(); i++) {
			((SourceItemView) itemViews.get(i)).progressBar
					.setProgress(0);
			((SourceItemView) itemViews.get(i)).progressBar
					.setSecondaryProgress(0);

			((SourceItemView) itemViews.get(i)).speedText
					.setText("");
			((SourceEntry) sourceEntries.get(i)).speed = 0;
		}
		if (this.titleText != null) {
			this.titleText
					.setText("以下为当前视频源播放顺序，点击“自动优化”后将开始进行自动检测。");
			this.titleText.setTextColor(Color
					.parseColor("#b2ffffff"));
		}
	}

}
