/*
 * Handles a click on the view's poster list. It reads the selected item, reports the click through
 * StatLogger, and passes the item's sid to the view's listener. Nothing happens when there is no
 * listener or no selected item.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import com.quadarix.baseView.ClickAction;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.ProgramItem;

class ResembleMovieViewItemListener implements ClickAction {
    final ResembleMovieView view;

    ResembleMovieViewItemListener(ResembleMovieView view) {
        this.view = view;
    }

    @Override
    public void onClick() {
        ProgramItem programiteminfo = view.posterList.getSelectProgramItem();
        if (view.listener != null && programiteminfo != null) {
            // 统计页面点击
            StatLogger.getInstance().reportDetail(7, "", programiteminfo.title, programiteminfo.sid);
            view.listener.onProgramSelected(programiteminfo.sid);
        }
    }
}
