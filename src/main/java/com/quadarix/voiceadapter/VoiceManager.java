/*
 * A lazily created, process-wide singleton: init supplies the context and the adapter listener,
 * and start switches routing on. Routing order matters: an exact channel name wins over a page or
 * episode command, which wins over a word of the page, and search is the fallback. The voice list
 * and the listeners are replaced whole by their setters, never merged.
 */
package com.quadarix.voiceadapter;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The app's end of voice control. Recognised text comes in through sendText: it goes to the text
 * listener, then a spoken channel name plays that channel, a page or episode command goes to the
 * page, a word of the current page runs as an operation, and anything else is searched for.
 */
public class VoiceManager {
    private static VoiceManager instance = null;
    private VoiceAdapterListener listener = null;
    private VoiceTextListener textListener = null;
    private ArrayList voiceList = new ArrayList();
    private boolean started = false;
    private Context context = null;

    /**
     * synchronized so two threads can't each create an instance on first use.
     */
    public static synchronized VoiceManager getInstance() {
        if (instance == null)
            instance = new VoiceManager();
        return instance;
    }

    public void init(Context context, VoiceAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        this.started = true;
    }

    public void setTextListener(VoiceTextListener listener) {
        this.textListener = listener;
    }

    /** Extra words (VoiceItem) the current page offers, such as channel names. */
    public void updateVoiceList(ArrayList list) {
        // null becomes an empty list so sendText can loop without a check. Every entry must be a
        // VoiceItem, or the cast in sendText fails.
        this.voiceList = list == null ? new ArrayList() : list;
    }

    /** The voice service's own short note on screen; it takes no keys. A null tip shows nothing. */
    public void showTip(String tip, boolean success) {
        // The success flag is not used; before init there is no context, so nothing is shown.
        if (tip != null && this.context != null)
            Toast.makeText(this.context, tip, Toast.LENGTH_SHORT).show();
    }

    public void sendText(String text) {
        // Until both start and init have run nothing happens, not even the text listener; started
        // is never set back to false.
        if (!this.started || this.listener == null || text == null || text.length() == 0)
            return;
        if (this.textListener != null)
            this.textListener.handleVoiceText(text);
        for (int i = 0; i < this.voiceList.size(); i++) {
            if (text.equals(((VoiceItem) this.voiceList.get(i)).name)) {
                this.listener.playChannelByName(text);
                return;
            }
        }
        if (command(text))
            return;
        VoiceAdapterState state = this.listener.getAdapterState();
        // With no state or no word list the text goes to search.
        if (state != null && state.words != null && state.words.contains(text))
            this.listener.executeOperation(text);
        else
            this.listener.searchVoice(text);
    }

    /** The next or previous page or episode, or "第N页" / "第N集" with digits. */
    private boolean command(String text) {
        // For the numbered forms, substring(1, length - 1) drops the one-character prefix and
        // suffix around the digits. Allowing at most four digits keeps parseInt far inside int
        // range.
        String op;
        if (text.equals("\u4e0b\u4e00\u9875"))
            op = this.listener.getNextPageText();
        else if (text.equals("\u4e0a\u4e00\u9875"))
            op = this.listener.getPrevPageText();
        else if (text.equals("\u4e0b\u4e00\u96c6"))
            op = this.listener.getNextEpisodeText();
        else if (text.equals("\u4e0a\u4e00\u96c6"))
            op = this.listener.getPrevEpisodeText();
        else if (text.matches("\u7b2c\\d{1,4}\u9875"))
            op = this.listener.getPageText(Integer.parseInt(text.substring(1, text.length() - 1)));
        else if (text.matches("\u7b2c\\d{1,4}\u96c6"))
            op = this.listener.getEpisodeText(Integer.parseInt(text.substring(1, text.length() - 1)));
        else
            return false;
        // The operation string comes from the listener and is run as given.
        this.listener.executeOperation(op);
        return true;
    }
}
