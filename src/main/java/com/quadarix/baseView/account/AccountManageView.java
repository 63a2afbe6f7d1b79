/*
 * Shows the account list for a settings page or a history page and drives it entirely from
 * remote-control keys. Key-down events reach dispatchKeyEvent, which routes seven keys to
 * handlers. Left, right and center go on to the ViewportView while focusState is 0, and up and
 * down move focus between the list and the complete button in edit mode. The accounts list is
 * shared with an AccountListView that is rebuilt after every change, carrying over the previous
 * offset and selected index, and updateArrowVisibility then syncs the texts and page arrows.
 * setAccounts must fill the list before the menu key or removeAccount is used, and setPageType
 * applies the page's margins.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.account.UserInfo;
import com.quadarix.account.setting.AccountListView;
import com.quadarix.account.setting.AccountSelectListener;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.AccountEntry;
import com.quadarix.model.PlayParams;

import java.util.ArrayList;
import java.util.List;

public class AccountManageView extends RelativeLayout {
    private TextView loginText;
    private TextView editHintText;
    private TextView completeText;
    private ViewportView viewport;

    ImageView prevPageArrow;
    ImageView nextPageArrow;

    /**
     * Entries shown by the list and handed to each new AccountListView. Outside edit mode index 0
     * holds newAccountItem; in edit mode only real accounts remain.
     */
    private List accounts;
    /**
     * Add-new entry built once in initViews. cancelAddAccount takes it out of index 0 and
     * exitEditMode puts it back there.
     */
    private AccountEntry newAccountItem;

    private AccountListView adapter;
    /**
     * True while accounts are being deleted; set by onMenuKey and cleared only by exitEditMode.
     */
    private boolean inEditMode;
    /**
     * Taken from the page type. A history page hides itself on back, never enters edit mode and
     * shows the login text instead of the edit hint.
     */
    private boolean historyPage;

    private View rootView;
    private int lastFocusIndex = -1;
    private int lastOffset = -1;
    private int pageIndex = 0;
    /**
     * Top margins for the list and the arrows, picked by updateLayoutMargins from historyPage.
     */
    private static final int HISTORY_LIST_TOP_MARGIN = ScreenScaler.scale(222);
    private static final int SETTING_LIST_TOP_MARGIN = ScreenScaler.scale(192);
    private static final int HISTORY_ARROW_TOP_MARGIN = ScreenScaler
            .scale(327);// padding:105
    private static final int SETTING_ARROW_TOP_MARGIN = ScreenScaler
            .scale(297);
    /**
     * Only the edit-mode up and down handlers, exitEditMode and removeAccount change this. While
     * it is 1, left and right are swallowed and center leaves edit mode.
     */
    private int focusState = 0; // 0 账户列表为焦点 1 完成按钮为焦点

    /**
     * Any value other than the two page names leaves historyPage as it was.
     */
    private String pageType = "setting_account_manage";
    AccountViewCallback callback;

    public AccountManageView(Context context) {
        super(context);
        initViews();
    }

    public AccountManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AccountManageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Drops the first entry whose user id equals id, skipping null entries and entries without a
     * user, then rebuilds the adapter in edit mode. id must not be null, and an unknown id still
     * rebuilds the list unchanged.
     */
    public void removeAccount(String id) {
        int focusIndex = 0;
        int offset = 0;
        int idx;

        for (idx = 0; idx < accounts.size(); idx++) {
            AccountEntry item = (AccountEntry) accounts.get(idx);
            if (item == null) {
                continue;
            }

            UserInfo info = item.user;
            if (info == null) {
                continue;
            }

            if (id.equals(info.userId)) {
                accounts.remove(idx);
                break;
            }
        }

        // The list is rebuilt in edit mode; an emptied list moves focus to the complete button.
        {
            // 原始坐标
            if (adapter != null) {
                offset = adapter.getOffset();
                focusIndex = adapter.getSelectedIndex();
            }
            // 计算焦点
            if (focusIndex >= accounts.size()) {
                focusIndex = accounts.size() - 1;
                // 处理offset
                offset += ScreenScaler.scale(250);
                if (offset > 0) {
                    offset = 0;
                }
            }
            // 重建adapter
            adapter = new AccountListView(getContext(), accounts);
            adapter.setEditMode(true);
            viewport.setShowListener(adapter);
            adapter.setListener(itemClickListener);
            // An emptied list has no valid index (focusIndex would be -1), so no selection is set.
            if (accounts.size() > 0) {
                adapter.setSelection(offset, focusIndex);
            }

            // 登录账号全部删除后，编辑状态直接进入完成按钮
            if (accounts.size() <= 0) {
                // 设置焦点状态为完毕按钮
                focusState = 1;
                // 修改按钮大小
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) completeText
                        .getLayoutParams();
                // The growth is centred by moving the margins back by half of each added size.
                // onUpKey and exitEditMode remove exactly these amounts, so grow and shrink must
                // stay paired.
                layoutParams.width += ScreenScaler.scale(17);
                layoutParams.height += ScreenScaler.scale(34);
                layoutParams.leftMargin -= ScreenScaler.scale(17) / 2;
                layoutParams.topMargin -= ScreenScaler.scale(34) / 2;
                Drawable drawable = ToastManager.getDrawable(
                        PageNavigator.getContext(), R.drawable.btn_focus_9);
                completeText.setBackgroundDrawable(drawable);
                completeText.setLayoutParams(layoutParams);
                completeText
                        .setTextColor(PageNavigator
                                .getContext()
                                .getResources()
                                .getColor(
                                        R.color.account_color_txt_normal));
            }
        }
    }

    /**
     * Inflates the layout with the navigator's context, builds the add-new entry and reads the
     * page type from the current page info. The accounts list starts empty here, and the layout
     * margins are applied only later by setPageType.
     */
    private void initViews() {
        rootView = LayoutInflater.from(PageNavigator.getContext()).inflate(
                R.layout.view_account_manage, this);
        prevPageArrow = (ImageView) rootView
                .findViewById(R.id.view_account_manage_img_prepage);
        nextPageArrow = (ImageView) rootView
                .findViewById(R.id.view_account_manage_img_nextpage);
        loginText = (TextView) rootView
                .findViewById(R.id.view_account_manage_text_login);
        editHintText = (TextView) rootView
                .findViewById(R.id.view_account_manage_text_edit);
        // Hint telling the user to press the menu key to delete accounts, with the key name
        // coloured.
        editHintText.setText(Html
                .fromHtml("按<font color='#dbb643'>‘菜单’</font>键删除帐户"));
        completeText = (TextView) rootView
                .findViewById(R.id.view_account_manage_text_complete);
        viewport = (ViewportView) rootView
                .findViewById(R.id.view_account_manage_viewport);

        PlayParams pageInfo = PageNavigator.getPageInfo();

        historyPage = false;
        inEditMode = false;
        newAccountItem = new AccountEntry();
        newAccountItem.addNew = true;
        newAccountItem.current = false;
        newAccountItem.user = new UserInfo();
        newAccountItem.user.name = PageNavigator
                .getStringRes(R.string.account_setting_text_accountmanagepage_new);

        if (pageInfo != null) {
            pageType = pageInfo.page;
            if (pageType.equals("history_account_manage")) {
                historyPage = true;
            } else if (pageType.equals("setting_account_manage")) {
                historyPage = false;
            }
        }
        accounts = new ArrayList();
    }

    /**
     * Rebuilds accounts from a list of UserInfo, wrapping each in an AccountEntry and marking the
     * one whose userId equals currentUId as current; currentUId must not be null. Outside edit
     * mode the add-new entry comes first, so three users give four entries with index 1 selected.
     */
    public void setAccounts(ArrayList list, String currentUId) {// list：accountList
        int idx;

        accounts.clear();

        int size = list.size();
        if (!inEditMode) {// 编辑状态不显示新增
            accounts.add(newAccountItem);
        }
        for (idx = 0; idx < size; idx++) {
            AccountEntry item = new AccountEntry();
            item.user = (UserInfo) list.get(idx);
            if (currentUId.equals(item.user.userId)) {
                item.current = true;
            } else {
                item.current = false;
            }

            item.addNew = false;
            accounts.add(item);
        }

        adapter = new AccountListView(getContext(), accounts);
        viewport.setShowListener(adapter);
        adapter.setListener(itemClickListener);
        // Starts on index 1, the first real account after the add-new entry (0 when there is none).
        adapter.setSelection(0, accounts.size() > 1 ? 1 : 0);

        updateArrowVisibility();
    }

    /**
     * Acts only on a settings page in edit mode, with the button focused and accounts left: it
     * gives focus back to the list and shrinks the button. It returns false in every case, so the
     * up key is reported as unhandled.
     */
    private boolean onUpKey() {
        if (!historyPage) {
            if (inEditMode) {
                if (1 == focusState && accounts != null
                        && accounts.size() > 0) {
                    focusState = 0; // 设置焦点状态为账户列表
                    // 改变按钮状态
                    completeText.setBackgroundResource(R.drawable.btn_bg);
                    completeText.setTextColor(0xB2EFEFEF);
                    // 修改按钮大小
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) completeText
                            .getLayoutParams();
                    layoutParams.width -= ScreenScaler.scale(17);
                    layoutParams.height -= ScreenScaler.scale(34);
                    layoutParams.leftMargin += ScreenScaler.scale(17) / 2;
                    layoutParams.topMargin += ScreenScaler.scale(34) / 2;
                    // 列表选中
                    if (adapter != null) {
                        adapter.selectCurrentItem();
                    }
                }
            }
        }
        return false;
    }

    /**
     * In edit mode with the list focused, moves focus to the complete button, growing and
     * highlighting it and clearing the list selection. Like onUpKey, it returns false in every
     * case.
     */
    private boolean onDownKey() {
        if (!historyPage) {
            if (inEditMode) {
                if (focusState == 0) { // 焦点在列表
                    focusState = 1; // 设置焦点为完成按钮
                    // 更改按钮大小
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) completeText
                            .getLayoutParams();
                    layoutParams.width += ScreenScaler.scale(17);
                    layoutParams.height += ScreenScaler.scale(34);
                    layoutParams.leftMargin -= ScreenScaler.scale(17) / 2;
                    layoutParams.topMargin -= ScreenScaler.scale(34) / 2;

                    Drawable drawable = ToastManager.getDrawable(
                            PageNavigator.getContext(), R.drawable.btn_focus_9);
                    completeText.setBackgroundDrawable(drawable);
                    completeText.setLayoutParams(layoutParams);
                    completeText
                            .setTextColor(PageNavigator
                                    .getContext()
                                    .getResources()
                                    .getColor(
                                            R.color.account_color_txt_normal));
                    // 取消列表选中
                    if (adapter != null) {
                        adapter.deselectCurrentItem();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Left and right reach the list only while it has focus, and are consumed either way.
     */
    private boolean onLeftKey(KeyEvent event) {
        if (focusState == 0) {
            // ListView处理按键
            viewport.dispatchKeyEvent(event);
        }
        return true;
    }

    private boolean onRightKey(KeyEvent event) {
        if (focusState == 0) {
            // ListView处理按键事件
            viewport.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Center goes to the list while the list has focus; with the button focused it ends edit mode.
     */
    private boolean onConfirmKey(KeyEvent event) {
        if (focusState == 0) {
            // ListView处理按键事件
            viewport.dispatchKeyEvent(event);
        } else {
            // 关闭编辑模式
            exitEditMode();
        }
        return true;
    }

    /**
     * Back leaves edit mode first. Otherwise a history page hides itself and a settings page asks
     * the navigator to go back.
     */
    private boolean onBackPressed() {
        if (inEditMode) {
            // 已在编辑模式 => 退出编辑模式
            exitEditMode();
        } else {
            if (historyPage) {
                // view消掉
                setVisibility(View.GONE);
            } else {
                PageNavigator.onBackPressed();
            }
        }
        return true;
    }

    /**
     * On a settings page the menu key enters edit mode and removes the add-new entry, and in edit
     * mode it leaves again. On a history page outside edit mode it changes nothing but is still
     * consumed.
     */
    private boolean onMenuKey() {
        if (!historyPage && !inEditMode) {
            inEditMode = true;
            cancelAddAccount();
        } else if (inEditMode) {
            exitEditMode();
        }
        return true;
    }

    /**
     * Only key-down events of the seven listed keys are handled. Every other event, key-ups
     * included, returns false without reaching super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return onRightKey(event);
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return onLeftKey(event);
                case KeyEvent.KEYCODE_DPAD_UP:
                    return onUpKey();
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return onDownKey();
                case KeyEvent.KEYCODE_MENU:
                    return onMenuKey();
                case KeyEvent.KEYCODE_BACK:
                    return onBackPressed();
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return onConfirmKey(event);
            }
        }

        return false;
    }

    /**
     * Installed on every adapter this view builds.
     */
    private AccountSelectListener itemClickListener = new AccountItemSelectListener(this);

    /**
     * Restores the button if it had focus, then reinserts the add-new entry and rebuilds the
     * adapter in normal mode with the selection shifted by one. Example: five accounts with index
     * 4 selected become six entries with focusIndex 5, which is above 3 and so also moves the
     * offset by -scale(250).
     */
    private void exitEditMode() {
        editHintText.setVisibility(View.VISIBLE);
        completeText.setVisibility(View.INVISIBLE);
        inEditMode = false;
        if (1 == focusState) {
            focusState = 0; // 设置焦点状态为账户列表
            // 改变按钮状态
            completeText.setBackgroundResource(R.drawable.btn_bg);
            completeText.setTextColor(0xB2EFEFEF);
            // 修改按钮大小
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) completeText
                    .getLayoutParams();
            layoutParams.width -= ScreenScaler.scale(17);
            layoutParams.height -= ScreenScaler.scale(34);
            layoutParams.leftMargin += ScreenScaler.scale(17) / 2;
            layoutParams.topMargin += ScreenScaler.scale(34) / 2;
            // 列表选中
            if (adapter != null) {
                adapter.selectCurrentItem();
            }
        }

        int focusIndex = 0;
        int offset = 0;
        // 原始坐标
        if (adapter != null) {
            offset = adapter.getOffset();
            focusIndex = adapter.getSelectedIndex();
        }
        // 加回新增
        accounts.add(0, newAccountItem);

        // 处理offset
        if (offset > 0)
            offset = 0;
        // Every account moved down one place when the add-new entry went back in at index 0.
        focusIndex = focusIndex + 1;
        if (focusIndex >= accounts.size()) {
            focusIndex = accounts.size() - 1;
        }
        // 焦点超出首页时偏移一个条目
        if (focusIndex > 3) {
            offset -= ScreenScaler.scale(250);
        }

        // 重建adapter
        adapter = new AccountListView(getContext(), accounts);
        adapter.setEditMode(false);
        viewport.setShowListener(adapter);
        adapter.setListener(itemClickListener);
        if (accounts.size() > 1) {
            adapter.setSelection(offset, focusIndex);
        } else {
            // With no accounts left only the add-new entry remains, and it is selected through the
            // single-argument setSelection.
            adapter.setSelection(0);
        }
        updateArrowVisibility();
    }

    /**
     * Sets the login text, edit hint and complete button for the page and mode, then the page
     * arrows.
     */
    private void updateArrowVisibility() {
        // 文字布局
        if (historyPage) {
            loginText.setVisibility(View.VISIBLE);
            editHintText.setVisibility(View.INVISIBLE);
            completeText.setVisibility(View.INVISIBLE);
        } else {
            loginText.setVisibility(View.INVISIBLE);
            if (inEditMode) {
                editHintText.setVisibility(View.INVISIBLE);
                completeText.setVisibility(View.VISIBLE);
            } else {
                completeText.setVisibility(View.INVISIBLE);
                if (accounts.size() > 0) {
                    editHintText.setVisibility(View.VISIBLE);
                } else {
                    editHintText.setVisibility(View.INVISIBLE);
                }
            }
        }
        // 上下三角
        if (accounts.size() > 4) {
            if (adapter != null) {
                int index = adapter.getSelectedIndex();
                if (index >= 0 && 3 >= index) {
                    prevPageArrow.setVisibility(View.INVISIBLE);
                    nextPageArrow.setVisibility(View.VISIBLE);
                } else if (accounts.size() - 1 == index) {
                    prevPageArrow.setVisibility(View.VISIBLE);
                    nextPageArrow.setVisibility(View.INVISIBLE);
                } else {
                    prevPageArrow.setVisibility(View.VISIBLE);
                    nextPageArrow.setVisibility(View.VISIBLE);
                }
            } else {
                prevPageArrow.setVisibility(View.INVISIBLE);
                nextPageArrow.setVisibility(View.VISIBLE);
            }
        } else {
            prevPageArrow.setVisibility(View.INVISIBLE);
            nextPageArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes the add-new entry out of index 0, so accounts must already hold it, as it does after
     * setAccounts or exitEditMode. Selection moves back one place and the offset moves scale(250)
     * toward zero, capped at 0. Example: index 1 selected at offset 0 becomes index 0 at offset 0.
     */
    private void cancelAddAccount() {
        int focusIndex = 0;
        int offset = 0;
        // 原始坐标
        if (adapter != null) {
            offset = adapter.getOffset();
            focusIndex = adapter.getSelectedIndex();
        }
        // 移除新增项
        accounts.remove(0);
        // 刷新
        if (offset <= 0) {
            offset += ScreenScaler.scale(250);
        }
        if (offset > 0) {
            offset = 0;
        }
        focusIndex = focusIndex - 1;
        if (focusIndex < 0) {
            focusIndex = 0;
        }
        // 处理focusIndex与offset关系
        if (focusIndex >= accounts.size()) {
            focusIndex = accounts.size() - 1;
        }
        adapter = new AccountListView(getContext(), accounts);
        adapter.setEditMode(true);
        viewport.setShowListener(adapter);
        adapter.setListener(itemClickListener);
        adapter.setSelection(offset, focusIndex);
        updateArrowVisibility();
    }

    /**
     * Applies the top margins for the page type. A history page also gets the shadow background
     * colour, which the settings branch does not reset.
     */
    private void updateLayoutMargins() {
        RelativeLayout.LayoutParams prevPageArrowParams = (RelativeLayout.LayoutParams) prevPageArrow
                .getLayoutParams();
        RelativeLayout.LayoutParams nextPageArrowParams = (RelativeLayout.LayoutParams) nextPageArrow
                .getLayoutParams();
        RelativeLayout.LayoutParams viewportParams = (RelativeLayout.LayoutParams) viewport
                .getLayoutParams();

        if (historyPage) {
            prevPageArrowParams.topMargin = HISTORY_ARROW_TOP_MARGIN;

            viewportParams.topMargin = HISTORY_LIST_TOP_MARGIN;

            nextPageArrowParams.topMargin = HISTORY_ARROW_TOP_MARGIN;
            setBackgroundColor(getResources().getColor(
                    R.color.color_account_shadow));
        } else {
            prevPageArrowParams.topMargin = SETTING_ARROW_TOP_MARGIN;

            viewportParams.topMargin = SETTING_LIST_TOP_MARGIN;

            nextPageArrowParams.topMargin = SETTING_ARROW_TOP_MARGIN;
        }
        prevPageArrow.setLayoutParams(prevPageArrowParams);
        nextPageArrow.setLayoutParams(nextPageArrowParams);
        viewport.setLayoutParams(viewportParams);
    }

    public void setCallback(AccountViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the same page-name test as initViews, then makes the margin update that initViews does
     * not make.
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;

        if (this.pageType.equals("history_account_manage")) {
            historyPage = true;
        } else if (this.pageType.equals("setting_account_manage")) {
            historyPage = false;
        }
        updateLayoutMargins();
    }

}
