package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the Bitmap passed to the three-argument overload into the given file as PNG. The other
 * overloads do nothing.
 */
class BitmapSaveListener implements com.c.a.b.a.d {
    final ImageLoadView image;
    private final File file;

    BitmapSaveListener(ImageLoadView view, File file) {
        this.image = view;
        this.file = file;
    }

    @Override
    public void a(String s, View view) {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        FileOutputStream fout = null;
        try {
            // The return value is ignored, since FileOutputStream creates or truncates the file
            // either way.
            file.createNewFile();
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
            byte[] buffer = baos.toByteArray();
            // The whole image is encoded into memory before the file is opened.
            fout = new FileOutputStream(file);
            fout.write(buffer);
        } catch (IOException e) {
            // Failures are only logged, so the caller is not told when the write failed.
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
    public void a(String s, View view, com.c.a.b.a.a_2 fail) {

    }

    @Override
    public void b(String s, View view) {

    }
}
