/*
 * Parses a decimal long; any failure (null, non-numeric or overflowing text) is logged and yields
 * 0.
 */
package com.belravex.net;

import com.belravex.player.log.Logger;

public final class LongParser {
	
	public static final long parseLongSafely(String longToParse) {  
		long parsedLong = 0;  
		try {  
			parsedLong = Long.parseLong(longToParse);  
		} catch (Exception e) {  
			Logger.log(e);
		}
		return parsedLong;  
	}  
}
