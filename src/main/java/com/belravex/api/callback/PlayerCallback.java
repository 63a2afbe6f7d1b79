/*
 * Turns a PlayerCommand into an onEvent call on AppContext.eventListener.
 */
package com.belravex.api.callback;

import com.belravex.api.handlers.AppContext;
import com.belravex.api.player.PlayerCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives commands for the player from the local server and passes each to the app callback as an
 * event of the command's type, with its data under "data".
 */
public class PlayerCallback {
	public void onCommand(PlayerCommand command) {
		// Commands are dropped while no app callback is set. Whatever onEvent returns is ignored
		// here.
		if (AppContext.eventListener != null) {
			Map params = new HashMap();
			params.put("data", command.getData());
			AppContext.eventListener.onEvent(command.getType(), params);
		}
	}
}
