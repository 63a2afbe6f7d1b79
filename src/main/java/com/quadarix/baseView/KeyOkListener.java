/*
 * Single callback that takes the page id of the chosen menu entry.
 */
package com.quadarix.baseView;

/**
 * Told the page id of the entry chosen with OK in the LeftMenu.
 */
public interface KeyOkListener {
	void onKeyOk(int pageId);
}
