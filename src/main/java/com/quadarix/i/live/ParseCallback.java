/*
 * Takes results from the parser library. When stream info exists and the page URL is still pending
 * in UrlParseManager, it packs them into a ChannelInfo and posts it as message 1 to the manager's
 * handler, so ParseHandler processes it on that handler's thread.
 */
package com.quadarix.i.live;

import android.os.Message;

import com.quadarix.helper.StatLogger;

class ParseCallback implements com.belravex.parser.result.ParseCallback {
    final UrlParseManager owner;
    ParseCallback(UrlParseManager owner){
    	this.owner=owner;
    }
    @Override
    public void onResult(com.belravex.parser.result.ParseResult status, com.belravex.parser.result.ParseError quality, com.belravex.parser2.VideoInfo streamInfo, String pageUrl) {
        StatLogger.logDebug("UrlParseHelper", "self-----middleWareParseCallBack----begin----status:"+(status == com.belravex.parser.result.ParseResult.PARSE_OK)+"   pageUrl:"+pageUrl);
        
        // Results for URLs that are no longer pending, for example after clearParseData, are
        // dropped here.
        if (streamInfo != null && owner.pendingUrls.containsKey(pageUrl)) {
            StatLogger.logDebug("UrlParseHelper", "self-----middleWareParseCallBack---IN-----"+streamInfo.toString());
            ChannelInfo pi = new ChannelInfo();
            pi.videoSource=status;
            pi.quality= quality;
            pi.streamInfo = streamInfo;
            pi.channelName = pageUrl;
            // enabled copies the URL's pending Boolean: false after parseUrl stored it, true after
            // ParseHandler queued another parse.
            pi.enabled = (Boolean) owner.pendingUrls.get(pageUrl);
            Message msg=Message.obtain(owner.handler,1,pi);
            owner.handler.sendMessage(msg);
        }
    }
}
