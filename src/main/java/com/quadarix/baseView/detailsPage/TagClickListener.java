/*
 * Handles center presses on detail-page tags. The pressed tag is recorded in the page's focus
 * fields. The ••• tag then opens the expanded row; any other tag navigates to page 40 with the tag
 * name in PlayParams.
 */
package com.quadarix.baseView.detailsPage;

import android.view.KeyEvent;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.tag.TagKeyListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.PlayParams;

class TagClickListener implements TagKeyListener
{
	final DetailRightView3 detailPage;

	TagClickListener(DetailRightView3 detailPage)
	{
		this.detailPage = detailPage;
	}

	@Override
	public boolean onTagKey(KeyEvent event, String tag)
	{
		// Key-up returns false. Every key-down, center or not, returns true.
		if(event.getAction() != KeyEvent.ACTION_DOWN) return false;
		// 23 is KEYCODE_DPAD_CENTER. The pressed tag goes to tagFocusPosition or expandTagFocusPosition, depending
		// on which tag row has focus.
		if(23 == event.getKeyCode())
        {
            if (detailPage.tagHasFocus)
            {
                detailPage.tagFocusPosition = tag;
            }else
            {
                detailPage.expandTagFocusPosition = tag;

            }
            // Only this exact string opens the expanded row and reports the more-tag event.
            if("•••".equals(tag))
            {
                detailPage.showExpandTag();
                StatLogger.getInstance().reportMoreTag();
            }else
            {
                PlayParams p = new PlayParams();
                p.tagName = tag;
                PageNavigator.navigateTo(40, p);
            }
        }
		return true;
	}
}
