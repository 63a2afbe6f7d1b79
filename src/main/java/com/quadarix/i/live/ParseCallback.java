package com.quadarix.i.live;

import android.os.Message;

import com.quadarix.helper.StatLogger;

/**
 * Wraps each parser result in a ChannelInfo and posts it to owner.handler, so handling runs on the
 * handler's thread.
 */
class ParseCallback implements com.belravex.h.a.a_2 {
    final UrlParseManager owner;
    ParseCallback(UrlParseManager owner){
    	this.owner=owner;
    }
    @Override
    public void a(com.belravex.h.a.c status, com.belravex.h.a.b_2 quality, com.belravex.h.b.c streamInfo, String pageUrl) {
        StatLogger.logDebug("UrlParseHelper", "self-----middleWareParseCallBack----begin----status:"+(status == com.belravex.h.a.c.PARSE_OK)+"   pageUrl:"+pageUrl);
        
        // Results with null streamInfo, or for URLs no longer pending, are dropped.
        if (streamInfo != null && owner.pendingUrls.containsKey(pageUrl)) {
            StatLogger.logDebug("UrlParseHelper", "self-----middleWareParseCallBack---IN-----"+streamInfo.toString());
            ChannelInfo pi = new ChannelInfo();
            pi.videoSource=status;
            pi.quality= quality;
            pi.streamInfo = streamInfo;
            pi.channelName = pageUrl;
            // True marks a result from the second parse started by ParseHandler.
            pi.enabled = (Boolean) owner.pendingUrls.get(pageUrl);
            Message msg=Message.obtain(owner.handler,1,pi);
            owner.handler.sendMessage(msg);
        }
    }
}
