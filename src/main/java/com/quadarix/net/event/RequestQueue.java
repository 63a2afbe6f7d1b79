/*
 * Three pieces of state drive it. requests holds every sent event by its id, waiting holds the
 * serial events not yet sent, and serialId is the id of the one running or -1. Callers must call
 * removeRequest with each finished id, or the serial chain stalls.
 */
package com.quadarix.net.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadarix.model.RequestManager;
import com.quadarix.model.ResultListener;
import com.quadarix.model.ResultMessage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Sends the requests of the user-data sync. enqueue runs them one after another, enqueueSingle at
 * once. Each sent request is kept under its id until removeRequest; the handler passes a
 * ResultMessage (what 2) on to its HttpCallback.
 */
public class RequestQueue {
	private final Map requests = new HashMap();
	private final LinkedList waiting = new LinkedList();
	private int serialId = -1;
	/**
	 * Bound to the main looper, so callbacks run on the main thread whatever thread posts the
	 * message.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2 && msg.obj instanceof ResultMessage) {
				ResultMessage result = (ResultMessage) msg.obj;
				if (result.callback != null) {
					result.callback.onResult(result.state);
				}
			}
		}
	};

	private synchronized int send(RequestEvent event) {
		String url = (String) event.get(EventKey.KEY_URL_HTTP);
		ResultListener listener = (ResultListener) event.get(EventKey.KEY_CALLBACK_HTTP);
		int id;
		// Only a KEY_EVENT_HTTPPOST event sends its KEY_PARAM map; every other type goes through
		// request with the url alone.
		if (event.type == EventType.KEY_EVENT_HTTPPOST) {
			id = RequestManager.getInstance().post(url, (Map) event.get(EventKey.KEY_PARAM), listener);
		} else {
			id = RequestManager.getInstance().request(url, listener);
		}
		requests.put(Integer.valueOf(id), event);
		return id;
	}

	public synchronized void enqueue(RequestEvent event) {
		if (serialId == -1) {
			// Example: A is sent at once while B and C wait. removeRequest with A's id sends B,
			// and removeRequest with B's id sends C.
			serialId = send(event);
		} else {
			waiting.add(event);
		}
	}

	public void enqueueSingle(RequestEvent event) {
		// Does not touch serialId, so removing its id never starts a waiting event.
		send(event);
	}

	public synchronized RequestEvent getRequest(int id) {
		return (RequestEvent) requests.get(Integer.valueOf(id));
	}

	/** Forgets a finished request; when it was the running one of enqueue, the next one starts. */
	public synchronized void removeRequest(int id) {
		requests.remove(Integer.valueOf(id));
		if (id == serialId) {
			serialId = -1;
			if (!waiting.isEmpty()) {
				serialId = send((RequestEvent) waiting.removeFirst());
			}
		}
	}

	public Handler getHandler() {
		return handler;
	}
}
