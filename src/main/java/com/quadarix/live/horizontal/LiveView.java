/*
 * Full-screen panel that owns a flat channel list built from channel groups, the selected and
 * playing indexes, and today's guide of the selected channel, and serves as the ChannelDataSource
 * of both the grid and the guide. Keys come in through dispatchKeyEvent; a grid move comes back
 * through setSelectedChannel and plays after a delay, while OK or Right goes through playSelected.
 * Guide and now-playing data arrive asynchronously from RequestHelper through onStateChanged,
 * which also finishes a waiting virtual channel. The moving flag tells a selection made by code
 * from one made by the user.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.TimeServer;
import com.quadarix.kids.live.ScreenDimens;
import com.quadarix.live.LiveChannelSource;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.live.support.PlayingInfo;
import com.quadarix.model.Channel;
import com.quadarix.model.LiveChannelGroup;
import com.quadarix.model.CurrentProgram;
import com.quadarix.model.DayPrograms;
import com.quadarix.model.ProgramBrief;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The live channel panel: the channel grid, and with Right the programme guide of the selected
 * channel. Moving to a channel plays it after a short delay; in the guide, Right (or OK) plays the
 * chosen programme. It knows which channel and programme play and asks its LiveChannelSource.
 */
public class LiveView extends AbsoluteLayout implements ChannelDataSource, ChannelGridListener, StateListener {
    private LiveChannelSource source;
    /**
     * The groups as given, kept for playInGroup's lookup by group name or code.
     */
    private final List groups = new ArrayList();
    /**
     * Every group's channels flattened in group order; every channel index in this class refers to
     * this list.
     */
    private final List channels = new ArrayList();
    /**
     * Row highlighted in the grid, or whose guide is open; it can differ from playingChannel.
     */
    private int selectedChannel = 0;
    /**
     * -1 when nothing plays or the playing channel is missing from the last update.
     */
    private int playingChannel = -1;
    /**
     * Replaced, never cleared: a new empty list when the guide opens, then today's list when it
     * arrives.
     */
    private List programs = new ArrayList();
    private int selectedProgram = 0;
    /**
     * Non-null while a look-back or virtual programme plays; null means the channel plays live.
     * Found in programs with indexOf; when absent it is treated as having no next programme.
     */
    private ProgramBrief playingProgram = null;
    private boolean guideShown = false;
    /**
     * True while playAt moves the grid itself, so setSelectedChannel only records the index
     * instead of starting a second play.
     */
    private boolean moving = false;
    /**
     * Set while a virtual channel waits for today's guide; onStateChanged hands it to playVirtual,
     * which clears it once it plays or fails.
     */
    private Channel virtualChannel;
    private ExhibitionView channelPanel;
    private ChannelGridList channelGrid;
    private HorizontalLiveView guidePanel;

    public LiveView(Context context) {
        super(context);
        initViews();
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Both size tables are scaled first because the layout params below read them.
        ScreenDimens.scale();
        ChannelListConfig.scale();
        channelPanel = new ExhibitionView(getContext());
        addView(channelPanel, new LayoutParams(ChannelListConfig.listWidth, ScreenDimens.screenHeight, ScreenDimens.gap, 0));
        guidePanel = new HorizontalLiveView(getContext());
        // The guide starts hidden; showGuide toggles it.
        guidePanel.setVisibility(View.INVISIBLE);
        addView(guidePanel, new LayoutParams(ScreenDimens.screenWidth, ScreenDimens.screenHeight, 0, 0));
    }

    /** Takes the source to play through and the channel groups (LiveChannelGroup) to list. */
    public void init(LiveChannelSource source, List channelGroups) {
        this.source = source;
        updateChannels(channelGroups);
        // The answer arrives via onStateChanged with state 2, which refreshes the grid rows.
        RequestHelper.getInstance().requestLiveCurrentProgram(this);
    }

    public void setLiveSource(LiveChannelSource source, List channelGroups) {
        init(source, channelGroups);
    }

    public void setOffsetData(List channelGroups) {
        updateChannels(channelGroups);
    }

    /** Rebuilds the grid from the groups, keeping the playing channel by key. */
    public void updateChannels(List channelGroups) {
        // Read before the lists are cleared, because getChannelInfo indexes the old list.
        Channel playing = getChannelInfo();
        groups.clear();
        channels.clear();
        if (channelGroups != null) {
            groups.addAll(channelGroups);
            for (int i = 0; i < groups.size(); i++) {
                channels.addAll(((LiveChannelGroup) groups.get(i)).channels);
            }
        }
        // Matched by key only: a playing channel absent from the new groups leaves playingChannel
        // at -1 and the selection on row 0.
        playingChannel = playing == null ? -1 : findChannel(playing.key, null);
        selectedChannel = playingChannel < 0 ? 0 : playingChannel;
        // A new grid is built on every update and replaces the previous one as the panel's
        // content.
        channelGrid = new ChannelGridList(getContext(), this, this);
        channelPanel.setExhibitionListener(channelGrid);
        // The grid has focus only while the guide is closed.
        channelPanel.setState(!guideShown);
    }

    /**
     * First channel matching the key or the code, whichever is non-null; -1 when none matches or
     * both are null.
     */
    private int findChannel(String key, String code) {
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = (Channel) channels.get(i);
            if ((key != null && key.equals(channel.key)) || (code != null && code.equals(channel.code))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Common path for every channel change made by code. A bad index or no source returns false
     * with no state changed, which covers a -1 from findChannel. Otherwise it clears any look-back
     * programme, moves the grid highlight when the grid is in front, records the selection and
     * plays.
     */
    private boolean playAt(int index, long delayMillis) {
        if (index < 0 || index >= channels.size() || source == null) {
            return false;
        }
        playingChannel = index;
        playingProgram = null;
        if (channelGrid != null && !guideShown) {
            // Held true across selectItem, so if the grid reports the move through
            // setSelectedChannel, that call only records the index.
            moving = true;
            channelGrid.selectItem(index);
            moving = false;
        }
        // Set outside the grid branch too, so the selection follows even while the guide is open.
        selectedChannel = index;
        playChannel((Channel) channels.get(index), delayMillis);
        return true;
    }

    /** A virtual channel (type 2) plays the programme on air in its guide; others play their sources. */
    private void playChannel(Channel channel, long delayMillis) {
        // Type 2 has no stream of its own: today's guide is requested and playback waits for
        // onStateChanged; the delay is not used on this path.
        if (channel.channelType == 2) {
            virtualChannel = channel;
            RequestHelper.getInstance().requestLiveProgram(2, DateFormat.format("MM-dd", TimeServer.getServerMillis()).toString(), channel.key, this);
        } else {
            virtualChannel = null;
            source.delayPlayChannel(channel, delayMillis);
        }
    }

    /** The virtual channel's guide arrived: its programme on air plays from the time it has run. */
    private void playVirtual(int state) {
        List day = todayPrograms(virtualChannel.key);
        // Any state-2 answer, including the now-playing one, that comes before the guide leaves
        // virtualChannel set to keep waiting; any other state with no guide ends in onLoadFailed
        // below.
        if (day == null && state == 2) {
            return;
        }
        virtualChannel = null;
        int index = day == null ? -1 : findOnAir(day);
        if (index < 0) {
            source.onLoadFailed();
            return;
        }
        playingProgram = (ProgramBrief) day.get(index);
        // The start position is the time already run: a programme starting 20:00 with server time
        // 20:25 starts 1,500,000 ms in.
        source.playVirtual(playingProgram, TimeServer.getServerMillis() - todayMillis(playingProgram.startTime));
    }

    /**
     * Picks the DayPrograms whose MM-dd date equals today by server time; null when nothing is
     * cached for the key or there is no entry for today.
     */
    private List todayPrograms(String key) {
        List days = RequestHelper.getInstance().getLiveProgramList(key);
        String today = DateFormat.format("MM-dd", TimeServer.getServerMillis()).toString();
        for (int i = 0; days != null && i < days.size(); i++) {
            if (today.equals(((DayPrograms) days.get(i)).date)) {
                return ((DayPrograms) days.get(i)).programs;
            }
        }
        return null;
    }

    public boolean locateChannel(String code) {
        // Played at once, with no delay; false when no channel has that code.
        return playAt(findChannel(null, code), 0);
    }

    public boolean playByKey(String key) {
        return playAt(findChannel(key, null), 0);
    }

    /** Plays the channel with that key inside the group of that name or code. */
    public boolean playInGroup(String group, String key) {
        // Both arguments must be non-null, since equals is called on them.
        for (int i = 0; i < groups.size(); i++) {
            LiveChannelGroup channelGroup = (LiveChannelGroup) groups.get(i);
            if (group.equals(channelGroup.name) || group.equals(channelGroup.code)) {
                for (int j = 0; j < channelGroup.channels.size(); j++) {
                    if (key.equals(((Channel) channelGroup.channels.get(j)).key)) {
                        // The group's channel is mapped back to its flat index with indexOf, which
                        // returns the first equal element; playAt rejects -1.
                        return playAt(channels.indexOf(channelGroup.channels.get(j)), 0);
                    }
                }
            }
        }
        return false;
    }

    public void playByNumber(int number) {
        // The first channel with that number wins; an unknown number does nothing.
        for (int i = 0; i < channels.size(); i++) {
            if (((Channel) channels.get(i)).number == number) {
                playAt(i, 0);
                return;
            }
        }
    }

    /** Plays the next or previous channel (wrapping); a key-driven switch waits 500 ms. */
    public boolean switchChannel(boolean next, boolean delayed) {
        int count = channels.size();
        if (count == 0) {
            return false;
        }
        // With nothing playing, the step counts from row 0.
        int from = playingChannel < 0 ? 0 : playingChannel;
        // Adding count-1 instead of subtracting 1 keeps the remainder non-negative: with 10
        // channels, previous from 0 gives (0+9)%10 = 9, and next from 9 gives 0.
        return playAt((from + (next ? 1 : count - 1)) % count, delayed ? 500 : 0);
    }

    /** After a look-back programme ends, plays the following one, or the channel live. */
    public void playNextProgram() {
        int index = playingProgram == null ? -1 : programs.indexOf(playingProgram);
        // Only a following programme already in the past can be played back: playing index 3 while
        // index 4 is on air gives offset 0 for index 4, so the channel goes live instead.
        if (index >= 0 && index + 1 < programs.size() && getTimeOffset(index + 1) < 0) {
            playingProgram = (ProgramBrief) programs.get(index + 1);
            source.playProgram(playingProgram);
        } else if (!playAt(playingChannel, 0) && source != null) {
            source.onLoadFailed();
        }
    }

    public Channel getChannelInfo() {
        return playingChannel >= 0 && playingChannel < channels.size() ? (Channel) channels.get(playingChannel) : null;
    }

    /** What plays now and next, with times in server milliseconds. */
    public PlayingInfo getPlayingInfo() {
        // A look-back programme takes its times from the guide; a live channel takes them from the
        // now/next entry cached for its code.
        PlayingInfo info = new PlayingInfo();
        if (playingProgram != null) {
            int index = programs.indexOf(playingProgram);
            ProgramBrief next = index >= 0 && index + 1 < programs.size() ? (ProgramBrief) programs.get(index + 1) : null;
            info.title = playingProgram.title;
            info.startTime = todayMillis(playingProgram.startTime);
            // A programme ends when the next one starts; the last of the day gets endTime 0 and
            // shows 00:00 as its end.
            info.endTime = next == null ? 0 : todayMillis(next.startTime);
            info.nextTitle = next == null ? "" : next.title;
            info.nextStartTime = info.endTime;
            info.timeText = playingProgram.startTime + "-" + (next == null ? "00:00" : next.startTime);
            return info;
        }
        Channel channel = getChannelInfo();
        CurrentProgram current = channel == null ? null : RequestHelper.getInstance().getCurrentProgramItem(channel.code);
        if (current == null) {
            // Null while the channel's now-playing entry has not arrived.
            return null;
        }
        info.title = current.title;
        info.startTime = todayMillis(current.startTime);
        info.endTime = todayMillis(current.endTime);
        info.nextTitle = current.nextTitle;
        info.nextStartTime = todayMillis(current.nextStartTime);
        info.nextEndTime = todayMillis(current.nextEndTime);
        info.timeText = current.startTime + "-" + current.endTime;
        return info;
    }

    /**
     * Turns an HH:mm clock into milliseconds on the server's current day: for "20:05" it sets hour
     * 20 and minute 5 and zeroes the seconds. A value shorter than 5 characters or without ':' at
     * index 2 gives 0; non-digits in those places make parseInt throw NumberFormatException.
     */
    private long todayMillis(String clock) {
        if (clock == null || clock.length() < 5 || clock.charAt(2) != ':') {
            return 0;
        }
        Calendar calendar = TimeServer.getServerCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(clock.substring(0, 2)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(clock.substring(3, 5)));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The channel-edit mode is not part of this panel. */
    public boolean getEditVisible() {
        return false;
    }

    private void showGuide(boolean show) {
        guideShown = show;
        channelPanel.setState(!show);
        if (show) {
            programs = new ArrayList();
            selectedProgram = 0;
            // Reads the selected channel directly, so callers must first make sure the list is not
            // empty, as dispatchKeyEvent does.
            Channel channel = (Channel) channels.get(selectedChannel);
            // Shown as loading first: a guide already held answers at once and fills it.
            guidePanel.setVisibility(View.VISIBLE);
            guidePanel.setPanelVisibility(true, true);
            // Answered through onStateChanged, which fills the guide only while it is still open.
            RequestHelper.getInstance().requestLiveProgram(channel.channelType,
                    DateFormat.format("MM-dd", TimeServer.getServerMillis()).toString(), channel.key, this);
        } else {
            // setState(!show) above has already given focus back to the grid.
            guidePanel.setState(false);
            guidePanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * What the channels play now arrived (the rows show it), or the guide of the selected channel:
     * today's list, on the programme on air.
     */
    @Override
    public void onStateChanged(int state) {
        // State 2 is taken as data having arrived; other states only reach a waiting virtual
        // channel.
        if (state == 2 && channelGrid != null) {
            channelGrid.refreshItems();
        }
        if (virtualChannel != null) {
            playVirtual(state);
        }
        // Any state-2 answer rechecks the open guide, so a now-playing answer that comes first
        // finds no list for today and changes nothing.
        if (!guideShown || state != 2 || channels.isEmpty()) {
            return;
        }
        List day = todayPrograms(((Channel) channels.get(selectedChannel)).key);
        if (day == null || day.isEmpty()) {
            return;
        }
        programs = day;
        // Starts on the programme on air, or on the first one when all of them start after now.
        selectedProgram = Math.max(findOnAir(programs), 0);
        // The data goes in before the panel leaves its loading look, then focus and a redraw
        // follow.
        guidePanel.setData(this);
        guidePanel.setPanelVisibility(true, false);
        guidePanel.setState(true);
        guidePanel.refresh();
    }

    /**
     * Scans from the end for the last programme whose HH:mm start is not after now, taking list
     * order as time order; zero-padded 24-hour strings compare correctly as text. With starts
     * 08:00, 12:00 and 19:30 at 13:10 it returns 1, and -1 when now is before the first start.
     */
    private int findOnAir(List programs) {
        String now = DateFormat.format("HH:mm", TimeServer.getServerMillis()).toString();
        for (int i = programs.size() - 1; i >= 0; i--) {
            if (((ProgramBrief) programs.get(i)).startTime.compareTo(now) <= 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // Every non-down event is consumed, so only key-downs act and the lists get up and
            // down only through the dispatch below.
            return true;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (guideShown) {
                    playSelected();
                } else if (!channels.isEmpty()) {
                    showGuide(true);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_BACK:
                if (guideShown) {
                    showGuide(false);
                    return true;
                }
                // Left with the guide closed is swallowed, while Back returns false and is left to
                // the caller.
                return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                playSelected();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Up and Down go to whichever list is in front.
                return guideShown ? guidePanel.dispatchKeyEvent(event) : channelPanel.dispatchKeyEvent(event);
            default:
                return false;
        }
    }

    private void playSelected() {
        // While the guide is still loading, selectedProgram 0 is not below the size, so OK just
        // closes the panel without playing.
        if (guideShown && selectedProgram < programs.size()) {
            int offset = getTimeOffset(selectedProgram);
            ProgramBrief program = (ProgramBrief) programs.get(selectedProgram);
            // A past programme with sources plays as look-back, the one on air plays the channel
            // live, and a coming one or a past one without sources returns early, leaving the
            // panel open.
            if (offset < 0 && !program.sources.isEmpty()) {
                playingChannel = selectedChannel;
                playingProgram = program;
                // Played directly rather than through playAt, which would clear playingProgram.
                source.playProgram(program);
            } else if (offset == 0) {
                playAt(selectedChannel, 0);
            } else {
                return;
            }
        } else if (!guideShown) {
            playAt(selectedChannel, 0);
        }
        showGuide(false);
        setVisibility(View.GONE);
        source.onResumeView();
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public Channel getChannel(int index) {
        return (Channel) channels.get(index);
    }

    @Override
    public int getSelectedChannel() {
        return selectedChannel;
    }

    @Override
    public void setSelectedChannel(int index) {
        // Unless playAt is moving the grid itself, the channel under the highlight plays after 500
        // ms and replaces any look-back programme.
        selectedChannel = index;
        if (!moving && index < channels.size() && source != null) {
            playingChannel = index;
            playingProgram = null;
            playChannel((Channel) channels.get(index), 500);
        }
    }

    @Override
    public boolean isChannelSelected(int index) {
        return index == selectedChannel;
    }

    @Override
    public int getProgramCount() {
        return programs.size();
    }

    @Override
    public ProgramBrief getProgramBrief(int index) {
        return (ProgramBrief) programs.get(index);
    }

    @Override
    public String getItemTitle(int index) {
        return getProgramBrief(index).title;
    }

    @Override
    public int getSelectedIndex() {
        return selectedProgram;
    }

    @Override
    public void setSelectedIndex(int index) {
        selectedProgram = index;
    }

    @Override
    public boolean isItemSelected(int index) {
        return index == selectedProgram;
    }

    @Override
    public int getTimeOffset(int index) {
        // Measured in list positions, not minutes: with index 5 on air, index 3 gives -2. It is
        // computed anew on each call, and when nothing is on air yet (-1) every index counts as
        // coming.
        return index - findOnAir(programs);
    }

    @Override
    public boolean isPlayingLive() {
        return false;
    }

    @Override
    public void setRecordMode(boolean record) {
    }

    @Override
    public boolean canMove(boolean down) {
        return down ? selectedProgram < programs.size() - 1 : selectedProgram > 0;
    }

    /**
     * The panel takes no action on grid scrolling or on reaching the top.
     */
    @Override
    public void onScrollStateChanged(boolean scrolling) {
    }

    @Override
    public void onTopReached(boolean atTop) {
    }
}
