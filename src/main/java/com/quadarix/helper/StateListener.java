/*
 * Single-method callback through which request helpers report an integer state code.
 */
package com.quadarix.helper;

public interface StateListener {
	void onStateChanged(int i);
}
