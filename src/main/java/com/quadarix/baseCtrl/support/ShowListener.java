/*
 * Contract that ViewportView drives: onShow attaches the views, after which setFocus, onKeyEvent
 * and the selection calls act on them; the offset is the content's scroll position.
 */
package com.quadarix.baseCtrl.support;

import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * Content of a ViewportView: it builds its views into the viewport, takes the viewport's focus
 * state and keys, and tells where its selection and scroll offset are.
 */
public interface ShowListener {
	void onShow(ViewGroup parent);

	void setFocus(boolean focused);

	boolean onKeyEvent(KeyEvent event);

	int getOffset();

	int getSelectedIndex();

	void setSelection(int index);

	void setSelection(int offset, int index);

	boolean isAtStart();

	boolean isAtEnd();
}
