/*
 * Timer task that each tick divides the tester's cumulative byte count by its elapsed seconds to
 * report an average speed in KB/s.
 */
package com.belravex.api.speed;

import android.util.Log;

import java.util.TimerTask;

class SpeedSampleTask extends TimerTask
{
    final SpeedTester tester;

    SpeedSampleTask(SpeedTester tester)
    {
        this.tester = tester;
    }

    public void run()
    {
        Log.d("SpeedTester", (new StringBuilder("passtime==>")).append(tester.elapsedSeconds).toString());
        if(tester.elapsedSeconds != 0)
        {
            // Example: 2,048,000 bytes after 4 seconds gives 2048000 / 4096 = 500; integer
            // division drops any fraction.
            int speed = tester.byteCount / (tester.elapsedSeconds * 1024);
            if(tester.callback != null)
                tester.callback.onSpeed((new StringBuilder(String.valueOf(speed))).toString());
            Log.i("SpeedTester", (new StringBuilder("speed:'")).append(speed).append("',passtime:").append(tester.elapsedSeconds).append(",count:").append(tester.byteCount).toString());
        }
    }
}
