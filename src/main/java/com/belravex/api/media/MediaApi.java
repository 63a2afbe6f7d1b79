/*
 * Lazily creates one AudioController once AppContext.context is set. The method is synchronized so
 * concurrent callers share one instance.
 */
package com.belravex.api.media;

import com.belravex.api.handlers.AppContext;

/**
 * Entry to the core's media controls.
 */
public class MediaApi {
	private static AudioController audioController = null;

	/** null until the core knows the app context. */
	public static synchronized AudioController getAudioController() {
		if (audioController == null && AppContext.context != null)
			audioController = new AudioController(AppContext.context);
		return audioController;
	}
}
