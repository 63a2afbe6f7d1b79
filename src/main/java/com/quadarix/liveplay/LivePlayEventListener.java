/*
 * Handles clicks from the live player's exit screen. Event 1 marks the stat as forced and exits
 * with a play-exit event; any other event treats data as an index into exitChannelList, reports
 * the chosen channel, requests an app exit, exits the player as a user exit and reports event 4
 * with the channel's title and sid.
 */
package com.quadarix.liveplay;

import android.util.Log;

import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.PlayEvents;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.ChannelItem;
import com.quadarix.model.PlayParams;
import com.quadarix.listener.ItemClickListener;

class LivePlayEventListener implements ItemClickListener {
    final LivePlayController controller;
    LivePlayEventListener(LivePlayController c) {
        controller = c;
    }
    @Override
    public void onItemClick(int event,int data) {
        //exit
        if(event == 1){
            Log.i("LivePlayController", "exit1");
            controller.forceStat = true;
            controller.exitPlayer(PlayEvents.playExit);
        }else { //出现节目单之后，点击节目
            // An empty list or an index at or past the list size does nothing.
            if (!controller.exitChannelList.isEmpty() && data < controller.exitChannelList.size()) {
                String ch = ((ChannelItem) controller.exitChannelList.get(data)).title;
                PlayParams pp = new PlayParams();
                String sessionPrefix = controller.sessionId;

                pp.title = ch;
                pp.sid = ((ChannelItem) controller.exitChannelList.get(data)).sid;

                // The dash is added only for a non-empty sessionId, e.g. "s1" gives
                // "s1-<playType>-<code>-jingpin", while an empty one starts the key with the play
                // type.
                if (controller.sessionId.length() > 0) {
                    sessionPrefix += "-";
                }

                StatLogger.getInstance().reportDetail(10,
                        sessionPrefix + controller.getPlayType() + "-" + controller.channelInfo.code + "-jingpin", ((ChannelItem) controller.exitChannelList.get(data)).sid, ((ChannelItem) controller.exitChannelList.get(data)).title);

                Log.i("LivePlayController", "exit2");
                // reportEvent runs after exitPlayer, with pp already filled with the channel title
                // and sid.
                ActivityHelper.getInstance().requestExit(true);
                controller.exitPlayer(PlayEvents.userExit);
                controller.reportEvent(4, pp);
            }

        }
    }
}
