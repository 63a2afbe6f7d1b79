/*
 * Saves the current playback as the default play record when seekTarget is positive. The sid and
 * episode come from playDetail when present, else from videoInfo and playStatistics, and the rest
 * comes from the current video, definition indexes, episode names and source type before
 * AppPrefs.savePlayRecord persists it. The same defaultRecord object is overwritten on each run.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.AppPrefs;
import com.quadarix.model.DelayedTask;
import com.quadarix.i.live.PlayManager;

class ProgressReporter implements DelayedTask {
    final VodPlayController controller;
     ProgressReporter(VodPlayController c) {
        controller = c;
    }
    @Override
    public void run() {
        // A seekTarget of 0 or below writes nothing.
        if (controller.seekTarget > 0) {
            if (controller.playDetail != null) {
                controller.defaultRecord.sid = controller.playDetail.sid;
                controller.defaultRecord.currentEpisodeSid = controller.playDetail.episodeSid;
                // A null episode is stored as "0".
                if (controller.playDetail.updatedEpisodes != null) {
                    controller.defaultRecord.currentEpisode = controller.playDetail.updatedEpisodes;
                } else {
                    controller.defaultRecord.currentEpisode = "0";
                }
            } else {
                controller.defaultRecord.sid = controller.videoInfo.sid;
                controller.defaultRecord.currentEpisodeSid = controller.playStatistics.episodeSid;
                controller.defaultRecord.currentEpisode = "0";
            }
            // The long position is narrowed to int.
            controller.defaultRecord.playPosition = (int) controller.seekTarget;
            controller.defaultRecord.title = controller.currentVideo.title;
            // extendState stores definitionIndex2 as text, while definition below is derived from
            // definitionIndex.
            controller.defaultRecord.extendState = controller.definitionIndex2 + "";
            controller.defaultRecord.collectState = 0;
            // An episodeIndex outside 0 to size-1, e.g. -1, or 3 with three names, stores an empty
            // source.
            if (controller.episodeIndex >= 0 && controller.episodeIndex < controller.episodeNames.size()) {
                controller.defaultRecord.source = (String) controller.episodeNames.get(controller.episodeIndex);
            } else {
                controller.defaultRecord.source = "";
            }

            controller.defaultRecord.definition = PlayManager.indexToDefinition(controller.definitionIndex);
            controller.defaultRecord.videoScale = controller.getSourceType();
            AppPrefs.getInstance().savePlayRecord(controller.defaultRecord);
        }

    }
}
