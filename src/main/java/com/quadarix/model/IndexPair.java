/*
 * Two indexes that both default to -1 until a caller sets them.
 */
package com.quadarix.model;

public class IndexPair {
    public int episodeIndex = -1;
    public int sourceIndex = -1;
}
