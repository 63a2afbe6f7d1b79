/*
 * One-method callback contract; implementers receive onResetFocus with no arguments and return
 * nothing.
 */
package com.quadarix.baseView;

/**
 * Told by PosterShow when its pictures change, so the page can put the selection back on the
 * first picture.
 */
public interface PosterShowListener {
	void onResetFocus();
}
