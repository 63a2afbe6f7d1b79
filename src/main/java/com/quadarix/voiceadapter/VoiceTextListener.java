/*
 * VoiceManager calls it first for each non-empty text once started, before any routing.
 */
package com.quadarix.voiceadapter;

/**
 * Receives every recognised text.
 */
public interface VoiceTextListener {
    void handleVoiceText(String text);
}
