/*
 * Runs two RequestHelper requests at once against a local JDK HttpServer. It checks that each
 * reply reaches the listener and result of its own request, not the other one's. The server
 * answers by path, the app's domain map is pointed at it, and the main looper is pumped until both
 * listeners have heard something or ten seconds pass.
 */
package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quadarix.android.SingleActivity;
import com.quadarix.app.PageNavigator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestRoutingTest {
    /** Records every state a request's callback receives. */
    static class Recorder implements StateListener {
        /**
         * A raw list of boxed ints. Its toString gives the compact form the assertions compare,
         * such as "[2]".
         */
        final List states = new ArrayList();

        public void onStateChanged(int state) {
            states.add(Integer.valueOf(state));
        }
    }

    @Test
    public void eachReplyReachesTheCallbackOfItsOwnRequest() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the host
        // string.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                // Each path gets a distinct body, so a reply routed to the wrong request would
                // show up as a wrong server time or speed url. Any other path gets an empty
                // object.
                byte[] reply = (path.equals("/timeSyncUrl") ? "{\"date\":1234}"
                        : path.equals("/optimizationToolsUrl") ? "{\"speedTestUrl\":\"http://127.0.0.1/probe\"}" : "{}").getBytes("UTF-8");
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        });
        server.start();
        try {
            // The app's pages and helpers read their strings through the activity the navigator holds.
            PageNavigator.attachActivity(Robolectric.buildActivity(SingleActivity.class).get());
            Context context = RuntimeEnvironment.getApplication();
            String host = "127.0.0.1:" + server.getAddress().getPort();
            AppPrefs.getInstance().setContext(context);
            // Both the api and u domain keys point at the same local server, so both requests
            // reach the handler above.
            AppPrefs.getInstance().setDomainList("api=" + host + ";u=" + host);
            AppPrefs.getInstance().loadDomainMap();
            RequestHelper.getInstance().setContext(context);

            Recorder time = new Recorder();
            Recorder speed = new Recorder();
            RequestHelper.getInstance().requestTimeSync(time);
            RequestHelper.getInstance().requestNetSpeed(speed);
            // The callbacks depend on a real HTTP round trip as well as on the paused main looper.
            // So the loop both idles the looper and sleeps, and it gives up after ten seconds so a
            // lost reply fails the asserts instead of hanging.
            long deadline = System.currentTimeMillis() + 10000;
            while ((time.states.isEmpty() || speed.states.isEmpty()) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            // Each listener must hold exactly one state, 2; a second call or a different state
            // changes the string.
            assertEquals("[2]", time.states.toString());
            assertEquals("[2]", speed.states.toString());
            assertEquals("1234", RequestHelper.getInstance().getServerTime());
            assertEquals("http://127.0.0.1/probe", RequestHelper.getInstance().getNetSpeedResult());
        } finally {
            // stop(0) closes the server at once; being in the finally, it also runs when an
            // assertion fails.
            server.stop(0);
        }
    }
}
