/*
 * Picks one of three views on create and after every login or close, and routes keys to whichever
 * view is visible. onCreate inflates the layout and wires each view with a page type and a
 * listener. It then reads whether the navigator's page info is of type live and calls
 * refreshAccount. showView keeps exactly one of the three visible. The AccountManager QR scan is
 * stopped whenever the page stops, is destroyed or leaves through returnToPrevious.
 */
package com.quadarix.page;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.account.AccountManageView;
import com.quadarix.baseView.account.AccountSettingView;
import com.quadarix.baseView.account.CodeLoadingView;
import com.quadarix.baseView.account.LoginCallbackIface;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.PlayParams;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Page 39, account management: the settings of the logged-in account (sync switch, photo,
 * nickname, log off); without a login the stored accounts to choose, add or delete (MENU); without
 * any account the QR login. The page is the QR login view's callback.
 */
public class AccountManagePage extends BasePage implements LoginCallbackIface {
	View rootView;
	AccountSettingView settingView;
	/** The stored accounts; it drops a deleted one. */
	AccountManageView accountAdapter;
	CodeLoadingView codeLoadingView;
	/** Opened from the live page: leaving goes back through the navigator only. */
	boolean fromLive = false;
	/** Whether closing the QR login goes back to the account list (true) or leaves the page. */
	private boolean loginFromList = false;

	@Override
	public void onCreate() {
		rootView = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.activity_account_manage, null);
		settingView = (AccountSettingView) rootView.findViewById(R.id.account_manage_setting);
		accountAdapter = (AccountManageView) rootView.findViewById(R.id.account_manage_list);
		codeLoadingView = (CodeLoadingView) rootView.findViewById(R.id.account_manage_codeloading);
		settingView.setPageType("setting_account");
		// Each view gets a page type string and its own listener; the QR view reports straight to
		// this page through onClose and onResult.
		settingView.setCallback(new AccountListener(this));
		accountAdapter.setPageType("setting_account_manage");
		accountAdapter.setCallback(new AccountManageListener(this));
		codeLoadingView.setPageType("setting_no_account");
		codeLoadingView.setCallback(this);
		ScreenScaler.getInstance(PageNavigator.getContext()).adapt(rootView);
		PageNavigator.setAnchorView(rootView);
		PlayParams params = PageNavigator.getPageInfo();
		// A null page info counts as not opened from live.
		fromLive = params != null && "live".equals(params.pageType);
		refreshAccount();
	}

	/** Shows the logged-in account's settings, else the stored accounts, else the QR login. */
	final void refreshAccount() {
		UserInfo account = AccountManager.getInstance().getLoginAccount();
		if (account != null) {
			settingView.setData(account);
			showView(settingView);
			return;
		}
		// Reached only with no logged-in account. A null or empty stored list falls through to the
		// QR login, and closing that login leaves the page.
		ArrayList accounts = AppPrefs.getInstance().getLocalCollects();
		if (accounts == null || accounts.size() == 0) {
			showEmptyView(false);
			return;
		}
		// Sorts in place by the elements' natural order, so the list shows in the same order each
		// time; the stored login uid is passed along with it.
		Collections.sort(accounts);
		accountAdapter.setAccounts(accounts, AppPrefs.getInstance().getLoginAccountUid());
		showView(accountAdapter);
	}

	/** Shows the QR login; fromList tells whether closing it goes back to the account list. */
	final void showEmptyView(boolean fromList) {
		loginFromList = fromList;
		codeLoadingView.showPage(false, "");
		showView(codeLoadingView);
	}

	/** A login from the list or by QR code succeeded: the new account's settings show. */
	final void onLoginSuccess() {
		refreshAccount();
	}

	final void returnToPrevious() {
		AccountManager.getInstance().stopScanQRCode();
		PageNavigator.onBackPressed();
	}

	private void showView(View shown) {
		// The hidden views turn INVISIBLE, not GONE, so they keep their layout space;
		// dispatchKeyEvent relies on these visibilities to pick the view that gets keys.
		settingView.setVisibility(shown == settingView ? View.VISIBLE : View.INVISIBLE);
		accountAdapter.setVisibility(shown == accountAdapter ? View.VISIBLE : View.INVISIBLE);
		codeLoadingView.setVisibility(shown == codeLoadingView ? View.VISIBLE : View.INVISIBLE);
	}

	/** The QR login was closed with BACK. */
	@Override
	public void onClose() {
		// Example: a QR login opened from the list with stored accounts left goes to
		// refreshAccount, which shows the list again. One opened from live only goes back, without
		// stopping the scan. Otherwise returnToPrevious stops the scan first.
		if (loginFromList && AppPrefs.getInstance().getLocalCount() > 0) {
			refreshAccount();
		} else if (fromLive) {
			PageNavigator.onBackPressed();
		} else {
			returnToPrevious();
		}
	}

	/**
	 * The QR login's result: 200 (and 2, the account already logged in) show the account; a
	 * failure that hid the QR view closes it.
	 */
	@Override
	public void onResult(int result) {
		if (result == 200 || result == 2) {
			onLoginSuccess();
		} else if (codeLoadingView.getVisibility() != View.VISIBLE) {
			onClose();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The views are checked in this order, so the QR view wins. When neither it nor the list
		// is visible, the settings view gets the key.
		if (codeLoadingView.getVisibility() == View.VISIBLE) {
			return codeLoadingView.dispatchKeyEvent(event);
		}
		if (accountAdapter.getVisibility() == View.VISIBLE) {
			return accountAdapter.dispatchKeyEvent(event);
		}
		return settingView.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy() {
		AccountManager.getInstance().stopScanQRCode();
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
		// Stops the scan here too, so leaving the page without destroying it does not keep the
		// scan running.
		AccountManager.getInstance().stopScanQRCode();
	}
}
