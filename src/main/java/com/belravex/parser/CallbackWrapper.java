/*
 * Forwards each parse result unchanged to the wrapped callback, and does nothing when that
 * callback is null. LuaVmThread reads moretv to set the raw mode of the VideoInfo it builds.
 */
package com.belravex.parser;

import com.belravex.parser.result.ParseCallback;
import com.belravex.parser.result.ParseError;
import com.belravex.parser.result.ParseResult;
import com.belravex.parser2.VideoInfo;

/**
 * Carries one parse request's callback to a Lua VM thread. moretv asks for the raw JSON result
 * (VideoInfo.rawMode) instead of the parsed streams.
 */
public class CallbackWrapper implements ParseCallback {
    /**
     * False by default, so results are parsed unless the caller sets this before submitting the
     * job.
     */
    public boolean moretv = false;
    private final ParseCallback callback;

    public CallbackWrapper(ParseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(ParseResult parseResult, ParseError parseError, VideoInfo videoInfo, String pageUrl) {
        if (callback != null)
            callback.onResult(parseResult, parseError, videoInfo, pageUrl);
    }
}
