/*
 * Checks that the time service sets its clock from the server configured under the api domain. A
 * loopback server answers every request with a fixed date. The test waits for the clock to come
 * within 5 s of that date and then checks which path was requested.
 */
package com.belravex.api.time;

import static org.junit.Assert.assertTrue;

import com.belravex.api.MoreTvCore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkTimeSyncTest {
    @Test
    public void clockTakesTheServerTimeFromTheConfiguredDomain() throws Exception {
        final byte[] reply = "{\"date\":\"2021-03-04 05:06:07\"}".getBytes("UTF-8");
        // A one-element array so the anonymous handler can pass the path back to the test thread.
        final String[] path = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                path[0] = ex.getRequestURI().getPath();
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        });
        server.start();
        try {
            Map domains = new HashMap();
            domains.put("api", "127.0.0.1:" + server.getAddress().getPort());
            MoreTvCore.configure(domains);
            // Parsed in the JVM's default time zone.
            long serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2021-03-04 05:06:07").getTime();

            TimeService clock = MoreTvCore.getPlayerService();
            long deadline = System.currentTimeMillis() + 10000;
            // Polls every 50 ms for up to 10 s, stopping once the clock is within 5000 ms of the
            // server time.
            while (System.currentTimeMillis() < deadline && Math.abs(clock.currentTimeMillis() - serverTime) > 5000) {
                Thread.sleep(50);
            }

            assertTrue("clock at " + clock.currentTimeMillis(), Math.abs(clock.currentTimeMillis() - serverTime) <= 5000);
            assertTrue(path[0], path[0].equals("/Service/getTime"));
        } finally {
            server.stop(0);
        }
    }
}
