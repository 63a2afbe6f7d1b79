/*
 * Android Handler bound to one home category layout; it turns each message that carries a pack
 * name as a String into a markFailed call on that layout.
 */
package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the failure of a resource pack (obj "sports" or "kids"): the pack is marked failed, so
 * the next click asks for it again.
 */
class CacheHandler extends Handler {
	final HomeCategoryLayout layout;

	CacheHandler(HomeCategoryLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages whose obj is not a String, null included, are dropped without effect.
		if (msg.obj instanceof String)
			layout.markFailed((String) msg.obj);
	}
}
