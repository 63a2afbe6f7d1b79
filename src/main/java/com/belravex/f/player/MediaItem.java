/*
 * Holds one playlist entry's URL and length, which the seek mapping sums.
 */
package com.belravex.f.player;

public class MediaItem {

    public int duration;//second
    public String url;

}
