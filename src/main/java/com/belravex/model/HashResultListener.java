/*
 * Called once per hashing run, with the remote path and the joined hash, or with null.
 */
package com.belravex.model;

/**
 * Gets the four-part hash of a remote file, or null when it could not be computed.
 */
interface HashResultListener {
	void onHashResult(String filePath, String hashString);
}
