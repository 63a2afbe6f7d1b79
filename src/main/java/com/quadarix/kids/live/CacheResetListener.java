/*
 * On each hourly tick, drops cached program lists in the controller and the repository, then
 * replays the current channel at once so its list is requested again.
 */
package com.quadarix.kids.live;

import com.quadarix.helper.HourTickCallback;

class CacheResetListener implements HourTickCallback {
    final ChannelController controller;

    CacheResetListener(ChannelController controller) {
        this.controller = controller;
    }

    @Override
    public void onHourTick() {
        int channelIndex = controller.schedule.getChannelIndex();
        controller.programCache.clear();
        controller.channelRepo.clearLiveProgramCache();

        controller.playChannelAt(channelIndex, false);
    }
}
