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
        // A refetch happens only when the source or the category changed; the same pair again is a
        // no-op. videoInfo is updated before the request is sent.
        if(!controller.videoInfo.source.equals(sourceName) || !controller.videoInfo.category.equals(categoryCode)){
            controller.videoInfo.source = sourceName;
            controller.videoInfo.category = categoryCode;
            controller.mvTopRankView.hide();
            RequestHelper.getInstance().requestMvProgramList(sourceName,categoryCode, controller.videoInfo.videoType,10, 1, controller.secondaryCallback);

        }
    }
}
