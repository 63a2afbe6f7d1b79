/*
 * Player listener that wraps each event code and Bundle into a pooled Message, as what and obj,
 * for PlayManager's handler.
 */
package com.quadarix.i.live;

import android.os.Bundle;
import android.os.Message;


class PlayerEventRelay implements com.belravex.f.player.PlayerEventListener {
	final PlayManager manager;

	PlayerEventRelay(PlayManager manager) {
		this.manager = manager;
	}

	// Moves player events onto the handler's thread
	@Override
	public void sendMessage(int event, Bundle msg) {
		Message message = Message.obtain(manager.messageHandler, event, msg);
		manager.messageHandler.sendMessage(message);
	}
}
