/*
 * Hosts a WebView as the page's anchor view, routes every key to it, and tears it down in onStop
 * and onDestroy.
 */
package com.quadarix.page;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.model.PlayParams;

/**
 * Page 18: a web page for params.url, linkValue or (a home activity tile) sid; BACK goes back in
 * the page's history first.
 */
public class WebViewPage extends BasePage {
	private WebView webView;

	@Override
	public void onCreate() {
		PlayParams params = PageNavigator.getPageInfo();
		// The first non-empty of url, linkValue and sid wins; with all three empty nothing is
		// loaded, but the view still becomes the anchor and takes the focus.
		String url = params.url.length() > 0 ? params.url : params.linkValue.length() > 0 ? params.linkValue : params.sid;
		webView = new WebView(PageNavigator.getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		PageNavigator.setAnchorView(webView);
		webView.requestFocus();
		if (url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return webView.dispatchKeyEvent(event);
		}
		// Only the ACTION_DOWN of BACK acts, so one press steps back once; the matching UP is
		// still consumed by returning true.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				PageNavigator.onBackPressed();
			}
		}
		return true;
	}

	@Override
	public void onStop() {
		webView.stopLoading();
	}

	@Override
	public void onDestroy() {
		webView.destroy();
	}

	@Override
	public void onResume() {
	}
}
