/*
 * Implemented by KidsAlarmManager, which also passes the close on to a callback of this same type.
 */
package com.quadarix.kids;

/**
 * Told when the garden overlay is closed with Back or OK.
 */
public interface GardenCallback {
	void onClose();
}
