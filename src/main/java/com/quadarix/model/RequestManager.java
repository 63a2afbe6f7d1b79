/*
 * A process-wide singleton that queues network fetches and parsers on a fixed pool of worker
 * threads and runs local RequestTasks on the main thread. Every fetch gets a fresh positive id
 * from a synchronized counter, and the caller keeps it to match the later onResult. The request
 * and post overloads differ only in the body string handed to HttpFetchTask. The StateListener
 * overloads wrap the listener so it sees only the result state.
 */
package com.quadarix.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quadarix.helper.StateListener;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's HTTP requests (each one an HttpFetchTask) and its parsers on worker threads.
 * request and post return the id that the ResultListener later gets with the result.
 */
public class RequestManager {
	private static RequestManager instance = null;
	/**
	 * At most four fetches and parsers run at once; the rest wait in the pool's queue.
	 */
	private final ExecutorService workers = Executors.newFixedThreadPool(4);
	private int nextId = 0;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	private synchronized int newId() {
		// Pre-increment makes the first id 1, so a real request never gets 0 or -1.
		return ++nextId;
	}

	private int send(String url, String body, ResultListener listener) {
		int id = newId();
		HttpFetchTask task = new HttpFetchTask();
		// When the task rejects the request, -1 comes back and nothing is queued; the id is still
		// used up.
		if (!task.setRequest(id, url, false, listener)) {
			return -1;
		}
		task.setPostBody(body);
		workers.execute(task);
		return id;
	}

	/** GETs url; the listener hears (body, 2|1|3, id) on the calling thread's looper. */
	public int request(String url, ResultListener listener) {
		return send(url, null, listener);
	}

	/** POSTs to url with the url's own query as the form body. */
	public int post(String url, ResultListener listener) {
		int q = url.indexOf('?');
		// The query after the first '?' becomes the body, so a url ending in ?a=1&b=2 sends
		// a=1&b=2. With no '?' the body is empty.
		return send(url, q < 0 ? "" : url.substring(q + 1), listener);
	}

	/** POSTs params as a form to url. */
	public int post(String url, Map params, ResultListener listener) {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				try {
					// Keys go in as they are and values are URL-encoded as UTF-8, so q mapped to
					// "a b" gives q=a+b. A null value becomes the text null.
					body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "utf-8"));
				} catch (java.io.UnsupportedEncodingException ex) {
				}
			}
		}
		return send(url, body.toString(), listener);
	}

	/** GETs url and tells the listener only the state of the answer. */
	public int request(Context context, String url, StateListener listener) {
		return request(url, new StateForwarder(listener));
	}

	/** GETs the url made of pattern and the two values, telling the listener the state. */
	public int request(Context context, String pattern, StateListener listener, String param1, String param2) {
		// String.format fills the first two %s: the pattern /list/%s/%s with a and b gives
		// /list/a/b.
		return request(context, String.format(pattern, param1, param2), listener);
	}

	/** Runs the parser on a worker; it reports through its own listener. */
	public void parse(BaseParser parser) {
		workers.execute(parser);
	}

	/** Runs a local task on the main thread after the current message; it reports itself. */
	public void submit(RequestTask task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	/** Passes only the state of an answer on to a StateListener. */
	private static class StateForwarder implements ResultListener {
		private final StateListener listener;

		StateForwarder(StateListener listener) {
			this.listener = listener;
		}

		@Override
		public void onResult(String result, int resultType, int requestId) {
			if (listener != null) {
				listener.onStateChanged(resultType);
			}
		}
	}
}
