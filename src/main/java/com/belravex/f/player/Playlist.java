/*
 * Keeps an ordered list of MediaItem entries and a total duration that callers set separately;
 * MediaListPlayer plays the items by index and maps time across them.
 */
package com.belravex.f.player;

import java.util.ArrayList;

public class Playlist {

    /**
     * Not derived from the items; MediaListPlayer.seekTo rejects any time above it, so it stays 0
     * until setDuration is called.
     */
    long duration = 0;
    boolean enabled = true;

    ArrayList<MediaItem> items;


    public Playlist() {
        items = new ArrayList<MediaItem>();
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public MediaItem getItem(int index) {
        // An index outside 0 to getItemCount()-1 makes ArrayList.get throw.
        return items != null ? items.get(index) : null;
    }

    public void setDuration(long dur) {
        this.duration = dur;
    }

    public void addItem(String url, int duration) {
        MediaItem item = new MediaItem();
        item.url = url;
        item.duration = duration;
        items.add(item);
    }

    public long getDuration() {
        return duration;
    }


}
