package com.quadarix.baseView.feedback;

/**
 * Decides whether a long press of MENU opens the feedback page.
 */
public class FeedbackManager {
	private static final FeedbackManager instance = new FeedbackManager();
	private boolean enabled = true;

	public static FeedbackManager getInstance() {
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
