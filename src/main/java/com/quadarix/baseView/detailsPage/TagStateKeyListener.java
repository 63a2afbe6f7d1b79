/*
 * A one-method hook through which the tag row passes each key, together with its current TagMode,
 * to its owner.
 */
package com.quadarix.baseView.detailsPage;

import android.view.KeyEvent;

/**
 * Called with the tag row's current mode. The return value reports whether the key was handled.
 */
public interface TagStateKeyListener {
	boolean onTagStateKey(KeyEvent keyEvent, TagMode state);
}
