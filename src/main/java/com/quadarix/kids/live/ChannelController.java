/*
 * Coordinates channel and program playback for the kids overlay. It keeps the channel list and a
 * ProgramSchedule, requests program lists through RequestHelper, caches them per program and tells
 * the view which state to show. A channel change runs ProgramRefreshTask, sometimes after a 500 ms
 * debounce, and that task calls playProgram. A cached list is applied at once; otherwise
 * ProgramLoadListener fills the cache and calls onProgramLoaded. setPlayer must run before any
 * method that touches schedule.
 */
package com.quadarix.kids.live;

import android.os.Handler;

import com.quadarix.helper.HourTickCallback;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.TimeServer;
import com.quadarix.model.Channel;
import com.quadarix.model.ProgramBrief;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelController {

    /**
     * 播放器控制类
     */
    KidPlayer player;

    /**
     * 播放节目缓存
     */
    Map programCache;

    /**
     * 频道
     */
    private List channels;

    /**
     * 节目列表仓库
     */
    RequestHelper channelRepo;

    /**
     * 需要获取的节目列表集合
     */
    Set pendingPrograms;

    /**
     * 当前正在等待的节目列表请求
     */
    ProgramInfo pendingProgram;

    /**
     * 频道&节目展示者
     */
    private KidProgramView view;

    /**
     * 节目需要显示在的时间戳
     */
    private long lastTime;

    /**
     * 刷新任务
     */
    private Runnable refreshTask;
    private HourTickCallback cacheListener;
    private StateListener loadListener;

    ProgramSchedule schedule;

    private Handler handler = new Handler();

    public ChannelController(KidProgramView view) {
        this.channelRepo = RequestHelper.getInstance();
        this.programCache = new HashMap();
        this.pendingPrograms = new HashSet();
        this.refreshTask = new ProgramRefreshTask(this);
        this.loadListener = new ProgramLoadListener(this);
        this.cacheListener = new CacheResetListener(this);
        this.view = view;

        TimeServer.addHourTickCallback(cacheListener);
    }

    /**
     * 节目列表获取成功
     *
     * @param programInfo
     */
    void onProgramLoaded(ProgramInfo programInfo) {
        // Only the request that matches the latest playProgram timestamp is applied, so an older
        // response that arrives late is ignored.
        if (programInfo.getTimestamp() == lastTime) {
            schedule.setPrograms((List) programCache.get(programInfo.getProgram()));
            if (schedule.getProgramCount() > 0) {
                view.showExhibition();

                // A playable channel resumes the program running now, offset by the time since
                // that program started.
                if (schedule.isPlayable()) {
                    schedule.seekToCurrent();
                }
            } else {
                view.showList();

                // With no programs, a playable channel falls back to the player's source config.
                if (schedule.isPlayable()) {
                    player.loadSourceConfig();
                }
            }
        }
    }

    /**
     * 刷新频道播放
     *
     * @param longTouch 是否因连续按键造成
     */
    private void scheduleRefresh(boolean longTouch) {
        if (schedule.getChannel() == null) {
            return;
        }

        // Removing the queued task first means a burst of channel keys yields a single refresh,
        // 500 ms after the last key; without a delay the refresh runs synchronously.
        handler.removeCallbacks(refreshTask);
        if (longTouch) {
            handler.postDelayed(refreshTask, 500L);
        } else {
            refreshTask.run();
        }
    }

    /**
     * 获取当前频道索引
     */
    public int getCurrentIndex() {
        return schedule.getChannelIndex();
    }

    /**
     * 设置选中的节目索引
     *
     * @param i 节目索引
     */
    public void setCurrentIndex(int i) {
        schedule.setSelectedIndex(i);
    }

    /**
     * 切换到指定频道
     *
     * @param channelIndex  频道索引
     * @param shouldDelay   是否延迟加载
     */
    public void playChannelAt(int channelIndex, boolean shouldDelay) {
        // Ignored before setChannels has run or when the index is out of range.
        if (channels == null || channelIndex < 0 || channels.size() <= channelIndex) {
            return;
        }

        // setChannel clears the schedule's programs and indices, so data from the old channel
        // can't be applied to the new one.
        schedule.setChannel(channelIndex, (Channel) channels.get(channelIndex));

        scheduleRefresh(shouldDelay);
    }

    public void setPlayer(KidPlayer player) {
        this.player = player;
        this.schedule = new ProgramSchedule(player, view);
    }

    public void playProgram(ProgramInfo info) {
        // lastTime is set before the cache check so that both the cached path and the requested
        // path pass the timestamp guard in onProgramLoaded.
        this.lastTime = info.getTimestamp();

        List programs = (List) programCache.get(info.getProgram());
        if (programs != null) {
            onProgramLoaded(info);
            return;
        }

        // Every requested program joins pendingPrograms, but only the newest is kept in
        // pendingProgram for the callback to deliver.
        this.pendingPrograms.add(info);
        this.pendingProgram = info;
        this.view.showLoading();

        channelRepo.requestLiveProgram(info.getProgram().channelType,
                    info.getDateText(), info.getProgram().key, loadListener);
    }

    public void setChannels(List list) {
        this.channels = list;
    }

    public void switchChannel(boolean isUP) {

        int index;

        // Wraps around: with 5 channels, up from 4 goes to 0 and down from 0 goes to 4. The move
        // is then debounced.
        if (isUP) {
            index = schedule.getChannelIndex() + 1;
            if (channels.size() <= index) {
                index = 0;
            }
        } else {
            index = schedule.getChannelIndex() - 1;
            if (index < 0) {
                index = channels.size() - 1;
            }
        }

        playChannelAt(index, true);
    }

    public void playNextProgram() {
        if (schedule.isPlayable()) {
            schedule.playNext();
        }
    }

    public void onPageChanged(boolean isFull) {
    }

    public boolean isCurrentChannel(int index) {
        return index == schedule.getCurrentIndex();
    }

    public int getCurrentProgramIndex() {
        return schedule.getSelectedIndex();
    }

    public void refreshView() {
        schedule.updateSelection();

        // programCount is -1 after a channel change and 0 for an empty list, so both cases show
        // the list view.
        if (schedule.getProgramCount() > 0) {
            view.showExhibition();
        } else {
            view.showList();
        }
    }

    public boolean hasAdjacentChannel(boolean upchannel) {
        if (upchannel) {
            return getCurrentProgramIndex() + 1 >= getChannelCount() ? false : true;
        } else {
            return getCurrentProgramIndex() <= 0 ? false : true;
        }
    }

    public int getChannelCount() {
        return schedule.getProgramCount();
    }

    /**
     * Signed offset of index from the playing program; for example, index 5 with program 3 playing
     * gives 2.
     */
    public int channelDistance(int index) {
        return index - schedule.getCurrentIndex();
    }

    public ProgramBrief getProgram(int i) {
        return schedule.getProgram(i);
    }

    public boolean isLive() {
        return schedule.isPlayable();
    }

    public boolean isSelectedChannel(int i) {
        return i == schedule.getSelectedIndex();
    }
}
