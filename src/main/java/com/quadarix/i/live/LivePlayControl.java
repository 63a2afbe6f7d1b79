/*
 * Live play control. On start it sets up the player, loads the saved live play record, requests
 * live channels with a ChannelResultListener and gives the view a JingpinClickListener. Player
 * events 18 and 19 update a channel through RequestHelper with true or false and then refresh the
 * view's channel list. Play time per channel is reported between calls to reportPlayDuration, and
 * onStop saves the channel, source, index, player type and aspect mode as the live play record.
 */
package com.quadarix.i.live;

import android.app.Activity;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.live.LiveChannelSource;
import com.quadarix.model.Channel;
import com.quadarix.model.ChannelParams;
import com.quadarix.listener.ItemClickListener;

public class LivePlayControl extends BasePlayControl {
	String tag = "LivePlayControl";
	String channelId = "";
	private boolean firstPlay = true;
	Channel channelInfo = null;
	private ChannelParams reporter = null;
	private ChannelParams reportInfo = null;
	int channelIndex = 0;
	private long startTime = 0;
	private StateListener channelCallback = new ChannelResultListener(this);
	private StateListener listListener = new ChannelListListener(this);
	private LiveChannelSource liveListener = new EmptyLiveListener(this);
	private ItemClickListener jingpinListener = new JingpinClickListener(this);

	private void loadSourceConfig() {
		reporter = AppPrefs.getInstance().getLivePlayRecord();
	}

	// The first call only starts the clock; later calls report the time since the previous one.
	void reportPlayDuration(String nextFlag) {
		// Whole seconds since the previous call, truncated; for example 95,400 ms gives 95.
		// channelInfo must be set before this runs.
		int playDuration = (int)((System.currentTimeMillis() - startTime) / 1000);
		startTime = System.currentTimeMillis();
		String name = channelInfo.name;
		if (!firstPlay) {
			StatLogger.getInstance().reportLive(channelId, player.getPlayerType(), name, playDuration);
		} else {
			firstPlay = false;
		}
	}

	@Override
	public void onPlayerEvent(int event, Object msg) {
		// Only events 18 and 19 are handled, each casting msg to Channel; any other event is
		// ignored.
		switch (event) {
			case 18:
				{
					Channel channel = (Channel)msg;
					RequestHelper.getInstance().updateLiveChannel(true, channel);
					controlView.handleCommand(20, RequestHelper.getInstance().getLiveChannels());
					break;
				}
			case 19:
				{
					Channel channel = (Channel)msg;
					RequestHelper.getInstance().updateLiveChannel(false, channel);
					controlView.handleCommand(20, RequestHelper.getInstance().getLiveChannels());
					break;
				}
		}
	}

	@Override
	public void requestParseUrl(String sid) {
		errorType = 0;
		RequestHelper.getInstance().requestLiveChannel(channelCallback);
	}

	@Override
	public void showLoadingAndProgress() {
		isOnlineMode = false;
		if (AppPrefs.getInstance().isOperatingInstructionShown(13) && !programInfo.skipGuide) {
			ToastManager.getInstance().show("", "", null, 13);
		}
		channelId = programInfo.channelId;
		aspectMode = 2;
		player.init((Activity)context, playContainer, viewRect);
		loadSourceConfig();
		requestParseUrl("");
		controlView.handleCommand(17, jingpinListener);
	}

	@Override
	public void onStop() {
		if (channelInfo != null) {
			// The record object is created once and reused on later stops; nothing is saved while
			// no channel is set.
			if (reportInfo == null) {
				reportInfo = new ChannelParams();
			}
			reportInfo.channelCode = channelInfo.code;
			reportInfo.sourcePosition = sourceIndex;
			reportInfo.index = channelIndex;
			reportInfo.playerType = player.getPlayerType();
			reportInfo.videoScale = getAspectMode();
			AppPrefs.getInstance().saveLivePlayRecord(reportInfo);
			AppPrefs.getInstance().setLivePlayRecord(reportInfo);
		}
	}
}
