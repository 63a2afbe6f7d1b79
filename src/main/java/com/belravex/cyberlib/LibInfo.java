/*
 * Metadata of one remote library release, filled in by LibInfoFetcher.
 */
package com.belravex.cyberlib;

public class LibInfo {
    public int version = 0;
    public String versionInfo = null;
    public int compatible;
    public String url = null;
    public String md5 = null;
    public int size = 0;
}
