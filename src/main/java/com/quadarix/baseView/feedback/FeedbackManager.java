/*
 * An eagerly created, process-wide singleton. isEnabled() is a constant true, so any exclusion has
 * to happen in the caller.
 */
package com.quadarix.baseView.feedback;

/**
 * Decides whether a long press of MENU opens the feedback page; the app offers feedback on every
 * page but the feedback page itself.
 */
public class FeedbackManager {
	private static final FeedbackManager instance = new FeedbackManager();

	public static FeedbackManager getInstance() {
		return instance;
	}

	public boolean isEnabled() {
		return true;
	}
}
