/*
 * A two-column settings panel. A SettingLeft menu lists the rows, and six SettingRight panes (plus
 * a local-live-channel pane for row 5 in mode 1) show the options for the selected row. setData
 * supplies the titles and option lists and a menuMode, where 0 maps to the play preferences and 1
 * to the system preferences. resetState then loads the stored choices from AppPrefs into per-row
 * indices and fills both columns. Key events are routed by focusState, where 0 is the left menu
 * and 1 is the right pane. The selection listener swaps panes as the left row moves. The value
 * listener writes a chosen option back to AppPrefs through onItemSelected. Until setData runs,
 * menuMode is -1 and focusState is -1, so keys are not handled and nothing is saved.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.OnOperationMoveListener;
import com.quadarix.baseCtrl.OnSelectionChangeListener;
import com.quadarix.baseCtrl.OnValueChangeListener;
import com.quadarix.baseCtrl.SettingLeft;
import com.quadarix.baseCtrl.SettingRight;
import com.quadarix.helper.AppPrefs;

import java.util.ArrayList;

public class PlaySettingView extends AbsoluteLayout implements
		OnOperationMoveListener {
	private Context context;
	private View rootView;
	/**
	 * Indexed by left-menu row: entry i is the option pane for row i, filled in that order by
	 * initViews.
	 */
	ArrayList<SettingRight> rightViews;
	SettingLocalLiveChannelView localLiveChannelView;
	SettingLeft leftMenu;
	/**
	 * -1 before setData, 0 while the left menu has focus, 1 while a right pane has focus.
	 */
	private int focusState;
	private int selectedIcon;
	private ArrayList leftTitles;
	ArrayList itemTitles;
	/**
	 * One display string per left row, rebuilt by refreshSettings; it must be cleared before each
	 * rebuild because refreshSettings only appends.
	 */
	private ArrayList selectedValues;

	private ArrayList firstItems;
	private ArrayList secondItems;
	private ArrayList thirdItems;
	private ArrayList fourthItems;
	private ArrayList sixthItems;
	private ArrayList itemLabels;
	private ArrayList fifthItems;
	private OnSelectionChangeListener selectionListener;
	private OnValueChangeListener valueListener;
	/**
	 * Per-row option positions loaded from AppPrefs; sixthItemIndex holds the stored cloud-decode
	 * value, which is 1-based.
	 */
	private int firstItemIndex;
	private int secondItemIndex;
	private int thirdItemIndex;
	private int fourthItemIndex;
	private int fifthItemIndex;
	private int sixthItemIndex;
	private ImageView upArrow;
	private ImageView downArrow;

	OnMoveLastListener moveLastListener;
	OnMoveTopListener moveTopListener;
	/**
	 * Row that incoming value changes apply to; written by PlaySettingSelectionListener.
	 */
	int currentIndex;
	private AppPrefs settingData;
	int menuMode;

	public PlaySettingView(Context context) {
		super(context);
		this.context = null;
		this.rootView = null;
		this.focusState = -1;
		this.selectedIcon = R.drawable.setting_icon_selected;
		this.rightViews = new ArrayList<SettingRight>();
		this.localLiveChannelView = null;
		this.leftTitles = new ArrayList();
		this.itemTitles = new ArrayList();
		this.selectedValues = new ArrayList();
		this.firstItems = new ArrayList();
		this.secondItems = new ArrayList();
		this.thirdItems = new ArrayList();
		this.fourthItems = new ArrayList();
		this.sixthItems = new ArrayList();
		this.itemLabels = new ArrayList();
		this.fifthItems = new ArrayList();
		this.selectionListener = new PlaySettingSelectionListener(this);
		this.valueListener = new PlaySettingValueListener(this);
		this.menuMode = -1;
		this.context = context;
		// Inflating with attach set to true puts the layout inside this view; rootView is what
		// findViewById runs on in initViews.
		this.rootView = LayoutInflater.from(this.context).inflate(
				R.layout.activity_play_setting_account_layout, this, true);

		initViews();
	}

	/**
	 * Sends the value to the writer for the current mode; with menuMode -1 the value is dropped.
	 */
	final void onItemSelected(int currentIndex, String newValue) {
		if (this.menuMode == 0)
			applyPlayValue(currentIndex, newValue);
		else if (this.menuMode == 1)
			applySysValue(currentIndex, newValue);
	}

	/**
	 * In the left menu, Left is consumed and does nothing. In a right pane it gives focus back to
	 * the menu. For row 5 in mode 1 the local channel pane gets the key first, and focus returns
	 * only if that pane does not consume it. Any other focusState returns false.
	 */
	private boolean handleLeftKey(KeyEvent event) {
		boolean ret = false;

		if (this.focusState == 0)
			ret = true;
		else if (this.focusState == 1) {
			if (this.leftMenu.getSelectedIndex() < 5) {
				this.rightViews.get(this.leftMenu
						.getSelectedIndex()).setFocus(false);
				this.leftMenu.setFocus(true);
				this.focusState = 0;
			} else if (this.leftMenu.getSelectedIndex() == 5)
				if (this.menuMode == 1) {
					if (!this.localLiveChannelView.dispatchKeyEvent(event)) {
						this.leftMenu.setFocus(true);
						this.focusState = 0;
					}
				} else {
					this.rightViews.get(this.leftMenu
							.getSelectedIndex()).setFocus(false);
					this.leftMenu.setFocus(true);
					this.focusState = 0;
				}
			ret = true;
		}

		return ret;
	}

	/**
	 * Turns the chosen option text into a stored play preference. Rows 4 and 5 test for the
	 * literal decode text: row 4 stores 1 or 0 and row 5 stores 2 or 1. Rows 1 and 2 store the
	 * option's position, which is -1 when the text is not in the list.
	 */
	private void applyPlayValue(int currentIndex_, String newValue) {
		switch (currentIndex_) {
		case 4:
			if (newValue.contains("软解")) {
				this.settingData.setVideoDecode(1);
			} else {
				this.settingData.setVideoDecode(0);
			}
			break;
		case 0:
			if (this.firstItems.indexOf(newValue) == 0)
				this.settingData.setVideoSkip(true);
			else
				this.settingData.setVideoSkip(false);
			break;
		case 1:
			this.settingData.setVideoProportion(this.secondItems.indexOf(newValue));
			break;

		case 2:
			this.settingData.setVideoSharpness(this.thirdItems.indexOf(newValue));
			break;
		case 5:
			if (newValue.contains("软解")) {
				this.settingData.setCloudVideoDecode(2);
			} else {
				this.settingData.setCloudVideoDecode(1);
			}
			break;
		// Row 3 reads fifthItems, because in mode 0 refreshSettings shows fifthItems in pane 3.
		case 3:
			if (this.fifthItems.indexOf(newValue) == 0)
				this.settingData.setChangeChannelDirection(true);
			else
				this.settingData.setChangeChannelDirection(false);
			break;

		}
	}

	/**
	 * From the left menu, Right moves focus into the selected row's pane and attaches the value
	 * listener, then sets focusState to 1 even if no pane matched. When a right pane already has
	 * focus, only the mode-1 row-5 pane receives the key; otherwise it is just consumed.
	 */
	private boolean handleRightKey(KeyEvent event) {

		boolean ret = false;
		if (this.focusState == 0) {
			this.leftMenu.setFocus(false);
			if (this.leftMenu.getSelectedIndex() < 5) {
				this.rightViews.get(this.leftMenu
						.getSelectedIndex()).setFocus(true);
				this.rightViews.get(this.leftMenu
						.getSelectedIndex())
						.setOperateChosen(this.valueListener);
			} else if (this.leftMenu.getSelectedIndex() == 5) {
				if (this.menuMode == 1) {
					if (!this.localLiveChannelView.getFocus())
						this.localLiveChannelView.setFocus(true);
				} else {
					this.rightViews.get(this.leftMenu
							.getSelectedIndex()).setFocus(true);
					this.rightViews.get(this.leftMenu
							.getSelectedIndex())
							.setOperateChosen(this.valueListener);
				}
			}
			this.focusState = 1;
			ret = true;
		} else if (this.focusState == 1) {
			if ((this.menuMode == 1) && (this.leftMenu.getSelectedIndex() == 5))
				this.localLiveChannelView.dispatchKeyEvent(event);
			ret = true;
		}
		return ret;
	}

	/**
	 * Writes system preferences. Rows 0–2 save true only for the first option. Row 3 saves the
	 * option position. Row 4 is inverted: option 0 saves false and any other saves true, which
	 * mirrors getSysSelectedIndex, where "on" loads as index 1.
	 */
	private void applySysValue(int currentIndex_, String newValue) {
		switch (currentIndex_) {
		case 0:
			if (this.firstItems.indexOf(newValue) == 0)
				this.settingData.setKeyAudio(true);
			else
				this.settingData.setKeyAudio(false);
			break;
		case 1:
			if (this.secondItems.indexOf(newValue) == 0)
				this.settingData.setMessagePrompt(true);
			else
				this.settingData.setMessagePrompt(false);
			break;
		case 2:
			if (this.thirdItems.indexOf(newValue) == 0)
				this.settingData.setStartupManager(true);
			else
				this.settingData.setStartupManager(false);
			break;
		case 3:
			this.settingData.setDefaultRecommend(this.fifthItems.indexOf(newValue));
			break;
		case 4:
			if (this.fourthItems.indexOf(newValue) == 0)
				this.settingData.setDirectionKeyVolume(false);
			else
				this.settingData.setDirectionKeyVolume(true);
			break;
		}
	}

	/**
	 * In the left menu the key moves the selection, and the selection listener is handed to the
	 * menu so the panes follow. In a right pane the key moves within that pane and the value
	 * listener is attached again. The mode-1 row-5 pane gets the key with no listener.
	 */
	private boolean handleUpKey(KeyEvent event) {
		boolean ret = false;

		if (this.focusState == 0) {
			this.leftMenu.dispatchKeyEvent(event);
			this.leftMenu.setOperateVisibility(this.selectionListener);
			ret = true;
		} else if (this.focusState == 1) {
			if (this.leftMenu.getSelectedIndex() < 5) {
				this.rightViews.get(this.leftMenu
						.getSelectedIndex()).dispatchKeyEvent(event);
				this.rightViews.get(this.leftMenu
						.getSelectedIndex())
						.setOperateChosen(this.valueListener);
			} else if (this.leftMenu.getSelectedIndex() == 5) {
				if (this.menuMode == 1) {
					this.localLiveChannelView.dispatchKeyEvent(event);
				} else {
					this.rightViews.get(this.leftMenu
							.getSelectedIndex()).dispatchKeyEvent(event);
					this.rightViews.get(this.leftMenu
							.getSelectedIndex())
							.setOperateChosen(this.valueListener);
				}
			}
			ret = true;
		}

		return ret;
	}

	/**
	 * 在初始时刷新左右两侧的显示.
	 */
	private void refreshSettings() {
		// The first three rows always show the text of their stored option; an index outside its
		// list makes get throw.
		this.selectedValues.add((String) this.firstItems.get(this.firstItemIndex));
		this.selectedValues.add((String) this.secondItems.get(this.secondItemIndex));
		this.selectedValues.add((String) this.thirdItems.get(this.thirdItemIndex));
		// Mode 1 shows the up arrow and mode 0 the down arrow.
		if (this.menuMode == 1) {
			this.upArrow.setVisibility(View.VISIBLE);
			this.downArrow.setVisibility(View.GONE);
			// One entry is added per title row. Mode 1 with 4 rows shows the fourthItems text in
			// row 3. With 5 or 6 rows, row 3 shows the fifthItems text and the remaining rows are
			// blank.
			if (this.itemTitles.size() == 4) {
				this.selectedValues.add((String) this.fourthItems
						.get(this.fourthItemIndex));
			}
			if (this.itemTitles.size() >= 5) {
				this.selectedValues.add((String) this.fifthItems
						.get(this.fifthItemIndex));
				this.selectedValues.add("");
				if (this.itemTitles.size() == 6)
					this.selectedValues.add("");
			}
		} else {
			this.upArrow.setVisibility(View.GONE);
			this.downArrow.setVisibility(View.VISIBLE);
			if (this.itemTitles.size() == 4) {
				this.selectedValues.add("");
			}
			// Mode 0 with 6 rows gives [v0, v1, v2, "", decode text, cloud-decode text]. The -1
			// turns the 1-based stored cloud value into a list position, so stored 2 selects
			// option 1.
			if (this.itemTitles.size() >= 5) {
				this.selectedValues.add("");
				this.selectedValues.add((String) this.fourthItems
						.get(this.fourthItemIndex));
				if (this.itemTitles.size() == 6)
					this.selectedValues.add((String) this.sixthItems
							.get(this.sixthItemIndex - 1));
			}
		}
		this.leftMenu.setData(this.leftTitles, this.itemTitles, this.selectedValues, R.drawable.arrow_right_focus, R.drawable.arrow_right_normal);
		this.leftMenu.setMenuMode(this.menuMode);
		
		this.rightViews.get(0).showOptions(
				this.selectedIcon, this.firstItems, (String) this.itemLabels
						.get(0), this.firstItemIndex, false);
		this.rightViews.get(1).showOptions(
				this.selectedIcon, this.secondItems, (String) this.itemLabels
						.get(1), this.secondItemIndex, false);
		this.rightViews.get(2).showOptions(
				this.selectedIcon, this.thirdItems, (String) this.itemLabels
						.get(2), this.thirdItemIndex, false);
		
		// In mode 1, pane 3 uses label 3 when its index is 0 and label 4 when it is 1, and the
		// last argument is true. With any other index the pane is not filled.
		if (this.menuMode == 1) {
			if (this.itemTitles.size() == 4) {
				if (this.fourthItemIndex == 0) {
					this.rightViews.get(3).showOptions(
							this.selectedIcon, this.fourthItems,
							(String) this.itemLabels.get(3),
							this.fourthItemIndex, true);
				} else if (this.fourthItemIndex == 1) {
					this.rightViews.get(3).showOptions(
							this.selectedIcon, this.fourthItems,
							(String) this.itemLabels.get(4),
							this.fourthItemIndex, true);
				}
			}
			if (this.itemTitles.size() >= 5) {
				if (this.fifthItemIndex == 0) {
					this.rightViews.get(3).showOptions(
							this.selectedIcon, this.fifthItems,
							(String) this.itemLabels.get(3),
							this.fifthItemIndex, true);
				} else if (this.fifthItemIndex == 1) {
					this.rightViews.get(3).showOptions(
							this.selectedIcon, this.fifthItems,
							(String) this.itemLabels.get(4),
							this.fifthItemIndex, true);
				}

				// In mode 1, pane 4 shows fourthItems with label 5; mode 0 below uses label 4 for
				// it.
				this.rightViews.get(4).showOptions(
						this.selectedIcon, this.fourthItems,
						(String) this.itemLabels.get(5),
						this.fourthItemIndex, false);
				// With six rows the local channel pane is refreshed but kept hidden until row 5 is
				// selected.
				if (this.itemTitles.size() == 6) {
					this.localLiveChannelView.refresh();
					this.localLiveChannelView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if (this.itemTitles.size() == 4) {
				this.rightViews.get(3).showOptions(
						this.selectedIcon, this.fifthItems,
						(String) this.itemLabels.get(3),
						this.fifthItemIndex, false);
			}
			if (this.itemTitles.size() >= 5) {
				this.rightViews.get(3).showOptions(
						this.selectedIcon, this.fifthItems,
						(String) this.itemLabels.get(3),
						this.fifthItemIndex, false);
				this.rightViews.get(4).showOptions(
						this.selectedIcon, this.fourthItems,
						(String) this.itemLabels.get(4),
						this.fourthItemIndex, false);
				// sixthItems is the same list as fourthItems (see setData), so panes 4 and 5 offer
				// the same options, each with its own selection.
				this.rightViews.get(5).showOptions(
						this.selectedIcon, this.sixthItems,
						(String) this.itemLabels.get(4),
						this.sixthItemIndex - 1, false);
			}
		}
		// With five rows or fewer the local channel pane is set to GONE, so it takes no layout
		// space.
		if ((this.itemTitles.size() <= 5) && (this.localLiveChannelView != null))
			this.localLiveChannelView.setVisibility(View.GONE);
	}

	/**
	 * Same as handleUpKey, for the Down key.
	 */
	private boolean handleDownKey(KeyEvent event) {
		boolean ret = false;
		if (this.focusState == 0) {
			this.leftMenu.dispatchKeyEvent(event);
			this.leftMenu.setOperateVisibility(this.selectionListener);
			ret = true;
		} else if (this.focusState == 1) {
			if (this.leftMenu.getSelectedIndex() < 5) {
				this.rightViews.get(this.leftMenu
						.getSelectedIndex()).dispatchKeyEvent(event);
				this.rightViews.get(this.leftMenu
						.getSelectedIndex())
						.setOperateChosen(this.valueListener);
			} else if (this.leftMenu.getSelectedIndex() == 5) {
				if (this.menuMode == 1) {
					this.localLiveChannelView.dispatchKeyEvent(event);

				} else {
					this.rightViews.get(this.leftMenu
							.getSelectedIndex()).dispatchKeyEvent(event);
					this.rightViews.get(this.leftMenu
							.getSelectedIndex())
							.setOperateChosen(this.valueListener);
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * The order matters. Indices are zeroed and selectedValues cleared, then getSelectedIndex
	 * reloads from AppPrefs, then refreshSettings rebuilds both columns. Without the clear, old
	 * display strings would stay ahead of the new ones.
	 */
	private void resetState() {
		this.currentIndex = 0;
		this.firstItemIndex = 0;
		this.secondItemIndex = 0;
		this.thirdItemIndex = 0;
		this.fifthItemIndex = 0;
		this.fourthItemIndex = 0;
		this.sixthItemIndex = 0;
		this.selectedValues.clear();

		getSelectedIndex();
		refreshSettings();
		this.focusState = 0;
		this.leftMenu.setFocus(true);
		// Only pane 0 is left visible, and focus goes to the left menu.
		this.rightViews.get(0)
				.setVisibility(View.VISIBLE);
		for (int i = 1; i < this.rightViews.size(); i++) {
			this.rightViews.get(i)
					.setVisibility(View.INVISIBLE);
		}
		if (this.localLiveChannelView != null)
			this.localLiveChannelView.setVisibility(View.INVISIBLE);
	}

	/**
	 * OK is consumed in the left menu. In a right pane it goes to that pane without attaching the
	 * value listener again.
	 */
	private boolean handleOkKey(KeyEvent event) {
		boolean ret = false;
		if (this.focusState == 0)
			ret = true;
		else if (this.focusState == 1) {
			if (this.leftMenu.getSelectedIndex() < 5) {
				this.rightViews.get(this.leftMenu
						.getSelectedIndex()).dispatchKeyEvent(event);
			} else if (this.leftMenu.getSelectedIndex() == 5) {
				if (this.menuMode == 1) {
					this.localLiveChannelView.dispatchKeyEvent(event);
				} else {
					this.rightViews.get(this.leftMenu
							.getSelectedIndex()).dispatchKeyEvent(event);
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * initViews must run before setData, since resetState uses leftMenu, rightViews and the
	 * arrows. The panes are added in row order so a row number can index rightViews directly.
	 */
	private void initViews() {
		this.settingData = AppPrefs.getInstance();

		this.leftMenu = ((SettingLeft) this.rootView
				.findViewById(R.id.play_setting_left1));
		this.leftMenu.setOnOperationMoveListener(this);
		this.rightViews
				.add((SettingRight) this.rootView
						.findViewById(R.id.play_setting_right1));
		this.rightViews
				.add((SettingRight) this.rootView
						.findViewById(R.id.play_setting_right2));
		this.rightViews
				.add((SettingRight) this.rootView
						.findViewById(R.id.play_setting_right3));
		this.rightViews
				.add((SettingRight) this.rootView
						.findViewById(R.id.play_setting_right4));
		this.rightViews
				.add((SettingRight) this.rootView
						.findViewById(R.id.play_setting_right5));
		this.rightViews
				.add((SettingRight) this.rootView
						.findViewById(R.id.play_setting_right6));
		this.upArrow = (ImageView) this.rootView
				.findViewById(R.id.setting_general_up);
		this.downArrow = (ImageView) this.rootView
				.findViewById(R.id.setting_general_down);
		this.localLiveChannelView = ((SettingLocalLiveChannelView) this.rootView
				.findViewById(R.id.play_setting_right7));
	}

	/**
	 * Flags map true to option 0. Proportion and sharpness use the stored value as an index. A
	 * stored cloud-decode value of 0 becomes 1, so sixthItemIndex - 1 is never negative.
	 */
	private void getPlaySelectedIndex() {
		if (this.settingData.isVideoSkip())
			this.firstItemIndex = 0;
		else {
			this.firstItemIndex = 1;
		}
		this.secondItemIndex = this.settingData.getVideoProportion();
		this.thirdItemIndex = this.settingData.getVideoSharpness();

		if (this.settingData.isChangeChannelDirection())
			this.fifthItemIndex = 0;
		else
			this.fifthItemIndex = 1;
		this.fourthItemIndex = this.settingData.getVideoDecode();
		this.sixthItemIndex = this.settingData.getCloudVideoDecode();
		if (this.sixthItemIndex == 0) {
			this.sixthItemIndex = 1;
		}
	}

	private void getSelectedIndex() {
		if (this.menuMode == 0)
			getPlaySelectedIndex();
		else if (this.menuMode == 1)
			getSysSelectedIndex();
	}

	/**
	 * The first three flags map true to option 0. Direction-key volume maps on to option 1, the
	 * reverse order.
	 */
	private void getSysSelectedIndex() {
		if (settingData.isKeyAudio())
			this.firstItemIndex = 0;
		else
			this.firstItemIndex = 1;

		if (this.settingData.isMessagePrompt())
			this.secondItemIndex = 0;
		else
			this.secondItemIndex = 1;
		if (this.settingData.isStartupManager())
			this.thirdItemIndex = 0;
		else
			this.thirdItemIndex = 1;
		if (this.settingData.isDirectionKeyVolumeOn())
			this.fourthItemIndex = 1;
		else
			this.fourthItemIndex = 0;
		this.fifthItemIndex = this.settingData.getDefaultRecommend();
	}

	/**
	 * The left menu calls this (this view is registered in initViews), and the call is passed on
	 * only if an outside listener is set.
	 */
	@Override
	public void onMoveLast() {
		if (this.moveLastListener != null)
			this.moveLastListener.onMoveLast();
	}

	/**
	 * Stores the caller's list objects without copying them; fourthItems is stored twice, as the
	 * lists for both rows 4 and 5. menuMode should be 0 or 1, otherwise no preferences are loaded.
	 */
	public void setData(ArrayList leftTitles, ArrayList itemTitles, ArrayList firstItems,
			ArrayList secondItems, ArrayList thirdItems, ArrayList itemLabels,
			ArrayList fourthItems, ArrayList fifthItems, int menuMode) {
		this.leftTitles = leftTitles;
		this.itemTitles = itemTitles;
		this.firstItems = firstItems;
		this.secondItems = secondItems;
		this.thirdItems = thirdItems;
		this.itemLabels = itemLabels;
		this.fourthItems = fourthItems;
		this.sixthItems = fourthItems;
		this.fifthItems = fifthItems;

		this.menuMode = menuMode;
		resetState();
	}

	@Override
	public void onMoveTop() {
		if (this.moveTopListener != null)
			this.moveTopListener.onMoveTop();
	}

	/**
	 * The lists are the ones passed to setData, so clearing them also empties the caller's lists.
	 * The listener and prefs references are dropped too.
	 */
	public void clearData() {
		removeAllViews();
		this.leftTitles.clear();
		this.itemTitles.clear();
		this.selectedValues.clear();
		this.firstItems.clear();
		this.secondItems.clear();
		this.thirdItems.clear();
		this.fourthItems.clear();
		this.sixthItems.clear();

		this.itemLabels.clear();

		this.settingData = null;
		this.context = null;
		this.valueListener = null;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;

		// Key-up events are consumed without any handling.
		if (event.getAction() != KeyEvent.ACTION_UP) {
			// 19–23 are the Android DPAD up, down, left, right and center key codes; other keys
			// return false so a parent can handle them.
			switch (event.getKeyCode()) {
			case 21:
				ret = handleLeftKey(event);
				break;
			case 20:
				ret = handleDownKey(event);
				break;
			case 22:
				ret = handleRightKey(event);
				break;
			case 19:
				ret = handleUpKey(event);
				break;
			case 23:
				ret = handleOkKey(event);
				break;
			default:
				ret = false;
			}
		}

		return ret;
	}

	public void setOnOperationMoveLast(OnMoveLastListener listener) {
		this.moveLastListener = listener;
	}

	public void setOnOperationMoveTop(OnMoveTopListener listener) {
		this.moveTopListener = listener;
	}
}
