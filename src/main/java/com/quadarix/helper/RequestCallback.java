/*
 * Routes a finished HTTP result back to its requester. It looks up the RequestEvent queued under
 * requestId in UserDataHelper's RequestQueue and removes it. It then either hands the body to that
 * event's parser, with the caller's HttpCallback and the queue's Handler, or posts a ResultMessage
 * carrying only the state to that Handler as message what 2. UserDataHelper creates one of these
 * and stores it under KEY_CALLBACK_HTTP in every event it queues.
 */
package com.quadarix.helper;

import android.os.Message;

import com.quadarix.model.BaseParser;
import com.quadarix.model.HttpCallback;
import com.quadarix.model.ResultListener;
import com.quadarix.model.ResultMessage;
import com.quadarix.net.event.EventKey;
import com.quadarix.net.event.RequestEvent;

class RequestCallback implements ResultListener{
	final UserDataHelper helper;

	RequestCallback(UserDataHelper userdatahelper) {
		helper = userdatahelper;
	}

	@Override
	public void onResult(String data, int state, int requestId) {
		Message message;
		HttpCallback httpcallback;
		if (helper.requestQueue != null) {
			RequestEvent requestevent = helper.requestQueue.getRequest(requestId);
			// The event is removed right after it is fetched, so the lookup result above is all
			// that is used for this id.
			helper.requestQueue.removeRequest(requestId);
			if (requestevent != null) {
				BaseParser baseparser = (BaseParser) requestevent.get(EventKey.KEY_PARSER);
				HttpCallback httpcallback1 = (HttpCallback) requestevent.get(EventKey.KEY_CALLBACK);
				// A state of 2 with a parser lets the parser read the body and report. Any other
				// state, or no parser, skips parsing and delivers just the state to the callback.
				// With no callback, nothing is sent.
				if (state == 2 && baseparser != null) {
					httpcallback = (HttpCallback) requestevent.get(EventKey.KEY_CALLBACK);
					baseparser.setResponse(httpcallback, data, helper.requestQueue
									.getHandler());
					baseparser.run();
				} else if (httpcallback1 != null) {
					ResultMessage resultmessage = new ResultMessage();
					resultmessage.state = state;
					resultmessage.callback = httpcallback1;
					message = Message.obtain(helper.requestQueue
									.getHandler(), 2,
									resultmessage);
					helper.requestQueue.getHandler().sendMessage(message);
				}
			}
		}
	}
}
