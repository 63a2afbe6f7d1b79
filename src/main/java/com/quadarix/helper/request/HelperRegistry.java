/*
 * Lazily creates one ReserveMovieHelper and keeps it in a static map keyed by HelperType. Every
 * getReserveMovieHelper call therefore returns the same instance, and its cache and synced state
 * are shared by all callers.
 */
package com.quadarix.helper.request;

import com.quadarix.helper.collect.ReserveMovieHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class HelperRegistry  {
    private static Map instances = new HashMap();

    public static ReserveMovieHelper getReserveMovieHelper() {
        // 首先从列表中获取
        ReserveMovieHelper helper = (ReserveMovieHelper) instances.get(HelperType.RESERVE_MOVIE);
        if (helper == null) {
            // 没有缓存
            // 创建一个新的实例
            helper = new ReserveMovieHelper();
            // 并缓存到列表中
            instances.put(HelperType.RESERVE_MOVIE, helper);
        }
        return helper;
    }
}
