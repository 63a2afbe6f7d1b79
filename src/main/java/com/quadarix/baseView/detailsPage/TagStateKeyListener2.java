package com.quadarix.baseView.detailsPage;

import android.view.KeyEvent;

/**
 * Called with the tag row's current mode. The return value reports whether the key was handled.
 */
public interface TagStateKeyListener2 {
	boolean onTagStateKey(KeyEvent keyEvent, TagMode state);
}
