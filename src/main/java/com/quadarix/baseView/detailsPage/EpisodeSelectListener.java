/*
 * Forwards each episode picked in the list to the detail view's DetailCallback through
 * onDataChanged, doing nothing while no callback is set.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.baseCtrl.episode.EpisodeSelectCallback;
import com.quadarix.model.Episode;

class EpisodeSelectListener implements EpisodeSelectCallback{
	final DetailRightView detailView;

	EpisodeSelectListener(DetailRightView detailView) {
		this.detailView = detailView;
	}

	@Override
	public void onEpisodeSelected(Episode item) {
		if(detailView.listener!=null)
		    detailView.listener.onDataChanged(item);
	}


}
