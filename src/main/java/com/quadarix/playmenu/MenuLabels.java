/*
 * Holds one public static String array of phrases per menu feature: source, clarity, aspect,
 * episode, next episode, favorite, loop mode, play mode, player, subtitle, barrage and QR code.
 */
package com.quadarix.playmenu;

public class MenuLabels {
    /**
     * The arrays are non-final and shared by every user of the class, so changing an element
     * changes it everywhere.
     */
    public static String[] sourceLabels = {"视频源","切源","切视频源","换源","换视频源","切换视频源","变源","变换视频源"};
    public static String[] clarityLabels = {"清晰度","切清晰度","换清晰度","改变清晰度","蓝光","超清","高清","标清","原画"};
    public static String[] aspectLabels = {"视频比例","切换视频比例","改变视频比例","原始比例","宽屏","16:9","4:3"};
    public static String[] episodeLabels = {"相邻剧集","切换剧集","剧集","换集"};
    public static String[] nextEpisodeLabels = {"相邻节目","换一期"};
    public static String[] favoriteLabels = {"收藏","添加到我的收藏","收藏影片","收藏视频","从我的收藏删除","删除收藏","取消收藏","添加到儿歌收藏"};
    public static String[] loopModeLabels = {"切换到单曲循环","切换到列表循环"};
    public static String[] playModeLabels = {"播放模式","切换播放模式","列表循环","单曲循环"};
    public static String[] playerLabels = {"播放器","切换播放器","系统播放器","第三方播放器"};
    public static String[] subtitleLabels = {"字幕选择","选择字幕","切视字幕","关闭字幕","打开字幕","本地字幕","在线字幕"};
    public static String[] barrageLabels = {"弹幕开关"};
    public static String[] qrLabels = {"二维码","弹幕二维码"};
}
