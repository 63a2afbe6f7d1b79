/*
 * The fields are package-visible and unsynchronized; notifyUpdate is synchronized because
 * notifyAll needs this object's monitor, and it wakes every waiter at once.
 */
package com.quadarix.peertopeer;

/**
 * The P2P channel id and play url (with its bitrate) the fetcher threads look up from the native
 * library; notifyUpdate wakes threads waiting on this object.
 */
class PlayInfo {
    String channelId = "";
    String url = "";
    int bitrate = 0;

    synchronized void notifyUpdate() {
        notifyAll();
    }
}
