/*
 * Wraps a native key function whose shared library loads once, when the class first initializes.
 */
package com.belravex.api.jni;

public class LibEncrypt {
    static {
        System.loadLibrary("moretv");
    }

    private static native String nativeGetKey(String path, String timestamp);
    public static String getKey(String path, String timestamp) 
    {
    		return LibEncrypt.nativeGetKey(path, timestamp);
    }
}
