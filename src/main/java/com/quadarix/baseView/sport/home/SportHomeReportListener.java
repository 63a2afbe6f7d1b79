package com.quadarix.baseView.sport.home;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

import java.util.ArrayList;

/**
 * The request state is passed on as the detection status; the relevance list is read back from
 * RequestHelper.
 */
class SportHomeReportListener implements StateListener{

	final SportHomeHost home;
	SportHomeReportListener(SportHomeHost host) {
		home = host;
	}

	@Override
	public void onStateChanged(int state) {
		int status = state;
		ArrayList opts = RequestHelper.getInstance().getPlayRelevanceList();
		// A null or empty list sets the tag; otherwise statTag keeps its earlier value.
		if(opts==null||opts.size()<1){
			home.playParams.statTag = "sport_without_mvpauseview";
		}
		home.playParams.detectStatus =status;
		PageNavigator.navigateTo(home.pageId, home.playParams);
	}
	
}
