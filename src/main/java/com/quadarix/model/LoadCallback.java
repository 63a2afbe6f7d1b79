/*
 * ImageFileCache and ImageHandler call onLoaded after each shown image or handled download.
 */
package com.quadarix.model;

public interface LoadCallback {
	public abstract void onLoaded();
}
