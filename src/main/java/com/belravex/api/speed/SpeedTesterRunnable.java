/*
 * Worker body for SpeedTester: it clears the previous result, asks the shared VideoParser to parse
 * the URL with the tester as callback, and blocks on the tester's lock until onResult sets
 * resultReady. With no info or no streams it reports a parse error; otherwise it tests the first
 * segment URL of each stream in turn until streams run out, time passes maxSeconds, or stop is
 * called.
 */
package com.belravex.api.speed;

import android.util.Log;

import com.belravex.player.log.Logger;
import com.belravex.parser.VideoParser;
import com.belravex.parser2.MediaSegment;
import com.belravex.parser2.StreamInfo;

class SpeedTesterRunnable implements Runnable
{
    final SpeedTester tester;

    SpeedTesterRunnable(SpeedTester tester)
    {
        this.tester = tester;
    }

    public void run()
    {
        tester.videoInfo = null;
        tester.resultReady = false;
        VideoParser.getInstance().parse(tester.url, tester);
        synchronized(tester.lock)
        {
            try
            {
                // The result may arrive before this thread waits, so the wait ends on the flag.
                while(!tester.resultReady)
                    tester.lock.wait();
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        Log.v("SpeedTester", "parse complete!");
        // Each failure branch returns after a single onFinish, and onStart is sent only after
        // parsing succeeded.
        if((tester.videoInfo == null) || (tester.videoInfo.getStreams() == null))
        {
            if(tester.callback != null)
                tester.callback.onFinish(tester.RESULT_PARSE_ERROR);
            else
                Log.d("SpeedTester", "download end PARSE_ERROR but callback is null");
            Logger.log("SpeedTester", "parse error");
            return;
        }
        if(tester.callback != null)
            tester.callback.onStart();
        Logger.log("SpeedTester", "start test");
        int j = 0;
        do
        {
            if((tester.videoInfo == null) || (j >= tester.videoInfo.getStreams().size()))
                break;
            if(tester.elapsedSeconds > tester.maxSeconds || tester.stopped)
                break;
            // Only segment 0 of each stream is measured; a -1 result ends the whole test with the
            // stopped-early code.
            if(tester.testSpeed(((MediaSegment)((StreamInfo)tester.videoInfo.getStreams().get(j)).segments.get(0)).url) == -1)
            {
                // The field is read once into a local because stop may null it from another
                // thread.
                SpeedTestCallback callback = tester.callback;
                if(callback != null)
                    callback.onFinish(tester.RESULT_STOPPED_EARLY);
                return;
            }
            j++;
        } while(true);
        if(tester.callback != null)
            tester.callback.onFinish(tester.RESULT_NORMAL_STOP);
        else
            Log.d("SpeedTester", "download end NORAML_STOP but callback is null");
        Logger.log("SpeedTester", "download end");
    }
}
