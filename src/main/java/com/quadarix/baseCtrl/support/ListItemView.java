package com.quadarix.baseCtrl.support;

/**
 * A cell of a ListPage: the page binds its data, its type and its state (focused, selected ...).
 */
public interface ListItemView {
	void setData(Object data);

	void setState(int state);

	void setType(int type);

	int getExtraInfo();
}
