/*
 * Receives the reply to a sports match request for the ShortVodPlayControl host. On state 2 it
 * takes the collection or court list that matches the category and uses the first item's episodes
 * as the play list. It then passes that item to applyPlayInfo and refreshOnlineInfo. A missing or
 * empty match list or play list sets error type 1 and reports a play error.
 */
package com.quadarix.i.live;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

class SportsListCallback
implements StateListener {
    SportsListCallback(ShortVodPlayControl host) {
        this.host = host;
    }
    @Override
    public void onStateChanged(int isAvailable) {
        String type;
        ArrayList info;
        if(isAvailable == 2) {
            info = null;
            type = host.programInfo.category;
            if(type.equals("sport_collection")) {
                info = UrlRequestHelper.getInstance().getSportMatchCollectionList();
            }else if (type.equals("sport_court")) {
                info = UrlRequestHelper.getInstance().getSportMatchCourtList();
            }
            if (info == null || info.size() == 0) {
                host.errorType = 1;
                host.onPlayError(true);
                return;
            }
            host.pendingInfo = (ProgramItem)info.get(0);
            host.playList = ((ProgramItem)info.get(0)).episodes;
            if(host.playList == null || host.playList.size() == 0) {
                host.errorType = 1;
                host.onPlayError(true);
                return;
            }
            // The program info reaches the view as command 14 only when prompts are not skipped.
            if(!host.programInfo.skipPrompt) {
                host.controlView.handleCommand(14, host.programInfo);
            }
            host.applyPlayInfo((ProgramItem)info.get(0));
            host.refreshOnlineInfo();
        }
    }
    final ShortVodPlayControl host;
}
