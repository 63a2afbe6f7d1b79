/*
 * Builds the account settings screen: a header with the account's name and circular avatar, a list
 * of setting items shown through a viewport, and a modify panel that takes the place of the main
 * layout. setData stores the account, refreshes the header, copies the account's sync switch into
 * the first item, then creates a new list adapter over the items and binds it to the viewport. Key
 * presses go to back handling, to the modify panel while it is shown, or else to the viewport.
 * Back on the main page reports exit to the callback; on the modify page it re-requests the
 * account info and returns to the main layout.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eagleapp.screen.R;
import com.quadarix.account.AccountItemData;
import com.quadarix.account.UserInfo;
import com.quadarix.account.setting.DataSyncSettingView;
import com.quadarix.account.setting.SyncSwitchListener;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.common.CircularImage;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingView extends AbsoluteLayout {
	private View contentView;
	private ViewportView selectViewport;
	private DataSyncSettingView settingAdapter;
	AbsoluteLayout mainSettingLayout;
	AccountModifybyCodeView accountModifyView;
	
	private TextView accountNameText;
	private CircularImage accountImage;
	
	/**
	 * Raw list of AccountItemData in fixed order: sync data, modify photo, modify nickname, more
	 * settings, log off; setData relies on index 0 being the sync item.
	 */
	private List settingItems;
	
	/**
	 * Last focus state reported to the callback by onItemFocus or onItemBlur.
	 */
	private boolean itemFocused = false;
	
	/**
	 * Shared option builder; setAccountImage adds the placeholder images to it and builds a fresh
	 * options object for each load.
	 */
	private DisplayImageOptions.Builder displayOptions;

	private String pageType = "";
	
	// variables
	boolean onMainPage;
	/**
	 * Set only by setData and may be null; refreshAccountInfo and buildItems skip it when null,
	 * while handleBack passes it to onExit as it is.
	 */
	UserInfo accountInfo;
	
	// callbacks
	AccountActionCallback callback;
	
	public AccountSettingView(Context context) {
		super(context);
		initView();
	}
	
	public AccountSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public AccountSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		// Items are built before setData, so accountInfo is still null here and the sync item
		// starts with its default switch; setData later copies the real value into it.
		buildItems();
		// Caches in memory and on disk, decodes as RGB_565 and scales exactly to the avatar view.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY);
		
        // Inflates with the context from PageNavigator rather than the one given to the
        // constructor.
        LayoutInflater inflater = LayoutInflater.from(PageNavigator.getContext());
        contentView = inflater.inflate(R.layout.view_account_setting, this);
		mainSettingLayout = (AbsoluteLayout)contentView.findViewById(R.id.view_account_setting_view_mainsetting);
		accountModifyView = (AccountModifybyCodeView)contentView.findViewById(R.id.view_account_setting_view_accountmodify);
		accountNameText = (TextView)contentView.findViewById(R.id.view_account_setting_text_accountname);
		accountImage = (CircularImage)contentView.findViewById(R.id.view_account_setting_img_account);
        selectViewport = (ViewportView)contentView.findViewById(R.id.view_account_setting_selectViewportView);
        // Does nothing at construction because accountInfo is still null.
        refreshAccountInfo();
        // Starts on the main settings layout; handleBack returns to this state from the modify
        // panel.
        onMainPage = true;
	}
	
	/**
	 * Pushes the stored account's name and icon into the header; with no account set nothing
	 * changes, so the previous text and image stay.
	 */
	final void refreshAccountInfo() {
		if (accountInfo != null) {
			accountNameText.setText(accountInfo.name);
			setAccountImage(accountInfo.icon);
		}
	}
	
	/**
	 * Back on the main page reports exit with the current account; back from the modify panel
	 * first requests the newest account info, then shows the main layout and hides the modify
	 * panel.
	 */
	private void handleBack() {
		if (onMainPage) {
			if (callback != null) {
				callback.onExit(accountInfo);
			}
		}
		else {
			refreshAccountIcon();
			mainSettingLayout.setVisibility(View.VISIBLE);
			accountModifyView.setVisibility(View.INVISIBLE);
			onMainPage = true;
		}
	}
	
	/**
	 * Records the focus state and forwards it to the callback when one is set; onItemBlur does the
	 * same with false.
	 */
	final void onItemFocus() {
		itemFocused = true;
		
		if (callback != null) {
			callback.onFocusChanged(itemFocused);
		}
	}
	
	final void onItemBlur() {
		itemFocused = false;
		
		if (callback != null) {
			callback.onFocusChanged(itemFocused);
		}
	}
	
	/**
	 * Shows the cancel-account confirmation through ToastManager with a listener built around this
	 * view.
	 */
	final void confirmCancelAccount() {
		String message = PageNavigator.getStringRes(R.string.account_setting_text_cancelaccount_message);
		ToastManager.getInstance().showDialog(message, "", new SettingDialogListener(this), 28);
	}

	private void buildItems() {
		settingItems = new ArrayList();
		AccountItemData synchData = new AccountItemData();
		synchData.title = getResources().getString(R.string.account_setting_text_accountsettngpage_synchdata);
		synchData.subtitle = getResources().getString(R.string.account_setting_text_accountsettngpage_synchinfo);
		if (accountInfo != null) {
			synchData.syncOn = accountInfo.synSwitchOpen;
		}
		settingItems.add(synchData);
		
		AccountItemData modifyPhoto = new AccountItemData();
		modifyPhoto.title = getResources().getString(R.string.account_setting_text_accountsettngpage_modifyphoto);
		settingItems.add(modifyPhoto);
		
		AccountItemData modifyNickname = new AccountItemData();
		modifyNickname.title = getResources().getString(R.string.account_setting_text_accountsettngpage_modifynickname);
		settingItems.add(modifyNickname);
		
		AccountItemData moreSetting = new AccountItemData();
		moreSetting.title = getResources().getString(R.string.account_setting_text_accountsettngpage_moresetting);
		settingItems.add(moreSetting);
		
		AccountItemData logoff = new AccountItemData();
		logoff.title = getResources().getString(R.string.account_setting_text_accountsettngpage_logoff);
		settingItems.add(logoff);
	}

	/**
	 * 刷新账号头像信息
	 */
	private void refreshAccountIcon() {
		// A request is made only for a logged-in account with a non-empty userId; otherwise the
		// avatar stays as it was.
		UserInfo loginAccount = AccountManager.getInstance().getLoginAccount();
		if (loginAccount != null && !TextUtils.isEmpty(loginAccount.userId)) {
			StatLogger.logDebug("accountlog", "--updateAccountIcon request newest Info");
			RequestHelper.getInstance().requestTargetAccountInfo(loginAccount.userId, new UpdateAccountCallback(this));
		}
	}
	
	private void setAccountImage(String src) {
		// An empty URI or a failed load shows the default avatar drawable.
		DisplayImageOptions options = displayOptions.showImageForEmptyUri(
				R.drawable.nearby_icon_avatar).showImageOnFail(
						R.drawable.nearby_icon_avatar).build();
		ImageLoader.getInstance().displayImage(src, accountImage, options);

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is handled; key-up events return false and reach no child.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// back
			if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
				// Back is consumed here and never reaches the modify panel or the viewport.
				handleBack();
			}
			else
			if (accountModifyView.isShown()) {
				// While shown, the modify panel gets every other key, its result is ignored and
				// the key counts as handled.
				accountModifyView.dispatchKeyEvent(event);
			}
			else {
				// Only on the main page does the viewport's own result decide whether the key was
				// handled.
				return selectViewport.dispatchKeyEvent(event);
			}
			return true;
		}
		return false;
	}
	
	public void setCallback(AccountActionCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * The list appears only after this call, because it is where the adapter is created and
	 * registered with the viewport.
	 */
	public void setData(UserInfo account) {
		accountInfo = account;
		refreshAccountInfo();
		
		// Index 0 is the sync item that buildItems adds first.
		if (accountInfo != null && settingItems != null) {
			if (settingItems.size() > 0) {
				((AccountItemData)settingItems.get(0)).syncOn = accountInfo.synSwitchOpen;
			}
		}
		// Each call builds a new adapter over the same settingItems list and registers it with the
		// viewport.
		settingAdapter = new DataSyncSettingView(PageNavigator.getContext(), settingItems);
		settingAdapter.setListener(selectionListener);
		selectViewport.setShowListener(settingAdapter);
		// Highlights the first item, the sync switch.
		settingAdapter.updateHighlight(0);
	}
	
	/**
	 * @param pageType the pageType to set
	 */
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
	
	/**
	 * Field initialisers run before the constructor body, so this listener exists before initView
	 * and is ready when setData hands it to the adapter.
	 */
	private SyncSwitchListener selectionListener = new AccountSettingListener(this);

}
