/*
 * Parse outcome whose toString gives its numeric code: "1" for PARSE_OK, "0" for PARSE_FAILED.
 */
package com.belravex.parser.result;

public enum ParseResult {
    PARSE_OK(1),
    PARSE_FAILED(0);
    
    private final long code;

    private ParseResult(long code2) {
        this.code = code2;
    }

    @Override
    public String toString() {
        return String.valueOf(this.code);
    }
}
