/*
 * Handles the server list fetched for accountuc users. On success each server item is saved to
 * local storage before the cache is seeded from loadAll, so the cache holds both local and server
 * reserves. On any failure the cache is seeded from local storage alone. Either way synced turns
 * true, which switches the owner's reads to the cache, and an owner that is already synced is left
 * unchanged.
 */
package com.quadarix.helper.collect;

import com.quadarix.helper.StatLogger;
import com.quadarix.helper.request.ResultCallback;
import com.quadarix.helper.request.ResultCode;
import com.quadarix.model.CollectItem;

import java.util.List;

class SyncCallback implements ResultCallback {
    SyncCallback(ReserveMovieHelper obj) {
        this.owner = obj;
    }

    final ReserveMovieHelper owner;

    @Override
    public void onResult(ResultCode result, Object context) {
        StatLogger.logDebug("ReserveMovieHelper", "----- MovieReserver syn callback------result:" + result);
        switch (result) {
            case SUCCESS:
                for (CollectItem item : (List<CollectItem>) ((ReserveResult) context).items) {
                    this.owner.localStorage.saveReserve(item);
                }
                if (!this.owner.synced) {
                    this.owner.cache.initialize(this.owner.localStorage.loadAll());
                    this.owner.synced = true;
                    return;
                }
                return;
            default:
                if (!this.owner.synced) {
                    this.owner.cache.initialize(this.owner.localStorage.loadAll());
                    this.owner.synced = true;
                    return;
                }
                return;
        }
    }
}
