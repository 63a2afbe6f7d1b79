/*
 * Callback through which an exit page reports which entry OK chose.
 */
package com.quadarix.listener;

/**
 * Told when OK is pressed on an exit page: type 1 for the exit entry (index 0), type 2 for a
 * recommended item with its index.
 */
public interface ItemClickListener {
	void onItemClick(int type, int index);
}
