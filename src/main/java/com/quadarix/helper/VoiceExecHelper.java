/*
 * Connects voice recognition to the app's pages, as one shared instance. init registers
 * VoiceAdapterBridge with the voice manager and fills the base word list. After that, queries and
 * commands arrive through the bridge, and recognized text arrives through VoiceTextHandler. Spoken
 * navigation words become key names posted to VoiceHandler for KeyDispatcher. Other voice events
 * go to the current page. Search results come back through VoiceStateHandler, which calls
 * handleVoiceItem or opens the results page.
 */
package com.quadarix.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.VoiceParams;
import com.quadarix.voiceadapter.VoiceAdapterListener;
import com.quadarix.voiceadapter.VoiceAdapterState;
import com.quadarix.voiceadapter.VoiceManager;
import com.quadarix.voiceadapter.VoiceTextListener;

import java.util.ArrayList;

public class VoiceExecHelper {
    private static VoiceExecHelper instance = null;
    private String tag = "VoiceExecHelper";
    /**
     * Single mutable state object whose fields VoiceAdapterBridge overwrites and returns on each
     * query.
     */
    VoiceAdapterState adapterState = new VoiceAdapterState();
    /**
     * -1 when neither the page nor a dialog supplied a source type.
     */
    int sourceType = -1;
    /**
     * Reused by VoiceStateHandler for every search-results navigation.
     */
    PlayParams pendingParams = null;
    private PlayParams voiceParams = null;
    private String lastVoiceText = "";
    /**
     * Filled by init with 18 fixed navigation words; a second init call would append them again.
     */
    ArrayList baseWords = new ArrayList();
    ArrayList activeWords = new ArrayList();
    /**
     * Bound to the Looper of the thread that first calls getInstance, so queued key presses run
     * there.
     */
    private Handler handler = new VoiceHandler(this);
    private VoiceAdapterListener adapterListener = new VoiceAdapterBridge(this);
    private VoiceTextListener voiceTextListener = new VoiceTextHandler(this);
    StateListener stateCallback = new VoiceStateHandler(this);

    public static VoiceExecHelper getInstance() {
        if (instance == null) {
            instance = new VoiceExecHelper();
        }
        return instance;
    }

    /**
     * Every voice event goes to the current page; the bridge treats an empty returned string as
     * "no text, use the fallback".
     */
    String dispatchVoiceEvent(int action, Object extra) {
        return PageNavigator.getCurrentPage().execVoiceEvent(action, extra);
    }

    /**
     * One PlayParams object is reused; only sid, contentType and, on the play-at-once path,
     * extraData are rewritten.
     */
    void handleVoiceItem(ProgramItem item) {
        if (this.voiceParams == null) {
            this.voiceParams = new PlayParams();
        }
        this.voiceParams.sid = item.sid;
        this.voiceParams.contentType = item.contentType;
        // Types without a detail page open page 8 directly; others open detail page 4, replacing
        // page 5 when it is current instead of navigating on top of it.
        if (!hasDetail(item.contentType)) {
            this.voiceParams.extraData = null;
            PageNavigator.navigateTo(8, this.voiceParams);
        } else if (PageNavigator.getCurrentPageId() == 5) {
            PageNavigator.replacePage(4, this.voiceParams);
        } else {
            PageNavigator.navigateTo(4, this.voiceParams);
        }
    }

    /** True for the content types that have a detail page (4); the others play at once (8). */
    public static boolean hasDetail(String contentType) {
        // Calling equals on the literals means a null contentType just gives false, so it takes
        // the page 8 path.
        return "movie".equals(contentType) || "tv".equals(contentType) || "zongyi".equals(contentType) || "jilu".equals(contentType) || "comic".equals(contentType) || "kids".equals(contentType);
    }

    final boolean handleLocalKey(String cmd) {
        // An empty string stands for "no match"; returning false lets the caller pass the word on
        // elsewhere.
        String keyCommand = "";
        if (cmd.equals("\u5de6") || cmd.equals("\u5411\u5de6") || cmd.equals("\u5f80\u5de6")) {
            keyCommand = "Left";
        } else if (cmd.equals("\u53f3") || cmd.equals("\u53c8") || cmd.equals("\u5411\u53f3") || cmd.equals("\u5f80\u53f3")) {
            keyCommand = "Right";
        } else if (cmd.equals("\u4e0a") || cmd.equals("\u5411\u4e0a") || cmd.equals("\u5f80\u4e0a")) {
            keyCommand = "Up";
        } else if (cmd.equals("\u4e0b") || cmd.equals("\u5411\u4e0b") || cmd.equals("\u5f80\u4e0b")) {
            keyCommand = "Down";
        } else if (cmd.equals("\u786e\u5b9a") || cmd.equals("\u786e\u8ba4") || cmd.equals("ok")) {
            // The first confirm word becomes Enter unless a dialog is showing, in which case the
            // raw word is dispatched for the dialog to match; the other confirm words always
            // become Enter.
            if (!cmd.equals("\u786e\u5b9a") || !KeyDispatcher.getInstance().isDialogShowing()) {
                keyCommand = "Enter";
            } else {
                keyCommand = cmd;
            }
        } else if (cmd.equals("\u8fd4\u56de")) {
            keyCommand = "Esc";
        } else if (cmd.equals("\u83dc\u5355")) {
            keyCommand = "Menu";
        } else if (cmd.equals("\u97f3\u91cf\u52a0")) {
            keyCommand = "VolumeZoom";
        } else if (cmd.equals("\u97f3\u91cf\u51cf")) {
            keyCommand = "VolumeReduce";
        } else if (cmd.equals("\u53d6\u6d88") || cmd.equals("0") || cmd.equals("1") || cmd.equals("2") || cmd.equals("3") || cmd.equals("4") || cmd.equals("5") || cmd.equals("6") || cmd.equals("7") || cmd.equals("8") || cmd.equals("9")) {
            keyCommand = cmd;
        }
        if (keyCommand.length() <= 0) {
            return false;
        }
        // Posted as message 1 rather than dispatched inline, so the key runs on the handler's
        // thread after this call returns.
        this.handler.sendMessage(Message.obtain(this.handler, 1, keyCommand));
        return true;
    }

    /**
     * Returns null unless a dialog is showing and ToastManager has a current dialog; in that case
     * the dialog's items are the only words, and every feature flag is off.
     */
    final VoiceParams buildVoiceParams() {
        VoiceParams params = null;
        PromptDialog dialog = ToastManager.getInstance().getCurrentDialog();
        if (KeyDispatcher.getInstance().isDialogShowing() && dialog != null) {
            params = new VoiceParams();
            params.sourceType = -1;
            params.words = dialog.getItems();
            params.episodeEnabled = false;
            params.pageTurnEnabled = false;
            params.navigationEnabled = false;
            params.seekEnabled = false;
        }
        return params;
    }

    /**
     * The bridge is registered before the manager starts, then the text listener is set and the
     * base words are added.
     */
    public void init(Context context) {
        VoiceManager.getInstance().init(context, this.adapterListener);
        VoiceManager.getInstance().start();
        registerVoiceCallback();
        this.baseWords.add("\u5de6");
        this.baseWords.add("\u5411\u5de6");
        this.baseWords.add("\u5f80\u5de6");
        this.baseWords.add("\u53f3");
        this.baseWords.add("\u53c8");
        this.baseWords.add("\u5411\u53f3");
        this.baseWords.add("\u5f80\u53f3");
        this.baseWords.add("\u4e0a");
        this.baseWords.add("\u5411\u4e0a");
        this.baseWords.add("\u5f80\u4e0a");
        this.baseWords.add("\u4e0b");
        this.baseWords.add("\u5411\u4e0b");
        this.baseWords.add("\u5f80\u4e0b");
        this.baseWords.add("\u786e\u5b9a");
        this.baseWords.add("\u786e\u8ba4");
        this.baseWords.add("ok");
        this.baseWords.add("\u8fd4\u56de");
        this.baseWords.add("\u83dc\u5355");
    }

    public void sendText(String tag) {
        VoiceManager.getInstance().sendText(tag);
    }

    public void showVoiceTip(String tip, boolean success) {
        VoiceManager.getInstance().showTip(tip, success);
    }

    public void updateVoiceList(ArrayList list) {
        VoiceManager.getInstance().updateVoiceList(list);
    }

    public void registerVoiceCallback() {
        VoiceManager.getInstance().setTextListener(this.voiceTextListener);
    }

    public void execCommand(String cmd) {
        // Lowercased only for local key matching, so "OK" matches "ok"; the page still receives
        // the original text.
        if (!handleLocalKey(cmd.toLowerCase())) {
            if (KeyDispatcher.getInstance().isDialogShowing()) {
                buildVoiceParams();
            } else {
                PageNavigator.getCurrentPage().getVoiceParams();
            }
            PageNavigator.getCurrentPage().execVoiceOperation(cmd);
        }
    }

    public void scheduleEnterKey() {
        // Removing pending code-2 messages first means repeated calls within 500 ms send one
        // Enter, 500 ms after the last call.
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessageDelayed(2, 500);
    }

    public void setLastVoiceText(String text) {
        // Written by VoiceTextHandler with each recognized text.
        this.lastVoiceText = text;
    }

    public String getLastVoiceText() {
        return this.lastVoiceText;
    }
}
