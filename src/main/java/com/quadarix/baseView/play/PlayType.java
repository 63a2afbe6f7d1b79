/*
 * Three plain constants with no fields or behaviour of their own.
 */
package com.quadarix.baseView.play;

/**
 * What the progress bar shows: a video on demand, a live channel with time shift, or a live
 * channel without it.
 */
public enum PlayType {
	VOD, SHIFT, NOSHIFT
}
