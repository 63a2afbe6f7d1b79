/*
 * Single-method callback, so a handler can react to keys for each tag by its name.
 */
package com.quadarix.baseView.tag;

import android.view.KeyEvent;

/**
 * Receives the keys pressed on a tag, with the tag's text.
 */
public interface TagKeyListener {
	boolean onTagKey(KeyEvent keyEvent, String tagName);
}
