/*
 * Process-wide singleton over the native peer-to-peer methods: the private constructor loads the
 * native libraries, and each public method forwards to one native call. setLibraryPath must be
 * called before the first getInstance, because the path is read only when the instance is created.
 */
package com.quadarix.peertopeer;

import android.content.Context;

public class Moretvp2p {
    private static Moretvp2p instance = null;
    private static String libraryPath = "";
    private Context context = null;

    private Moretvp2p(){
        // An empty path loads the libraries by name through System.loadLibrary. Any other path
        // uses System.load with full file names: path "/data/x" gives "/data/x/libPocoNet.so".
        if (libraryPath.isEmpty()) {
            System.loadLibrary("PocoFoundation");
            System.loadLibrary("PocoNet");

            System.loadLibrary("moretvp2p");
        }else {
            System.load(libraryPath + "/" + "libPocoFoundation.so");
            System.load(libraryPath + "/" + "libPocoNet.so");

            System.load(libraryPath + "/" + "libmoretvp2p.so");
        }
    }
    
    public static Moretvp2p getInstance(){
        if(instance == null){
            instance = new Moretvp2p();
        }
        return  instance;
    }

    public static void setLibraryPath(String path) {
        Moretvp2p.libraryPath = path;
    }

    public void init() {
        nativeInit();
    }

    public void stop() {
        nativeStop();
    }

    public void setUrl(String url, String hashCode, String mac) {
        // A null url is passed down as an empty string, while hashCode and mac are forwarded
        // unchanged, null included.
        if (null == url) {
            url = "";
        }
        nativeSetUrl(url, hashCode, mac);
    }

    public String getIdJson(String url) { return nativeGetIdJson(url); }

    public String getUrlJson(String channelId) { return nativeGetUrlJson(channelId); }

    public String getPlayUrl() { return nativeGetPlayUrl(); }

    private native void nativeInit();
    private native void nativeStop();
    private native void nativeSetUrl(String url, String hashCode, String mac);
    private native String nativeGetIdJson(String url);
    private native String nativeGetUrlJson(String channelId);
    private native String nativeGetPlayUrl();
}
