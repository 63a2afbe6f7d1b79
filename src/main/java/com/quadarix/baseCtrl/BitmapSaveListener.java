/*
 * Saves an image delivered by the Universal Image Loader to a file. When loading completes, the
 * bitmap is encoded to PNG into a memory buffer, and the whole buffer is then written to the file
 * in one call. Failures are printed and swallowed, so callers get no signal that the file was not
 * written.
 */
package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the loaded Bitmap into the given file as PNG when loading completes. The other
 * callbacks do nothing.
 */
class BitmapSaveListener implements ImageLoadingListener {
    final ImageLoadView image;
    /**
     * Target file. It is created if absent, then opened with FileOutputStream, which truncates any
     * existing content before the write.
     */
    private final File file;

    BitmapSaveListener(ImageLoadView view, File file) {
        this.image = view;
        this.file = file;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        FileOutputStream fout = null;
        try {
            file.createNewFile();
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality argument 0.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
            byte[] buffer = baos.toByteArray();
            fout = new FileOutputStream(file);
            fout.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason fail) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
