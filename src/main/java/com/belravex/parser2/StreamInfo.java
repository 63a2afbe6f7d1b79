/*
 * One quality variant of a video: its metadata plus an ordered list of MediaSegment pieces.
 * VideoInfo builds instances from the urllist JSON or through setStream. It adds segments through
 * addSegment, so the cached flag follows their urls. toString writes a stream back with the input
 * keys dulnum, bittype and dullist.
 */
package com.belravex.parser2;

import java.util.ArrayList;

public class StreamInfo {
    public int bitrate;
    public String bitType;
    public boolean cached;
    public int duration;
    public boolean isList;
    public int segmentCount;
    public int size;
    public ArrayList segments;
    public int timeout;

    public StreamInfo() {
        this.segments = null;
        // Starts true, so a stream with no segments counts as cached.
        this.cached = true;
        this.isList = false;
        this.size = 0;
        this.duration = 0;
        this.bitrate = 0;
        this.segmentCount = 0;
        this.bitType = "";
        this.segments = new ArrayList();
    }

    // The stream counts as cached only while every segment is a cache:// url.
    public void addSegment(MediaSegment ms) {
        this.cached = this.cached && ms.url.startsWith("cache://");
        this.segments.add(ms);
    }

    @Override
    public String toString() {
        // Segments are joined with ", " inside brackets; timeout, isList and cached are not
        // written.
        String segmentString = "[" + ((MediaSegment) this.segments.get(0)).toString();
        for (int i = 1; i < this.segments.size(); i++) {
            segmentString = segmentString + ", " + ((MediaSegment) this.segments.get(i)).toString();
        }
        segmentString = segmentString + "]";
        return String.format("{\"size\": %d, \"duration\": %d, \"bitrate\": %d, \"dulnum\": %d, \"bittype\": \"%s\", \"dullist\": %s}", new Object[]{Integer.valueOf(this.size), Integer.valueOf(this.duration), Integer.valueOf(this.bitrate), Integer.valueOf(this.segmentCount), this.bitType, segmentString});
    }
}
