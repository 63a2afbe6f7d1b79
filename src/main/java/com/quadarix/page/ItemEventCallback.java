/*
 * Handles a click on the poster wall. When the selected item is an AppDetail, it builds PlayParams
 * from the app's sid and link type, reports the click with type 3, and navigates to page 41; other
 * item types are ignored.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.ClickAction;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.AppDetail;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

class ItemEventCallback implements ClickAction {
    final AppRecommendPage page;

    ItemEventCallback(AppRecommendPage page) {
        this.page = page;
    }

    @Override
    public void onClick() {
        StatLogger.logDebug("AppRecommendPage-", "itemEventCallback.callback");
        ProgramItem selectProgramItem = this.page.posterLayout.getSelectProgramItem();
        if (selectProgramItem instanceof AppDetail) {
            PlayParams params = new PlayParams();
            params.appId = ((AppDetail) selectProgramItem).sid;
            // linkType is turned into its string form with String.valueOf.
            params.type = String.valueOf(((AppDetail) selectProgramItem).linkType);
            params.extra = "";
            StatLogger.getInstance().reportAppRecommend(3, params.appId, "");
            PageNavigator.navigateTo(41, params);
        }
    }
}
