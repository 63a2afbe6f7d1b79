/*
 * Kept in static fields, so every cloud view sees the same listing without passing it around; the
 * collections are raw types and start empty.
 */
package com.quadarix.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Baidu cloud listing shared by the cloud views: folders, files, subtitles, the video and image
 * streams, and the downloaded subtitle paths by name.
 */
public class CloudData {
    public static List folders = new ArrayList();
    public static List files = new ArrayList();
    public static List subtitles = new ArrayList();
    public static List videoStreams = new ArrayList();
    public static List imageStreams = new ArrayList();
    public static Map subtitlePaths = new HashMap();
}
