/*
 * Shows or prefetches images from URLs through a per-root folder in the app cache directory,
 * naming each file by the MD5 of its URL. A cached file is decoded and shown at once. A missing
 * one triggers clearFiles and a DownloadTask on a new thread, whose result returns through
 * ImageHandler. The callback, the cancelled flag and the handler are shared with ImageHandler,
 * which reads them as each download finishes.
 */
package com.quadarix.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

/**
 * 图像文件缓存管理类
 */
public class ImageFileCache {
    private File cacheDir;
    private FileNameGenerator keyGenerator;
    /**
     * Once cancel sets it, it stays set: display does nothing and ImageHandler drops finished
     * downloads.
     */
    boolean cancelled;
    Context context;
    Handler handler;
    /**
     * Holds only the latest display callback, and downloads still running from earlier calls
     * report to it too.
     */
    LoadCallback callback = null;

    /*
     * 需要Context 以及缓存根目录cacheRoot，参数无效时抛出异常
     */
    public ImageFileCache(Context context, String cacheRoot) {
        // The Handler binds to the constructing thread's looper, so the cache must be built on a
        // looper thread; finished images are applied there.
        handler = new ImageHandler(this);

        do {
            if (context == null || cacheRoot == null || cacheRoot.trim().length() == 0)
                throw new RuntimeException("FileCache : params invalid");

            this.context = context;

            keyGenerator = new Md5FileNameGenerator();

            cacheDir = new File(context.getCacheDir(), cacheRoot);

            if (!cacheDir.exists())
                cacheDir.mkdirs();
        } while (false);
    }

    /*
     * cacheRoot是name Url:图片的网络地址
     */
    public static boolean isCached(Context context, String cacheRoot,
            String url) {
        boolean rez = false;

        try {
            Md5FileNameGenerator keyGen = new Md5FileNameGenerator();
            File cacheDir = new File(context.getCacheDir(), cacheRoot);

            // Uses the same MD5 naming as the instance, so it matches files written for the same
            // root; any exception, such as from a null context, yields false.
            rez = new File(cacheDir, keyGen.generate(url)).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rez;
    }

    /**
     * Deletes every finished file in the cache dir, including other cached images. Downloads still
     * being written (.tmp) are left to finish.
     */
    private void clearFiles() {
        if (cacheDir != null && cacheDir.listFiles() != null) {
            for (File f : cacheDir.listFiles())
                if (!f.getName().endsWith(".tmp"))
                    f.delete();
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void display(ImageView imageView, String url, int defaultRes,
            LoadCallback callback) {
        do {
            // A cancelled cache, a null view, or a null or blank url returns without touching the
            // view or the stored callback.
            if (this.cancelled || imageView == null || url == null
                    || url.trim().length() == 0)
                break;

            this.callback = callback;

            // A zero defaultRes leaves the view's current image until the download lands.
            if (defaultRes != 0)
                imageView.setImageResource(defaultRes);

            File f = new File(cacheDir, keyGenerator.generate(url));

            // Only the final name counts, so a .tmp file from a download still in progress is not
            // seen and a second call starts another download of the same URL.
            if (f == null || !f.exists()) {
                // For example, with image A cached, displaying image B deletes A's file, and a
                // later display of A downloads it again.
                clearFiles();
                new Thread(new DownloadTask(this, url, f.getAbsolutePath(),
                    ImageTarget.IMAGE_VIEW, imageView)).start();
            } else {
                // Decoded synchronously on the calling thread, and onLoaded fires right away
                // rather than through ImageHandler.
                imageView.setImageBitmap(BitmapFactory.decodeFile(f
                    .getAbsolutePath()));

                if (this.callback != null)
                    this.callback.onLoaded();
            }
        } while (false);
    }

    /*
     * 预载指定url的图片，缓存中已存在时不再下载
     */
    public void preload(String url) {
        File f = new File(cacheDir, keyGenerator.generate(url));
        if (!f.exists()) {
            clearFiles();
            // IMAGE_FILE makes ImageHandler skip drawing and only fire the stored callback, which
            // belongs to the last display call.
            new Thread(new DownloadTask(this, url, f.getAbsolutePath(),
                ImageTarget.IMAGE_FILE, null)).start();
        }
    }
}
