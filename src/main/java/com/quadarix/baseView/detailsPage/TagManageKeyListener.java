/*
 * Callback that DetailRightView2 hands to the tag panel for its tag-management key events.
 */
package com.quadarix.baseView.detailsPage;

import android.view.KeyEvent;

public interface TagManageKeyListener {
	
	public void onTagManageKey(KeyEvent event);

}
