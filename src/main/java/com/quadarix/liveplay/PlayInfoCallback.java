/*
 * On state 2 it takes the first item of the type-1 top-rank list, copies its sid and title into
 * videoInfo, starts the MV pause view's exhibition with that info, hides buffering and hands the
 * item to pauseSelectListener as if it were chosen. Other states, or a null or empty list, change
 * nothing.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

class PlayInfoCallback implements StateListener {
    final VodPlayController controller;
    PlayInfoCallback(VodPlayController c) {
        controller = c;
    }
    @Override
    public void onStateChanged(int state) {
        if(state == 2){
            ArrayList<ProgramItem> list = RequestHelper.getInstance().getMvTopRankByType(1);
            if(list != null && list.size() > 0){
                ProgramItem programInfo = list.get(0);
                controller.videoInfo.sid = programInfo.sid;
                controller.videoInfo.title = programInfo.title;
                controller.mvPauseView.startExhibition(controller.videoInfo, controller.pauseSelectListener,controller.sourceId);
                controller.setBufferVisible(false);
                controller.pauseSelectListener.onItemSelected(programInfo);
            }
        }
    }
}
