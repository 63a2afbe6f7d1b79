package com.belravex.net;

public final class LongParser {
	
	public static final long parseLongSafely(String longToParse) {  
		long parsedLong = 0;  
		try {  
			parsedLong = Long.parseLong(longToParse);  
		} catch (Exception e) {  
			ExceptionLogger.log(e);
		}
		return parsedLong;  
	}  
}
