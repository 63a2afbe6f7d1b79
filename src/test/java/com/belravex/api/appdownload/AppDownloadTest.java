/*
 * A Robolectric test that serves a generated 100000-byte file from a loopback HTTP server. It
 * checks that the app manager downloads the file with progress events and stores it in the app's
 * files directory. The @Before hook fills the payload, starts the server on a free port and
 * installs a listener that turns each callback into a string on a blocking queue, which the test
 * then reads in order.
 */
package com.belravex.api.appdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belravex.api.MoreTvCore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDownloadTest {
    static final byte[] APK = new byte[100000];
    HttpServer server;
    String url;
    /**
     * Filled from download callbacks, which may run on other threads, hence a blocking queue.
     */
    final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

    @Before
    public void serveApk() throws Exception {
        // A fixed byte pattern; only the length is asserted later.
        for (int i = 0; i < APK.length; i++) APK[i] = (byte) (i * 31);
        // Port 0 asks for any free port; the real port is read back when building url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                ex.sendResponseHeaders(200, APK.length);
                ex.getResponseBody().write(APK);
                ex.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        MoreTvCore.getAppManager(RuntimeEnvironment.getApplication()).setListener(new DownloadListener() {
            public void onInstalled(String name) { events.add("installed " + name); }
            public void onProgressChanged(String name, double progress) { events.add("progress " + progress); }
            public void onDownloadFailed(String name) { events.add("failed " + name); }
            public void onDownloadEnd(String name) { events.add("end " + name); }
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void apkDownloadsWithProgressIntoTheAppFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppManager manager = MoreTvCore.getAppManager(app);

        // The checksum step after the download runs through checksum.Md5Utils, whose digest
        // algorithm is hidden in the code, so only the download itself is checked here.
        manager.download(new AppTask("com.example.game", "7", url, "00000000000000000000000000000000", APK.length));

        java.util.List<String> seen = new java.util.ArrayList<String>();
        // Collects events until an end event arrives or 10 s pass without any event. A stall
        // leaves seen without an end event, and the asserts below fail.
        for (String e = events.poll(10, TimeUnit.SECONDS); e != null; e = events.poll(10, TimeUnit.SECONDS)) {
            seen.add(e);
            if (e.startsWith("end")) break;
        }
        assertEquals("end com.example.game", seen.get(seen.size() - 1));
        // The last progress before the end event must be exactly 100.0.
        assertEquals("progress 100.0", seen.get(seen.size() - 2));
        // More than three events means at least two came before the final progress and end.
        assertTrue(seen.size() > 3);
        // The stored name joins the package name and the version with a dash.
        File apk = new File(app.getFilesDir(), "com.example.game-7.apk");
        assertEquals(APK.length, apk.length());
    }
}
