package com.quadarix.liveplay;

import com.quadarix.baseView.mv.SourceListener;
import com.quadarix.helper.RequestHelper;

class SourceChangeListener implements SourceListener {
    final VodPlayController controller;
    SourceChangeListener(VodPlayController c) {
        controller = c;
    }
    @Override
    public void bindAll(String sourceName, String categoryCode) {
        // A refetch of the chart's week happens only when the year or the week changed; the same pair
        // again is a no-op. videoInfo is updated before the request is sent.
        if(!controller.videoInfo.rankName.equals(sourceName) || !controller.videoInfo.rankCode.equals(categoryCode)){
            controller.videoInfo.subKey = controller.videoInfo.rankName = sourceName;
            controller.videoInfo.subName = controller.videoInfo.rankCode = categoryCode;
            controller.mvTopRankView.hide();
            RequestHelper.getInstance().requestTopRankProgram(sourceName,categoryCode, controller.videoInfo.contentId,10, 1, controller.secondaryCallback);

        }
    }
}
