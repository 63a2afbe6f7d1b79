/*
 * Plain flags, all false by default, filled in by CpuFeaturesDetector.detect.
 */
package com.belravex.player.util;

/**
 * What the CPU offers: the ABI family and, on ARM, v7 and NEON support.
 */
public class CpuFeatures {
    public boolean isArmV7;
    public boolean hasNeon;
    public boolean armeabi;
    public boolean mips;
    public boolean x86;
}
