/*
 * Single callback carrying the chosen option's text, not its index.
 */
package com.quadarix.baseCtrl;

/**
 * Told the option text that was chosen in a settings list.
 */
public interface OnValueChangeListener {
	void onValueChange(String value);
}
