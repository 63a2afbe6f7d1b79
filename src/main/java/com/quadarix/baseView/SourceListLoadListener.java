/*
 * Waits for the source-optimization request to report state 2, then hands the loaded list to the
 * view and builds its rows.
 */
package com.quadarix.baseView;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

class SourceListLoadListener implements StateListener {
	final SourceSortView owner;

	SourceListLoadListener(SourceSortView sourceView) {
		this.owner = sourceView;
	}

	@Override
	public void onStateChanged(int state) {
		// Other states are ignored, so the view stays empty and ignores keys until this one
		// arrives.
		if (state == 2) {
			owner.sourceInfos = RequestHelper.getInstance().getSourceOptimizationList();
			owner.buildSourceList();
		}
	}
}
