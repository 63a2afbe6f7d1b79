/*
 * VoiceManager calls playChannelByName, searchVoice and executeOperation. The get…Text methods
 * return the operation string that it then passes to executeOperation. getAdapterState decides
 * whether other text runs as an operation or is searched.
 */
package com.quadarix.voiceadapter;

/**
 * The app's answers to the voice service: what may be said on the current page, and the actions
 * that recognised speech triggers.
 */
public interface VoiceAdapterListener {
    VoiceAdapterState getAdapterState();

    void executeCommand(String uri);

    void executeOperation(String op);

    void startVoice();

    void cancelVoice();

    void selectItem(int index);

    String getPageText(int page);

    String getNextPageText();

    String getPrevPageText();

    String getNextEpisodeText();

    String getPrevEpisodeText();

    String getEpisodeText(int n);

    String getFastForwardText(int seconds);

    String getFastRewindText(int seconds);

    String getJumpText(int seconds);

    void scrollUp();

    void scrollDown();

    void showVoiceHelp();

    void searchVoice(String text);

    void playChannelByName(String channel);
}
