/*
 * Holds the current channel with its program list, the index playing by server time and the index
 * selected in the list. setChannel clears all of this and setPrograms rebuilds it. seekToCurrent
 * and playNext pass programs to the player. Every method that calls isPlayable needs a channel set
 * first.
 */
package com.quadarix.kids.live;

import com.quadarix.helper.TimeServer;
import com.quadarix.model.Channel;
import com.quadarix.model.ProgramBrief;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

class ProgramSchedule {

    private KidPlayer player;
    private KidProgramView view;

    private SimpleDateFormat timeFormat;

    /**
     * 选中的节目索引
     */
    private int selectedIndex;

    /**
     * 正在播放的节目索引
     */
    private int currentIndex;

    /**
     * 节目数量
     */
    private int programCount;

    // 当前频道
    private Channel channel;
    // 当前频道的index
    private int channelIndex;

    /**
     * Null until setPrograms runs. programCount is -1 after setChannel, so count checks also cover
     * the unloaded state.
     */
    private List programs;

    public ProgramSchedule(KidPlayer player, KidProgramView view) {
        this.timeFormat = new SimpleDateFormat("HH:mm");
        this.player = player;
        this.view = view;
    }

    /**
     * 获取正在播放的节目索引
     */
    private int findCurrentIndex() {
        // Start times are compared as zero-padded HH:mm strings, so lexical order matches clock
        // order. Scanning from the end returns the last program that started strictly before now.
        // With starts at 08:00, 09:30 and 11:00 and a time of 10:15, it returns index 1; before
        // the first start it returns -1.
        String serverTime = timeFormat.format(TimeServer.getServerDate());

        int i = -1;
        try {
            for (i = programCount - 1; i >= 0; i--) {
                ProgramBrief brief = (ProgramBrief) programs.get(i);
                if (brief.startTime.compareTo(serverTime) < 0) {
                    return i;
                }
            }
        } catch (Exception e) {
        }

        return -1;
    }

    private long getElapsedMillis() {
        try {
            ProgramBrief item = getProgram(currentIndex);
            Calendar programBegin = Calendar.getInstance();
            programBegin.setTime(timeFormat.parse(item.startTime));

            Calendar current = TimeServer.getServerCalendar();
            // Computes minutes from hours and minutes only. A start of 09:30 with the time now
            // 10:15 gives 1 hour and -15 minutes, which is 45 minutes or 2,700,000 ms. A negative
            // result or a parse failure gives 0.
            int elapsed = current.get(Calendar.HOUR_OF_DAY) - programBegin.get(Calendar.HOUR_OF_DAY);
            int elapsedMin = current.get(Calendar.MINUTE) - programBegin.get(Calendar.MINUTE);
            elapsedMin += elapsed * 60;

            elapsed = (elapsedMin * 60 * 1000);
            return elapsed >= 0 ? elapsed : 0L;
        } catch (Exception e) {
        }
        return 0L;
    }

    public void updateSelection() {
        if (programs == null) {
            return;
        }

        // For playable channels, currentIndex is advanced by playNext, so it is kept; otherwise it
        // is recomputed from the clock.
        if (!isPlayable()) {
            this.currentIndex = findCurrentIndex();
        }

        if (currentIndex >= 0 && programCount > currentIndex) {
            selectedIndex = currentIndex;
        } else {
            selectedIndex = 0;
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setPrograms(List programs) {
        this.programs = programs;

        if (programs != null) {
            programCount = programs.size();

            currentIndex = findCurrentIndex();
            if (currentIndex >= 0 && programCount > currentIndex) {
                selectedIndex = currentIndex;
            } else {
                selectedIndex = 0;
            }
        }
    }

    public ProgramBrief getProgram(int i) {
        return (ProgramBrief) programs.get(i);
    }

    public void playNext() {
        if (isPlayable()) {
            currentIndex++;

            // Past the last program, the player falls back to loadSourceConfig.
            if (currentIndex < programCount) {
                player.playProgram((ProgramBrief) programs.get(currentIndex), 0L);
            } else {
                player.loadSourceConfig();
            }

            view.stopExhibition();
        }
    }

    public void seekToCurrent() {
        if (isPlayable()) {
            player.playProgram((ProgramBrief) programs.get(currentIndex), getElapsedMillis());
        }
    }

    public void setChannel(int channelIndex, Channel channel) {
        this.channelIndex = channelIndex;
        this.channel = channel;

        // Resetting here makes onProgramLoaded and refreshView treat the new channel as unloaded
        // until its list arrives.
        this.programs = null;
        this.programCount = -1;
        this.selectedIndex = -1;
        this.currentIndex = -1;
    }

    public int getChannelIndex() {
        return this.channelIndex;
    }

    public Channel getChannel() {
        return this.channel;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public int getProgramCount() {
        return this.programCount;
    }

    public boolean isPlayable() {
        return 2 == channel.channelType;
    }
}
