/*
 * Runnable that issues another network time request; NetTimeHandler starts it on a new thread to
 * retry.
 */
package com.belravex.api.time;

class TimeSyncStarter implements Runnable
{
    final TimeServer server;

    TimeSyncStarter(TimeServer server)
    {
        this.server = server;
    }

    public void run()
    {
        server.requestNetTime();
    }
}
