/*
 * Turns TimeServer's message codes into callback runs on this handler's thread: 1 runs the second
 * callbacks, 2 the minute callbacks and 3 the hour callbacks. Each list holds weak references.
 * Entries whose target has been collected are pruned during the same walk. Unknown codes go to the
 * base Handler.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class TimeDispatchHandler extends Handler {
    final TimeServer server;

    TimeDispatchHandler(TimeServer timeServer) {
        this.server = timeServer;
    }

    @Override
    public void handleMessage(Message msg) {
        Iterator it;
        switch (msg.what) {
            case 1:
                it = this.server.secondCallbacks.iterator();
                while (it.hasNext()) {
                    // A null get means the callback was garbage-collected because nothing else
                    // held it.
                    SecondTickCallback cb = (SecondTickCallback) ((WeakReference) it.next()).get();
                    if (cb != null) {
                        cb.onSecondTick();
                    } else {
                        // Removing through the iterator is the way to drop entries mid-loop;
                        // List.remove here would make the next iterator call throw
                        // ConcurrentModificationException.
                        it.remove();
                    }
                }
                break;
            case 2:
                it = this.server.minuteCallbacks.iterator();
                while (it.hasNext()) {
                    MinuteTickCallback cb2 = (MinuteTickCallback) ((WeakReference) it.next()).get();
                    if (cb2 != null) {
                        cb2.onMinuteTick();
                    } else {
                        it.remove();
                    }
                }
                break;
            case 3:
                it = this.server.hourCallbacks.iterator();
                while (it.hasNext()) {
                    HourTickCallback cb3 = (HourTickCallback) ((WeakReference) it.next()).get();
                    if (cb3 != null) {
                        cb3.onHourTick();
                    } else {
                        it.remove();
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
