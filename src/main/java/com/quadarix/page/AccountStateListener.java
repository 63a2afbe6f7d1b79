/*
 * Reacts to login-helper outcomes for a detail page. Only a retry does any work: it chooses
 * between adding or managing a program tag for the page's current item, then raises the QR-code
 * view.
 */
package com.quadarix.page;

import com.quadarix.baseView.account.LoginHelperCallback;
import com.quadarix.helper.RequestHelper;
import com.quadarix.model.ProgramTagInfo;

class AccountStateListener implements LoginHelperCallback {
    final AllDetailPage page;

    AccountStateListener(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // com.quadarix.baseView.account.LoginHelperCallback
    public void onLoginSuccess() {
    }

    @Override // com.quadarix.baseView.account.LoginHelperCallback
    public void onRetry() {
        ProgramTagInfo accountInfo = RequestHelper.getInstance().getTagInfo(this.page.detailInfo.sid);
        // A null tag record, a null item list or an empty list all count as having no tags, so the
        // add path runs. One or more items selects the manage path, and either way the QR view is
        // brought to the front afterwards.
        if (accountInfo == null || accountInfo.items == null || accountInfo.items.size() <= 0) {
            this.page.qrCodeView.addProgramTag(this.page.detailInfo.sid, this.page.detailInfo.contentType);
        } else {
            this.page.qrCodeView.manageProgramTag(this.page.detailInfo.sid, this.page.detailInfo.contentType);
        }
        this.page.qrCodeView.bringToFront();
    }

    @Override // com.quadarix.baseView.account.LoginHelperCallback
    public void onLoginFailed() {
    }

    @Override // com.quadarix.baseView.account.LoginHelperCallback
    public void onCancel() {
    }
}
