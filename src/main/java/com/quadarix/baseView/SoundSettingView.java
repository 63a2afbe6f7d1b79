/*
 * A text view showing the key-sound flag from AppPrefs. OK toggles the stored flag and redraws
 * from it, so the label follows the preference.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quadarix.helper.AppPrefs;

/**
 * Settings panel of the key sound: OK switches it on or off.
 */
public class SoundSettingView extends TextView {

	public SoundSettingView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
		setTextColor(Color.parseColor("#efefef"));
		show();
	}

	private void show() {
		setText(AppPrefs.getInstance().isKeyAudio() ? "按键音：开启" : "按键音：关闭");
	}

	public void release() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Other keys are consumed, except Back, which is returned unhandled.
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
			return keyCode != KeyEvent.KEYCODE_BACK;
		// Toggles only on key down, so one press flips the flag once.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			AppPrefs.getInstance().setKeyAudio(!AppPrefs.getInstance().isKeyAudio());
			show();
		}
		return true;
	}
}
