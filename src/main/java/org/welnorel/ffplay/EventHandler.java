/*
 * Keeps a process-wide list of Android Handlers and turns each event into Messages posted to every
 * one of them. LibFfplay passes the singleton to the native player as both its event and its
 * subtitle sink, so callback and setSubtitle are where native events enter Java. callback puts the
 * event code in what and its two ints in arg1 and arg2, while setSubtitle sends MEDIA_SET_SUBTITLE
 * with a mode in arg1 and the text in obj.
 */
package org.welnorel.ffplay;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class EventHandler {
    public static final int MediaPlayerStopped       = 0x106;

    public static final int EVENT_MEDIA_PREPARED    = 200;
    public static final int EVENT_MEDIA_NOT_SEEKABLE     = 201;
    public static final int EVENT_MEDIA_SEEK_COMPLETE   = 202;
    public static final int EVENT_MEDIA_ERROR           = 203;
    public static final int EVENT_MEDIA_COMPLETE        = 204;
    public static final int EVENT_MEDIA_BUFFERING_START = 100;
    public static final int EVENT_MEDIA_BUFFERING         = 101;
    public static final int EVENT_MEDIA_BUFFERING_END     = 102;

    public static final int ERROR_AV_UNSYNC   = 0x101;
	public static final int ERROR_EGL_INIT_FAIL   = 0x100;
	
    private static EventHandler mInstance = null;
    /**
     * Registered handlers in insertion order; addHandler keeps out duplicates.
     */
    private ArrayList mEventHandler = null;

    EventHandler() {
        mEventHandler = new ArrayList();
    }

    public static EventHandler getInstance() {
        if(mInstance == null) {
            mInstance = new EventHandler();
        }
        return mInstance;
    }

    public void addHandler(Handler handler) {
        // The contains check means a handler registered twice still gets each event only once.
        if(!mEventHandler.contains(handler)) {
            mEventHandler.add(handler);
        }
    }

    public void callback(int count, int arg, int ex) {
        for(int i=0; i<mEventHandler.size(); i++) {
            Handler handler = (Handler)mEventHandler.get(i);
            // A fresh Message per handler, because one Message object can be queued only once.
            Message msg = Message.obtain();
            msg.what = count;
            msg.arg1 = arg;
            msg.arg2 = ex;
            handler.sendMessage(msg);
        }
    }

    public void removeHandler(Handler handler) {
        mEventHandler.remove(handler);
    }

    public void setSubtitle(int mode, String text) {
        for(int i=0; i<mEventHandler.size(); i++) {
            Handler handler = (Handler)mEventHandler.get(i);
            Message msg = Message.obtain();
            msg.what = LibFfplay.MEDIA_SET_SUBTITLE;
            msg.arg1 = mode;
            msg.obj = text;
            handler.sendMessage(msg);
        }
    }
}
