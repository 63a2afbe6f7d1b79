/*
 * ResultCallback for a wall: a non-null ItemEvent means the focus moved inside the wall, and null
 * means the key left the wall, so the key code picks what happens next.
 */
package com.quadarix.baseView;

import com.quadarix.model.ItemEvent;
import com.quadarix.model.ResultCallback;

/**
 * Handles the walls' moves (0 left, 1 up, 2 right or forward, 3 down): a move inside the wall
 * slides the focus frame; a move off the wall turns the page along the wall's direction, or hands the
 * move code (0 to 3) to the page callback.
 */
class ListPosterKeyCallback implements ResultCallback {
	final ListPosterLayoutView view;

	ListPosterKeyCallback(ListPosterLayoutView view) {
		this.view = view;
	}

	@Override
	public void onResult(int keyCode, ItemEvent item) {
		if (item != null) {
			view.getFocusWall().setFocus(false);
			// The wall's focus is turned off and back on before the 150 ms slide from (lastX,
			// lastY) to (x, y).
			view.getFocusWall().setFocus(true);
			view.animateFocus(item.lastX, item.lastY, item.x, item.y, 150);
			return;
		}
		// Vertical walls turn pages with down (3) and up (1), horizontal walls with right (2) and
		// left (0); e.g. key 3 on a horizontal wall goes to the page callback.
		int forward = view.verticalMove ? 3 : 2;
		int backward = view.verticalMove ? 1 : 0;
		if (keyCode == forward) {
			view.moveForward(keyCode);
		} else if (keyCode == backward) {
			view.moveBackward(keyCode);
		} else if (view.pageCallback != null) {
			view.pageCallback.onPageEvent(keyCode, -1);
		}
	}
}
