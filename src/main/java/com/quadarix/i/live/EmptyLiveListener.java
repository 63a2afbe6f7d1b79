/*
 * Every callback of this LiveChannelSource ignores its arguments and returns at once, so events
 * delivered to it have no effect; LivePlayControl creates one per instance.
 */
package com.quadarix.i.live;

import com.quadarix.live.LiveChannelSource;
import com.quadarix.model.Channel;
import com.quadarix.model.ProgramBrief;

import java.util.List;

class EmptyLiveListener implements LiveChannelSource {
	final LivePlayControl control;

	EmptyLiveListener(LivePlayControl control) {
		this.control = control;
	}

	@Override
	public void onResumeView() {
	}

	@Override
	public void onLoadFailed() {
	}

	@Override
	public void playVirtual(ProgramBrief program, long position) {
	}

	@Override
	public void playProgram(ProgramBrief program) {
	}

	@Override
	public void delayPlayChannel(Channel channel, long position) {
	}

	@Override
	public void setChannelList(List channels) {
	}
}
