/*
 * One static flag, true by default, backs every getter and setter here, so all the accessor names
 * read or write the same value.
 */
package com.quadarix.helper;

/**
 * Whether the live TV section is offered. It is set from the stored setting at start and from
 * the app-settings reply.
 */
public class LiveConfig {
    private static boolean supportLive = true;

    public static boolean isSupportLive() {
        return supportLive;
    }

    public static boolean isEnabled() {
        return supportLive;
    }

    public static boolean isLiveEnabled() {
        return supportLive;
    }

    public static void setSupportLive(boolean support) {
        supportLive = support;
    }

    public static void setEnabled(boolean support) {
        supportLive = support;
    }

    /** With no stored choice, every channel build offers live TV. */
    public static void setCommonChannelNo(String no) {
        // The argument is not read: any number, null or empty included, sets the flag to true.
        supportLive = true;
    }

    public static void setByChannelNo(String no) {
        setCommonChannelNo(no);
    }
}
