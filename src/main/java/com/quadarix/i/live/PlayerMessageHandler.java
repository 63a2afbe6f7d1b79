/*
 * Unpacks each Message back into an event code and a Bundle for PlayManager's listener; messages
 * that arrive while no listener is set are dropped.
 */
package com.quadarix.i.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler extends Handler {
	final PlayManager manager;

	PlayerMessageHandler(PlayManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (manager.listener != null) {
			manager.listener.onPlayerEvent(msg.what, (Bundle)msg.obj);
		}
	}
}
