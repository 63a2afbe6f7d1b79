/*
 * Adds to the tester callback a setter for the row index being measured.
 */
package com.quadarix.baseView;

import com.belravex.api.speed.SpeedTestCallback;

interface SpeedTestListener extends SpeedTestCallback {
	void setCurrentIndex(int index);
}
