/*
 * Completes the one-time merge started by syncLocalWithServer for voduc users. On success it saves
 * the server items locally and re-sends each snapshot item the server lacks. It then seeds the
 * cache from local storage and sets the AppPrefs flag, so later reloads skip the merge. Example:
 * with local {A, B} and server {B, C}, B and C are saved, A is reserved on the server, and the
 * cache gets whatever loadAll returns.
 */
package com.quadarix.helper.collect;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.request.ResultCallback;
import com.quadarix.helper.request.ResultCode;
import com.quadarix.model.CollectItem;

import java.util.List;

class SyncMergeCallback implements ResultCallback {
    private final List localItems;
    final ReserveMovieHelper owner;

    SyncMergeCallback(ReserveMovieHelper obj, List list) {
        this.owner = obj;
        this.localItems = list;
    }

    @Override
    public void onResult(ResultCode result, Object context) {
        StatLogger.logDebug("ReserveMovieHelper", "----- MovieReserver syn callback------result:" + result);
        switch (result) {
            case SUCCESS:
                ReserveResult serverData = (ReserveResult) context;
                for (CollectItem item : (List<CollectItem>) serverData.items) {
                    this.owner.localStorage.saveReserve(item);
                }
                for (CollectItem item2 : (List<CollectItem>) this.localItems) {
                    if (!serverData.itemsById.containsKey(item2.sid)) {
                        this.owner.urls.reserveItem(item2.sid);
                    }
                }
                if (!this.owner.synced) {
                    this.owner.cache.initialize(this.owner.localStorage.loadAll());
                    this.owner.synced = true;
                }
                AppPrefs.getInstance().setSynProgramReserveData(true);
                return;
            default:
                if (!this.owner.synced) {
                    // On failure the cache comes from the pre-fetch snapshot and the flag stays
                    // unset, so the next reload tries the merge again.
                    this.owner.cache.initialize(this.localItems);
                    this.owner.synced = true;
                    return;
                }
                return;
        }
    }
}
