/*
 * init only obtains the SportStore singleton with the context, so the store is created once before
 * pages ask for cached data.
 */
package com.quadarix.helper;

import android.content.Context;

import com.quadarix.model.SportStore;

/**
 * Opens the local store of page data at start, so pages can replay it before the network answers.
 */
public class CacheHelper {
    private static CacheHelper instance = null;

    public static synchronized CacheHelper getInstance() {
        if (instance == null)
            instance = new CacheHelper();
        return instance;
    }

    public void init(Context context) {
        SportStore.getInstance(context);
    }
}
