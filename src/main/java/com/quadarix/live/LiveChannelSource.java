/*
 * Calls LiveView makes into its player; LiveView updates its own playing channel or programme just
 * before calling a play method, so the player's callbacks can read that state back.
 */
package com.quadarix.live;

import com.quadarix.model.Channel;
import com.quadarix.model.ProgramBrief;

import java.util.List;

/**
 * What the live channel panel asks its player for: play a channel (after a delay), a look-back
 * programme or a virtual channel from a time, take a new channel list, report no guide, and
 * resume when the panel closes.
 */
public interface LiveChannelSource {
    void delayPlayChannel(Channel channel, long delayMillis);

    void playProgram(ProgramBrief program);

    void playVirtual(ProgramBrief program, long startTime);

    void setChannelList(List channels);

    void onLoadFailed();

    void onResumeView();
}
