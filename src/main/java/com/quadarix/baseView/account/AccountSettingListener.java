/*
 * Handles clicks and sync-switch focus on the account settings list, reading and writing fields of
 * an AccountSettingView directly. Positions 1 to 3 open the modify view for photo, nickname or
 * more, hide the main settings layout and clear onMainPage. Position 4 asks for confirmation
 * before the account is cancelled, and any other position is ignored. Switch focus changes are
 * passed on as onItemFocus or onItemBlur.
 */
package com.quadarix.baseView.account;

import android.view.View;

import com.quadarix.account.ModifyPageInfo;
import com.quadarix.account.setting.SyncSwitchListener;

class AccountSettingListener implements SyncSwitchListener {
    final AccountSettingView view;

    AccountSettingListener(AccountSettingView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 1: {
                // A new ModifyPageInfo is built on each click and carries the view's current
                // account; cases 1 to 3 differ only in the modifyType string.
                ModifyPageInfo pageInfo = new ModifyPageInfo();
                pageInfo.account = view.accountInfo;
                pageInfo.modifyType = "modify_photo";
                view.accountModifyView.setPageInfo(pageInfo);
                view.mainSettingLayout.setVisibility(View.INVISIBLE);
                view.accountModifyView.setVisibility(View.VISIBLE);
                // Marks that the main layout is hidden while the modify view is showing.
                view.onMainPage = false;
            }
            break;

            case 2: {
                ModifyPageInfo pageInfo = new ModifyPageInfo();
                pageInfo.account = view.accountInfo;
                pageInfo.modifyType = "modify_nickname";
                view.accountModifyView.setPageInfo(pageInfo);
                view.mainSettingLayout.setVisibility(View.INVISIBLE);
                view.accountModifyView.setVisibility(View.VISIBLE);
                view.onMainPage = false;
            }
            break;

            case 3: {
                ModifyPageInfo pageInfo = new ModifyPageInfo();
                pageInfo.account = view.accountInfo;
                pageInfo.modifyType = "modify_more";
                view.accountModifyView.setPageInfo(pageInfo);
                view.mainSettingLayout.setVisibility(View.INVISIBLE);
                view.accountModifyView.setVisibility(View.VISIBLE);
                view.onMainPage = false;
            }
            break;

            case 4: {
                view.confirmCancelAccount();
            }
            break;
        }
    }

    @Override
    public void onSyncSwitchChanged(boolean focused) {

        if (focused) {
            view.onItemFocus();
        } else {
            view.onItemBlur();
        }
    }
}
