/*
 * Full-screen dialog, kept as one shared instance, that asks the user to log in again by scanning
 * a QR code. showAccount picks the prompt text from whether the account has a phone number and
 * clears the code image. After 200 ms it runs a ReloginRequest that starts the scan. Scan and
 * login outcomes return through notifyScanResult, which informs the registered listeners and stops
 * scanning. The center key retries after a failed load, and the back key reports 1 and hides the
 * dialog.
 */
package com.quadarix.baseView.account;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.account.UserInfo;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.DelayTimer;

/**
 * 登录二维码Dialog
 */
public class ReloginDialog extends Dialog {

    /**
     * Created on the first getInstance call with that call's context; later calls return it
     * whatever context they pass.
     */
    private static ReloginDialog instance = null;
    private TextView timeoutText;
    /**
     * Kept so the center key can rerun showAccount for the same account after a failed load.
     */
    private UserInfo account;
    private ScanResultListener scanResultListener;
    private LoginDoneCallback loginSuccessListener;
    AccountQRCodeView qrCodeView;

    public static ReloginDialog getInstance(Context context) {
        if (instance == null) {
            instance = new ReloginDialog(context);
        }
        return instance;
    }

    private ReloginDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        initView();
    }

    private void initView() {
        // The feature request has to come before setContentView, which Android requires for window
        // features.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_account_relogin, null);
        timeoutText = (TextView) v.findViewById(R.id.view_account_relogin_text_timeout);

        ScreenScaler.getInstance(getContext()).scaleView(v);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(v, p);

        qrCodeView = (AccountQRCodeView) findViewById(R.id.view_account_relogin_img_code);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (qrCodeView.isLoadFailed()) {
                        showAccount(account);
                    } else {
                        // The center key is left unconsumed while the code has not failed to load.
                        return false;
                    }
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    notifyScanResult(1);
                    getInstance(getContext()).hide();
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void showAccount(UserInfo account) {
        this.account = account;
        // A null account or one without a phone number gets the update prompt; otherwise it gets
        // the timeout prompt.
        if (account == null || TextUtils.isEmpty(account.phone)) {
            timeoutText.setText(R.string.account_setting_text_update);
        } else {
            timeoutText.setText(R.string.account_setting_text_timeout);
        }

        String accountString = "";
        if (account != null) {
            accountString = account.mail;
        }

        // Clears the previous image before the delayed ReloginRequest starts a new scan.
        qrCodeView.getImageView().setSrc("");
        new DelayTimer().postAfterDelay(200, new ReloginRequest(this, accountString));
    }

    public void setListeners(ScanResultListener result, LoginDoneCallback loginSuccessListener) {
        this.scanResultListener = result;
        this.loginSuccessListener = loginSuccessListener;
    }

    /**
     * Forwards the result to the scan listener and, only for 200, to the login listener. Scanning
     * is stopped in every case, even when no listener is set.
     */
    void notifyScanResult(int result) {
        if (null != scanResultListener) {
            scanResultListener.onScanResult(result);
            StatLogger.logDebug("accountlog", "scanResultCallBack" + result);
            if (200 == result && null != loginSuccessListener) {
                StatLogger.logDebug("accountlog", "scanResultCallBack--login success");
                // 登录成功
                loginSuccessListener.onLoginDone();
            }
        }
        AccountManager.getInstance().stopScanQRCode();
    }
}
