/*
 * VoiceManager matches only name, exactly, against recognised text; number is carried but not read
 * there.
 */
package com.quadarix.voiceadapter;

/**
 * An extra word for the voice service, such as a channel name, with its number.
 */
public class VoiceItem {
    public String name;
    public String number;

    public VoiceItem(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
