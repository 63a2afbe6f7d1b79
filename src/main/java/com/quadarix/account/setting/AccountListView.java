/*
 * Shows stored accounts as a horizontal row of item views and turns D-pad keys into account
 * actions. The ListPage base and its ListItemLayout place the items, while this class supplies the
 * layout sizes, binds AccountEntry data to views, maps selection to view states and scrolls the
 * content layout. Left and right move the selection. Center either reports the chosen entry
 * through an AccountSelectListener or, in edit mode, starts removal, which for the entry marked
 * current first goes through a prompt answered by RemoveAccountCallback. updateArrows and
 * onAccountSelected call the listener without a null check, so setListener must run before those
 * paths are reached.
 */
package com.quadarix.account.setting;

import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItemLayout;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.baseCtrl.support.ListPage;
import com.quadarix.baseView.account.AccountItemView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.AccountEntry;
import com.quadarix.account.UserInfo;

import java.util.List;

public class AccountListView extends ListPage {
	/**
	 * False until one of the setSelection methods runs; updateViewState uses it to choose between
	 * the early states 2 and 3 and the normal states 1 and 0.
	 */
	private boolean itemSelected = false;
	/**
	 * Read when item views are created and when center is pressed; setEditMode only changes this
	 * flag, so views created earlier keep their old mode.
	 */
	private boolean editMode;
	private AccountSelectListener listener;
	/**
	 * Holds AccountEntry objects; handleKey treats index 0 as the add-account entry.
	 */
	private List items;
	
	public AccountListView(Context context, List<AccountEntry> list) {
		// The list size at construction becomes the base class's item count.
		super(context, buildLayoutConfig(), list.size());
		
		this.items = list;
		itemLayout = new ListItemLayout(this);
		editMode = false;
	}
	
	/**
	 * All sizes pass through ScreenScaler.scale, so they are in design units. Four items fill the
	 * row exactly: 4 × 244 + 3 × 6 = 994, equal to contentWidth and viewWidth, which fits
	 * updateArrows acting only above four items.
	 */
	public static LayoutConfig buildLayoutConfig(){
		LayoutConfig layoutConfig = new LayoutConfig();
		layoutConfig.horizontal = true;
		layoutConfig.contentHeight = ScreenScaler.scale(322);
		layoutConfig.contentWidth = ScreenScaler.scale(994);
		layoutConfig.itemSpacing = ScreenScaler.scale(6);
		layoutConfig.itemWidth = ScreenScaler.scale(244);
		layoutConfig.itemHeight = ScreenScaler.scale(322);
		layoutConfig.paddingBottom = ScreenScaler.scale(0);
		layoutConfig.paddingLeft = ScreenScaler.scale(0);
		layoutConfig.paddingRight = ScreenScaler.scale(0);
		layoutConfig.paddingTop = ScreenScaler.scale(0);
		layoutConfig.viewWidth = ScreenScaler.scale(994);
		layoutConfig.viewHeight = ScreenScaler.scale(322);
		
		return layoutConfig;
	}
	
	/**
	 * 更新箭头显示
	 */
	private void updateArrows(boolean showLeft) {
		// Arrows are touched only with more than four items; the left arrow hides at the start of
		// the row and the right one at the end, as the item layout reports.
		if (itemCount > 4) {
			if (itemLayout.isAtStart())
				listener.setLeftArrowVisible(false);
			else
				listener.setLeftArrowVisible(true);
			
			if (itemLayout.isAtEnd())
				listener.setRightArrowVisible(false);
			else
				listener.setRightArrowVisible(true);
		}
	}
	
	/**
	 * 把当前帐号的userId交给监听器
	 */
	final void showCurrentAccount() {
		// Passes the selected entry's userId to the listener's onRemoveAccount; an index past the
		// list, a missing user or a missing listener does nothing.
		if (selectedIndex < items.size()) {
			AccountEntry item = (AccountEntry) items.get(selectedIndex);
			UserInfo user = item.user;
			
			if (user != null && listener != null)
				listener.onRemoveAccount(user.userId);
		}
	}
	
	@Override
	public void setSelection(int newPos) {
		// Jumps without animation: the item layout computes the offset for newPos, and the
		// content's current x is added to it. The content only moves with more than three items,
		// so a short row stays put while its items are still laid out with the new offset.
		selectedIndex = newPos;
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)contentLayout.getLayoutParams();  
        layoutConfig.scrollOffset = itemLayout.computeOffset(-1, newPos);
        
        layoutConfig.scrollOffset += lp.x;
        if (itemCount > 3) { // 不超过3个，不按选中移动
        	lp.x = layoutConfig.scrollOffset; 
        }
		contentLayout.setLayoutParams(lp);
		
		// 更新各个Item状态
		itemLayout.layoutItems(layoutConfig.scrollOffset, newPos);
		
		// From here on updateViewState uses the normal selected and unselected states.
		itemSelected = true;
	}
	
	@Override
	public void setSelection(int yPos, int position) {
		// Same steps as setSelection(int), but the offset comes from the caller instead of
		// computeOffset.
		selectedIndex = position;
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)contentLayout.getLayoutParams();  
        layoutConfig.scrollOffset = yPos;
        
        
        layoutConfig.scrollOffset += lp.x;
        if (itemCount > 3) { // 不超过3个，不按选中移动
        	lp.x = layoutConfig.scrollOffset; 
        }
		contentLayout.setLayoutParams(lp);
		
		// 更新各个Item状态
		itemLayout.layoutItems(layoutConfig.scrollOffset, position);

		itemSelected = true;
	}

	public void setListener(AccountSelectListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void bindView(ListItemView convertView, int position) {
		// Positions past the list are left unbound, so such a view keeps whatever data it had.
		if (items == null || position >= items.size())
			return;
		
		convertView.setData(items.get(position));
	}
	
	@Override
	public void updateViewState(ListItemView convertView, int position, boolean selected) {
		// Selected maps to 1 and unselected to 0 once a selection was set; before that, the same
		// cases map to 2 and 3.
		if (selected) {
			if (itemSelected) {
				convertView.setState(1);
			} else {
				convertView.setState(2);
			}
		} else {
			if (itemSelected) {
				convertView.setState(0);
			} else {
				convertView.setState(3);
			}
		}
	}
	
	@Override
	public void onSelectionMoved(ListItemView lastView, ListItemView newView, int lastPos, int newPos) {
		// The content x is set to newPos and slides in from lastPos - newPos over 100 ms. For
		// lastPos 0 and newPos -250, it sits at -250 but is first drawn 250 to the right, at its
		// old x 0. Equal positions skip the move.
		if (lastPos != newPos) {
	        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)contentLayout.getLayoutParams();  
			lp.x = newPos; 
			contentLayout.setLayoutParams(lp);
			
			TranslateAnimation move = new TranslateAnimation(lastPos - newPos, 0, 0, 0);
			move.setDuration(100);
			contentLayout.startAnimation(move);
		}

		// View states change only when both views exist.
		if (lastView != null && newView != null) {
			lastView.setState(0);
			newView.setState(1);
		}
	}

	@Override
	protected boolean canHandleKey(int keyCode) {
		// Only left, right and center are claimed; up and down are reported unhandled.
		boolean bHandled = true;
		
		switch (keyCode) {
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
		// lastPos keeps the old index because the moveSelection calls change selectedIndex inside
		// their argument list.
		int lastPos = selectedIndex;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT: 
			// At the first item the key is reported unhandled.
			if (lastPos > 0) {
				itemLayout.moveSelection(lastPos, selectedIndex -= 1);
				
				updateArrows(true);
			} else {
				bHandled = false;
			}
			break;
	        
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (lastPos + 1 < itemCount) {
				itemLayout.moveSelection(lastPos, selectedIndex += 1);
				updateArrows(false);
			} else {				
				bHandled = false;
			}
			break;
	       
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (!this.editMode) {
				// Index 0 calls onAddAccount; any other index looks up its AccountEntry and passes
				// its user to onAccountSelected.
				if ((selectedIndex - 1) < this.items.size()) {
					if (selectedIndex == 0){//“添加新账号”
						if (listener != null) {
							listener.onAddAccount();
						}
					}else{
						AccountEntry item = (AccountEntry) this.items.get(selectedIndex);
						UserInfo user = item.user;
						listener.onAccountSelected(user);
					}
				}
			} else {  // 删除账号
				// In edit mode the entry marked current needs confirmation first, and the prompt's
				// first button reaches showCurrentAccount through RemoveAccountCallback. Other
				// entries go straight to showCurrentAccount.
				if (selectedIndex < this.items.size()) {
					AccountEntry item = (AccountEntry) this.items.get(selectedIndex);					
					if (item != null) {
						if (item.current) {
							// 弹出提示确认框
							String strMsg = PageNavigator.getStringRes(R.string.account_setting_text_removeaccount_message);
							ToastManager.getInstance().showPrompt(strMsg, "", new RemoveAccountCallback(this), 28);
						} else {
							showCurrentAccount();
						}
					}					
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
		// Each new view is scaled for the screen and takes the edit mode set at this moment.
		AccountItemView item = new AccountItemView(this.context);
		
		ScreenScaler.getInstance(this.context).scaleView(item);
		
		if (this.editMode) {
			item.setEditMode(true);
		} else {
			item.setEditMode(false);
		}
		
		return item;
	}

	@Override
	protected boolean handleKeyUp(int keyCode) {
		// Key releases are never consumed.
		return false;
	}
	
	public void setEditMode(boolean mode) {
		this.editMode = mode; 
	}
	
	/**
	 * Forces the selected view into state 1 without changing selectedIndex; a null view from
	 * getItemView is skipped.
	 */
	public void selectCurrentItem() {
		if (selectedIndex < itemCount) {
			AccountItemView item = (AccountItemView) itemLayout.getItemView(selectedIndex);
			if (item != null) {
				item.setState(1);
			}
		}
	}

	/**
	 * Counterpart of selectCurrentItem, putting the selected view back into state 0.
	 */
	public void deselectCurrentItem() {
		if (selectedIndex < itemCount) {
			AccountItemView item = (AccountItemView) itemLayout.getItemView(selectedIndex);
			if (item != null) {
				item.setState(0);
			}
		}
	}

	@Override
	protected void initViews() {
		// 初始化基础控件
		contentLayout = new AbsoluteLayout(context);

		// Centers the content horizontally. With the buildLayoutConfig sizes, viewWidth equals
		// contentWidth, so offset is 0, and wider content is clamped to 0 rather than shifted
		// left.
		int offset = (layoutConfig.viewWidth - layoutConfig.contentWidth) / 2;
		if (offset < 0)
			offset = 0;
		
		rootLayout.addView(contentLayout, new AbsoluteLayout.LayoutParams(layoutConfig.contentWidth, layoutConfig.contentHeight, offset, 0));
	}

	@Override
	protected void refreshViews() {
		itemLayout.refresh();
	}
}
