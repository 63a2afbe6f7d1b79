/*
 * Reads the listing for one cloud path on whatever thread runs it. It refills the shared static
 * lists in CloudData, and for each subtitle entry it builds a local file path and records it.
 * Every entry ending in .srt or .ass that is not flagged f goes into subtitles and subtitlePaths.
 * Every flagged entry except the fixed excluded path goes into folders. The listener gets
 * "success" when the listing has entries and "failed" otherwise.
 */
package com.quadarix.baseView.cloud;

import com.baidu.a.d;
import com.baidu.a.f;
import com.baidu.a.j;
import com.quadarix.data.CloudData;
import com.quadarix.helper.StatLogger;

import java.io.File;
import java.net.URLEncoder;

/**
 * Lists a cloud folder, downloads the subtitle files found in it and collects its subfolders.
 */
class SubtitleDownloadTask implements Runnable {
    final  CloudManager owner;
    private final String path;
    private final ResultListener listener;

    SubtitleDownloadTask(CloudManager owner_, String path_, ResultListener callback) {
        this.owner = owner_;
        this.path = path_;
        this.listener = callback;
    }

    @Override
    public void run() {
        // With no token the task returns before touching CloudData, and the listener is never
        // called.
        if(CloudManager.accessToken==null) {
            return;
        }

         j mp= new j();
         mp.c(CloudManager.accessToken);
		 URLEncoder.encode(path);
        f res = mp.a(path,"name","asc");
        // The shared lists are emptied before the result is examined, so a null listing still
        // leaves them empty.
        CloudData.folders.clear();
        CloudData.files.clear();
        CloudData.subtitles.clear();
        if (res.b != null){
            d info;
            for(int i=0; i<res.b.size(); ++i) {
                info = (d) res.b.get(i);
                // The name is the text after the last slash, e.g. "/films/Show.E01.srt" gives
                // "Show.E01.srt".
                String name = info.a.substring(info.a.lastIndexOf("/") + 1);
                if(!info.f && (name.contains(".srt")||name.contains(".ass"))) {
                    CloudData.subtitles.add(info);
                    String fileName;
                    // The .srt check wins when both extensions appear: "a.srt.ass" gives the base
                    // "a" and the path ending "a.srt".
                    if(name.contains(".srt")){
                       fileName = name.substring(0, name.lastIndexOf(".srt"));
                    }else{
                        fileName = name.substring(0, name.lastIndexOf(".ass"));
                    }

                    File dir = new File("/data/data/com.eagleapp.screen/files/subtitles/");
                    if(!dir.exists()) {
                        dir.mkdirs();
                    }
                    String  filePath ;
                    if(name.contains(".srt")){
                         filePath = "/data/data/com.eagleapp.screen/files/subtitles/" + fileName + ".srt";
                    }else{
                        filePath = "/data/data/com.eagleapp.screen/files/subtitles/" + fileName + ".ass";
                    }
                    mp.a(info.a,filePath);
                    // Keyed by base name, so "x.srt" and "x.ass" in one folder share a key and the
                    // later entry's path replaces the earlier one.
                    CloudData.subtitlePaths.put(fileName,filePath);
                    StatLogger.logDebug("Subtitles DownLoad",filePath);
                }
            }
            // folders, except the private one
            for(int i=0; i<res.b.size(); ++i) {
                info = (d) res.b.get(i);
                // Any folder whose path contains the fixed segment after /apps/moretv/ is left out
                // of CloudData.folders.
                if(info.f && (!info.a.contains("/apps/moretv/\u79c1\u5bc6"))) {
                    CloudData.folders.add(info);
                }
            }
        }
        // Only a non-empty listing counts as success; a null or empty one reports "failed".
        if (res.b != null && res.b.size() != 0) {
            // Both stream lists are replaced when either is empty and kept as they are when both
            // already hold items.
            if(CloudData.videoStreams.size() == 0 || CloudData.imageStreams.size() == 0){
                CloudData.videoStreams.clear();
                CloudData.imageStreams.clear();
                CloudData.videoStreams = (mp.a()).b;
                CloudData.imageStreams = (mp.b()).b;
            }
            listener.onResult("success");
        } else {
            listener.onResult("failed");
        }
    }
}
