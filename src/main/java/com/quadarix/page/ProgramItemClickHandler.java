/*
 * Handles a click on the program grid. It builds play parameters from the selected program and the
 * current category, then navigates to a page chosen by the program's link type. Unsupported link
 * types, and link type 12, show a not-supported toast instead. For other link types it also clears
 * the new flag and updates collect and browse records before reporting a detail statistic.
 */
package com.quadarix.page;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.ClickAction;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

class ProgramItemClickHandler implements ClickAction {
    final ProgramListView listView;

    ProgramItemClickHandler(ProgramListView listview) {
        listView = listview;
    }

    @Override
    public void onClick() {
        ProgramItem programInfo = listView.programGrid.getSelectProgramItem();
        if (programInfo != null) {
            PlayParams params = new PlayParams();
            params.sid = programInfo.sid;
            params.contentType = programInfo.contentType;
            params.listCode = listView.currentCategory.code;
            if (ToastManager.isSupportedType(programInfo.linkType) == true &&
                    programInfo.linkType != 12) {
                // The page id defaults to 4. Link type 4 goes to 42 when subType is 9 and to 15
                // otherwise, and link type 10 goes to 6 with its link data attached. For example,
                // a link type 4 program with subType 9 opens page 42.
                int nextPageId = 4;
                if (programInfo.linkType == 4) {
                    params.parentCode = listView.currentCategory.code;
                    nextPageId = 9 == programInfo.subType ? 42 : 15;
                } else if (programInfo.linkType == 10) {
                    params.parentCode = listView.currentCategory.code;
                    params.linkData = programInfo.linkData;
                    nextPageId = 6;
                } else {
                    boolean isCollected = RequestHelper.getInstance().isCollectedFlag(programInfo.contentType, programInfo.sid);
                    boolean isViewed = RequestHelper.getInstance().isCollectedByCode(programInfo.sid);
                    // A new program has its flag cleared and the grid redrawn, then its collect
                    // episode is updated under the current category code. A non-movie program that
                    // is not new is updated, with an empty code, only when it is already collected
                    // or viewed.
                    if (programInfo.isNew == true) {
                        programInfo.isNew = false;
                        listView.programGrid.refresh();
                        RequestHelper.getInstance().updateCollectEpisode(programInfo.contentType, listView.currentCategory.code, programInfo.sid);
                        RequestHelper.getInstance().requestBrowseEpisode(programInfo.sid, programInfo.episode, isCollected, isViewed);
                    } else if (false == programInfo.contentType.equals("movie")) {// 非电影
                        if (isCollected == true || isViewed == true) {
                            RequestHelper.getInstance().updateCollectEpisode(programInfo.contentType, "", programInfo.sid);
                            RequestHelper.getInstance().requestBrowseEpisode(programInfo.sid, programInfo.episode, isCollected, isViewed);
                        }
                    }
                    StatLogger.getInstance().reportDetail(2, listView.currentCategory.code, params.contentType, params.sid);
                }
                PageNavigator.navigateTo(nextPageId, params);
            } else {
                String str = PageNavigator.getStringRes(R.string.app_nosupport_type);
                ToastManager.getInstance().showToast(str, "", null, 1);
            }
        }
    }
}
