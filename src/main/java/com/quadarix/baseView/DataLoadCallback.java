/*
 * Single-method callback interface that receives the position whose data is now available.
 */
package com.quadarix.baseView;

/**
 * Told by a PagedDataSource that the page holding the requested position has arrived.
 */
public interface DataLoadCallback {
	void onPageReady(int position);
}
