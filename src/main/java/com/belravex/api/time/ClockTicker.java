/*
 * Advances the server clock every half second by the real time elapsed since the last pass, then
 * fires minute, hour and day changes.
 */
package com.belravex.api.time;

class ClockTicker implements Runnable
{
    final TimeServer server;

    ClockTicker(TimeServer server)
    {
        this.server = server;
    }

    public void run()
    {
        long old = System.currentTimeMillis();
        while(true)
        {
            try
            {
                long t1 = server.currentMillis;
                Thread.sleep(500L);
                long now = System.currentTimeMillis();
                // advance the clock by the real elapsed time unless a sync replaced it meanwhile
                if(t1 == server.currentMillis)
                {
                    // Example: t1 = 1,000,000, old = 5,000 and now = 5,520 set 1,000,520, so a
                    // late wake-up is still counted in full.
                    server.currentMillis = (t1 + now) - old;
                    server.fireChanges(t1, server.currentMillis);
                }
                old = now;
            }
            catch(Exception e)
            {
                continue;
            }
        }

    }
}
