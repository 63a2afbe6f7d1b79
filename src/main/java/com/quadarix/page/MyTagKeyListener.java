/*
 * Handles key-down events on the tag view. Center on a tag in edit mode deletes the tag, moves
 * focus to a neighbour, and leaves edit state once no tags remain. Outside edit mode, center opens
 * the tag and saves its title and scroll offset. Any other key updates the position counter. Every
 * case returns false.
 */
package com.quadarix.page;

import com.quadarix.helper.AppPrefs;
import android.view.KeyEvent;
import android.view.View;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.PlayParams;

class MyTagKeyListener implements
		com.quadarix.baseView.tag.TagKeyListener {
	private final HistoryPage page;

	MyTagKeyListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public boolean onTagKey(KeyEvent event, String data) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
				if (page.editActive) {
					// The index is read before removal, so the same position can drop the matching
					// tagList entry and choose the next focus.
					int index = page.tagNames.indexOf(data);
					AppPrefs.getInstance().removeProgramTag(data, true);
					if (page.tagNames.contains(data)) {
						page.tagNames.remove(data);
						page.tagList.remove(index);
						StatLogger.logDebug(page.logTag + "title:", data);
					}
					int size = page.tagNames.size();
					// update tags
					page.tagView.updateTagsDefault(page.tagList, page.tagClickListener);
					// Removing the last tag steps focus back one. With tags a, b and c, deleting c
					// gives index 2 and size 2, so focus moves to b at 1.
					if (index >= size) {
						index--;
					}
					page.tagView.setFocusPosition(index);
					page.tagView.setIsEditMode(true);
					page.tagView.setMFocus(true);
					if (page.tagNames == null || page.tagNames.size() <= 0) {
						page.tagView.setVisibility(View.INVISIBLE);
						page.focusArea = 0;
						page.editState = 1;
						page.resetEditState();
						page.editActive = false;
						page.editMode = false;
						page.tagListView.setFocus(true);
						page.tagView.setMFocus(false);
						page.historyView.setVisibility(View.GONE);
						page.showEmptyMessage(true, 3);
					}
				} else {
					PlayParams params = new PlayParams();
					params.code = data;
					page.savedTagTitle = data;
					page.rightTagOffset = page.tagView.getTransOffset();
					params.statTag = "mytag";
					PageNavigator.navigateTo(40, params);
				}
			} else {
				int index = page.tagView.getTagIndex(data);
				int count = page.tagView.getTotalNum();
				page.setCountText(index, count);
			}
		}
		return false;
	}

}
