/*
 * A DataSetObserver that makes the tag image list view rebuild through refreshList whenever the
 * data is reported as changed.
 */
package com.quadarix.baseView;

import android.database.DataSetObserver;

class TagImageListObserver extends DataSetObserver {

	TagImageListObserver(TagImageListView headBar) {
		this.headBar = headBar;
	}


	final TagImageListView headBar;

	public void onChanged() {
		this.headBar.refreshList();
	}

}
