/*
 * Holds a mutable playback selection: channel, program, group and page indices, the display mode,
 * the current channel and program objects, a raw program list and a position array. The
 * constructor sets every index to -1, the mode to STATUS_CHANNEL, and every reference to null.
 */
package com.quadarix.live.horizontal;

import com.quadarix.model.Channel;
import com.quadarix.model.ProgramBrief;

import java.util.List;

// 记录当前的播放状态.
class ChannelState {
    public int channelIndex;
    public int programIndex;
    public int groupIndex;
    public int pageIndex;
    public DisplayMode displayMode;
    public Channel channelInfo;
    public List programList;
    public int selectedIndex;
    public int[] positions;
    public ProgramBrief programInfo;
    public int lastIndex;

    public ChannelState() {
        this.channelIndex = -1;
        this.programIndex = -1;
        this.groupIndex = -1;
        this.pageIndex = -1;

        this.displayMode = DisplayMode.STATUS_CHANNEL;
        this.channelInfo = null;
        this.programList = null;
        this.selectedIndex = -1;
        this.positions = null;
        this.programInfo = null;
        this.lastIndex = -1;
    }
}
