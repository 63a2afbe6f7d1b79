/*
 * Contract poster walls use to push data and focus into their cells.
 */
package com.quadarix.baseCtrl;

/**
 * A cell of a poster wall: the wall gives it its data (null empties it) and its focus state.
 */
public interface ListItemView {
	void setData(Object data);

	void setFocus(boolean focused);
}
