/*
 * Public fields for one channel play request; PARAM_NAMES names four of the five fields and leaves
 * out index.
 */
package com.quadarix.model;

/* 定义专门用于“播放直播“动作发送数据的全局类*/
public class ChannelParams {
    public int index;
    public String channelCode;
    public int sourcePosition;
    public int playerType;
    public int videoScale;

    public static final String[] PARAM_NAMES = { 
        "channelCode",
        "sourcePosition",
        "playerType",
        "videoScale",      
    };
}
