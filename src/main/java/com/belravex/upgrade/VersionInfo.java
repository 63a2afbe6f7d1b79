/*
 * Holds one server-reported upgrade, with version, download URL and expected MD5, each defaulting
 * to empty.
 */
package com.belravex.upgrade;

public class VersionInfo {
    public String version;
    public String downUrl;
    public String md5;

    final LuaVersionManager manager;

    public VersionInfo(LuaVersionManager manager) {
        this.manager = manager;
        this.version = "";
        this.downUrl = "";
        this.md5 = "";
    }
}
