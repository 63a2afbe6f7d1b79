/*
 * Passes the HTTP reply and status to TimeServer.handleNetTime along with the shared
 * TimeSyncParser.
 */
package com.belravex.api.time;

class NetTimeResultCallback
    implements HttpQueryCallback
{
    final TimeServer server;

    NetTimeResultCallback(TimeServer server)
    {
        this.server = server;
    }

    public void onResult(String result, int status)
    {
        server.handleNetTime(TimeSyncParser.getInstance(), result, status);
    }
}
