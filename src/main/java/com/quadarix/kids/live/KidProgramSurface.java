/*
 * Operations a host uses to drive the kids program overlay: channel switching, next program, key
 * dispatch, the channel list, player wiring and visibility.
 */
package com.quadarix.kids.live;

import android.view.KeyEvent;

import java.util.List;

public interface KidProgramSurface {
    void playNextProgram();

    void playChannel(int index);

    void switchChannel(boolean next);

    boolean dispatchKeyEvent(KeyEvent event);

    int getPlayingChannelIndex();

    void setChannelList(List channels);

    void setKidPlayer(KidPlayer player);

    void setVisibility(int visibility);
}
