/*
 * Receives each subtitle text to show, and null when the text should be cleared.
 */
package com.belravex.model;

public interface SubtitleTextListener{
	abstract void onText(String text);
}
