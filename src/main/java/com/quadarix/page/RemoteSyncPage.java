/*
 * Contract for pages that accept forwarded message events while they are shown.
 */
package com.quadarix.page;

import com.quadarix.model.MessageEvent;

/**
 * A play page (8 or 16) that takes remote and push messages while it is current.
 */
public interface RemoteSyncPage {
	void handleMessage(MessageEvent event);
}
