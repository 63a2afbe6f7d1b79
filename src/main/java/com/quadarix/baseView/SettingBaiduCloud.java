/*
 * Builds two centred text lines and renders them from AppPrefs, where a non-empty access token
 * means bound. refresh draws the state and copies the token, or null, into
 * CloudManager.accessToken so the cloud code sees the same binding. OK on key down clears the
 * token, redraws and notifies the callback.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseView.cloud.CloudManager;
import com.quadarix.helper.AppPrefs;

/**
 * Settings panel of the Baidu cloud binding: it shows the bound account, and OK unbinds it (the
 * binding itself is made on the phone). The callback is told when the binding changes.
 */
public class SettingBaiduCloud extends LinearLayout {
	private final TextView stateText;
	private final TextView hintText;
	/**
	 * Optional; release sets it to null, and key handling checks for null before calling it.
	 */
	private BaiduLocalCallBack callback;

	public SettingBaiduCloud(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		stateText = text(context, 36, "#efefef");
		hintText = text(context, 26, "#80efefef");
		addView(stateText);
		addView(hintText);
	}

	private static TextView text(Context context, int size, String color) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		text.setTextColor(Color.parseColor(color));
		return text;
	}

	public void setBaiduCloudCallback(BaiduLocalCallBack callback) {
		this.callback = callback;
	}

	private boolean isBound() {
		return !TextUtils.isEmpty(AppPrefs.getInstance().getAccessToken());
	}

	/** Shows the binding as it is stored now. */
	public void refresh() {
		if (isBound()) {
			String account = AppPrefs.getInstance().getBaiduCloudAccount();
			// The account name is appended after a colon only when one is stored.
			stateText.setText("已绑定百度云盘" + (TextUtils.isEmpty(account) ? "" : "：" + account));
			hintText.setText("按确认键解除绑定");
		} else {
			stateText.setText("未绑定百度云盘");
			hintText.setText("请在手机百度云中授权后返回此处");
		}
		// When unbound this writes null, so unbinding also clears the token cached in
		// CloudManager.
		CloudManager.accessToken = isBound() ? AppPrefs.getInstance().getAccessToken() : null;
	}

	public void release() {
		callback = null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Keys other than OK are consumed, except Back, which returns false so it passes on.
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
			return keyCode != KeyEvent.KEYCODE_BACK;
		// Acts on key down only, while the matching key up is still consumed; OK while unbound
		// does nothing.
		if (event.getAction() == KeyEvent.ACTION_DOWN && isBound()) {
			AppPrefs.getInstance().setAccessToken("");
			refresh();
			if (callback != null)
				callback.updateSelectedState();
		}
		return true;
	}
}
