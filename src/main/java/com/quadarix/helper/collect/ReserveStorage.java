/*
 * Forwards each reserve operation to the AppPrefs singleton, keyed by item id. ReserveMovieHelper
 * reads through it before its cache is built and writes through it on every change. The sync
 * callbacks save server items here before loadAll seeds the cache.
 */
package com.quadarix.helper.collect;

import com.quadarix.helper.AppPrefs;
import com.quadarix.model.CollectItem;

import java.util.List;

public class ReserveStorage {
    public void clearLocal() {
    }

    public void saveReserve(CollectItem item) {
        AppPrefs.getInstance().saveProgramReserve(item);
    }

    public void deleteReserve(String id) {
        AppPrefs.getInstance().removeByKey(id);
    }

    public void saveFlag(String key, boolean showDot) {
        AppPrefs.getInstance().updateReserveFlag(key, showDot);
    }

    public void clearAll() {
        AppPrefs.getInstance().clearLocalChannels();
    }

    public boolean isStored(String id) {
        return AppPrefs.getInstance().hasChannel(id);
    }

    public List loadAll() {
        return AppPrefs.getInstance().getLocalChannels();
    }
}
