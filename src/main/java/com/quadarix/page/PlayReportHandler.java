/*
 * Turns page messages carrying PlayParams into navigation. Message 4 is reported with the search
 * keyword and message 8 sets the stats context. Every message then has its source overwritten and
 * is passed to the navigator, with its what code as the target.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.PlayParams;

class PlayReportHandler extends Handler {
    final AllDetailPage page;

    PlayReportHandler(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            // A non-empty source is appended, e.g. keyword "abc" and source "x" give "abc-x"; an
            // empty source keeps just the keyword.
            String keyword = this.page.searchKeyword;
            if (((PlayParams) msg.obj).source.length() > 0) {
                keyword = String.valueOf(this.page.searchKeyword) + "-" + ((PlayParams) msg.obj).source;
            }
            StatLogger.getInstance().reportDetail(4, keyword, ((PlayParams) msg.obj).contentType, ((PlayParams) msg.obj).sid);
        } else if (msg.what == 8) {
            StatLogger.getInstance().setSimilarType(0);
            StatLogger.getInstance().setInterviewId(this.page.searchKeyword);
        }
        ((PlayParams) msg.obj).source = this.page.searchKeyword;
        PlayParams params = PageNavigator.getPageInfo();
        // A launch mode of 10 on the navigator's current page info is carried into the outgoing
        // params.
        if (params != null && params.launchMode == 10) {
            ((PlayParams) msg.obj).launchMode = 10;
        }
        PageNavigator.navigateTo(msg.what, (PlayParams) msg.obj);
    }
}
