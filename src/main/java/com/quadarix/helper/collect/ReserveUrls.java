/*
 * Builds and sends the reserve endpoints for the current user: list, reserve one, unreserve one
 * and unreserve all. loadUser must run first, since it decides between the voduc domain with the
 * _mac paths and the accountuc domain with the _acc paths. Every URL carries uid, userType=tv and
 * the login token. The list fetch goes through RequestManager with a ReserveResponseParser, so its
 * results reach the given callback via the activity's message handler. The other three requests go
 * through RequestHelper, and their responses aren't read here.
 */
package com.quadarix.helper.collect;

import android.text.TextUtils;

import com.eagleapp.screen.R;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.request.HttpCallback;
import com.quadarix.helper.request.ResultCallback;
import com.quadarix.helper.request.UrlBuilder;
import com.quadarix.model.RequestManager;

public class ReserveUrls {
    private String userId;
    /**
     * This starts true, so calls made before loadUser use the voduc endpoints with an empty uid.
     */
    private boolean isMacUser = true;

    public void loadUser() {
        this.userId = AppPrefs.getInstance().getLoginAccountUid();
        // A logged-in account uid takes precedence. With none, the current user key is used and
        // the voduc endpoints are chosen.
        if (TextUtils.isEmpty(this.userId)) {
            this.userId = AppPrefs.getInstance().getCurrentUserKey();
            this.isMacUser = true;
            return;
        }
        this.isMacUser = false;
    }

    public void fetchReservedList(ResultCallback callback) {
        String url;
        if (this.isMacUser) {
            url = UrlBuilder.buildUrl("voduc", R.string.movie_get_reserve_mac, new UrlBuilder().appendParam("uid", this.userId).appendParam("userType", "tv").appendParam("token", AppPrefs.getInstance().getLoginKey()));
        } else {
            url = UrlBuilder.buildUrl("accountuc", R.string.movie_get_reserve_acc, new UrlBuilder().appendParam("uid", this.userId).appendParam("userType", "tv").appendParam("token", AppPrefs.getInstance().getLoginKey()));
        }
        StatLogger.logDebug("ReservedListUrl", url);
        // Each call gets a new ReserveResult, so results from separate fetches never mix.
        RequestManager.getInstance().request(url, new HttpCallback(new ReserveResponseParser(), callback, new ReserveResult()));
    }

    public void reserveItem(String id) {
        String url;
        if (this.isMacUser) {
            url = UrlBuilder.buildUrl("voduc", R.string.movie_reserve_mac, new UrlBuilder().appendParam("uid", this.userId).appendParam("userType", "tv").appendParam("sid", id).appendParam("token", AppPrefs.getInstance().getLoginKey()));
        } else {
            url = UrlBuilder.buildUrl("accountuc", R.string.movie_reserve_acc, new UrlBuilder().appendParam("uid", this.userId).appendParam("userType", "tv").appendParam("sid", id).appendParam("token", AppPrefs.getInstance().getLoginKey()));
        }
        StatLogger.logDebug("ReservedUrl", url);
        RequestHelper.getInstance().requestCommonUrl(url);
    }

    public void unreserveItem(String id) {
        String url;
        if (this.isMacUser) {
            // type 0 removes the single sid, while unreserveAll reuses the same path with type 1
            // and no sid. Example query: ?uid=u&userType=tv&sid=s&type=0&token=k.
            url = UrlBuilder.buildUrl("voduc", R.string.movie_unreserve_mac, new UrlBuilder().appendParam("uid", this.userId).appendParam("userType", "tv").appendParam("sid", id).appendParam("type", 0).appendParam("token", AppPrefs.getInstance().getLoginKey()));
        } else {
            url = UrlBuilder.buildUrl("accountuc", R.string.movie_unreserve_acc, new UrlBuilder().appendParam("uid", this.userId).appendParam("userType", "tv").appendParam("sid", id).appendParam("type", 0).appendParam("token", AppPrefs.getInstance().getLoginKey()));
        }
        StatLogger.logDebug("UnreservedUrl", url);
        RequestHelper.getInstance().requestCommonUrl(url);
    }

    public boolean isMacUser() {
        return this.isMacUser;
    }

    public void unreserveAll() {
        String url;
        if (this.isMacUser) {
            url = UrlBuilder.buildUrl("voduc", R.string.movie_unreserve_mac, new UrlBuilder().appendParam("uid", this.userId).appendParam("userType", "tv").appendParam("type", 1).appendParam("token", AppPrefs.getInstance().getLoginKey()));
        } else {
            url = UrlBuilder.buildUrl("accountuc", R.string.movie_unreserve_acc, new UrlBuilder().appendParam("uid", this.userId).appendParam("userType", "tv").appendParam("type", 1).appendParam("token", AppPrefs.getInstance().getLoginKey()));
        }
        StatLogger.logDebug("UnreservedAllUrl", url);
        RequestHelper.getInstance().requestCommonUrl(url);
    }
}
