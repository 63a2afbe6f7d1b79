/*
 * Receives a player event code and its Bundle, delivered by PlayManager's message handler.
 */
package com.quadarix.i.live;

import android.os.Bundle;

public interface PlayerEventReceiver {
	void onPlayerEvent(int event, Bundle msg);
}
