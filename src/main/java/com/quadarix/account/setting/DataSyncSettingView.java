/*
 * Shows a vertical list whose first row is the data-sync switch and whose other rows are clickable
 * entries, with a separate highlight image following the selected row. Up and down move the
 * selection through ListItemLayout. Left, right and center on row 0 change the switch, and center
 * on other rows goes to the listener's onItemClick. Turning the switch off goes through a prompt
 * whose answer DataSyncCallback applies using this page's package-visible fields; turning it on
 * applies at once. initViews must run before any highlight update, since the highlight is only
 * created there.
 */
package com.quadarix.account.setting;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.account.AccountItemData;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItemLayout;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.baseCtrl.support.ListPage;
import com.quadarix.baseView.account.AddAccountItemView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;

import java.util.List;

public class DataSyncSettingView extends ListPage {
	/**
	 * A scaled 25 units subtracted from a row's y when placing the highlight; initViews uses its
	 * own local value of 43 for the highlight height.
	 */
	private static final int topOffset = ScreenScaler.scale(25);
	
	private ImageView highlight = null;
	/**
	 * Package-visible so DataSyncCallback can change entry 0 and its row after a prompt answer.
	 */
	List items;
	SyncSwitchListener listener;
	
	public DataSyncSettingView(Context context, List<AccountItemData> items) {
		super(context, buildLayoutConfig(), items.size());
		
		this.items = items;
		itemLayout = new ListItemLayout(this);
	}
	
	/**
	 * Rows are 100 units tall with no spacing, so the 352-unit viewport holds three full rows. The
	 * initial scrollOffset of 128 units is what updateHighlight uses until a setSelection replaces
	 * it.
	 */
	public static LayoutConfig buildLayoutConfig(){
		LayoutConfig layoutConfig = new LayoutConfig();
		layoutConfig.horizontal = false;
		layoutConfig.contentHeight = ScreenScaler.scale(382);
		layoutConfig.contentWidth = ScreenScaler.scale(759);
		layoutConfig.itemSpacing = ScreenScaler.scale(0);
		layoutConfig.itemWidth = ScreenScaler.scale(759);
		layoutConfig.itemHeight = ScreenScaler.scale(100);
		layoutConfig.paddingBottom = ScreenScaler.scale(0);
		layoutConfig.paddingLeft = ScreenScaler.scale(0);
		layoutConfig.paddingRight = ScreenScaler.scale(0);
		layoutConfig.paddingTop = ScreenScaler.scale(20);
		layoutConfig.scrollOffset = ScreenScaler.scale(128);
		layoutConfig.viewWidth = ScreenScaler.scale(759);
		layoutConfig.viewHeight = ScreenScaler.scale(352);
		
		return layoutConfig;
	}
	
	/**
	 * Turning off changes nothing yet: it opens a prompt and leaves the update to
	 * DataSyncCallback. Turning on stores the flag in entry 0, rebinds row 0 so the view shows it,
	 * and notifies the listener.
	 */
	private void applySyncSwitch(boolean on) {
		if (!on) {
			// 弹出提示确认框
			String strMsg = PageNavigator.getStringRes(R.string.account_setting_text_closedatasync_message);
			ToastManager.getInstance().showPrompt(strMsg, "", new DataSyncCallback(this), 26);
		} else {
			AccountItemData item = (AccountItemData)items.get(0);
			item.syncOn = on;
			
			ListItemView view = itemLayout.getItemView(0);
			view.setData(item);

			if (listener != null) {
				listener.onSyncSwitchChanged(on);
			}
		}
	}
	
	/**
	 * With focus, the row goes to state 1 and the highlight moves to the row's y plus scrollOffset
	 * minus topOffset, 2 units lower for row 0. For example, a row at y 100 with scrollOffset 128
	 * gives 100 + 128 - 25 = 203. Without focus, the row goes to state 0 and the highlight stays
	 * where it was.
	 */
	public void updateHighlight(int position) {
		ListItemView item = itemLayout.getItemView(position);
		
		if (item != null) {
			if (focused) {
		        item.setState(1);
		        
		        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) highlight.getLayoutParams();
		        lp.y = ((AbsoluteLayout.LayoutParams)((View)item).getLayoutParams()).y + layoutConfig.scrollOffset - topOffset;
		        
		        if (position == 0) {
		        	lp.y += ScreenScaler.scale(2);
		        }
		        
		        highlight.setLayoutParams(lp);
		        highlight.setVisibility(View.VISIBLE);
			} else{
				item.setState(0);
			}
		}
	}
	
	@Override
	public void setSelection(int newPos) {
		// Unlike AccountListView, the content y is set straight to the computed offset without
		// adding its old position, and the content always moves.
		selectedIndex = newPos;
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)contentLayout.getLayoutParams();  
        layoutConfig.scrollOffset = itemLayout.computeOffset(-1, newPos);
        
        lp.y = layoutConfig.scrollOffset; 
        
		contentLayout.setLayoutParams(lp);
		
		// 更新各个Item状态
		itemLayout.layoutItems(layoutConfig.scrollOffset, newPos);
		
		updateHighlight(newPos);
	}
	
	@Override
	public void setSelection(int yPos, int position) {
		// Same steps as setSelection(int), with the offset supplied by the caller.
		selectedIndex = position;
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)contentLayout.getLayoutParams();  
        layoutConfig.scrollOffset = yPos;
        
        lp.y = layoutConfig.scrollOffset; 
		contentLayout.setLayoutParams(lp);
		
		// 更新各个Item状态
		itemLayout.layoutItems(layoutConfig.scrollOffset, position);
		
		updateHighlight(position);
	}

	public void setListener(SyncSwitchListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void bindView(ListItemView convertView, int position) {
		// The type is set before the bounds check, so row 0 gets type 0 and every other row type 1
		// even when no data is bound.
		convertView.setType(position == 0 ? 0 : 1);
		
		if (items == null || position >= items.size())
			return;
		
		convertView.setData(items.get(position));
	}
	
	/**
	 * Does nothing; in this class row states come only from updateHighlight.
	 */
	@Override
	public void updateViewState(ListItemView convertView, int position, boolean selected) {

	}
	
	@Override
	public void onSelectionMoved(ListItemView lastView, ListItemView newView, int lastPos, int newPos) {
		// Both views are required; otherwise neither the content nor the highlight moves.
		if (lastView == null || newView == null)
			return;
		
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)contentLayout.getLayoutParams();  
		// The content y becomes newPos and then slides in from lastPos - newPos over 150 ms.
		lp.y = newPos; 
		
		contentLayout.setLayoutParams(lp);
		
		// 列表移动动画
		TranslateAnimation itemMove = new TranslateAnimation(0, 0, lastPos - newPos, 0);
		itemMove.setDuration(150);
		contentLayout.startAnimation(itemMove);
		
        lp = (AbsoluteLayout.LayoutParams) highlight.getLayoutParams();
        // oldPos keeps the highlight's previous y so the cursor animation can start from there.
        int oldPos = lp.y;
        
        // Same formula as updateHighlight, with newPos in place of scrollOffset.
        lp.y = ((AbsoluteLayout.LayoutParams)((View)newView).getLayoutParams()).y + newPos - topOffset;

        // The row-0 adjustment checks the selected index, not newPos.
        if (getSelectedIndex() == 0) {
        	lp.y += ScreenScaler.scale(2);
        }
        
        highlight.setLayoutParams(lp);  
        
        // 光标移动动画
        TranslateAnimation move = new TranslateAnimation(0, 0, oldPos - lp.y, 0);
		move.setDuration(100);
		highlight.startAnimation(move);
	}

	@Override
	protected boolean canHandleKey(int keyCode) {
		// All five D-pad keys are claimed, though in handleKey left and right act only on row 0.
		boolean bHandled = true;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
	    case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:		
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		default:
			bHandled = false;
		}
		
		return bHandled;
	}
	
	@Override
	protected boolean handleKey(int keyCode) {
		boolean bHandled = true;
		int lastPos = selectedIndex;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// At the top or bottom the key is reported unhandled.
			if (lastPos > 0) {
				selectedIndex -= 1;
				itemLayout.moveSelection(lastPos, selectedIndex);
			} else {
				bHandled = false;
			}
			break;
	        
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (lastPos + 1 < itemCount) {
	        	selectedIndex += 1;
	        	itemLayout.moveSelection(lastPos, selectedIndex);
	        } else {
	        	bHandled = false;
	        }
			break;
		
		case KeyEvent.KEYCODE_DPAD_LEFT: 
			// Left turns the switch off and right turns it on, only on row 0; elsewhere both are
			// unhandled.
			if (selectedIndex == 0) {
				applySyncSwitch(false);
			} else {
				bHandled = false;
			}
			break;
	        
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (selectedIndex == 0) {
				applySyncSwitch(true);
			} else {				
				bHandled = false;
			}
			break;
	       
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (selectedIndex == 0) {
				AccountItemData item = ((AccountItemData)items.get(0));
				// The flag is flipped before applySyncSwitch, so when turning off it is already
				// false while the prompt is open; DataSyncCallback's first button sets it back to
				// true.
				item.syncOn = !item.syncOn;
				
				applySyncSwitch(item.syncOn);
			} else {
				if (listener != null) {
					listener.onItemClick(selectedIndex);
				}
			}
			break;
	        
		default:
			bHandled = false;
		}
		
		return bHandled;
	}
	
	@Override
	public ListItemView createItemView() {
		// Every row uses AddAccountItemView; the type set in bindView tells row 0 apart.
		AddAccountItemView item = new AddAccountItemView(this.context);
		
		ScreenScaler.getInstance(this.context).scaleView(item);
		
		return item;
	}
	
	@Override
	protected boolean handleKeyUp(int keyCode) {
		return false;
	}

	@Override
	protected void initViews() {
		// 选中光标相关
		highlight = new ImageView(context);
		highlight.setScaleType(ScaleType.FIT_XY);
        highlight.setImageDrawable(ToastManager.getDrawable(PageNavigator.getContext(), R.drawable.bg_account_setting_item));

        int topOffset = ScreenScaler.scale(43);
		// The highlight is 4 units wider than a row and 43 units taller, 143 in all, placed at -2,
		// -2 so it overhangs the row. It is added before contentLayout, so the content draws on
		// top of it.
		rootLayout.addView(highlight, new AbsoluteLayout.LayoutParams(layoutConfig.itemWidth + ScreenScaler.scale(4), topOffset + layoutConfig.itemHeight, -ScreenScaler.scale(2), -ScreenScaler.scale(2)));
		
		// 初始化基础控件
		contentLayout = new AbsoluteLayout(context);
		rootLayout.addView(contentLayout, new AbsoluteLayout.LayoutParams(layoutConfig.contentWidth, layoutConfig.contentHeight, 0, 0));
	}

	@Override
	protected void refreshViews() {
		// A refresh only repositions the highlight for the current index.
		updateHighlight(selectedIndex);
	}
}
