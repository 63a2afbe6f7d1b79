/*
 * Result of MediaListPlayer's playlist seek mapping: which item to play and the position in
 * milliseconds inside it.
 */
package com.belravex.f.player;

class SeekInfo {
    final MediaListPlayer owner;
    public int index;
    public long seekTime;

    SeekInfo(MediaListPlayer owner, int index, long seekTime) {
        this.owner = owner;
        this.index = index;
        this.seekTime = seekTime;
    }

    @Override
    public String toString() {
        return "SeekInfo index " + index + "seektime " + seekTime;
    }

}
