/*
 * Refresh step for the selected channel. Non-playable channels are handed to the player directly,
 * and then the channel's program list is always requested through the controller.
 */
package com.quadarix.kids.live;

class ProgramRefreshTask implements Runnable {
    final ChannelController controller;

    ProgramRefreshTask(ChannelController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.schedule.isPlayable()) {
            controller.player.playChannel(controller.schedule.getChannel());
        }

        ProgramInfo info = new ProgramInfo(controller.schedule.getChannel());
        controller.playProgram(info);
    }
}
