/*
 * Single-method callback that receives a boolean state flag.
 */
package com.quadarix.baseView;

public interface VisibilityCallback {
	void onStateChanged(boolean flag);
}
