package com.quadarix.i.live;

/**
 * What the play views call on the running play control: a view event with its data, and the
 * choice of another source.
 */
public interface PlayerEventListener {
	void onPlayerEvent(int event, Object data);
	void onSourceChanged(int index);
}
