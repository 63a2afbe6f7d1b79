/*
 * Runs parser.init on a separate thread. On success with URLs pending, it posts message 2 for
 * ParseHandler, then clears initializing so that init can be started again later.
 */
package com.quadarix.i.live;

import android.os.Message;

import com.quadarix.helper.StatLogger;

class ParseInitThread extends Thread {
	
	final UrlParseManager owner;
	ParseInitThread(UrlParseManager owner) {
		this.owner=owner;
	}
	@Override
	public void run(){
		boolean result = owner.parser.init();
		StatLogger.logDebug("UrlParseHelper", "self-----init--result--"+result);
		if(result && !owner.pendingUrls.isEmpty()){
			Message msg=Message.obtain(owner.handler,2);
			owner.handler.sendMessage(msg);
		}
		owner.initializing = false;
	}
}
