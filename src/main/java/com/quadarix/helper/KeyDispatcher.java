/*
 * Singleton that receives the core's callbacks and reposts all UI work to the main looper through
 * mainHandler. Phone pushes come in at playListener and go through handlePush, which routes them
 * by what they carry: a key name to dispatchKey, a uri to page navigation, a danmu comment to the
 * registered listeners, and anything else converted by toMessage and posted to the page navigator.
 * Key names resolve by priority: a dialog listener set through setListenerEnabled beats the page's
 * key listener, which beats the activity. Play state is held here and handed out through getters.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.quadarix.app.PageNavigator;
import com.quadarix.i.live.PlayStatInfo;
import com.quadarix.model.AccountInfo;
import com.quadarix.model.DownloadInfo;
import com.quadarix.model.MessageEvent;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PlayReportInfo;
import com.belravex.api.CoreListener;
import com.belravex.api.ProgressListener;
import com.belravex.api.callback.AppCallback;
import com.belravex.api.callback.AppStateCallback;
import com.belravex.api.externalcall.ExternalCallback;
import com.belravex.api.jni.LibEncrypt;
import com.belravex.upgrade.LuaVersionManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Bridge between the core's phone-remote events and the app: key names become key events (or go
 * to a showing dialog), pushed links open pages, comments reach the play page, and the play state
 * is kept for the remote to read. It also logs the device in at start.
 */
public class KeyDispatcher {
    private static KeyDispatcher instance = null;
    /**
     * Bound to the main looper so that core callbacks, whatever thread calls them, touch pages and
     * dialogs only on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private KeyEventListener keyListener = null;
    private KeyEventListener dialogListener = null;
    private ReportListener reportListener = null;
    /**
     * Raw list of DanmuEventListener; registerListener keeps each listener in it at most once.
     */
    private ArrayList danmuListeners = new ArrayList();
    private PlayInfo playInfo = new PlayInfo();
    private VideoInfo current = new VideoInfo();
    private PlayStatInfo statInfo = null;
    private PlayReportInfo lastReport = null;
    private DownloadInfo lastDownload = null;
    private String playTarget = "";

    /** Core events, such as the pairing flag being loaded (100): the page shown is told. */
    public CoreListener handler = new CoreListener() {
        public void onEvent(final int eventType) {
            StatLogger.logDebug("KeyDispatcher", "core event:" + eventType);
            // eventType is final so the posted Runnable can read it; pages get the event only
            // while one is showing.
            mainHandler.post(new Runnable() {
                public void run() {
                    if (PageNavigator.getCurrentPage() != null)
                        PageNavigator.sendUpdateEvent(eventType);
                }
            });
        }
    };

    /** Events pushed from the phone: a key name, a link to open, a comment, or a message for the activity. */
    public AppCallback playListener = new AppCallback() {
        public String onEvent(int eventType, Map params) {
            handlePush(eventType, params);
            // Returns null to the core for every event, since handling happens later on the main
            // thread and no result exists yet.
            return null;
        }
    };

    public AppStateCallback statusListener = new AppStateCallback() {
    };

    /** Preload progress, shown in a progress prompt when one is on screen. */
    public ProgressListener progressListener = new ProgressListener() {
        public void onProgress(final int progress) {
            mainHandler.post(new Runnable() {
                public void run() {
                    ToastManager.getInstance().setProgress(progress);
                }
            });
        }
    };

    public ExternalCallback errorListener = new ExternalCallback() {
    };

    /** What the remote reads about the play page. */
    public static class PlayInfo {
        public int state;
        public String title;
        public String sid;
        public String sourceType;
        public String playMode;

        /**
         * Returns every field to its initial value: state 0 and all strings null.
         */
        public void reset() {
            state = 0;
            title = null;
            sid = null;
            sourceType = null;
            playMode = null;
        }
    }

    /** The video shown on the play page. */
    public static class VideoInfo {
        public String title;
        public String tagline;
    }

    /**
     * Private so that getInstance is the only way to get the dispatcher.
     */
    private KeyDispatcher() {
    }

    public static synchronized KeyDispatcher getInstance() {
        if (instance == null)
            instance = new KeyDispatcher();
        return instance;
    }

    final void handlePush(final int eventType, final Map params) {
        // A push without parameters is dropped before anything is posted.
        if (params == null)
            return;
        mainHandler.post(new Runnable() {
            public void run() {
                // The checks run in a fixed order, so a push carrying both a key and a uri is
                // treated only as a key.
                if (params.get("key") != null) {
                    dispatchKey(String.valueOf(params.get("key")));
                } else if (params.get("uri") != null) {
                    // The uri is resolved to a page id, which is opened from the activity's
                    // current page.
                    int pageId = ActivityHelper.getInstance().resolvePage(String.valueOf(params.get("uri")));
                    PageNavigator.navigateTo(pageId, ActivityHelper.getInstance().getCurrentPage());
                } else if ("danmuComment".equals(params.get("eventType"))) {
                    for (int i = 0; i < danmuListeners.size(); i++)
                        ((DanmuEventListener) danmuListeners.get(i)).onEvent(params);
                } else {
                    // Anything not matched above, including a danmu event of another kind, becomes
                    // a MessageEvent.
                    PageNavigator.postMessage(toMessage(eventType, params));
                }
            }
        });
    }

    /**
     * A phone event as the activity's message: the core's login info (6) syncs the phone's account,
     * speech (105) searches what was said, and any other type is the message's code (0 play mode,
     * 1 remote play, 3 transfer or danmu push) with its fields under their own names.
     */
    static MessageEvent toMessage(int eventType, Map params) {
        MessageEvent event = new MessageEvent();
        // what starts as the event type and is overwritten only by the special cases below.
        event.what = eventType;
        event.type = toInt(params.get("type"));
        event.pushEvent = toInt(params.get("pushEvent"));
        event.sender = toInt(params.get("sender"));
        // A missing action becomes an empty string rather than the text "null" that String.valueOf
        // would give.
        event.action = params.get("action") == null ? "" : String.valueOf(params.get("action"));
        event.payload = params.get("payload");
        // Status params are built only when a status is present; the other three fields then hold
        // the text "null" if absent, because String.valueOf turns a missing value into that word.
        if (params.get("status") != null) {
            event.params = new MessageEvent.Params();
            event.params.status = toInt(params.get("status"));
            event.params.pageType = String.valueOf(params.get("pageType"));
            event.params.sid = String.valueOf(params.get("sid"));
            event.params.uid = String.valueOf(params.get("uid"));
        }
        // Login info arrives url-encoded under data; e.g. event 6 becomes what 1 and type 2,
        // carrying the decoded account.
        if (eventType == 6) {
            event.what = 1;
            event.type = 2;
            event.accountInfo = new AccountInfo(URLDecoder.decode(String.valueOf(params.get("data"))));
        } else if (eventType == 105 && params.get("speak_params") != null) {
            event.what = 3;
            event.action = "speak_search";
            event.payload = params.get("speak_params");
        } else if ("danmuPushPLAY".equals(event.action)) {
            PlayParams play = new PlayParams();
            // The payload becomes the sid as text and is then replaced by the PlayParams built
            // from it.
            play.sid = String.valueOf(event.payload);
            // A danmu play, as page=danmuplay maps it; its link type is 7 for a live programme.
            play.danmuMode = 1;
            play.linkType = toInt(params.get("linkType"));
            event.payload = play;
        }
        return event;
    }

    /**
     * Any value that is not a decimal int, including null (read as the text "null"), yields 0;
     * e.g. "12" gives 12 and "1.5" gives 0.
     */
    private static int toInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Logs the device in; started tells whether another app launched this one. */
    public void register(boolean started, StateListener callback) {
        // The timestamp is in whole seconds, and the same value goes to both the key derivation
        // and the login request.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String key = "";
        try {
            key = LibEncrypt.getKey(PageNavigator.getContext().getString(com.eagleapp.screen.R.string.loginUrl), timeStamp);
        } catch (Throwable e) {
            StatLogger.logError("KeyDispatcher", "no key library: " + e);
        }
        // started is sent as 1, otherwise 0.
        RequestHelper.getInstance().requestLogin(started ? 1 : 0, timeStamp, key, callback);
    }

    /** The background check for new versions of the parser components on the "parse" server. */
    public Thread getUpdateService() {
        // The thread is only created here: the caller must start it, and each call builds a new
        // one.
        return new Thread(new Runnable() {
            public void run() {
                LuaVersionManager.setHost(AppPrefs.getInstance().getDomainValue("parse"));
                LuaVersionManager manager = new LuaVersionManager(PageNavigator.getContext());
                // The device the parser modules are for, as VideoParser names it by default.
                manager.fromVersion = "moretv";
                // prepareUpdate runs only when checkUpdate reports something new.
                if (manager.checkUpdate())
                    manager.prepareUpdate();
            }
        }, "UpdateService");
    }

    public void setKeyListener(KeyEventListener listener) {
        this.keyListener = listener;
    }

    public void setListenerEnabled(boolean enabled, KeyEventListener listener) {
        // Disabling clears the slot only for the listener that holds it, so an older dialog
        // closing cannot remove a newer one.
        if (enabled)
            this.dialogListener = listener;
        else if (this.dialogListener == listener)
            this.dialogListener = null;
    }

    public boolean isDialogShowing() {
        // A dialog counts as showing exactly while a listener sits in the dialog slot.
        return this.dialogListener != null;
    }

    public void setReportListener(ReportListener listener) {
        this.reportListener = listener;
    }

    public void registerListener(boolean register, DanmuEventListener listener) {
        // Removing first makes registration idempotent and lets register false act as a plain
        // removal.
        this.danmuListeners.remove(listener);
        if (register)
            this.danmuListeners.add(listener);
    }

    public void setPlayTarget(String sid) {
        this.playTarget = sid;
    }

    public void setStatInfo(PlayStatInfo info) {
        this.statInfo = info;
    }

    public void report(PlayReportInfo info) {
        // The report is stored before the listener, if any, is told.
        this.lastReport = info;
        if (this.reportListener != null)
            this.reportListener.onReport(info);
    }

    public PlayInfo getPlayInfo() {
        // Returns the live object, so callers change the shared play info in place.
        return this.playInfo;
    }

    public VideoInfo getCurrent() {
        return this.current;
    }

    public void dispatch(DownloadInfo info) {
        this.lastDownload = info;
    }

    /** A key name from the remote or voice goes to a showing dialog, a page's listener, or the activity. */
    public void dispatchKey(String code) {
        // A dialog listener comes before the page's listener, and the activity gets keys only when
        // neither is set.
        if (this.dialogListener != null)
            this.dialogListener.onKey(code);
        else if (this.keyListener != null)
            this.keyListener.onKey(code);
        else
            ActivityHelper.getInstance().handleRemoteKey(code);
    }

    public KeyEvent createKeyEvent(int action, String code) {
        // Unknown names give KEYCODE_UNKNOWN rather than failing.
        return new KeyEvent(action, toKeyCode(code));
    }

    private static int toKeyCode(String code) {
        if ("Up".equals(code))
            return KeyEvent.KEYCODE_DPAD_UP;
        if ("Down".equals(code))
            return KeyEvent.KEYCODE_DPAD_DOWN;
        if ("Left".equals(code))
            return KeyEvent.KEYCODE_DPAD_LEFT;
        if ("Right".equals(code))
            return KeyEvent.KEYCODE_DPAD_RIGHT;
        // Besides the English names, one escaped string maps to OK and another to back.
        if ("Enter".equals(code) || "\u786e\u5b9a".equals(code))
            return KeyEvent.KEYCODE_DPAD_CENTER;
        if ("Esc".equals(code) || "Back".equals(code) || "\u53d6\u6d88".equals(code))
            return KeyEvent.KEYCODE_BACK;
        if ("Menu".equals(code))
            return KeyEvent.KEYCODE_MENU;
        if ("Home".equals(code))
            return KeyEvent.KEYCODE_HOME;
        // Two spellings are accepted for each volume direction.
        if ("VolumeZoom".equals(code) || "volumeUp".equals(code))
            return KeyEvent.KEYCODE_VOLUME_UP;
        if ("VolumeReduce".equals(code) || "volumeDown".equals(code))
            return KeyEvent.KEYCODE_VOLUME_DOWN;
        // A single digit character maps by its offset from KEYCODE_0; e.g. "7" gives KEYCODE_0 +
        // 7, which is KEYCODE_7 because Android numbers the digit keys in order.
        if (code != null && code.length() == 1 && code.charAt(0) >= '0' && code.charAt(0) <= '9')
            return KeyEvent.KEYCODE_0 + (code.charAt(0) - '0');
        // Null or any other name ends here.
        return KeyEvent.KEYCODE_UNKNOWN;
    }
}
