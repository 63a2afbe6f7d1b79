/*
 * Static helpers for the library download: fetching a text body, checking a file's MD5, taking the
 * file name from a URL and extracting a zip archive. unzip passes each entry through resolveEntry,
 * which rejects any entry whose canonical path falls outside the target directory.
 */
package com.belravex.cyberlib;

import com.belravex.checksum.Md5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NetFileUtil {
    /**
     * Lines are joined with CRLF, so a non-empty result ends with one. Any exception, including a
     * bad URL or an HTTP error, returns the empty string instead.
     */
    public static String fetchText(String url) {
        String result = "";
        try {
            URL url2 = new URL(url);
            InputStream is = ((HttpURLConnection)url2.openConnection()).getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = br.readLine();
            while (line != null) {
                sb.append(line).append("\r\n");
                line = br.readLine();
            }
            br.close();
            return sb.toString();
        } catch (Exception e) {
            // any failure yields an empty result
        }
        return result;
    }

    /**
     * The comparison ignores case; an IOException while hashing gives false.
     */
    public static boolean verifyMd5(String md5, String file) {
        boolean result = false;
        String md52 = null;
        try {
            md52 = Md5Utils.digestFile(new File(file));
            if (md5.equalsIgnoreCase(md52)) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getFileName(String url) {
        String name = null;
        int index = url.lastIndexOf('/');
        if (index > 0) {
            name = url.substring(index+1);
        }
        return name;
    }

    public static void unzip(String file, String dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(file));
        File base = new File(dir + File.separator).getCanonicalFile();
        try {
            ZipEntry entry = null;
            while((entry = zin.getNextEntry())!=null){
                String name = entry.getName();
                if (entry.isDirectory()) {
                    // Directory entry names end in a slash, which is dropped before mkdirs creates
                    // the folder and any missing parents.
                    name = name.substring(0, name.length() - 1);
                    File fd = resolveEntry(base, dir + File.separator + name);
                    fd.mkdirs();
                }else{
                    File file1 = resolveEntry(base, dir + File.separator + name);

                    // File entries are copied in 1 KB chunks. Their parent folder must already
                    // exist, for example from an earlier directory entry, or createNewFile throws.
                    file1.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file1);
                    int tmp = 0;
                    byte[] buff = new byte[1024];
                    while((tmp = zin.read(buff)) != -1){
                        fos.write(buff,0,tmp);
                        fos.flush();
                    }
                    fos.close();
                }
            }
        } finally {
            zin.close();
        }
    }

    /**
     * A separator is appended to the base before the prefix test, so a sibling such as libs2 does
     * not pass for libs. E.g. with base /f/libs, entry ../x.so resolves to /f/x.so and throws,
     * while the base itself is allowed.
     */
    private static File resolveEntry(File base, String path) throws IOException {
        File target = new File(path).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
            throw new IOException("zip entry outside target dir: " + path);
        }
        return target;
    }
}
