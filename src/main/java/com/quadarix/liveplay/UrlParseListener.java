/*
 * Stores every parse result in parseInfo. A usable result, meaning PARSE_OK with at least one
 * stream, also becomes parseResult and fills definitionUrls, but only live sources start playback
 * here. Anything else reports buffer progress 2 and posts message 3 on the owner's handler.
 */
package com.quadarix.liveplay;

import com.belravex.parser.result.ParseResult;
import com.quadarix.i.live.ChannelInfo;
import com.quadarix.i.live.ParseListener;

/**
 * Takes the parse result of the current page url: keeps it, builds the definition list and, for
 * live, plays the chosen definition. A failed parse counts as a failed source (message 3).
 */
class UrlParseListener implements ParseListener {
    @Override
    public void onParseEvent(ChannelInfo pi) {
        owner.parseInfo = pi;
        // All three checks are needed: a streamInfo with no streams fails just like a parse error.
        if (pi.videoSource == ParseResult.PARSE_OK && pi.streamInfo != null && !pi.streamInfo.streams.isEmpty()) {
            owner.parseResult = pi.streamInfo;
            owner.parsePlayDefinitions(pi.streamInfo);
            // An empty definition list starts nothing and sends no failure message.
            if (!owner.definitionUrls.isEmpty()) {
                // The played url is kept for the live time shift, which replays it at an offset.
                owner.errorMessage = (String) owner.definitionUrls.get(owner.getDefinitionIndex(owner.definitionIndex));
                // A virtual channel joins its programme at the time it has run (lastPlayTime).
                if ("live".equals(owner.sourceType) && owner.playType == PlayMode.VIRTUAL) {
                    owner.playUrlFromTime(owner.errorMessage, pi.streamInfo, owner.lastPlayTime);
                } else if ("live".equals(owner.sourceType)) {
                    owner.playUrl(owner.errorMessage, pi.streamInfo);
                }
            }
        } else {
            owner.onBufferProgress(2);
            if (owner.handler != null) {
                // The handler is checked for null, so the failure message is skipped when no
                // handler exists.
                owner.handler.sendEmptyMessage(3);
            }
        }
    }

    UrlParseListener(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
