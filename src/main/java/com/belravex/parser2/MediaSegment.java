/*
 * One piece of a stream. toString writes it as a JSON object with the keys VideoInfo.parseJson
 * reads for a segment, plus format, which parseJson leaves unset.
 */
package com.belravex.parser2;

public class MediaSegment {
    public int duration;
    public int index;
    public String format;
    public int size;
    public String url;

    @Override
    public String toString() {
        return String.format("{\"url\": \"%s\", \"duration\": %d, \"size\": %d, \"index\": %d, \"format\": \"%s\"}", new Object[]{this.url, Integer.valueOf(this.duration), Integer.valueOf(this.size), Integer.valueOf(this.index), this.format});
    }
}
