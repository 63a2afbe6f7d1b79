/*
 * Single-method callback that receives the index of the channel selected in the strip.
 */
package com.quadarix.kids;

/**
 * Told which kids channel the strip selects.
 */
public interface ChannelListListener {
	void onSelect(int index);
}
