/*
 * Coordinates movie reserves across three stores: AppPrefs-backed local storage, the server via
 * ReserveUrls, and an in-memory ReserveCache. reload picks the user type and starts an
 * asynchronous server fetch, whose callback fills the cache and sets synced. Until then reads come
 * from local storage, and afterward they come from the cache. Every write goes to local storage
 * and to the server. It reaches the cache only once synced, because an unsynced cache is later
 * built from local storage, which already holds the write.
 */
package com.quadarix.helper.collect;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.request.HelperRegistry;
import com.quadarix.model.CollectItem;

import java.util.List;

public class ReserveMovieHelper extends HelperRegistry {
    ReserveUrls urls = new ReserveUrls();
    ReserveStorage localStorage = new ReserveStorage();
    ReserveCache cache = new ReserveCache();
    boolean synced = false;

    private void fetchFromServer() {
        this.urls.fetchReservedList(new SyncCallback(this));
    }

    private void syncLocalWithServer() {
        // When the merge was already done on an earlier run, no server call is made and the cache
        // is built straight from local storage.
        if (AppPrefs.getInstance().isSynProgramReserveData()) {
            if (!this.synced) {
                this.cache.initialize(this.localStorage.loadAll());
                this.synced = true;
                return;
            }
            return;
        }
        StatLogger.logDebug("ReserveMovieHelper", "-----MovieReserverData not syn---start syn----");
        // The snapshot is taken before the fetch, so SyncMergeCallback can tell which local items
        // the server lacks.
        List localMovieReserverBeforeUpload = this.localStorage.loadAll();
        StatLogger.logDebug("ReserveMovieHelper", "-----localMovieReserverBeforeUpload------size:" + localMovieReserverBeforeUpload.size());
        this.urls.fetchReservedList(new SyncMergeCallback(this, localMovieReserverBeforeUpload));
    }

    public void addReserve(CollectItem item) {
        this.localStorage.saveReserve(item);
        this.urls.reserveItem(item.sid);
        if (this.synced) {
            this.cache.add(item);
        }
    }

    public void removeReserve(String id) {
        this.localStorage.deleteReserve(id);
        this.urls.unreserveItem(id);
        if (this.synced) {
            this.cache.removeById(id);
        }
    }

    public void setReserveFlag(String key, boolean showDot) {
        this.localStorage.saveFlag(key, showDot);
        if (this.synced) {
            this.cache.updateFlag(key, showDot);
        }
    }

    public void reload() {
        this.localStorage.clearLocal();
        this.urls.loadUser();
        // reset clears the initialized flag, so the callback's initialize won't throw on a second
        // reload.
        this.cache.reset();
        this.synced = false;
        if (this.urls.isMacUser()) {
            syncLocalWithServer();
        } else {
            fetchFromServer();
        }
    }

    public boolean isReserved(String id) {
        return this.synced ? this.cache.contains(id) : this.localStorage.isStored(id);
    }

    public void clearReserves() {
        this.localStorage.clearAll();
        this.urls.unreserveAll();
        if (this.synced) {
            this.cache.clear();
        }
    }

    public List getReserves() {
        return this.synced ? this.cache.getAll() : this.localStorage.loadAll();
    }
}
