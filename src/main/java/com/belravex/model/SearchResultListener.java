/*
 * ShooterApiQuery calls it from the thread that its search started.
 */
package com.belravex.model;

import java.util.ArrayList;

/**
 * Gets the SearchResultItems found for a file hash, or null on failure.
 */
interface SearchResultListener {
	void onSearchResult(String hash, ArrayList results);
}
