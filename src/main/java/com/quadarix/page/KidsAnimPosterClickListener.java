/*
 * Opens the poster currently selected on the wall, and does nothing when none is selected. It
 * builds play parameters from the item and the current channel, rejects unsupported link types
 * with a toast, and picks the target page from the link type. For ordinary programs it first
 * reports episode and browse data to the request helper and logs a detail statistic before
 * navigating.
 */
package com.quadarix.page;

import com.eagleapp.screen.R;
import com.quadarix.baseView.ClickAction;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;

/**
 * 海报点击回调
 *
 */
class KidsAnimPosterClickListener implements ClickAction {
    final KidsAnimPage page;

    KidsAnimPosterClickListener(KidsAnimPage outerObject) {
        page = outerObject;
    }

    @Override
    public void onClick() {
        int pageId = 4;
        ProgramItem programItem = page.posterWall.getSelectProgramItem();
        if (programItem != null) {
            PlayParams params = new PlayParams();
            params.sid = programItem.sid;
            params.contentType = programItem.contentType;
            params.sourceCode = page.currentChannel.code;
            // Link type 12 is refused even when the toast manager reports it as supported.
            if(ToastManager.isSupportedType(programItem.linkType) == false ||
                programItem.linkType == 12){
                ToastManager.getInstance().showToast(
                    PageNavigator.getStringRes(R.string.app_nosupport_type),
                    "", null, 1);
                return;
            }
            if (programItem.linkType == 4) {
                // Link type 4 goes to page 42 when subType is 9, otherwise to page 15; subType 3
                // gives 15.
                pageId = 9 == programItem.subType ? 42 : 15;
                params.channelCode = page.currentChannel.code;
            } else if (programItem.linkType == 10) {
                params.channelCode = page.currentChannel.code;
                params.linkValue = programItem.linkData;
                pageId = 6;
            } else {
                boolean MvCollected = RequestHelper.getInstance().isCollectedFlag(programItem.contentType, programItem.sid);
                boolean hasMvHistory = RequestHelper.getInstance().isCollectedByCode(programItem.sid);
                // An item flagged as updated has the flag cleared and the wall focus cleared
                // before the episode update is sent with the current channel code.
                if (programItem.hasUpdate) {
                    programItem.hasUpdate = false;
                    page.posterWall.clearWallFocus();
                    RequestHelper.getInstance().updateCollectEpisode(programItem.contentType, page.currentChannel.code, programItem.sid);
                    RequestHelper.getInstance().requestBrowseEpisode(programItem.sid, programItem.episodeSid, MvCollected, hasMvHistory);
                } else {
                    // Without the update flag, only non-movie items that are collected or have
                    // history are reported, with an empty channel code.
                    if (!programItem.contentType.equals("movie")) {
                        if (MvCollected || hasMvHistory) {
                            // 提交数据
                            RequestHelper.getInstance().updateCollectEpisode(programItem.contentType, "", programItem.sid);

                            RequestHelper.getInstance().requestBrowseEpisode(programItem.sid, programItem.episodeSid, MvCollected, hasMvHistory);
                        }
                    }
                }
                StatLogger.getInstance().reportDetail(2, page.currentChannel.code, params.contentType, params.sid);
            }
            params.source = "10";
            PageNavigator.navigateTo(pageId, params);
        }   
    }   
}
