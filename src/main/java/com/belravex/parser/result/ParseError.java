/*
 * Error codes reported with a parse result. toString gives the numeric code, e.g.
 * ERROR_PARSER_LUANOTREADY prints "300111", so printing an error shows its number rather than its
 * name.
 */
package com.belravex.parser.result;

public enum ParseError {
    ERROR_PARSER_NOERROR(300100),
    ERROR_PARSER_UNKOWN(300101),
    ERROR_PARSER_TIMEOUT(300102),
    ERROR_PARSER_RULE(300103),
    ERROR_PARSER_IO(300104),
    ERROR_PARSER_FORBIDDEN(300105),
    ERROR_PARSER_UNSUPPORT(300106),
    ERROR_PARSER_INIT_FAIL(300107),
    ERROR_PARSER_LUA(300108),
    ERROR_PARSER_RUNTIME(300109),
    ERROR_PARSER_NOVALIDLUAVM(300110),
    ERROR_PARSER_LUANOTREADY(300111);
    
    private final long code;

    private ParseError(long code2) {
        this.code = code2;
    }

    @Override
    public String toString() {
        return String.valueOf(this.code);
    }
}
