package com.baidu.cyberplayer.utils;

import android.os.Build;

/**
 * Stand-in for the Baidu CyberPlayer SDK's version service. The CPU type comes from this device's
 * ABI; the download url for the native libraries needs Baidu's server, which is not available, so
 * that request always fails (status 1).
 */
public class VersionManager {
    public enum CPU_TYPE {
        UNKNOWN, ARMV7, X86, MIPS
    }

    public interface RequestCpuTypeAndFeatureCallback {
        void onComplete(CPU_TYPE cpuType, int statusCode);
    }

    public interface RequestDownloadUrlForCurrentVersionCallback {
        void onComplete(String downloadUrl, int statusCode);
    }

    private static VersionManager instance = null;

    public static synchronized VersionManager getInstance() {
        if (instance == null)
            instance = new VersionManager();
        return instance;
    }

    public String getCurrentVersion() {
        return "1.0";
    }

    public void getCurrentSystemCpuTypeAndFeature(int timeoutMs, String ak, String sk, RequestCpuTypeAndFeatureCallback cb) {
        String abi = Build.CPU_ABI == null ? "" : Build.CPU_ABI;
        CPU_TYPE type = abi.startsWith("armeabi") || abi.startsWith("arm64") ? CPU_TYPE.ARMV7
                : abi.startsWith("x86") ? CPU_TYPE.X86 : abi.startsWith("mips") ? CPU_TYPE.MIPS : CPU_TYPE.UNKNOWN;
        cb.onComplete(type, type == CPU_TYPE.UNKNOWN ? 2 : 0);
    }

    public void getDownloadUrlForCurrentVersion(int timeoutMs, CPU_TYPE cpuType, String ak, String sk,
            RequestDownloadUrlForCurrentVersionCallback cb) {
        cb.onComplete(null, 1);
    }
}
