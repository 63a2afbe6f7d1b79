/*
 * Listens on the login helper for an AllDetailPage. onRetry is the one event that acts: it opens
 * the add or manage comment panel of the page's qrCodeView for the programme in detailInfo.
 */
package com.quadarix.page;

import android.util.Log;

import com.quadarix.baseView.account.LoginHelperCallback;

/**
 * Login result for the comment and score actions; apart from success, events are only logged.
 */
class CommentLoginListener implements LoginHelperCallback {
    final AllDetailPage page;

    /**
     * The page is kept to read commentClicked, detailInfo and qrCodeView when onRetry fires.
     */
    CommentLoginListener(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // com.quadarix.baseView.account.LoginHelperCallback
    public void onLoginSuccess() {
        Log.i("info", "loginResultListener:addAccountSuccess");
    }

    @Override // com.quadarix.baseView.account.LoginHelperCallback
    public void onRetry() {
        Log.i("info", "loginResultListener:loginSuccess");
        // commentClicked chooses the add-comment panel; otherwise the manage-comment panel opens for the same
        // sid and content type.
        if (this.page.commentClicked) {
            this.page.qrCodeView.addComment(this.page.detailInfo.sid, this.page.detailInfo.contentType);
        } else {
            this.page.qrCodeView.manageComment(this.page.detailInfo.sid, this.page.detailInfo.contentType);
        }
        // Brought to the front so the panel lies above the page's other views.
        this.page.qrCodeView.bringToFront();
    }

    @Override // com.quadarix.baseView.account.LoginHelperCallback
    public void onLoginFailed() {
        Log.i("info", "loginResultListener:loginFailed");
    }

    @Override // com.quadarix.baseView.account.LoginHelperCallback
    public void onCancel() {
        Log.i("info", "loginResultListener:loginCanceled");
    }
}
