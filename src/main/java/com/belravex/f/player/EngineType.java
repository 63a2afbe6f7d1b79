/*
 * Lists the engine kinds. CyberPlayer reports INSTANCE_B_CYBER from getEngineType.
 */
package com.belravex.f.player;

/**
 * The playback engines MediaListPlayer can create.
 */
public enum EngineType {
    INSTANCE_SYS, INSTANCE_B_CYBER, INSTANCE_FFPLAY, INSTANCE_SOHU
}
