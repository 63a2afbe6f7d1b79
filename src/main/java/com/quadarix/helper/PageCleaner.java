/*
 * Two static calls that release start-page resources: the image loader's memory cache and any
 * prompt dialog held by ToastManager.
 */
package com.quadarix.helper;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Frees what the start page held once the first real page opens.
 */
public class PageCleaner {
    /** Drops the decoded start images from memory. */
    public static void clear() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /** Closes the start page's prompt, if one is still up. */
    public static void release() {
        // A no-op when ToastManager holds no dialog.
        ToastManager.getInstance().dismiss();
    }
}
