/*
 * Delivers HttpFetchTask results on a looper thread by message code, 1 for error, 2 for success
 * and 3 for unknown host, each to the listener carried in obj.
 */
package com.quadarix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler {
	final HttpFetchTask owner;

	ResultHandler(HttpFetchTask owner) {	
		// A worker thread has no looper; its results then arrive on the main thread.
		super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		ResultListener callback;
		Bundle data;

		switch (msg.what) {
		case 1:
			callback = (ResultListener) msg.obj;
			if (callback != null) {
				// Passes an empty string, not the text held in the bundle.
				callback.onResult("", 1, this.owner.requestId);
			}
			break;

		case 2:
			callback = (ResultListener) msg.obj;
			data = msg.getData();

			if ((callback != null) && (data != null)) {
					// requestId is read from the task now, not at the time the message was sent.
					callback.onResult((data).getString("key_result"),2,owner.requestId);
			}
			break;

		case 3:
			callback = (ResultListener) msg.obj;
			data = msg.getData();

			if ((callback != null) && (data != null)) {
				callback.onResult((data).getString("key_result"),
				          3, this.owner.requestId);
			}
			break;
		}
	}
}
