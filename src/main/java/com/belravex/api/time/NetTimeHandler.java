/*
 * Reacts to the time-parse outcome: status 2 applies the parsed date on a new thread, and any
 * other status retries the sync after 10 seconds while retryCount is below 6.
 */
package com.belravex.api.time;

class NetTimeHandler implements NetTimeListener
{
    final TimeServer server;

    NetTimeHandler(TimeServer server)
    {
        this.server = server;
    }

    public void onNetTimeResult(int result)
    {
        if(2 == result)
        {
            (new Thread(new SetTimeTask(server, TimeSyncParser.getInstance().getDateString()))).start();
        } else
        if(server.retryCount < 6)
        {
            server.retryCount++;
            try
            {
                // The sleep blocks the thread that reported the failure.
                Thread.sleep(10000L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            (new Thread(server.syncStarter)).start();
        }
    }
}
