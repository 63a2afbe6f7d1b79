/*
 * Handles keys on a tag in the detail view's row or expanded panel: center records the tag as the
 * row or panel focus, then opens the expanded panel for the ••• tag or calls PageNavigator with id
 * 40 and the tag name. Every key-down is consumed; key-ups return false.
 */
package com.quadarix.baseView.detailsPage;

import android.view.KeyEvent;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.tag.TagKeyListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.PlayParams;

class DetailTagKeyListener implements TagKeyListener {
	final DetailRightView detailView;

	DetailTagKeyListener(DetailRightView detailView) {
		this.detailView = detailView;
	}

	@Override
	public boolean onTagKey(KeyEvent keyEvent, String tagName) {
		if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		if (KeyEvent.KEYCODE_DPAD_CENTER == keyEvent.getKeyCode()) {
			if (detailView.focusOnTags) {
				detailView.focusTag = tagName;
			}else{
				detailView.focusSubTag = tagName;
			}
			if ("•••".equals(tagName)){
				detailView.showTagPanel();  //显示展开标签
				StatLogger.getInstance().reportMoreTag();
			}else {
				PlayParams params = new PlayParams();   //打开该标签对应的页面
				params.tagName = tagName;
				PageNavigator.navigateTo(40, params);
			}
			return true;
		}
		return true;
	}
}
