package com.baidu.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the Baidu personal cloud storage SDK's client (the cloud service is outside). It
 * answers from a local folder that stands for the cloud drive: the system property
 * "baidu.pcs.root", by default the app's files/pcs folder. Remote paths ("/apps/moretv/...") are
 * read under that folder.
 */
public class j {
    private static final String[] VIDEO = {".mp4", ".mkv", ".avi", ".rmvb", ".flv", ".ts", ".mov", ".wmv"};
    private static final String[] IMAGE = {".jpg", ".jpeg", ".png", ".bmp", ".gif"};
    private String token;

    private static File root() {
        return new File(System.getProperty("baidu.pcs.root", "/data/data/com.eagleapp.screen/files/pcs"));
    }

    /** Sets the access token; every call answers nothing without one. */
    public void c(String accessToken) {
        this.token = accessToken;
    }

    /** Lists a remote folder, sorted by name ("name") or else by time, ascending unless "desc". */
    public f a(String path, String sortBy, final String order) {
        f res = new f();
        File[] files = token == null ? null : new File(root(), path).listFiles();
        if (files == null)
            return res;
        final boolean byName = "name".equals(sortBy);
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File x, File y) {
                int c = byName ? x.getName().compareTo(y.getName()) : Long.compare(x.lastModified(), y.lastModified());
                return "desc".equals(order) ? -c : c;
            }
        });
        for (File file : files)
            res.b.add(entry(path.endsWith("/") ? path + file.getName() : path + "/" + file.getName(), file));
        return res;
    }

    /** Downloads a remote file to a local path; returns whether it succeeded. */
    public boolean a(String remotePath, String localPath) {
        File src = new File(root(), remotePath);
        if (token == null || !src.isFile())
            return false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(localPath);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }

    /** The place a remote file plays from: its file in the local folder. */
    public String b(String path) {
        return token == null ? null : new File(root(), path).getPath();
    }

    /** All video files of the drive. */
    public f a() {
        return streams(VIDEO);
    }

    /** All image files of the drive. */
    public f b() {
        return streams(IMAGE);
    }

    private f streams(String[] types) {
        f res = new f();
        if (token != null)
            collect(root(), "", types, res);
        return res;
    }

    private static void collect(File dir, String path, String[] types, f res) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            String p = path + "/" + file.getName();
            if (file.isDirectory()) {
                collect(file, p, types, res);
                continue;
            }
            for (String t : types)
                if (file.getName().toLowerCase().endsWith(t)) {
                    res.b.add(entry(p, file));
                    break;
                }
        }
    }

    private static d entry(String path, File file) {
        d info = new d();
        info.a = path;
        info.e = file.length();
        info.f = file.isDirectory();
        return info;
    }
}
