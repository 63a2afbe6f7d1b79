/*
 * A mutable holder read by VoiceManager: text found in words runs as an operation, and a null
 * words list sends everything to search.
 */
package com.quadarix.voiceadapter;

import java.util.ArrayList;

/**
 * The words the current page understands and which kinds of voice command it takes.
 */
public class VoiceAdapterState {
    public ArrayList words;
    public boolean pageTurnEnabled;
    public boolean episodeEnabled;
    public boolean seekEnabled;
    public boolean navigationEnabled;
}
