package com.quadarix.i.live;

import com.quadarix.live.LiveChannelSource;
import com.quadarix.model.Channel;
import com.quadarix.model.ProgramBrief;

import java.util.List;

/**
 * Live source callbacks that do nothing, so every notification from the source is ignored.
 */
class EmptyLiveListener implements LiveChannelSource {
	final LivePlayControl control;

	EmptyLiveListener(LivePlayControl control) {
		this.control = control;
	}

	@Override
	public void onDataReady() {
	}

	@Override
	public void onDataEmpty() {
	}

	@Override
	public void onProgramSeek(ProgramBrief program, long position) {
	}

	@Override
	public void onProgramSelected(ProgramBrief program) {
	}

	@Override
	public void onChannelSeek(Channel channel, long position) {
	}

	@Override
	public void onChannelList(List channels) {
	}
}
