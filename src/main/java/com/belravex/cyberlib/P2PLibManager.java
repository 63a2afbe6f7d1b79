/*
 * Singleton that keeps the P2P native library current. It chooses where Moretvp2p loads from and
 * asks LibInfoFetcher for the latest release. It then either installs a cached archive directly or
 * starts a LibDownloader, whose events pass through DownloadEventHandler to the external listener.
 * The downloaded version is kept in SharedPreferences and compared with the bundled build number.
 * The order is checkUpdate, then handleLibInfo on the fetcher thread, then downloader events.
 */
package com.belravex.cyberlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.peertopeer.Moretvp2p;
import com.quadarix.peertopeer.ProtocolVersion;
import com.belravex.player.log.Logger;
import com.belravex.player.util.CpuFeatures;
import com.belravex.player.util.CpuFeaturesDetector;
import com.belravex.checksum.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class P2PLibManager implements LibProvider {
    private static P2PLibManager instance = null;
    private static String prefsName = "p2p_setting";
    static String versionKey = "key_version";
    static String versionStrKey = "key_version_str";
    static String compatibleKey = "key_compatible";
    static String upgradeBaseUrl = "/upgrade/p2plib/";

    /**
     * Read once at construction to choose cpuArch and the library path.
     */
    CpuFeatures cpuFeatures = CpuFeaturesDetector.detect();
    /**
     * All of these must exist in libDir for isInstalled to return true on non-ARMv7 devices;
     * DownloadEventHandler deletes them on download success.
     */
    private ArrayList libFileNames = new ArrayList();
    String libDir = "";
    private String downloadDir = "";
    String cpuArch = "unknown";
    LibInfo libInfo = null;
    private Downloader downloader = null;
    /**
     * Internal listener given to each downloader; it forwards to the external listener field
     * below.
     */
    private DownloadListener downloadListener = new DownloadEventHandler(this);
    DownloadListener listener = null;

    SharedPreferences prefs = null;



    private P2PLibManager(Context ctx) {
        prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        libDir = ctx.getFilesDir().getAbsolutePath() + "/" + "libs";
        downloadDir = ctx.getFilesDir().getAbsolutePath() + "/" + "downloads";
        ensureDirs();
        libFileNames.add("libmoretvp2p.so");
        libFileNames.add("libPocoFoundation.so");
        libFileNames.add("libPocoNet.so");
        // ARMv7 switches to libDir only when the stored downloaded version beats the bundled build
        // number, e.g. 7 over 5. Other known architectures always load from libDir. An
        // unrecognised one keeps cpuArch as unknown, which makes checkUpdate stop.
        if (cpuFeatures.isArmV7) {
            cpuArch = "armeabi-v7a";
            int downloadedVersion = getDownloadedVersion();
            if (downloadedVersion > getInstalledVersion()) {
                Logger.info("P2PLibManager", "use downloaded lib, version " + downloadedVersion);
                Moretvp2p.setLibraryPath(libDir);
            }

        } else if (cpuFeatures.armeabi) {
            cpuArch = "armeabi";
            Moretvp2p.setLibraryPath(libDir);
        } else if (cpuFeatures.mips) {
            cpuArch = "mips";
            Moretvp2p.setLibraryPath(libDir);
        } else if (cpuFeatures.x86) {
            cpuArch = "x86";
            Moretvp2p.setLibraryPath(libDir);
        }
    }

    public static P2PLibManager getInstance(Context ctx) {
        if (instance == null) {
            // Double-checked creation: only the first Context passed is ever used.
            synchronized ("P2PLibManager") {
                if (instance == null) {
                    instance = new P2PLibManager(ctx);
                }
            }
        }
        return instance;
    }

    void handleLibInfo(LibInfo inf) {
        libInfo = inf;
        // The current version is the higher of the bundled build (ARMv7 only) and the stored
        // downloaded version. A non-ARMv7 device with any library file missing counts as -1, so
        // any release updates it. E.g. bundled 5, stored 7 and remote 8 lead to an update.
        int installVersion = cpuFeatures.isArmV7 ? getInstalledVersion() : -1;
        int downloadVersion = -1;
        if (isInstalled()) {
            if (cpuFeatures.isArmV7) {
                downloadVersion = getInstalledVersion();
            }
            int version = getDownloadedVersion();
            if (version > downloadVersion) {
                downloadVersion = version;
            }
        } else {
            downloadVersion = installVersion;
        }

        // A compatibility mismatch, or a remote version not above the current one, only logs and
        // ends the update.
        if (libInfo.compatible != getCompatibleVersion()) {
            Logger.error("P2PLibManager", "remote compatible " + libInfo.compatible + " is not compatible with " + getCompatibleVersion());
        } else if (downloadVersion >= libInfo.version) {
            Logger.error("P2PLibManager", "remote version " + libInfo.version + " currentVersion " + downloadVersion);
        } else {
            String fileName = NetFileUtil.getFileName(libInfo.url);
            String file = downloadDir + "/" + fileName;
            File file1 = new File(file);
            // An archive already in downloadDir with a matching MD5 is unzipped into libDir and
            // recorded in preferences, with no download and no listener event. A mismatched
            // archive is deleted and downloaded again.
            if (file1.exists()) {
                try {
                    String md5 = Md5Utils.digestFile(file1);
                    if (libInfo.md5.equalsIgnoreCase(md5)) {
                        try {
                            Logger.info("P2PLibManager", "UnZiping " + file + " to " + libDir);
                            NetFileUtil.unzip(file, libDir);
                            Logger.info("P2PLibManager", "UnZipFolder success");
                            file1.delete();
                            prefs.edit().putInt(versionKey, libInfo.version).
                                    putString(versionStrKey, libInfo.versionInfo).
                                    putInt(compatibleKey, libInfo.compatible).commit();
                        } catch (Exception e) {
                            Logger.error("P2PLibManager", "UnZipFolder fail " + e.toString());
                        }
                    } else {
                        file1.delete();
                        startDownload(inf);
                    }
                } catch (IOException e) {
                    // A hashing failure ends the update without downloading.
                    e.printStackTrace();
                }
            } else {
                startDownload(inf);
            }
        }
    }

    private void startDownload(LibInfo inf) {
        // libDir is the unzip target and downloadDir holds the archive; each call replaces the
        // previous downloader reference.
        downloader = new LibDownloader(inf, libDir, downloadDir);
        downloader.setListener(downloadListener);
        downloader.start();
    }

    /**
     * Used both in the update URL and as the compatible value a release must match.
     */
    final int getCompatibleVersion() {
        return ProtocolVersion.getProtocolVersion();
    }

    /**
     * Uses mkdir, so only the last path level is created. libDir is tried only once downloadDir
     * exists, and the method returns true only when both directories exist.
     */
    private boolean ensureDirs() {
        File downloadDirFile = new File(downloadDir);
        if (!downloadDirFile.exists() && !downloadDirFile.mkdir()) {
            Logger.error("P2PLibManager", "can not make dir " + downloadDirFile.getAbsolutePath());
        } else {
            File libDirFile = new File(libDir);
            if (!libDirFile.exists() && !libDirFile.mkdir()) {
                Logger.error("P2PLibManager", "can not make dir " + libDirFile.getAbsolutePath());
            } else {
                return true;
            }
        }
        return false;
    }

    public ArrayList getLibFileNames() {
        return libFileNames;
    }

    /**
     * Last version recorded by DownloadEventHandler or handleLibInfo, or 0 when none is stored.
     */
    public int getDownloadedVersion() {
        return prefs.getInt(versionKey, 0);
    }

    public int getInstalledVersion() {
        return ProtocolVersion.getBuildNumber();
    }

    @Override
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isInstalled() {
        // ARMv7 reports true without checking any files; handleLibInfo relies on this to include
        // the bundled build in its comparison.
        if (cpuFeatures.isArmV7) {
            return true;
        }
        ArrayList libfiles = getLibFileNames();
        for (int i = 0; i < libfiles.size(); i++) {
            File libFile = new File(libDir + "/" + (String) libfiles.get(i));
            if (!libFile.exists()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkUpdate() {
        // A fetch that reaches handleLibInfo stores libInfo, and later calls then return at once.
        // A failed fetch leaves libInfo null, so a later call tries again.
        if (libInfo != null) {
            Logger.info("P2PLibManager", "mLibInformation already get");
            return;
        }
        if (cpuArch.equals("unknown")) {
            Logger.error("P2PLibManager", "CpuArch unknown");
            return;
        }
        new LibInfoFetcher(this).start();
    }
}
