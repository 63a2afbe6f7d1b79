/*
 * Checks that a speed test on an HLS playlist fetches the playlist, then its segment, and reports
 * a positive speed before a normal stop. A minimal Lua parse script is written to the app files
 * and the parser is initialised with it. A loopback server serves a one-segment playlist and a
 * slow segment, and the callbacks are queued as strings and read in order.
 */
package com.belravex.api.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belravex.api.config.Config;
import com.belravex.parser.VideoParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SpeedTesterTest {
    @Test
    public void m3u8SourceSpeedIsMeasuredOnItsSegments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "luas/1.0");
        dir.mkdirs();
        FileOutputStream script = new FileOutputStream(new File(dir, "main.lua"));
        // The script's parse wraps the given url as the only segment of an SD stream in the result
        // JSON.
        script.write(("function init(arch, dev) end\n"
                + "function parse(url) return string.format('[{\"urllist\":[{\"bittype\":\"SD\",\"dullist\":[{\"url\":\"%s\"}]}]}]', url) end\n")
                .getBytes("UTF-8"));
        script.close();
        final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                requests.add(ex.getRequestURI().getPath());
                // getPath leaves out the query, so id=1 affects neither this match nor the
                // recorded paths.
                if (ex.getRequestURI().getPath().endsWith(".m3u8")) {
                    byte[] list = "#EXTM3U\n#EXTINF:10,\nseg.ts\n".getBytes("UTF-8");
                    ex.sendResponseHeaders(200, list.length);
                    ex.getResponseBody().write(list);
                } else {
                    // A length of 0 makes the server send the body chunked, so it can be flushed
                    // in pieces.
                    ex.sendResponseHeaders(200, 0);
                    OutputStream out = ex.getResponseBody();
                    // 40 chunks of 16 KiB with 60 ms pauses: 640 KiB over at least 2.4 s.
                    for (int i = 0; i < 40; i++) {
                        out.write(new byte[16 * 1024]);
                        out.flush();
                        try {
                            Thread.sleep(60);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                ex.close();
            }
        });
        server.start();
        Map domains = new HashMap();
        // The parse domain points at loopback port 1, where this test runs no server.
        domains.put("parse", "127.0.0.1:1");
        Config.applyServerConfig(domains);
        VideoParser.getInstance().setContext(app);
        assertTrue(VideoParser.getInstance().init());
        final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
        SpeedTester tester = new SpeedTester();
        try {
            tester.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/live/list.m3u8?id=1");
            tester.setCallback(new SpeedTestCallback() {
                public void onStart() { events.add("start"); }
                public void onSpeed(String speed) { events.add("speed " + speed); }
                public void onFinish(int error) { events.add("finish " + error); }
            });

            tester.start();

            assertEquals("start", events.poll(10, TimeUnit.SECONDS));
            String event;
            int speed = 0;
            // Keeps the highest reported speed; the first event that is not a speed ends the loop.
            // A 10 s silence gives null, and the test fails.
            while ((event = events.poll(10, TimeUnit.SECONDS)).startsWith("speed ")) {
                speed = Math.max(speed, Integer.parseInt(event.substring(6)));
            }
            assertEquals("finish " + tester.RESULT_NORMAL_STOP, event);
            assertTrue("speed " + speed, speed > 0);
            assertEquals("/live/list.m3u8", requests.poll());
            // The relative name seg.ts is expected to resolve against the playlist's directory,
            // /live/.
            assertEquals("/live/seg.ts", requests.poll());
        } finally {
            // Stops the tester and the server even when an assert fails.
            tester.stop();
            server.stop(0);
        }
    }
}
