/*
 * Singleton that switches in-memory user data between the logged-in account and mac data, and
 * downloads seven account lists in parallel. changeToAccountData may first ask whether to merge
 * mac data. startSync then resets every SyncRequest, sets synced and sends the seven requests.
 * Each SyncRequestCallback retries its list once through SyncHandler and calls
 * checkAllRequestsDone. When all seven are complete, message 200 makes SyncHandler call
 * onSyncComplete, which rebuilds the caches and notifies the listener.
 */
package com.quadarix.account.callback;

import android.os.Handler;

import com.eagleapp.screen.R;
import com.quadarix.account.SyncRequest;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.helper.request.HelperRegistry;
import com.quadarix.model.HttpCallback;

public class AccountSyncManager {
    private static AccountSyncManager instance;
    /**
     * Told when a sync starts and ends; may be null.
     */
    private AdapterListener listener = null;
    /**
     * True from startRequests until all seven lists are complete; isSyncing returns it.
     */
    private boolean synced = false;

    /**
     * Each SyncRequest's code equals the SyncHandler message that re-sends that list.
     */
    SyncRequest history = new SyncRequest("History", 1);
    SyncRequest longVideoCollect = new SyncRequest("LongVideoCollect", 2);
    private SyncRequest subjectVideoCollect = new SyncRequest("SubjectVideoCollect", 3);
    SyncRequest kidMusicCollect = new SyncRequest("KidMusicCollect", 4);
    SyncRequest shortVideoCollect = new SyncRequest("ShortVideoCollect", 5);
    SyncRequest channelCollect = new SyncRequest("ChannelCollect", 6);
    SyncRequest sportReserve = new SyncRequest("SportReserve", 7);
    SyncRequest programTag = new SyncRequest("ProgramTag", 8);
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that first
     * builds this singleton.
     */
    Handler handler = new SyncHandler(this);
    StateListener fuseCallback = new SyncFuseCallback(this);

    public static AccountSyncManager getInstance() {
        if (instance == null) {
            instance = new AccountSyncManager();
        }

        return instance;
    }

    public boolean isSyncing() {
        return synced;
    }

    /**
     * The merge prompt appears only when needFuse is set and AppPrefs holds mac data;
     * FuseStartCallback then either syncs at once or merges first.
     */
    public void changeToAccountData(boolean needFuse) {
        StatLogger.logDebug("accountlog", "syn--changeToAccountData----fromMac:" + needFuse);
        this.resetSyncFlags();
        if (needFuse && AppPrefs.getInstance().hasMacData()) {
            String prompt = PageNavigator.getStringRes(R.string.account_setting_text_syncaccount_message);
            ToastManager.getInstance().showToast(prompt, "", new FuseStartCallback(this), 25);
        } else {
            this.startSync();
        }
    }

    public void changeToMacData() {
        StatLogger.logDebug("accountlog", "syn--changeToMacData----");
        this.resetSyncFlags();
        this.parseLocalDataToMemory();
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * success comes from canRetry. The caches are cleared and rebuilt from local data whether or
     * not the sync succeeded.
     */
    final void onSyncComplete(boolean success) {
        StatLogger.logDebug("accountlog", "syn  synAccountDataComplete  success:" + success);
        UserDataHelper.getInstance().clearAll();
        this.parseLocalDataToMemory();
        if (this.listener != null) {
            this.listener.onSyncEnd();
        }
    }

    HttpCallback createRequestCallback(SyncRequest request) {
        return new SyncRequestCallback(this, request);
    }

    /**
     * Runs after every reply. SubjectVideoCollect is not part of the test, so only the call that
     * finds all seven other lists complete clears synced and posts 200.
     */
    final void checkAllRequestsDone() {
        if(this.history.completed && this.longVideoCollect.completed && this.kidMusicCollect.completed && this.shortVideoCollect.completed
                && this.channelCollect.completed && this.sportReserve.completed && this.programTag.completed) {
            this.synced = false;
            this.handler.sendEmptyMessage(200);
        }
    }

    /**
     * Only history, long-video and kid-music failures count. Example: if history failed twice, the
     * result is false even when every other list succeeded.
     */
    final boolean canRetry() {
        return this.history.failCount < 2 && this.longVideoCollect.failCount < 2 && this.kidMusicCollect.failCount < 2;
    }

    /**
     * Flags and fail counts are reset before any request goes out, so an early reply can't be
     * wiped by the reset.
     */
    final void startSync() {
        StatLogger.logDebug("accountlog", "syn startSynAccountData");
        if(this.listener != null) {
            this.listener.onSyncStart();
        }

        this.startRequests();
        HelperRegistry.getReserveMovieHelper().reload();
        UserDataHelper.getInstance().requestHistory(this.createRequestCallback(this.history));
        UserDataHelper.getInstance().requestNormalCollect(this.createRequestCallback(this.longVideoCollect));
        UserDataHelper.getInstance().requestKidMusicCollect(this.createRequestCallback(this.kidMusicCollect));
        UserDataHelper.getInstance().requestShortVideoCollect(this.createRequestCallback(this.shortVideoCollect));
        UserDataHelper.getInstance().requestChannelCollectList(this.createRequestCallback(this.channelCollect));
        UserDataHelper.getInstance().requestSportReserveList(this.createRequestCallback(this.sportReserve));
        UserDataHelper.getInstance().requestProgramTag(this.createRequestCallback(this.programTag));
    }

    private void startRequests() {
        this.history.reset();
        this.longVideoCollect.reset();
        this.subjectVideoCollect.reset();
        this.kidMusicCollect.reset();
        this.shortVideoCollect.reset();
        this.channelCollect.reset();
        this.sportReserve.reset();
        this.programTag.reset();
        this.synced = true;
    }

    /**
     * Clears request caches 5 and 6 and the stored subscriptions before either switch.
     */
    private void resetSyncFlags() {
        RequestHelper.getInstance().clearCache(5);
        RequestHelper.getInstance().clearCache(6);
        AppPrefs.getInstance().clearSubscribe();
    }

    /**
     * Passes null listeners, so nothing is told when these reloads finish.
     */
    private void parseLocalDataToMemory() {
        StatLogger.logDebug("accountlog", "syn parse LocalData To Memory. ");
        RequestHelper.getInstance().clearHistory((StateListener)null);
        RequestHelper.getInstance().reloadCollect((StateListener)null);
        RequestHelper.getInstance().refreshKidsMusic((StateListener)null);
    }
}
