package com.belravex.api.util;

/**
 * The core's shared store, handed out by MoreTvCore.getStore.
 */
public interface DataStore {
}
