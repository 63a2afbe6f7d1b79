/*
 * Static holder of the peer-to-peer protocol version and build number, read through two getters;
 * nothing shown changes them.
 */
package com.quadarix.peertopeer;

public class ProtocolVersion {
    private static int PROTOCOL_VERSION = 2;
    private static int BUILD_NUMBER = 104;
    private static String VERSION_NAME = "1.0.4";

    public static int getProtocolVersion() {
        return PROTOCOL_VERSION;
    }

    public static int getBuildNumber() {
        return BUILD_NUMBER;
    }
}
