/*
 * Delayed task posted by loadChannelData while a saved state is being restored. It re-applies wall
 * focus as it was saved, reloads collection data for link type -1, then clears the restored state
 * so later loads start fresh.
 */
package com.quadarix.page;

import com.quadarix.model.DelayedTask;

/**
 * 进入页面任务
 *
 */
class KidsAnimEnterTask implements DelayedTask {
    final KidsAnimPage page;

    KidsAnimEnterTask(KidsAnimPage outerObject) {
        page = outerObject;
    }

    @Override
    public void run() {
        if(page.posterGrid.getFocusIndex() >= page.contentStart && 
                page.restoredState.left == 1 && page.currentChannel.linkType != -1){
            page.setGridFocus(false);
            page.posterWall.setFocus(true);
        }
        // With nothing cached, event 0 goes to the page listener instead of focusing an empty
        // wall.
        if (page.currentChannel.linkType == -1) {
            page.reloadCollectData();
            if (page.cachedItems.size() == 0) {
                page.pageListener.onPageEvent(0, 0);
            } else {
                page.setGridFocus(false);
                page.posterWall.setFocus(true);
            }
        }

        page.restoredState = null;
    }
}
