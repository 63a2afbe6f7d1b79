package com.quadarix.liveplay;

import com.quadarix.helper.AppPrefs;
import com.quadarix.model.DelayedTask;
import com.quadarix.util.player.DefinitionUtils;

/**
 * Saves a play record. Nothing is written unless seekTarget is positive.
 */
class ProgressReporter implements DelayedTask {
    final VodPlayController controller;
     ProgressReporter(VodPlayController c) {
        controller = c;
    }
    @Override
    public void run() {
        if (controller.seekTarget > 0) {
            if (controller.playDetail != null) {
                controller.playRecord.sid = controller.playDetail.sid;
                controller.playRecord.episodeSid = controller.playDetail.episodeSid;
                // episode must be a decimal integer string, or Integer.parseInt throws. Null is
                // stored as 0.
                if (controller.playDetail.episode != null) {
                    controller.playRecord.episode = Integer.parseInt(
                            controller.playDetail.episode);
                } else {
                    controller.playRecord.episode = 0;
                }
            } else {
                controller.playRecord.sid = controller.videoInfo.sid;
                controller.playRecord.episodeSid = controller.playStatistics.episodeSid;
                controller.playRecord.episode = 0;
            }
            // Both long positions are narrowed to int.
            controller.playRecord.position = (int) controller.seekTarget;
            controller.playRecord.startPosition = (int) controller.startPosition;
            controller.playRecord.contentType = controller.currentVideo.contentType;
            controller.playRecord.title = controller.currentVideo.title;
            // index stores definitionIndex2 as text, while definition below is derived from
            // definitionIndex.
            controller.playRecord.index = controller.definitionIndex2 + "";
            controller.playRecord.status = 0;
            // An out-of-range episodeIndex, such as -1, stores an empty name.
            if (controller.episodeIndex >= 0 && controller.episodeIndex < controller.episodeNames.size()) {
                controller.playRecord.episodeName = controller.episodeNames.get(controller.episodeIndex);
            } else {
                controller.playRecord.episodeName = "";
            }

            controller.playRecord.definition = DefinitionUtils.indexToDefinition(controller.definitionIndex);
            controller.playRecord.sourceType = controller.getSourceType();
            AppPrefs.getInstance().savePlayRecord(controller.playRecord);
        }

    }
}
