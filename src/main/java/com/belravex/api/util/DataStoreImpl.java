package com.belravex.api.util;

/**
 * The DataStore MoreTvCore creates on first use.
 */
public class DataStoreImpl implements DataStore {
}
