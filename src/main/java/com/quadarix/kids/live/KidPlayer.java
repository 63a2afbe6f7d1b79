/*
 * Playback calls made by the schedule and the controller, including playing a program from an
 * offset.
 */
package com.quadarix.kids.live;

import com.quadarix.model.Channel;
import com.quadarix.model.ProgramBrief;

public interface KidPlayer {
    void playChannel(Channel channel);
    void loadSourceConfig();
    void playProgram(ProgramBrief program, long seekTo);
}
