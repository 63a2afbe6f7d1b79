/*
 * Plain data holder for one channel's name, enabled flag, parse result, parse error and video
 * info, with no behaviour of its own.
 */
package com.quadarix.i.live;

import com.belravex.parser2.VideoInfo;
import com.belravex.parser.result.ParseError;
import com.belravex.parser.result.ParseResult;

public class ChannelInfo {
	public String channelName;
	public boolean enabled;
	public ParseResult videoSource;
	public ParseError quality;
	public VideoInfo streamInfo;
	
	public ChannelInfo() {
		
	}
}
