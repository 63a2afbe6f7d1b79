/*
 * Keeps downloaded Lua sources in one folder per version under the app's files directory and
 * upgrades them from a server. Calls must run in order: checkUpdate reads the stored version and
 * fetches the server's version info, prepareUpdate downloads, verifies and unpacks the new
 * archive, and saveNewVersion removes the old folder and records the new version. The fields
 * localVersion, latestVersion, localPath, latestPath and latestInfo carry results from one call to
 * the next. If checkUpdate found nothing, the null latestInfo makes prepareUpdate fail in its
 * catch and return false.
 */
package com.belravex.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belravex.player.log.Logger;
import com.belravex.api.config.Config;
import com.belravex.checksum.Md5Utils;

import java.io.BufferedInputStream;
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

import org.json.JSONObject;

public class LuaVersionManager {
    private final String logTag = "LuaVersionManager";

    /**
     * Preferences key under which the installed version string is stored and read.
     */
    private final String versionKey = "";

    private String filesDir = "";
    private String luaDir = "";
    /**
     * Replaced by the platform separator in the constructor.
     */
    private String separator = "/";

    private String localVersion = "";
    private String latestVersion = "";

    private String localPath = "";
    private String latestPath = "";

    public String upgradeUrlTemplate = "http://%s/upgrade/Service/component?ver=030&from=%s";
    /**
     * Static and shared by every instance, so setHost must run before checkUpdate builds the URL.
     */
    private static String host = "";
    public String fromVersion = "";
    /**
     * When true, checkUpdate ignores upgradeUrlTemplate and reads a fixed JSON file on the test
     * domain.
     */
    public boolean useTestServer = false;

    private SharedPreferences prefs = null;
    private Context context = null;
    /**
     * Set by checkUpdate and read by prepareUpdate for the download URL, digest and version.
     */
    private VersionInfo latestInfo = null;


    public LuaVersionManager(Context c) {
        context = c;
        // Mode 0 is Context.MODE_PRIVATE, so only this app reads the stored version.
        prefs = context.getSharedPreferences("luas", 0);

        separator = java.io.File.separator;
        filesDir = context.getFilesDir().getPath();
        // Each version unpacks into its own subfolder here, for example luas/2.1.
        luaDir = filesDir + separator + "luas";
    }

    public static void setHost(String host) {
        LuaVersionManager.host = host;
    }

    /**
     * Deletes depth-first, emptying a directory before deleting it, since a directory must be
     * empty to be removed. Returns true whenever the file existed, even if a single delete failed.
     */
    private boolean deleteRecursively(File file) {
        boolean result = false;
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }

            result = true;
        } else {
            Logger.info(logTag, file.getName() + " does not exist.");
        }

        return result;
    }

    private boolean extractZip(String zipFile, String outPath) {
        boolean result = false;

        try {
            ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFile));

            File file = new File(outPath);

            if (!file.exists()) {
                file.mkdirs();
            }
            // The canonical base lets isInsideDir reject entries whose names, such as "../x",
            // resolve outside outPath.
            String basePath = file.getCanonicalPath();
            ZipEntry entry = null;
            while ((entry = zipIn.getNextEntry()) != null) {
                // 如果是文件夹
                if (entry.isDirectory()) {
                    String name = entry.getName();
                    // Directory entry names end with "/", which is cut off here.
                    name = name.substring(0, name.length() - 1);
                    File folder = new File(outPath + File.separator + name);
                    if (!isInsideDir(folder, basePath)) {
                        throw new IOException("zip entry outside target folder: " + entry.getName());
                    }
                    // mkdir creates only the last level, so this needs its parent to exist
                    // already, as from an earlier entry.
                    folder.mkdir();
                }    // 如果是文件
                else {
                    File outFile = new File(outPath + File.separator + entry.getName());
                    if (!isInsideDir(outFile, basePath)) {
                        throw new IOException("zip entry outside target folder: " + entry.getName());
                    }
                    outFile.createNewFile();
                    FileOutputStream fileOut = new FileOutputStream(outFile);
                    int len = 0;
                    byte[] b = new byte[1024 * 10];
                    // ZipInputStream returns -1 at the end of the current entry, so this loop
                    // copies exactly one file.
                    while ((len = zipIn.read(b)) != -1) {
                        fileOut.write(b, 0, len);
                    }
                    fileOut.flush();
                    fileOut.close();
                }
            }

            zipIn.close();
            result = true;
        } catch (Exception e) {
            Logger.error(logTag, Logger.DIVIDER + " error's occured in extractFiles() " + Logger.DIVIDER);
            e.printStackTrace();
            Logger.error(logTag, Logger.DIVIDER + " error end " + Logger.DIVIDER);
        }
        return result;
    }

    private boolean isInsideDir(File f, String basePath) throws IOException {
        String path = f.getCanonicalPath();
        // The separator is appended so a sibling such as "/data/luas2" does not pass for base
        // "/data/luas".
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }

    private String readLocalVersion() {
        String result = null;

        try {
            // With no stored value the version is "1.0", so a first run compares the server
            // version against "1.0".
            result = prefs.getString(versionKey, "1.0");
            Log.i(logTag, "local version: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the whole response body with line breaks removed, or null on any exception.
     */
    private String fetchHttpData(String urlStr) {
        String result = null;
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            Logger.info(logTag, "access url:  " + urlStr);
            URL url = new URL(urlStr);

            conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            is = conn.getInputStream();
            BufferedReader bufr = new BufferedReader(new InputStreamReader(is));
            String temp = null;
            StringBuilder sb = new StringBuilder();
            while ((temp = bufr.readLine()) != null) {
                sb.append(temp);
            }
            result = sb.toString();

            bufr.close();
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            Logger.error(logTag, Logger.DIVIDER + " error's occured in getHttpData() " + Logger.DIVIDER);
            e.printStackTrace();
            Logger.error(logTag, Logger.DIVIDER + " error end " + Logger.DIVIDER);
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }

    /**
     * Keys absent from the JSON keep the empty defaults from VersionInfo. Any exception, including
     * parsing a null or non-JSON body, makes the method return null.
     */
    private VersionInfo fetchVersionInfo(String urlStr) {
        VersionInfo info = null;

        try {
            Logger.info(logTag, "get lua version from:  " + urlStr);
            info = new VersionInfo(this);

            String data = fetchHttpData(urlStr);
            JSONObject json = new JSONObject(data);
            if (json.has("version")) {
                info.version = json.getString("version");
            }

            if (json.has("downUrl")) {
                info.downUrl = json.getString("downUrl");
            }

            if (json.has("")) {
                info.md5 = json.getString("");
            }

            Logger.info(logTag, "latest version info:     " + data);
        } catch (Exception e) {
            Logger.error(logTag, Logger.DIVIDER + " error's occured in getNewVersionInfo() " + Logger.DIVIDER);
            e.printStackTrace();
            Logger.error(logTag, Logger.DIVIDER + " error end " + Logger.DIVIDER);
            info = null;
        }

        return info;
    }

    /**
     * Overwrites path with the response body; only IOException is caught, and on it the method
     * returns false.
     */
    private boolean downloadFile(String url, String path) {
        boolean result = false;

        try {
            HttpURLConnection ucon = (HttpURLConnection) new URL(url).openConnection();
            ucon.connect();
            InputStream is = new BufferedInputStream(ucon.getInputStream());
            FileOutputStream fos = new FileOutputStream(path);
            Logger.info(logTag, "downloading file: " + url);
            byte[] buffer = new byte[1024];
            int len;
            //读取到的数据长度
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.close();
            is.close();
            ucon.disconnect();

            result = true;
        } catch (IOException e) {
            Logger.error(logTag, Logger.DIVIDER + " error's occured in downHttpFile() " + Logger.DIVIDER);
            e.printStackTrace();
            Logger.error(logTag, Logger.DIVIDER + " error end " + Logger.DIVIDER);
            result = false;
        }

        return result;
    }

    /**
     * Reports an update whenever the server version differs from the local one, not only when it
     * is newer: local "1.2" and server "1.1" also give true. Any failure gives false.
     */
    public boolean checkUpdate() {
        boolean result = false;

        try {
            localVersion = readLocalVersion();
            // Built from the version string alone, whether or not that folder exists.
            localPath = luaDir + separator + localVersion;

            if (useTestServer) {
                latestInfo = fetchVersionInfo("http://" + Config.getDomain("portaltest") + "/samba/lua_auto_upgrade/upgrade/upgrade.json");
            } else {
                latestInfo = fetchVersionInfo(String.format(upgradeUrlTemplate,host, fromVersion));
            }

            if (latestInfo != null) {
                latestVersion = latestInfo.version;
                if (!latestVersion.equals(localVersion)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return result;
        }
    }

    public boolean prepareUpdate() {
        boolean result = false;

        try {
            File luaDir0 = new File(luaDir);

            if (!luaDir0.exists()) {
                luaDir0.mkdirs();
            }

            String zipFile = luaDir + separator + "luaSrcTmp.zip";

            boolean isdown = false;
            // Up to three attempts, each overwriting the same temporary zip; the first success
            // stops the loop.
            for (int i = 0; i < 3; i++) {
                isdown = downloadFile(latestInfo.downUrl, zipFile);
                if (isdown) {
                    break;
                }
            }

            if (!isdown) {
                Log.e(logTag, "update lua version error! download lua src file fiald.");
                return result;
            }

            File zip = new File(zipFile);
            String md5 = Md5Utils.digestFile(zip);

            // Exact string comparison, so the server's digest must match this hex text, letter
            // case included.
            if(!md5.equals(latestInfo.md5)) {
                Log.e(logTag, "update lua version error! md5 can not be matched.");
                return result;
            }

            latestPath = luaDir + separator + latestInfo.version;
            // The archive unpacks into a folder named by the new version, leaving the current one
            // in place.
            boolean isextracted = extractZip(zipFile, latestPath);
            // The temporary zip is deleted whether or not extraction succeeded.
            deleteRecursively(zip);
            if (!isextracted) {
                Log.e(logTag, "update lua version error! extract zip file fiald.");
                return result;
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveNewVersion() {
        try {
            // Acts only once checkUpdate has set a version different from the local one. The old
            // folder is removed before the new version is committed, and commit writes the
            // preference synchronously.
            if (latestVersion != "" && !latestVersion.equals(localVersion)) {
                deleteRecursively(new File(localPath));
                prefs.edit().putString(versionKey, latestVersion).commit();
                localVersion = latestVersion;
                localPath = latestPath;
                Logger.info(logTag, "update to latest version: " + latestVersion);
            }
        } catch (Exception e) {
            Logger.error(logTag, Logger.DIVIDER + " error's occured in SaveNewVersion() " + Logger.DIVIDER);
            e.printStackTrace();
            Logger.error(logTag, Logger.DIVIDER + " error end " + Logger.DIVIDER);
        }
    }

    /**
     * Set by prepareUpdate to the folder of the newly unpacked version.
     */
    public String getLatestPath() {
        return latestPath;
    }

    /**
     * Points to the new version's folder after saveNewVersion has succeeded.
     */
    public String getLocalPath() {
        return localPath;
    }
}
