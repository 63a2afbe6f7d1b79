/*
 * Implemented by the page hosting PicStoreShow, which calls onShow from showPicAlbum and onHide on
 * the back key.
 */
package com.quadarix.baseView.sport;

import java.util.ArrayList;

/**
 * Told when the picture show opens an album (its pictures and the first index) and when it closes.
 */
public interface PicShowListener {
	void onShow(ArrayList pictures, int index);

	void onHide();
}
