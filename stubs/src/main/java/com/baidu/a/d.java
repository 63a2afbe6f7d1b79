package com.baidu.a;

/**
 * Stand-in for the Baidu personal cloud storage SDK's file entry (the cloud service is outside):
 * the remote path, the size in bytes and whether it is a folder.
 */
public class d {
    public String a;
    public long e;
    public boolean f;
}
