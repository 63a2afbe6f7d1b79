/*
 * Checks that SubtitleLoader reads ASS from a local file and SRT over HTTP, keeps cue times in
 * milliseconds and shows the cue that covers the engine's play position. A stub engine reports a
 * settable position and does nothing else. A listener queues each non-null text so the test can
 * wait for what is shown.
 */
package com.belravex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belravex.f.player.EngineType;
import com.belravex.f.player.PlayerEngine;
import com.belravex.player.support.HttpAgentCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubtitleLoadTest {
    /** The engine clock the renderer follows: a fixed play position. */
    static class ClockEngine implements PlayerEngine {
        /**
         * volatile so a position set on the test thread is seen by other threads.
         */
        volatile long position;
        public void resume() {}
        public void setVideoRegion(int x, int y, int w, int h) {}
        public void setDisplayMode(int mode, boolean apply) {}
        public void seekTo(long time) {}
        public void setMediaInfoHolder(HttpAgentCallback agent) {}
        public void setDataSource(String url, boolean useAgent, long pos) {}
        public void release(boolean withSurface) {}
        public void pause() {}
        public void stop() {}
        public long getCurrentPosition() { return position; }
        public long getDuration() { return 0; }
        public boolean isPlaying() { return true; }
        public int getBufferPercent() { return 0; }
        public EngineType getEngineType() { return EngineType.INSTANCE_SYS; }
        public boolean isPrepared() { return false; }
        public int getVideoWidth() { return 0; }
        public int getVideoHeight() { return 0; }
    }

    static class TextQueue implements SubtitleTextListener {
        final LinkedBlockingQueue<String> texts = new LinkedBlockingQueue<String>();
        public void onText(String text) {
            if (text != null) texts.add(text);
        }
    }

    @Test
    public void assFileIsParsedAndShownAtItsTime() throws Exception {
        // Starts with a byte-order mark before the section header; the second cue uses a different
        // style.
        String ass = "\uFEFF[Events]\n"
                + "Dialogue: 0,0:00:01.50,0:00:03.00,Default,,0,0,0,,{\\b1}Hello{\\b0}, world\\Nsecond line\n"
                + "Dialogue: 0,0:00:04.00,0:00:05.25,Sign,,0,0,0,,skipped\n"
                + "Dialogue: 0,1:02:03.4,1:02:04.45,Default,,0,0,0,,Bye\n";
        File file = File.createTempFile("movie", ".ass");
        FileOutputStream out = new FileOutputStream(file);
        out.write(ass.getBytes("UTF-8"));
        out.close();
        ClockEngine engine = new ClockEngine();
        // 1:02:03.5 in ms, inside the Bye cue from 3723400 to 3724450, so Bye is the text
        // expected.
        engine.position = 3723500;
        TextQueue listener = new TextQueue();
        SubtitleLoader loader = new SubtitleLoader(engine, listener);

        loader.load(file.getPath(), 0);

        assertEquals("Bye", listener.texts.poll(5, TimeUnit.SECONDS));
        // Only two cues: the test expects the Sign-style line to be left out.
        assertEquals(2, loader.items.size());
        // 1.50 s and 3.00 s become 1500 and 3000; override tags in braces are removed and \N
        // becomes a newline.
        assertEquals("1500:3000:Hello, world\nsecond line", loader.findItemAt(2000).toString());
        // A single fractional digit counts as tenths: 03.4 gives 400 ms, while 04.45 gives 450.
        assertEquals("3723400:3724450:Bye", loader.findItemAt(3723400).toString());
        loader.release();
    }

    @Test
    public void srtOverHttpFollowsTheOffset() throws Exception {
        final byte[] srt = "1\n00:00:01,000 --> 00:00:04,000\nFirst\n\n2\n00:00:05,000 --> 00:00:09,000\nSecond\nline\n"
                .getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                ex.sendResponseHeaders(200, srt.length);
                ex.getResponseBody().write(srt);
                ex.close();
            }
        });
        server.start();
        try {
            ClockEngine engine = new ClockEngine();
            engine.position = 16000;
            TextQueue listener = new TextQueue();
            SubtitleLoader loader = new SubtitleLoader(engine, listener);

            // With the 10000 ms offset, position 16000 matches the second cue (5000 to 9000, i.e.
            // 15000 to 19000 once shifted) and not the first (1000 to 4000).
            loader.load("http://127.0.0.1:" + server.getAddress().getPort() + "/movie.srt?token=1", 10000);

            String text = listener.texts.poll(5, TimeUnit.SECONDS);
            assertNotNull(text);
            assertEquals("Second\nline", text);
            loader.release();
        } finally {
            server.stop(0);
        }
    }
}
