package com.belravex.f.player;

import android.os.Bundle;

/**
 * Receives numbered player events. data is null when an event carries no payload.
 */
public interface PlayerEventListener {
	/**
	 * 发来消息
	 * 
	 * @param msgId
	 * 			消息ID
	 * @param data
	 * 			消息内容
	 */
	void sendMessage(int msgId, Bundle data);
}
