/*
 * Public mutable fields with no behaviour; callers fill and read them directly.
 */
package com.quadarix.baseView;

/**
 * Saved state of an ActorAlbumScrollView: whose page it is (key), the album page, the focused
 * album item and the scroll position.
 */
public class ScrollStatus {
	public String key;
	public int page;
	public int focusIndex;
	public int scrollY;
}
