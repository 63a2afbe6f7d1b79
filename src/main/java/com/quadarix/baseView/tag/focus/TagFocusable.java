/*
 * Contract for a tag row that can take focus from another row, report where its focused tag sits,
 * and handle keys itself.
 */
package com.quadarix.baseView.tag.focus;

import android.graphics.Rect;
import android.view.KeyEvent;

/**
 * A row of tags that MyTagView moves the focus into and out of.
 */
public interface TagFocusable {
	/** Takes the focus entering with the given key from the zone of the row it leaves. */
	boolean handleKeyInZone(KeyEvent keyEvent, Rect fromRect);

	/** The zone of the focused tag, in the coordinates of the tag view. */
	Rect getItemZone();

	void setMFocus(boolean hasFocus);

	boolean dispatchKeyEvent(KeyEvent keyEvent);
}
