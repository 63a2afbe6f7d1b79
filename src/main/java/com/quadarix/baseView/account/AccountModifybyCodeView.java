/*
 * Shows an account's avatar, its name and a title for the chosen kind of change, next to a QR code
 * requested through AccountManager. bindData runs at construction and from setPageInfo. It loads
 * the avatar through the shared ImageLoader, sets the texts and starts a QR request with the login
 * account's mail. The center key restarts that request once the QR view reports a failed load.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eagleapp.screen.R;
import com.quadarix.account.ModifyPageInfo;
import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.common.CircularImage;

public class AccountModifybyCodeView extends AbsoluteLayout {

    private View rootView;
    private AccountQRCodeView qrCodeView;
    private TextView accountNameText;
    private TextView descriptionText;
    /**
     * Replaced by initDefaultPageInfo during construction, so bindData can read account and
     * modifyType before setPageInfo is ever called.
     */
    private ModifyPageInfo pageInfo = new ModifyPageInfo();

    private CircularImage avatarView;
    /**
     * Kept as a Builder, with caching in memory and on disk, because loadImage sets all three
     * placeholder images on it before each build.
     */
    private DisplayImageOptions.Builder displayOptions;

    public AccountModifybyCodeView(Context context) {
        super(context);
        initView();
    }

    public AccountModifybyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AccountModifybyCodeView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(PageNavigator.getContext()).inflate(
                R.layout.view_account_modifybycode, this);
        accountNameText = (TextView) rootView
                .findViewById(R.id.view_account_modifybycode_text_accountname);
        descriptionText = (TextView) rootView
                .findViewById(R.id.view_account_modifybycode_text_description);
        qrCodeView = (AccountQRCodeView) rootView
                .findViewById(R.id.view_account_modifybycode_img_code);
        avatarView = (CircularImage) rootView
                .findViewById(R.id.view_account_modifybycode_img_account);

        // Must come before bindData, which reads pageInfo.account and pageInfo.modifyType.
        initDefaultPageInfo();
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.paul_poster_show_defalut)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.paul_poster_show_defalut)
                .showImageOnFail(R.drawable.paul_poster_show_defalut);
        bindData();
    }

    /**
     * Replaces the shown data and immediately restarts the QR request for it.
     */
    public void setPageInfo(ModifyPageInfo pageInfo) {
        this.pageInfo = pageInfo;
        bindData();
    }

    /**
     * Picks the title for modify_photo, modify_nickname or modify_more; any other type keeps the
     * current text.
     */
    private void updateDescription() {
        if (pageInfo != null) {
            int desResId = -1;
            String fType = pageInfo.modifyType;
            if (fType.equals("modify_photo")) {
                desResId = R.string.account_setting_text_titlemodifyphoto;
            } else if (fType.equals("modify_nickname")) {
                desResId = R.string.account_setting_text_titlemodifynickname;
            } else if (fType.equals("modify_more")) {
                desResId = R.string.account_setting_text_titleviewmoresetting;
            }
            if (-1 != desResId) {
                descriptionText.setText(desResId);
            }
        }
    }

    /**
     * The one placeholder id is used while loading, for an empty URL and on failure.
     */
    private void loadImage(ImageView imageView, String url, int loadingImage) {
        DisplayImageOptions options = displayOptions.showImageOnLoading(loadingImage)
                .showImageForEmptyUri(loadingImage).showImageOnFail(loadingImage).build();

        ImageLoader.getInstance()
                .displayImage(url, imageView, options);
    }

    private void bindData() {
        // 设置图像
        loadImage(avatarView, pageInfo.account.icon,
                R.drawable.nearby_icon_avatar);
        // 设置名称
        accountNameText.setText(pageInfo.account.name);
        // 设置页面title
        updateDescription();
        // 重新加载二维码
        String dType = pageInfo.modifyType.equals("modify_photo") ? "avatar"
                : "uname";
        // The old QR image source is reset before the new request. With no login account, an empty
        // mail is passed.
        qrCodeView.getImageView().setSrc("");
        UserInfo info = AccountManager.getInstance().getLoginAccount();
        AccountManager.getInstance().startScanQRCode(qrCodeView, null, dType,
                info == null ? "" : (info.mail), "", null);
    }

    /**
     * The default is a photo change for an empty UserInfo.
     */
    private void initDefaultPageInfo() {
        pageInfo = new ModifyPageInfo();
        pageInfo.account = new UserInfo();
        pageInfo.modifyType = "modify_photo";
    }

    /**
     * Returns true only when the center key restarts a failed QR load. All other events return
     * false without being passed to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        boolean bRet = false;
        if (action == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (qrCodeView.isLoadFailed()) {
                        // 重新加载二维码
                        String dType = pageInfo.modifyType.equals("modify_photo") ? "avatar"
                                : "uname";
                        qrCodeView.getImageView().setSrc("");
                        UserInfo info = AccountManager.getInstance()
                                .getLoginAccount();
                        AccountManager.getInstance().startScanQRCode(qrCodeView,
                                null, dType, info == null ? ""
                                        : (info.mail), "", null);
                        bRet = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return bRet;
    }
}
