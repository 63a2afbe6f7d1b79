/*
 * Only PARSE_OK results reach AppContext.result. An error leaves the previous result in place, so
 * a reader can still see an older video.
 */
package com.belravex.api.handlers;

import com.belravex.parser.result.ParseCallback;
import com.belravex.parser.result.ParseError;
import com.belravex.parser.result.ParseResult;
import com.belravex.parser2.VideoInfo;

/**
 * Stores a successful page parse in AppContext.result for ResultHandler.
 */
class PageListener implements ParseCallback {
	@Override
	public void onResult(ParseResult parseResult, ParseError parseError, VideoInfo videoInfo, String page) {
		if (parseResult == ParseResult.PARSE_OK)
			AppContext.result = videoInfo;
	}
}
