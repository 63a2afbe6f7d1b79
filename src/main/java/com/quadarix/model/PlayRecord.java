/*
 * Holds one playback record's progress and settings as public fields; PLAY_RECORD_KEYS names
 * twelve of them in declaration order.
 */
package com.quadarix.model;

public class PlayRecord {
    public String sid;
    public String title;
    public int episodeCount;
    public int playPosition;
    public int totalTime;

    public String currentEpisode;
    public String currentEpisodeSid;
    public String extendState;
    public int collectState;
    public String source;
    public String definition;
    public int videoScale;
    /**
     * The only field missing from both PLAY_RECORD_KEYS and toString, so code that works from that
     * key list skips it.
     */
    public boolean playOver;

    /*定义播放记录关键字名数组*/
    public static final String[] PLAY_RECORD_KEYS = { 
        "sid",
        "title",
        "episodeCount",
        "playPosition",
        "totalTime",
        "currentEpisode",
        "currentEpisodeSid",
        "extendState",
        "collectState",
        "source",
        "definition",
        "videoScale",
    };
    

    /**
     * Prints the twelve keyed fields in key order.
     */
    @Override
    public String toString() {
        return "PLAY_RECORD [sid=" + sid + ", title=" + title + ", episodeCount="
                + episodeCount + ", playPosition=" + playPosition + ", totalTime="
                + totalTime + ", currentEpisode=" + currentEpisode
                + ", currentEpisodeSid=" + currentEpisodeSid + ", extendState="
                + extendState + ", collectState=" + collectState + ", source="
                + source + ", definition=" + definition + ", videoScale=" + videoScale
                + "]";
    }
}
