/*
 * On state 2, stores the user detail list on AllDetailPage and, when it has at least one item,
 * passes it to the episode view as multi-season data. A null or empty list still replaces
 * itemList.
 */
package com.quadarix.page;

import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.HttpCallback;

class SeasonDataCallback implements HttpCallback {
    final AllDetailPage page;

    SeasonDataCallback(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onResult(int i) {
        if (2 == i) {
            this.page.itemList = UserDataHelper.getInstance().getDetailList();
            if (this.page.itemList != null && this.page.itemList.size() > 0) {
                this.page.episodeView.setMultiSeasonData(this.page.itemList);
            }
        }
    }
}
