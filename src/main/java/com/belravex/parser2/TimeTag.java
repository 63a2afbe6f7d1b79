/*
 * Holds one tagged point from a parse result. toString prints it as a JSON-style object, so type
 * "ad", time 30 and info "x" give {"type": "ad", "time": 30, "info": "x"}.
 */
package com.belravex.parser2;

/**
 * A marked point of a video from the parse result: its type, time and info.
 */
public class TimeTag {
    public String type;
    public int time;
    public String info;

    @Override
    public String toString() {
        return String.format("{\"type\": \"%s\", \"time\": %d, \"info\": \"%s\"}", new Object[]{this.type, Integer.valueOf(this.time), this.info});
    }
}
