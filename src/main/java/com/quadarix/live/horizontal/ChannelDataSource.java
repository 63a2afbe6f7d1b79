/*
 * Read-and-select contract between the live lists and the panel holding their data: the channel
 * members serve the grid, the programme members the guide. In LiveView both selections are plain
 * indexes into its own lists, so indexes passed in must be within the matching count.
 */
package com.quadarix.live.horizontal;

import com.quadarix.model.Channel;
import com.quadarix.model.ProgramBrief;

/**
 * What the live lists read and move: the channels with the selected one, and the programme guide
 * of the selected channel with the selected programme.
 */
public interface ChannelDataSource {
    int getChannelCount();

    Channel getChannel(int index);

    int getSelectedChannel();

    void setSelectedChannel(int index);

    boolean isChannelSelected(int index);

    int getProgramCount();

    ProgramBrief getProgramBrief(int index);

    String getItemTitle(int index);

    int getSelectedIndex();

    void setSelectedIndex(int index);

    boolean isItemSelected(int index);

    /** Signed distance of programme index from the one on air now: below 0 past, 0 live, above 0 coming. */
    int getTimeOffset(int index);

    boolean isPlayingLive();

    void setRecordMode(boolean record);

    /**
     * Whether the selected programme can step one row down (true) or up; LiveView answers from the
     * programme count alone.
     */
    boolean canMove(boolean down);
}
