/*
 * Answers the voice adapter's queries and commands on behalf of VoiceExecHelper. getAdapterState
 * rebuilds the helper's shared state from a showing dialog or from the current page on each call.
 * executeCommand routes a parsed page uri. Most other methods forward a numbered event to the
 * current page through dispatchVoiceEvent. For the nine text getters, a fixed fallback phrase is
 * returned when the page replies with an empty string.
 */
package com.quadarix.helper;

import com.quadarix.app.PageNavigator;
import com.quadarix.model.PageTarget;
import com.quadarix.model.VoiceParams;
import com.quadarix.voiceadapter.VoiceAdapterListener;
import com.quadarix.voiceadapter.VoiceAdapterState;

class VoiceAdapterBridge implements VoiceAdapterListener {
    final VoiceExecHelper helper;

    VoiceAdapterBridge(VoiceExecHelper voiceExecHelper) {
        this.helper = voiceExecHelper;
    }

    @Override
    public VoiceAdapterState getAdapterState() {
        // With no current page there is nothing to describe, so null is returned instead of the
        // shared state.
        if (PageNavigator.getCurrentPage() == null) {
            return null;
        }
        VoiceParams params;
        // A showing dialog takes priority and offers its items as words; buildVoiceParams still
        // returns null when ToastManager has no dialog.
        if (KeyDispatcher.getInstance().isDialogShowing()) {
            params = this.helper.buildVoiceParams();
        } else {
            params = PageNavigator.getCurrentPage().getVoiceParams();
        }
        if (params != null) {
            this.helper.sourceType = params.sourceType;
            // activeWords is one reused list: it is cleared, then page words and then base words
            // are appended, so 3 page words plus the 18 words init adds yield 21.
            this.helper.activeWords.clear();
            if (params.words != null) {
                this.helper.activeWords.addAll(params.words);
            }
            this.helper.activeWords.addAll(this.helper.baseWords);
            // The state holds the list itself, not a copy, so the next call's clear also changes
            // what earlier callers were given.
            this.helper.adapterState.words = this.helper.activeWords;
            this.helper.adapterState.pageTurnEnabled = params.pageTurnEnabled;
            this.helper.adapterState.episodeEnabled = params.episodeEnabled;
            this.helper.adapterState.seekEnabled = params.seekEnabled;
            this.helper.adapterState.navigationEnabled = params.navigationEnabled;
        } else {
            // Without params only the base words remain, only navigation stays enabled, and
            // sourceType -1 marks that no page params were found.
            this.helper.sourceType = -1;
            this.helper.adapterState.words = this.helper.baseWords;
            this.helper.adapterState.pageTurnEnabled = false;
            this.helper.adapterState.episodeEnabled = false;
            this.helper.adapterState.seekEnabled = false;
            this.helper.adapterState.navigationEnabled = true;
        }
        return this.helper.adapterState;
    }

    @Override
    public void executeCommand(String uri) {
        PageTarget target = ActivityHelper.parseUri(uri);
        // A pageId of -1 is ignored.
        if (target.pageId != -1) {
            if (target.pageId == 1) {
                // Page 1 is reached by simulating the remote Home key rather than through
                // navigateTo.
                ActivityHelper.getInstance().handleRemoteKey("Home");
            } else if (target.pageId == PageNavigator.getCurrentPageId()) {
                // For the page already shown, only page 2 reacts, by popping it and opening it
                // again with the new params; other repeats do nothing.
                if (target.pageId == 2) {
                    PageNavigator.onBackPressed();
                    PageNavigator.navigateTo(target.pageId, target.params);
                }
            } else {
                PageNavigator.navigateTo(target.pageId, target.params);
            }
        }
    }

    @Override
    public void executeOperation(String op) {
        // Words that handleLocalKey recognizes become queued key presses; anything else is passed
        // to the current page as an operation.
        if (!this.helper.handleLocalKey(op)) {
            PageNavigator.getCurrentPage().execVoiceOperation(op);
        }
    }

    @Override
    public void startVoice() {
        // Each action has a fixed event code: 1 starts, 5 cancels and 12 selects, with the index
        // boxed as the extra.
        this.helper.dispatchVoiceEvent(1, null);
    }

    @Override
    public void cancelVoice() {
        this.helper.dispatchVoiceEvent(5, null);
    }

    @Override
    public void selectItem(int index) {
        this.helper.dispatchVoiceEvent(12, Integer.valueOf(index));
    }

    @Override
    public String getPageText(int page) {
        String pageText = this.helper.dispatchVoiceEvent(9, Integer.valueOf(page));
        // An empty reply means the page supplies no text of its own, so a fixed phrase around the
        // page number is returned; any non-empty reply is used as is.
        if (pageText.length() == 0) {
            return "\u7b2c" + page + "\u9875";
        }
        return pageText;
    }

    @Override
    public String getNextPageText() {
        String pageText = this.helper.dispatchVoiceEvent(8, null);
        if (pageText.length() == 0) {
            // Fixed fallback for event 8 when the page returns nothing.
            return "\u4e0b\u4e00\u9875";
        }
        return pageText;
    }

    @Override
    public String getPrevPageText() {
        String pageText = this.helper.dispatchVoiceEvent(7, null);
        // Fixed fallback for event 7 when the page returns nothing.
        if (pageText.length() == 0) {
            return "\u4e0a\u4e00\u9875";
        }
        return pageText;
    }

    @Override
    public String getNextEpisodeText() {
        String episodeText = this.helper.dispatchVoiceEvent(14, null);
        // Fixed fallback for event 14 when the page returns nothing.
        if (episodeText.length() == 0) {
            return "\u4e0b\u4e00\u96c6";
        }
        return episodeText;
    }

    @Override
    public String getPrevEpisodeText() {
        String episodeText = this.helper.dispatchVoiceEvent(15, null);
        // Fixed fallback for event 15 when the page returns nothing.
        if (episodeText.length() == 0) {
            return "\u4e0a\u4e00\u96c6";
        }
        return episodeText;
    }

    @Override
    public String getEpisodeText(int n) {
        String pageText = this.helper.dispatchVoiceEvent(16, Integer.valueOf(n));
        // Same pattern as getPageText, using event 16 with the episode number inside the fixed
        // phrase.
        if (pageText.length() == 0) {
            return "\u7b2c" + n + "\u96c6";
        }
        return pageText;
    }

    @Override
    public String getFastForwardText(int seconds) {
        String secondText = this.helper.dispatchVoiceEvent(3, Integer.valueOf(seconds));
        if (secondText.length() == 0) {
            // The fallback prefixes a fixed word to ToastManager's duration text for the given
            // seconds.
            return "\u5feb\u8fdb" + ToastManager.formatDuration(seconds);
        }
        return secondText;
    }

    @Override
    public String getFastRewindText(int seconds) {
        String secondText = this.helper.dispatchVoiceEvent(4, Integer.valueOf(seconds));
        if (secondText.length() == 0) {
            // Same as fast-forward but with event 4 and a different fixed prefix.
            return "\u5feb\u9000" + ToastManager.formatDuration(seconds);
        }
        return secondText;
    }

    @Override
    public void scrollUp() {
        // Scroll up uses event 11 and scroll down uses event 10.
        this.helper.dispatchVoiceEvent(11, null);
    }

    @Override
    public void scrollDown() {
        this.helper.dispatchVoiceEvent(10, null);
    }

    @Override
    public void showVoiceHelp() {
        // Event 6 asks the current page to show its voice help.
        this.helper.dispatchVoiceEvent(6, null);
    }

    @Override
    public String getJumpText(int seconds) {
        String secondText = this.helper.dispatchVoiceEvent(2, Integer.valueOf(seconds));
        if (secondText.length() == 0) {
            // Event 2 with the target seconds; the fallback is a fixed prefix plus the formatted
            // duration.
            return "\u8df3\u8f6c\u5230" + ToastManager.formatDuration(seconds);
        }
        return secondText;
    }

    @Override
    public void searchVoice(String text) {
        // The helper's stateCallback is passed along so that VoiceStateHandler acts when the
        // search state changes.
        RequestHelper.getInstance().requestXunfeiSearch(text, this.helper.stateCallback);
    }

    @Override
    public void playChannelByName(String channel) {
        // Page 16 switches channels itself through event 13; elsewhere a uri such as
        // "page=live&channelName=news" is built and routed through executeCommand.
        if (PageNavigator.getCurrentPageId() == 16) {
            this.helper.dispatchVoiceEvent(13, channel);
        } else {
            executeCommand("page=live&channelName=" + channel);
        }
    }
}
