/*
 * Drives UrlParseManager's pending-URL map on the manager's handler. Message 1 carries a
 * ChannelInfo from ParseCallback: the URL is released or parsed again, and the result then goes to
 * the registered ParseListener. Message 2, posted by ParseInitThread after a successful init,
 * starts one pending parse if the parser reports ready.
 */
package com.quadarix.i.live;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.StatLogger;

import java.util.Iterator;

class ParseHandler extends Handler {
	final UrlParseManager owner;
	ParseHandler(UrlParseManager owner) {
		this.owner=owner;
	}
	@Override
	public void handleMessage(Message msg){
		if(msg.what==1){

			ChannelInfo pi = (ChannelInfo) msg.obj;
			// If isEmpty() is false, the URL stays pending with value true and is parsed again.
			// Otherwise it is removed, freeing a slot.
			if(pi.streamInfo.isEmpty()){
				StatLogger.logDebug("UrlParseHelper", "self-----handler---isAllParsed--true----");
				owner.pendingUrls.remove(pi.channelName);
			}else{
				StatLogger.logDebug("UrlParseHelper", "self-----handler---isAllParsed---false--secondParse-");
				owner.pendingUrls.put(pi.channelName, true);
				owner.parser.parse(pi.channelName, owner.parseCallback);
			}

			// The listener is told even when the URL was just queued for another parse.
			if(owner.callback !=null){
				StatLogger.logDebug("UrlParseHelper", "self-----handler---Callback.onParseEvent------status:"+(pi.videoSource == com.belravex.parser.result.ParseResult.PARSE_OK));

				owner.callback.onParseEvent(pi);
			}
		}else if(msg.what==2){
			StatLogger.logDebug("UrlParseHelper", "self-----handler--what==2--");
			if(owner.parser.isReady() && !owner.pendingUrls.isEmpty()){
				StatLogger.logDebug("UrlParseHelper", "self----handler----ParseWaitUrl IN-----");
				// Only one URL is started per message 2, taken in HashMap iteration order, which
				// is unspecified.
				Iterator iter = owner.pendingUrls.keySet().iterator();
				if(iter.hasNext()){
					String url = (String) iter.next();
					StatLogger.logDebug("UrlParseHelper", "self-----handler--ParseWaitUrl--"+url);
					owner.parser.parse(url, owner.parseCallback);
				}
			}
		}
		super.handleMessage(msg);
	}
}
