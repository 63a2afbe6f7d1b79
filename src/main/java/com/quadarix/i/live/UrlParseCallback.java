/*
 * Handles a URL parse result for a BasePlayControl host and decrements its sourceType counter on
 * each call. Online enabled results are stored and announced. Otherwise a successful parse resets
 * the counter and starts playback. A failed parse calls onStart to try the next source once the
 * counter drops below zero, and restarts the state timer before that.
 */
package com.quadarix.i.live;

import com.quadarix.helper.StatLogger;
import com.belravex.parser.result.ParseResult;

class UrlParseCallback
implements ParseListener {
    UrlParseCallback(BasePlayControl host) {
        this.host = host;
    }
    @Override
    public void onParseEvent(ChannelInfo info) {
        StatLogger.logDebug(this.host.logTag, "urlParser result:" + info.videoSource);
        this.host.sourceType--;
        if(host.isOnlineMode && info.enabled && info != null) {
            this.host.parseResult = info;
            BasePlayControl.notifyParseReady(this.host);
            
        } else if (info.videoSource == ParseResult.PARSE_OK) {

                host.sourceType = 1;
                host.errorType = 0;
                host.parseResult = info;
                host.refreshPlayerState();
                if (host.isOnlineMode) {
                    BasePlayControl.notifyParseReady(host);
                }

            } else {

                host.errorType = 2;
                if (host.sourceType < 0)  
                    host.onStart();
                else  
                    host.toggleStateTimer(true);
                
            }
    }
    final BasePlayControl host;
}
