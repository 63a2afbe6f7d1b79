/*
 * VarietyView calls it with the sid of the chosen issue.
 */
package com.quadarix.baseView.play;

/**
 * Receives the video id of the item chosen in the variety panel.
 */
public interface SourceCallback {
	void onSourceSelected(String sid);
}
