/*
 * Carries the response text, the HTTP status, the mode and the cache flag into a subclass's run(),
 * and routes the outcome back. An HttpCallback set through setResponse takes priority and is used
 * only once, as message 2 on its handler. Otherwise the StateListener is called directly when
 * already on the main thread, or posted there through one shared main-looper Handler. saveCache
 * and parseProgram are helpers for subclasses.
 */
package com.quadarix.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StateListener;

import org.json.JSONObject;

/**
 * Base of every parser. The caller hands in the response text (setResult or setResponse), runs the
 * parser, and hears the outcome through notifyResult: 2 when parsed, 1 when not. A StateListener
 * hears it on the main thread; an HttpCallback set with setResponse hears it through the given
 * handler.
 */
public abstract class BaseParser implements Runnable {
	/**
	 * Shared by all parsers and created lazily on the first delivery that comes from a thread
	 * other than the main one.
	 */
	private static Handler mainHandler = null;

	protected String responseData = "";
	protected int status = 0;
	/**
	 * When false, saveCache writes nothing.
	 */
	protected boolean useCache = true;
	protected int mode = 0;
	private StateListener callback = null;
	private HttpCallback httpCallback = null;
	private Handler resultHandler = null;

	public void setCallback(StateListener callback) {
		this.callback = callback;
	}

	/** Drops the listener, so a reply still on its way reaches nobody. */
	public void cancel() {
		this.callback = null;
	}

	public StateListener getCallback() {
		return this.callback;
	}

	/** Chooses which reply format the next run reads. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The HTTP state of the response (2 ok, 1 failed, 3 unknown host), stored before parsing. */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public void setResult(String result) {
		// A null response becomes an empty string, so run() does not receive null from here.
		this.responseData = result == null ? "" : result;
	}

	public void setResponse(HttpCallback callback, String data, Handler handler) {
		this.httpCallback = callback;
		this.resultHandler = handler;
		setResult(data);
	}

	/** Sends the outcome of a run to whoever waits for it. */
	protected void notifyResult(final int state) {
		// Needs both the callback and the handler; if either is missing, delivery falls back to
		// the StateListener.
		if (httpCallback != null && resultHandler != null) {
			ResultMessage msg = new ResultMessage();
			msg.state = state;
			msg.callback = httpCallback;
			// Cleared before sending, so a second notifyResult cannot reach the same HttpCallback
			// and goes to the StateListener instead, if there is one.
			httpCallback = null;
			resultHandler.sendMessage(Message.obtain(resultHandler, 2, msg));
			return;
		}
		// Copied into a final local so that the anonymous runnable below can capture it.
		final StateListener listener = this.callback;
		if (listener == null) {
			return;
		}
		// On the main thread the listener runs synchronously, before notifyResult returns; from
		// other threads it runs later, once the main looper gets to it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			listener.onStateChanged(state);
			return;
		}
		// The class lock keeps two worker threads from each creating a main handler.
		synchronized (BaseParser.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStateChanged(state);
			}
		});
	}

	/** Keeps a fresh response under key so that a later page open can replay it. */
	protected void saveCache(String key, String json) {
		if (useCache) {
			AppPrefs.getInstance().saveSportItem(key, json, 1);
		}
	}

	/** Reads a program entry of a list reply. */
	protected ProgramItem parseProgram(JSONObject obj, String contentType) {
		ProgramItem item = new ProgramItem();
		// Each field tries the item_ prefixed key, then the plain key, then a default; for example
		// {"sid":"a7","duration":90} gives sid a7, duration 90 and an empty title.
		item.sid = obj.optString("item_sid", obj.optString("sid", ""));
		item.title = obj.optString("item_title", obj.optString("title", ""));
		// contentType falls back to the argument when neither key is present.
		item.contentType = obj.optString("item_contentType", obj.optString("contentType", contentType));
		item.imgUrl = obj.optString("item_icon1", obj.optString("icon1", ""));
		item.episode = obj.optString("item_episode", obj.optString("episode", ""));
		item.duration = obj.optInt("item_duration", obj.optInt("duration", 0));
		// link_type and item_type have no plain-key fallback, while linkData reads link_value and
		// then link_data.
		item.linkType = obj.optInt("link_type", 0);
		item.subType = obj.optInt("item_type", 0);
		item.linkData = obj.optString("link_value", obj.optString("link_data", ""));
		item.updateTime = obj.optString("item_publishTime", obj.optString("updateTime", ""));
		return item;
	}
}
