/*
 * Opens the expanded tag panel when the tag row reports a key in ADDTAG or MINETAG mode; other
 * modes do nothing, and every key returns false, left unconsumed.
 */
package com.quadarix.baseView.detailsPage;

import android.view.KeyEvent;

class TagModeListener  implements TagStateKeyListener{
	final DetailRightView detailView;

	TagModeListener(DetailRightView detailView) {
		this.detailView = detailView;
	}

	@Override
	public boolean onTagStateKey(KeyEvent keyEvent, TagMode tagMode) {
		switch(tagMode){
        case ADDTAG:{
        	detailView.showTagPanel();
        	break;
        }
        case MINETAG:{
        	detailView.showTagPanel();
        	break;
        }
        default:
        	break;
		}
		return false;
	}

}
