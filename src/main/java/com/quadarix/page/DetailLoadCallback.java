/*
 * Handles the detail request's state for AllDetailPage. On state 2 it marks data ready and takes
 * the loaded DetailInfo. It then requests account tags and user detail for the content id, starts
 * a parse of a movie's first source url, rebuilds the page, and sets the episode view's multi-tag
 * flag for tv content. On state 1 it shows a no-network toast or dialog, and the static sDebug
 * flag decides when the toast is dismissed and a back key is sent.
 */
package com.quadarix.page;

import android.view.KeyEvent;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.DetailInfo;
import com.quadarix.i.live.UrlParseManager;

import java.util.List;

class DetailLoadCallback implements StateListener {
    final AllDetailPage page;

    DetailLoadCallback(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int i) {
        if (i == 2) {
            AllDetailPage allDetailPage = this.page;
            // Both steps happen before detailInfo is checked, so they run even when no detail info
            // came back.
            allDetailPage.dataReady = true;
            allDetailPage.hideBgShadow();
            this.page.detailInfo = RequestHelper.getInstance().getDetailInfo();
            this.page.reversedOrder = this.page.isDescendingOrder();
            if (this.page.detailInfo == null) {
                return;
            }

            this.page.contentType = this.page.detailInfo.contentType;
            final String contentId = this.page.detailInfo.sid;
            // Tags and user detail are requested only for a non-empty content id;
            // accountTagCallback and detailCallback receive the results.
            if (contentId != null && contentId.length() > 0) {
                RequestHelper.getInstance().requestAccountTags(this.page.detailInfo.sid, this.page.accountTagCallback);

                String contentId2 = this.page.detailInfo.sid;
                UserDataHelper.getInstance().requestDetail(contentId2, this.page.detailCallback);
            }

            StatLogger.logDebug("AllDetailPageActivity", "parse1 before");
            // Old parse data is cleared for every content type, but only movie content starts a
            // new parse; an empty source list parses nothing.
            UrlParseManager.getInstance().clearParseData();
            if (!"movie".equals(this.page.contentType)) {
            } else if (this.page.detailInfo != null) {
                final List clips = this.page.detailInfo.sources;
                if (clips.size() > 0) {
                    UrlParseManager.getInstance().parseUrl(((ChannelInfo) clips.get(0)).url);
                }
            }
            StatLogger.logDebug("AllDetailPageActivity", "parse1 after");

            this.page.reloadPage();
            // Only tv content with a non-empty content id sets the multi-tag flag, from
            // quarterType; other content leaves the episode view's flag as it was.
            if (!"tv".equals(this.page.contentType)) {
            } else if (this.page.detailInfo == null || contentId == null || contentId.length() <= 0) {
            } else {
                if (this.page.detailInfo.quarterType) {
                    if (this.page.episodeView != null) {
                        this.page.episodeView.setMultiTagVisible(true);
                    }
                } else if (this.page.episodeView != null) {
                    this.page.episodeView.setMultiTagVisible(false);
                }
            }
        }
        if (i == 1) {
            // sDebug is static on AllDetailPage, so its value carries across page instances.
            final DetailInfo info = RequestHelper.getInstance().getDetailInfo();
            PageNavigator.getStringRes(R.string.error_noNetwork);
            // For a status-2 detail with sDebug clear, a failure shows the toast if none is
            // showing, or else shows the offline message dialog; sDebug stays clear on this path.
            if (info != null && info.status == 2 && !AllDetailPage.sDebug) {
                if (!ToastManager.getInstance().isShowing()) {
                    ToastManager.getInstance().show(PageNavigator.getStringRes(R.string.error_noNetwork), "", this.page.promptListener, 23);
                    return;
                }
                final String detail_outLine = PageNavigator.getStringRes(R.string.detail_error_outLine);
                this.page.showMessageDialog(detail_outLine);
                return;
            } else if (!AllDetailPage.sDebug) {
                AllDetailPage.sDebug = true;
                ToastManager.getInstance().show(PageNavigator.getStringRes(R.string.error_noNetwork), "", this.page.promptListener, 23);
                return;
            } else {
                AllDetailPage.sDebug = false;
                ToastManager.getInstance().dismiss();
                this.page.dispatchKeyEvent(new KeyEvent(0, 4));
            }
        }
    }
}
