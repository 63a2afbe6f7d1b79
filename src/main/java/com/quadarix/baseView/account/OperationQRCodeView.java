/*
 * Shows a QR code tied to a comment or tag action for the logged-in account. Each public action
 * first sets a title, then builds a JSON payload through generateAccountInfo from the login
 * account, the device and the app details. It then adds the action fields and sends the payload
 * through RequestHelper, and a QrCodeCallback bound to this view receives the reply. The progress
 * bar appears only when a request is actually sent, and hide both removes the view and clears its
 * image.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.account.UserInfo;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationQRCodeView extends AbsoluteLayout {

    /**
     * Package-visible, like loadingView, so other classes in this package can reach it.
     */
    ImageLoadView qrCodeImage;
    ProgressBar loadingView;
    private TextView titleView;

    public OperationQRCodeView(Context context) {
        super(context);
        initViews();
    }

    public OperationQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Shows the progress bar, then sends the serialized payload; the response goes to a new
     * QrCodeCallback bound to this view.
     */
    private void requestQrCode(String jsonData) {
        loadingView.setVisibility(VISIBLE);
        RequestHelper.getInstance().requestCatchData(jsonData, new QrCodeCallback(this));
    }

    private void initViews() {
        // attachToRoot true adds the inflated layout as this view's child, so the lookups below
        // search it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_operation_qrcode, this, true);
        titleView = (TextView) findViewById(R.id.title);
        qrCodeImage = (ImageLoadView) findViewById(R.id.qrcode);
        loadingView = (ProgressBar) findViewById(R.id.loading);
    }

    /**
     * Returns null when no account is logged in, and callers then send nothing. A JSONException
     * partway through returns the object built so far, holding only the keys added before the
     * failure.
     */
    private JSONObject generateAccountInfo() {
        JSONObject obj = null;
        try {
            UserInfo accountInfo = AccountManager.getInstance().getLoginAccount();
            if (accountInfo == null) {
                StatLogger.logError("accountlog", "generateAccountInfo " + " accountInfo == null ");
                return null;
            }
            obj = new JSONObject();
            //设备信息
            obj.put("userid", AppPrefs.getInstance().getUserId());

            //android app 帐号信息
            obj.put("accountid", accountInfo.userId);
            // Token, timestamp and random key are copied as they are from the stored login
            // account.
            obj.put("accesstoken", accountInfo.accessToken);
            obj.put("timestamp", accountInfo.tokenExtra);
            obj.put("randkey", accountInfo.randKey);

            //用户信息
            obj.put("nickname", accountInfo.name);
            obj.put("avatar", accountInfo.icon);
            obj.put("email", accountInfo.mail);

            //版本信息
            obj.put("appversion", ToastManager.getAppVersion());
            obj.put("wtcode", AppPrefs.getInstance().getCityCode());
            obj.put("deviceType", ToastManager.getDeviceType());

            // getChannelId must not return null here, because length is called on it. An empty
            // channel or the literal channel_value is sent as general.
            String channelId = ToastManager.getChannelId(null);
            if (channelId.length() == 0 || channelId.equals("channel_value"))
                channelId = "general";
            obj.put("channelId", channelId);
        } catch (JSONException e) {
            StatLogger.logError("accountlog", "generateAccountInfo " + " JSONException:" + e.toString());
        }

        return obj;
    }

    /**
     * Clears the bitmap as well as hiding, so the old code is not on screen when the view is next
     * shown before a new reply arrives.
     */
    public void hide() {
        setVisibility(GONE);
        qrCodeImage.setImageBitmap(null);
    }

    public void addComment(String sid, String type) {
        try {
            // The title is set before the payload is built, so it changes even if no request
            // follows.
            titleView.setText(R.string.account_title_add_comment);
            JSONObject accountInfo = generateAccountInfo();
            if (accountInfo != null) {
                // Comment actions use casetype 1 and tag actions casetype 2; all four use urlcode
                // 1 and add the sid and the content type.
                accountInfo.put("casetype", 1);
                accountInfo.put("urlcode", 1);
                accountInfo.put("sid", sid);
                accountInfo.put("contentType", type);

                // Sent only when an account is logged in; otherwise nothing is requested and the
                // progress bar stays as it was.
                requestQrCode(accountInfo.toString());
            }
        } catch (JSONException e) {
            StatLogger.logError("accountlog", "addComment" + "  Exception:" + e.toString());
        }

        // The view becomes visible whether or not a request was sent and whether or not a
        // JSONException occurred.
        setVisibility(VISIBLE);
    }

    public void manageComment(String sid, String type) {
        // Builds the same payload as addComment; only the title differs.
        try {
            titleView.setText(R.string.account_title_manage_comment);
            JSONObject accountInfo = generateAccountInfo();
            if (accountInfo != null) {
                accountInfo.put("casetype", 1);
                accountInfo.put("urlcode", 1);
                accountInfo.put("sid", sid);
                accountInfo.put("contentType", type);

                requestQrCode(accountInfo.toString());
            }
        } catch (JSONException e) {
            StatLogger.logError("accountlog", "manageComment" + "  Exception:" + e.toString());
        }

        setVisibility(VISIBLE);
    }

    // 添加标签
    public void addProgramTag(String sid, String contentType) {
        // Tag variant: casetype 2 sets it apart from the comment actions.
        try {
            titleView.setText(R.string.account_title_add_tag);
            JSONObject accountInfo = generateAccountInfo();
            if (accountInfo != null) {
                accountInfo.put("casetype", 2);
                accountInfo.put("urlcode", 1);
                accountInfo.put("sid", sid);
                accountInfo.put("contentType", contentType);

                requestQrCode(accountInfo.toString());
            }
        } catch (JSONException e) {
            StatLogger.logError("accountlog", "addProgramTag" + "  Exception:" + e.toString());
        }
        setVisibility(VISIBLE);
    }

    // 管理标签
    public void manageProgramTag(String sid, String contentType) {
        // Builds the same payload as addProgramTag; only the title differs.
        try {
            titleView.setText(R.string.account_title_manage_tag);
            JSONObject accountInfo = generateAccountInfo();
            if (accountInfo != null) {
                accountInfo.put("casetype", 2);
                accountInfo.put("urlcode", 1);
                accountInfo.put("sid", sid);
                accountInfo.put("contentType", contentType);

                requestQrCode(accountInfo.toString());
            }
        } catch (JSONException e) {
            StatLogger.logError("accountlog", "manageProgramTag" + "  Exception:" + e.toString());
        }

        setVisibility(VISIBLE);
    }
}
