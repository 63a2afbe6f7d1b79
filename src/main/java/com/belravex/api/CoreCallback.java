/*
 * Forwards only the first event after loadCachedFlag clears MoreTvCore.loaded, then sets it again.
 */
package com.belravex.api;

class CoreCallback implements CoreListener {
	@Override
	public void onEvent(int eventType) {
		if (!MoreTvCore.loaded) {
			if (MoreTvCore.listener != null) {
				MoreTvCore.listener.onEvent(eventType);
			}
			MoreTvCore.loaded = true;
		}				
	}

}
