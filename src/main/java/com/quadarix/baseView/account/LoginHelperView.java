/*
 * Switches between a QR login panel and an account list, both created as children of this view.
 * open records the caller's page type and callback, shows this view and asks AccountManager for
 * the login state with a callback built around this view. showCodeLoading and showAccountManage
 * each hide the other panel before showing their own. Key-down events go to whichever child is
 * visible and are then reported as handled.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.account.callback.AccountManager;
import com.quadarix.helper.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Hosts the QR login view and the account list, which both start gone. open() asks for the login state
 * with a callback that holds this view.
 */
public class LoginHelperView extends AbsoluteLayout {
	CodeLoadingView codeLoadingView;
	AccountManageView accountManageView;
	
	private String pageType = "";
	
	// callbacks
	LoginHelperCallback callback;
	
	public LoginHelperView(Context context) {
		super(context);
		initViews();
	}
	
	public LoginHelperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		// The QR panel gets the history_no_account type, so its back key also stops the scan and
		// hides it, and it receives the shadow background.
		codeLoadingView = new CodeLoadingView(getContext());
		codeLoadingView.setPageType("history_no_account");
		addView(codeLoadingView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
		// Both children start GONE, so isShowing stays false until one of the show methods runs.
		codeLoadingView.setVisibility(View.GONE);
		
		accountManageView = new AccountManageView(getContext());
		addView(accountManageView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
		accountManageView.setVisibility(View.GONE);
		
		initCallbacks();
	}
	
	private void initCallbacks() {
		codeLoadingView.setCallback(new LoginCallbackAdapter(this));
		
		accountManageView.setCallback(new LoginHelperAccountCallback(this));
	}
	
	final void showCodeLoading() {
		if (accountManageView.getVisibility() == View.VISIBLE) {
			accountManageView.setVisibility(View.GONE);
		}
		// Passes false, so the not-show option is removed, and passes the stored page type as the
		// scan's fromPage.
		codeLoadingView.showPage(false, pageType);
		codeLoadingView.setVisibility(View.VISIBLE);
	}
	
	final void showAccountManage() {
		if (codeLoadingView.getVisibility() == View.VISIBLE) {
			codeLoadingView.setVisibility(View.GONE);
		}
		
		// 刷新账号列表
		accountManageView.setPageType("history_account_manage");
		ArrayList standbyAccounts = AppPrefs.getInstance().getLocalCollects();
		// Sorts in place, which needs elements that are mutually Comparable.
		Collections.sort(standbyAccounts);
        accountManageView.setAccounts(standbyAccounts,
        			AppPrefs.getInstance().getLoginAccountUid());

		accountManageView.setVisibility(View.VISIBLE);
	}
	
	public void open(LoginHelperCallback callback, String fromPage) {
		// Shows this view before either child is shown; isShowing still returns false until one of
		// them appears.
		setVisibility(View.VISIBLE);
		pageType = fromPage;
		this.callback = callback;
		AccountManager manager = AccountManager.getInstance();
		manager.getLoginState(new LoginHelperPageCallback(this));
	}
	
	/**
	 * Looks only at the two children, not at this view's own visibility.
	 */
	public boolean isShowing() {
		return codeLoadingView.getVisibility() == View.VISIBLE ||
				accountManageView.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The QR panel takes priority when both are visible; the child's own result is ignored
			// and the key is consumed. With neither child visible, keys return false.
			if (codeLoadingView.getVisibility() == View.VISIBLE) {
				codeLoadingView.dispatchKeyEvent(event);
				return true;
			}
			if (accountManageView.getVisibility() == View.VISIBLE) {
				accountManageView.dispatchKeyEvent(event);
				return true;
			}
		}
		return false;
	}
}
