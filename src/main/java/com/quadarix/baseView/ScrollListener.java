package com.quadarix.baseView;

/**
 * Listener an AlbumPosterScollView keeps for its scrolling.
 */
public interface ScrollListener {
}
