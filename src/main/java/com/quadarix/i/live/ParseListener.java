/*
 * Receives each parse result that ParseHandler delivers as a ChannelInfo.
 */
package com.quadarix.i.live;

public interface ParseListener {
    public void onParseEvent(ChannelInfo pi);
}
