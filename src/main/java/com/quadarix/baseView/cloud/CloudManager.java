/*
 * A process-wide singleton for the cloud views, built on the application context when one exists.
 * getDisplayName is pure string work. listFolder and loadThumbnail each start a new thread, so
 * their listeners and callbacks run off the UI thread and must hand results back themselves.
 * Thumbnails are cached in a cloud_thumbs folder under the cache directory and reused by later
 * calls. accessToken is a shared static field that each thumbnail load reads.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.a.j;

import java.io.File;

/**
 * Holds the Baidu cloud access token and serves the cloud views: display names and thumbnails,
 * which are downloaded into the cache folder and decoded off the UI thread.
 */
public class CloudManager {
    public static String accessToken = null;
    private static CloudManager instance = null;
    private final File cacheDir;

    private CloudManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "cloud_thumbs");
    }

    public static synchronized CloudManager getInstance(Context context) {
        // The first caller's context fixes the cache folder for the life of the process; contexts
        // passed later are ignored.
        if (instance == null)
            instance = new CloudManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    /** The last part of a cloud path: "/apps/moretv/a.mp4" gives "a.mp4". */
    public String getDisplayName(String path) {
        if (path == null)
            return "";
        // Only one trailing slash is trimmed: "/a/b/" gives "b", "a" gives "a", and "/" alone
        // gives an empty name.
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** Lists a cloud folder into CloudData on a thread; the listener hears "success" or "failed" there. */
    public void listFolder(String path, ResultListener listener) {
        new Thread(new SubtitleDownloadTask(this, path, listener)).start();
    }

    public void loadThumbnail(final String path, final CallbackInterface callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheDir.mkdirs();
                // The cache name is the hex form of path.hashCode(), for example a hash of 255
                // gives "ff", so the same path always maps to the same file.
                File local = new File(cacheDir, Integer.toHexString(path.hashCode()));
                j client = new j();
                client.c(accessToken);
                // An existing cached file skips client.a entirely. Otherwise client.a must return
                // true, or the callback gets an error and decoding is not attempted.
                if (!local.exists() && !client.a(path, local.getPath())) {
                    callback.error("download failed");
                    return;
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inSampleSize 4 decodes at a quarter of the width and height, about 1/16 of the
                // pixels; for example, 1920x1080 becomes 480x270.
                opts.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(local.getPath(), opts);
                // A null bitmap means the file could not be decoded. The cached file is kept, so
                // later calls try to decode it again.
                if (bitmap == null)
                    callback.error("decode failed");
                else
                    callback.success(bitmap);
            }
        }).start();
    }
}
