/*
 * Opens the expanded tag row on the DetailRightView3 it is built with when a key arrives in ADDTAG
 * or MINETAG mode.
 */
package com.quadarix.baseView.detailsPage;

import android.view.KeyEvent;

class TagActionHandler implements TagStateKeyListener
{
	final DetailRightView3 detailPage;

	TagActionHandler(DetailRightView3 detailPage)
	{
		this.detailPage = detailPage;
	}

	@Override
	public boolean onTagStateKey(KeyEvent keyEvent, TagMode tagMode)
	{
        switch(tagMode)
        {
            case ADDTAG:
                detailPage.showExpandTag();
                break;
            case MINETAG:
                detailPage.showExpandTag();
                break;
            default:
                break;
        }
        // Returning false leaves the key unconsumed in every mode.
        return false;
	}
}
