/*
 * Receives each parse outcome: result, error code, video info and page url, which VideoParser's
 * direct calls pass with the flag still in it.
 */
package com.belravex.parser.result;

import com.belravex.parser2.VideoInfo;

public interface ParseCallback {
    void onResult(ParseResult parseResult, ParseError parseError, VideoInfo videoInfo, String str);
}
