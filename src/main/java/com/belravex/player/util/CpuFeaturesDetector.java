/*
 * Combines Build.CPU_ABI with the text of /proc/cpuinfo into a new CpuFeatures on each call.
 */
package com.belravex.player.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads the CPU features from the primary ABI and /proc/cpuinfo.
 */
public class CpuFeaturesDetector {
    public static CpuFeatures detect() {
        CpuFeatures features = new CpuFeatures();
        String cpuInfo = readCpuInfo();
        String abi = Build.CPU_ABI == null ? "" : Build.CPU_ABI;
        // Needs both the armeabi-v7a ABI and an ARMv7 mention in cpuinfo. An unreadable cpuinfo
        // yields an empty string, so this flag and hasNeon are then false while the ABI flags
        // still hold.
        features.isArmV7 = abi.equals("armeabi-v7a") && (cpuInfo.contains("ARMv7") || cpuInfo.contains("CPU architecture: 7"));
        features.hasNeon = cpuInfo.contains(" neon");
        features.armeabi = abi.equals("armeabi");
        // Prefix matches, so mips64 and x86_64 also count.
        features.mips = abi.startsWith("mips");
        features.x86 = abi.startsWith("x86");
        return features;
    }

    private static String readCpuInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            // no cpuinfo: no features
        }
        return sb.toString();
    }
}
