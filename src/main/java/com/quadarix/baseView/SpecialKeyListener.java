/*
 * One boolean hook; the caller passes a code and acts on the answer.
 */
package com.quadarix.baseView;

/**
 * Decides whether a poster wall hands a move on as another key: code 3 turns the step from the
 * first row's end into a down key.
 */
public interface SpecialKeyListener {
	boolean onSpecialKey(int code);
}
