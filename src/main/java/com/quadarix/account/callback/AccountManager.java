/*
 * Singleton that runs account login, login-state checks and QR-code scan login, with the logged-in
 * user id and per-user records kept in AppPrefs. login and autoLogin store loginAccount and
 * loginCallback and fetch contact info when no phone is stored. They then run checkTokenValidity,
 * which may refresh the token before posting message 1 to handler. getLoginState answers a
 * ResultCallback with 0, 1, 2 or 3. startScanQRCode requests a QR code, after which the callbacks
 * poll every two seconds, expire after an hour and finish through notifyScanResult. The
 * package-private callback classes read and write this class's fields directly.
 */
package com.quadarix.account.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.eagleapp.screen.R;
import com.quadarix.account.UserInfo;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.account.AccountQRCodeView;
import com.quadarix.baseView.account.LoginDoneCallback;
import com.quadarix.baseView.account.ReloginDialog;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.request.HelperRegistry;
import com.quadarix.model.DelayTimer;
import com.belravex.api.util.NetUtils;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class AccountManager {
    private static AccountManager instance;
    public static boolean debugEnabled = false;

    /**
     * Receives message 1 once token validity is settled; TokenRefreshCallback posts the same
     * message after a refresh.
     */
    Handler handler = new LoginHandler(this);
    /**
     * Account of the login in progress. login sets it, LoginInfoCallback replaces it, and
     * updateAccountInfo, onLoginSuccess and TokenRefreshCallback read it.
     */
    UserInfo loginAccount;
    private HttpResultCallback loginCallback;
    /**
     * One listener object is reused for every QR request and every poll, so each reply acts on
     * whatever scan fields are current when it arrives.
     */
    private StateListener qrCallback = new QrCodeCallback(this);
    StateListener accountInfoCallback = new AccountInfoCallback(this);
    /**
     * Scan type; only "tv" makes QrCodeCallback store a scan id and start polling and the expiry
     * timer.
     */
    String qrType;
    /**
     * Never null while scanning: empty selects the add-account path in AccountInfoCallback, and
     * non-empty selects the re-login path.
     */
    String mail;
    /**
     * JSON text sent with the scan request; onLoginSuccess reads its casetype to pick a report
     * channel. resetScanState does not clear it.
     */
    private String extraInfo;
    /**
     * Makes onLoginSuccess choose page-based login reports over the plain access report.
     */
    private boolean manualLogin = false;
    private ResultCallback statusCallback;
    private ScanResultCallback scanListener;
    /**
     * Delay before the next poll; null when no poll is scheduled.
     */
    private DelayTimer queryTimer;
    /**
     * One-hour limit on a scan; null when no scan is timed.
     */
    private DelayTimer operationTimer;
    AccountQRCodeView qrCodeView;
    AccountQRCodeView secondaryQrCodeView;
    /**
     * Id returned with a tv QR code and sent with every poll by QueryTimerTask.
     */
    String scanId;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static AccountManager getInstance() {
        if(instance == null) {
            instance = new AccountManager();
        }

        return instance;
    }

    /**
     * Takes epoch milliseconds, so callers holding expireTime in seconds multiply by 1000 first. A
     * new SimpleDateFormat per call keeps the non-thread-safe formatter unshared.
     */
    String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(time));
    }

    /**
     * Dismisses the progress toast that login shows before passing on the result; 200 means
     * success and 1 failure in this package.
     */
    void notifyLoginCallback(int result) {
        ToastManager.getInstance().dismiss();
        if (loginCallback!= null){
            loginCallback.onResult(result);
        }
    }

    /**
     * Reports to the listener and then always ends the scan, clearing the views, the listener and
     * both timers, so every caller stops polling.
     */
    void notifyScanResult(int result, UserInfo info) {
        if(this.scanListener != null) {
            scanListener.onAccountInfo(result, info);
        }

        stopScanQRCode();
    }

    /**
     * Reads the stored record, overwrites only id and timestamp and writes it back; the timestamp
     * is what isLocalExpired measures the 30 days from.
     */
    private void saveLoginTime(String userId, long timestamp) {
        UserInfo info = AppPrefs.getInstance().getCollectItem(userId);
        info.userId = userId;
        info.timestamp = timestamp;
        AppPrefs.getInstance().saveUserInfo(info);
    }

    /**
     * Merges refreshed token fields into the stored record. tokenInfo is stored in randKey, and
     * expireTime stays in seconds for isAccessTokenExpired.
     */
    void saveAccountInfo(String userId, String accessToken, String refreshToken, long expireTime, String tokenExtra, String tokenInfo) {
        UserInfo info = AppPrefs.getInstance().getCollectItem(userId);
        info.userId = userId;
        info.accessToken = accessToken;
        info.refreshToken = refreshToken;
        info.expireTime = expireTime;
        info.tokenExtra = tokenExtra;
        info.randKey = tokenInfo;
        AppPrefs.getInstance().saveUserInfo(info);
    }

    void notifyStatusCallback(int result) {
        if(statusCallback != null) {
            statusCallback.onResult(result);
        }

    }

    /**
     * The token is only checked when the last login is over 30 days old. If it is also past
     * expireTime, a refresh is sent and TokenRefreshCallback continues the flow; otherwise message
     * 1 is posted at once. Example: last login 40 days ago with the token valid until tomorrow
     * posts 1 without a refresh.
     */
    void checkTokenValidity(UserInfo account) {
        if(isLocalExpired(account)) {
            StatLogger.logError("accountlog", "--localInvalid !!  judge accessToken");
            if(isAccessTokenExpired(account)) {
                StatLogger.logError("accountlog", "--accessTokenInvalid ! request refresh!");
                RequestHelper.getInstance().requestRefreshAccessToken(account.userId, account.accessToken, account.refreshToken, new TokenRefreshCallback(this));
                return;
            }

            StatLogger.logDebug("accountlog", "accessToken is OK");
        }

        this.handler.sendEmptyMessage(1);
    }

    /**
     * A null account only logs and never calls the callback. With showOperating, an offline device
     * gets a failure toast and stops; otherwise a progress toast stays up until
     * notifyLoginCallback dismisses it.
     */
    public void login(UserInfo account, HttpResultCallback callback, boolean manualLogin, boolean showOperating) {
        if(account == null) {
            StatLogger.logError("accountlog", "account == null");
        } else {
            if(showOperating) {
                if(!NetUtils.isConnected()) {
                    String errorText = ToastManager.getInstance().getString(R.string.account_text_loginfailed_bynetworkerror);
                    ToastManager.getInstance().showToast(errorText, "", null, 0);
                    return;
                }

                String text = ToastManager.getInstance().getString(R.string.account_text_logining);
                ToastManager.getInstance().showToast(text, "", null, 30);
                StatLogger.logDebug("accountlog", "--login real account. name:" + account.name);
            }

            this.loginAccount = account;
            this.loginCallback = callback;
            this.manualLogin = manualLogin;
            // A record without a phone first fetches contact info. LoginInfoCallback stores it and
            // resumes at checkTokenValidity, or fails the login with 1.
            if(TextUtils.isEmpty(account.phone)) {
                RequestHelper.getInstance().requestTargetAccountInfo(account.userId, new LoginInfoCallback(this));
            } else {
                this.checkTokenValidity(account);
            }

        }
    }

    /**
     * Static, so it needs no instance. ReloginCallback shows the result and logs out on anything
     * but 200.
     */
    public static void showLoginErrorDialog(UserInfo account, LoginDoneCallback callback) {
        StatLogger.logDebug("accountlog", "showLoginErrorDialog");
        ReloginDialog Relogin = ReloginDialog.getInstance(PageNavigator.getContext());
        Relogin.setListeners(new ReloginCallback(), callback);
        Relogin.show();
        Relogin.showAccount(account);
    }

    /**
     * With no stored login uid, reports 200 at once without any request. Otherwise it logs in the
     * stored record silently: no toasts, and the access report instead of page reports.
     */
    public void autoLogin(HttpResultCallback callback) {
        StatLogger.logDebug("accountlog", "--autoLogin");
        String accountId = AppPrefs.getInstance().getLoginAccountUid();
        if(TextUtils.isEmpty(accountId)) {
            StatLogger.logDebug("accountlog", "--login mac account!");
            callback.onResult(200);
        } else {
            UserInfo account = AppPrefs.getInstance().getCollectItem(accountId);
            this.login(account, callback, false, false);
        }
    }

    /**
     * QrImageCallback holds the view and sets its image on success; failures are only logged.
     */
    public void setDeviceBindQRCode(ImageLoadView qrcodeView) {
        StatLogger.logDebug("accountlog", "setDeviceBindQRCode");
        if(qrcodeView == null) {
            StatLogger.logError("accountlog", "qrcodeView == null");
        } else {
            RequestHelper.getInstance().requestDeviceBindQrcode(new QrImageCallback(this, qrcodeView));
        }
    }

    /**
     * Reports 0 when there are no stored accounts, 1 when there are accounts but no login uid and
     * 3 when logged in. RefreshTokenCallback reports 2 when a refresh returns no token. It uses
     * the same 30-day then expireTime test as checkTokenValidity, and a refresh defers the answer
     * to RefreshTokenCallback. The callback is kept in a field, so a later call replaces an
     * unanswered one.
     */
    public void getLoginState(ResultCallback callback) {
        StatLogger.logDebug("accountlog", "--getLoginState");
        this.statusCallback = callback;
        if(AppPrefs.getInstance().getLocalCount() == 0) {
            StatLogger.logDebug("accountlog", "--no_account");
            this.notifyStatusCallback(0);
        } else {
            String loginAccount = AppPrefs.getInstance().getLoginAccountUid();
            if(TextUtils.isEmpty(loginAccount)) {
                StatLogger.logDebug("accountlog", "--no login account");
                this.notifyStatusCallback(1);
            } else {
                UserInfo account = AppPrefs.getInstance().getCollectItem(loginAccount);
                if(isLocalExpired(account)) {
                    StatLogger.logDebug("accountlog", "--local invalid! judge accessToken");
                    if(isAccessTokenExpired(account)) {
                        StatLogger.logDebug("accountlog", "--accessToken Invalid! request refresh!");
                        RequestHelper.getInstance().requestRefreshAccessToken(account.userId, account.accessToken, account.refreshToken, new RefreshTokenCallback(this, loginAccount));
                        return;
                    }

                    StatLogger.logDebug("accountlog", " accessToken is OK ");
                }

                StatLogger.logDebug("accountlog", "account login!");
                this.notifyStatusCallback(3);
            }
        }
    }

    /**
     * A null qrview stops here without notifying the callback. Otherwise the old scan state and
     * both timers are cleared before the new fields are set, so a stale timer can't poll for this
     * scan.
     */
    public void startScanQRCode(AccountQRCodeView qrview, AccountQRCodeView secondaryQRView, String type, String mail, String extra, ScanResultCallback callback) {
        StatLogger.logDebug("accountlog", "--startScanQRCode type:" + type + "  mail:" + mail + " extraInfo:" + extra);
        if(qrview == null) {
            StatLogger.logError("accountlog", "qrcodeView == null");
        } else {
            if(mail == null) {
                mail = "";
            }

            this.resetScanState();
            this.qrCodeView = qrview;
            this.secondaryQrCodeView = secondaryQRView;
            if (this.qrCodeView != null){
                this.qrCodeView.showLoading();
            }

            if(this.secondaryQrCodeView != null) {
                this.secondaryQrCodeView.showLoading();
            }

            this.qrType = type;
            this.mail = mail;
            this.extraInfo = extra;
            this.scanListener = callback;
            RequestHelper.getInstance().requestAccountQrCode(type, mail, this.extraInfo, this.qrCallback);
        }
    }

    /**
     * The extra argument is stored in the record's mail field.
     */
    public void saveAccountContact(String userId, String name, String photo, String extra, String phone) {
        UserInfo userInfo = AppPrefs.getInstance().getCollectItem(userId);
        userInfo.name = name;
        userInfo.icon = photo;
        userInfo.mail = extra;
        userInfo.phone = phone;
        AppPrefs.getInstance().saveUserInfo(userInfo);
    }

    /**
     * Does nothing when no account is logged in.
     */
    public void changeSynDataSwitch(boolean open) {
        StatLogger.logDebug("accountlog", "--changeSynDataSwitch open:" + open);
        UserInfo account = this.getLoginAccount();
        if(account != null) {
            account.synSwitchOpen = open;
            AppPrefs.getInstance().saveUserInfo(account);
        }

    }

    public void stopScanQRCode() {
        StatLogger.logDebug("accountlog", "--stopScanQRCode");
        this.resetScanState();
    }

    /**
     * Clearing the uid is what makes getLoginAccount return null; AccountSyncManager then reloads
     * the mac data and the reservation helper reloads.
     */
    public void logout() {
        StatLogger.logDebug("accountlog", "--logout");
        AppPrefs.getInstance().setLoginAccountUid("");
        AccountSyncManager.getInstance().changeToMacData();
        HelperRegistry.getReserveMovieHelper().reload();
    }

    /**
     * Sync counts as enabled when nobody is logged in.
     */
    public boolean isSynDataEnabled() {
        UserInfo account = this.getLoginAccount();
        return account == null?true:account.synSwitchOpen;
    }

    /**
     * Returns null when the uid is empty, the record is missing or the record has no user id.
     */
    public UserInfo getLoginAccount() {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if(!TextUtils.isEmpty(userId)) {
            UserInfo account = AppPrefs.getInstance().getCollectItem(userId);
            if (account == null || TextUtils.isEmpty(account.userId)){
                return null;
            }else {
                return account;
            }
        } else {
            return null;
        }
    }

    /**
     * Minutes since the stored timestamp, measured against server time. Example: a timestamp 31
     * days old gives 44640 minutes, which is over 43200, so the result is true.
     */
    private boolean isLocalExpired(UserInfo account) {
        boolean localInvalid = false;
        long current = TimeServer.getServerMillis();
        int minute = (int)((current - account.timestamp) / 60000l);
        StatLogger.logDebug("accountlog", "localInvalide  interval minute: " + minute + "  lastLoginTime:" + this.formatTime(account.timestamp));
        // 43200 minutes = 30 days
        if(minute > 43200l) {
            localInvalid = true;
        }

        return localInvalid;
    }

    /**
     * expireTime is in seconds, so server millis are divided by 1000; any positive difference,
     * even one second past, counts as expired.
     */
    private boolean isAccessTokenExpired(UserInfo account) {
        boolean tokenInvalid = false;
        long current = TimeServer.getServerMillis() / 1000l;
        long diff = current - account.expireTime;
        StatLogger.logDebug("accountlog", "accessTokenInvalide  compare minute: " + diff / 60l + " expireTime:" + this.formatTime(account.expireTime * 1000l));
        if(diff > 0l) {
            tokenInvalid = true;
        }

        return tokenInvalid;
    }

    /**
     * Schedules only when no poll is pending, so repeated calls while waiting don't stack;
     * QueryTimerTask runs after 2000 ms.
     */
    final void startQueryTimer() {
        if(this.queryTimer == null || !this.queryTimer.isPending()) {
            this.cancelQueryTimer();
            this.queryTimer = new DelayTimer();
            StatLogger.logDebug("accountlog", "startQueryAccountInfoTimer");
            this.queryTimer.postAfterDelay(2000l, new QueryTimerTask(this));
        }

    }

    /**
     * Same guard as the query timer; after 3600000 ms (one hour), ExpireTimerTask ends the scan
     * with result 4.
     */
    final void startOperationTimer() {
        if(this.operationTimer == null || !this.operationTimer.isPending()) {
            this.cancelOperationTimer();
            this.operationTimer = new DelayTimer();
            StatLogger.logDebug("accountlog", "startScanOperationExpireTimer");
            this.operationTimer.postAfterDelay(3600000l, new ExpireTimerTask(this));
        }

    }

    /**
     * Resetting mail to empty puts the next poll reply on the add-account path unless
     * startScanQRCode sets it again.
     */
    private void resetScanState() {
        this.qrCodeView = null;
        this.secondaryQrCodeView = null;
        this.scanListener = null;
        this.qrType = "";
        this.mail = "";
        this.scanId = "";
        this.cancelQueryTimer();
        this.cancelOperationTimer();
    }

    private void cancelQueryTimer() {
        if(this.queryTimer != null) {
            this.queryTimer.reset();
            this.queryTimer = null;
        }

    }

    private void cancelOperationTimer() {
        if(this.operationTimer != null) {
            this.operationTimer.reset();
            this.operationTimer = null;
        }

    }

    /**
     * Needs a login in progress with a user id; UpdateAccountCallback handles the reply.
     */
    final void updateAccountInfo() {
        if(this.loginAccount == null || TextUtils.isEmpty(this.loginAccount.userId)) {
            StatLogger.logError("accountlog", "mLoginAccount == null || userid is empty");
        } else {
            StatLogger.logDebug("accountlog", "--UpdateAccountInfo");
            RequestHelper.getInstance().requestTargetAccountInfo(this.loginAccount.userId, new UpdateAccountCallback(this));
        }
    }

    /**
     * The previous uid is read before it is overwritten. An empty previous uid means nobody was
     * logged in, and that asks changeToAccountData to offer fusing mac data.
     */
    final void onLoginSuccess() {
        if(this.loginAccount == null) {
            StatLogger.logError("accountlog", "mLoginAccount == null");
        } else {
            StatLogger.logDebug("accountlog", "--loginSuccess! userName:" + this.loginAccount.name);
            String macUser = AppPrefs.getInstance().getLoginAccountUid();
            AppPrefs.getInstance().setLoginAccountUid(this.loginAccount.userId);
            this.saveLoginTime(this.loginAccount.userId, TimeServer.getServerMillis());
            if(this.manualLogin) {
                // For manual logins the report depends on the current page. Page 4 uses casetype
                // from extraInfo: 1 gives comment, 2 gives addtag, any other value gives no
                // report. Page 7 reports history, page 39 reports setting, and other pages report
                // nothing.
                switch(PageNavigator.getCurrentPageId()) {
                    case 4:
                        if(!TextUtils.isEmpty(this.extraInfo)) {
                            try {
                                JSONObject json = new JSONObject(this.extraInfo);
                                int caseType = json.optInt("casetype");
                                String channelSid = "";
                                if(caseType == 1) {
                                    channelSid = "comment";
                                } else if(caseType == 2) {
                                    channelSid = "addtag";
                                }

                                if(channelSid.length() > 0) {
                                    StatLogger.getInstance().reportAccountLogin(channelSid);
                                }
                                break;
                            } catch (Exception ignored) {
                                break;
                            }
                        }
                        break;
                    case 7:
                        StatLogger.getInstance().reportAccountLogin("history");
                        break;
                    case 39:
                        StatLogger.getInstance().reportAccountLogin("setting");
                }
            } else {
                StatLogger.getInstance().reportAccountAccess();
            }

            // The login callback fires before the data switch starts.
            this.notifyLoginCallback(200);
            boolean needFuse = TextUtils.isEmpty(macUser);
            AccountSyncManager.getInstance().changeToAccountData(needFuse);
        }
    }
}
