/*
 * Lets key handlers treat the remote's centre key and a keyboard Enter alike; every other code
 * passes through unchanged.
 */
package com.quadarix.baseView.tag;

import android.view.KeyEvent;

/**
 * Maps a remote key to the code the views compare with: the remote's OK (DPAD_CENTER) reads as ENTER.
 */
public class KeyCodeHelper {

	public static int getKeyCode(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();
		return keyCode == KeyEvent.KEYCODE_DPAD_CENTER ? KeyEvent.KEYCODE_ENTER : keyCode;
	}
}
