/*
 * Delays showing a selected tag's content on the World Cup page; message 0 refreshes the page only
 * while the page has a current item.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0, posted 500 ms after a tag is selected, shows the content of the current item.
 */
class WorldCupHandler extends Handler {
    final WorldCupPage page;

    WorldCupHandler(WorldCupPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && page.currentItem != null) {
            page.refreshView();
        }
    }
}
