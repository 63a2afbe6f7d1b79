/*
 * Checks the Lua parse path of VideoParser. Before each test a script is written to the app files
 * directory and the parser is initialised with it. Parse requests carrying a flag suffix then go
 * to the script, and results come back through a callback that queues them as arrays.
 */
package com.belravex.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belravex.api.config.Config;
import com.belravex.parser.result.ParseCallback;
import com.belravex.parser.result.ParseError;
import com.belravex.parser.result.ParseResult;
import com.belravex.parser2.MediaSegment;
import com.belravex.parser2.StreamInfo;
import com.belravex.parser2.VideoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class VideoParserLuaTest {
    /**
     * init stores the device string. parse raises a Lua error for urls containing 'broken';
     * otherwise it returns one stream whose bit type is the given format or HD, with two 60 s
     * segments at the page url plus /1.mp4 and /2.mp4.
     */
    static final String SCRIPT = "local device = ''\n"
            + "function init(arch, dev) device = dev end\n"
            + "function parse(url, format)\n"
            + "  if string.find(url, 'broken', 1, true) then error('no rule for ' .. url) end\n"
            + "  return string.format('[{\"page\":\"%s\",\"curext\":\"%s\",\"urllist\":[{\"bittype\":\"%s\",\"bitrate\":800,"
            + "\"dullist\":[{\"url\":\"%s/1.mp4\",\"duration\":60},{\"url\":\"%s/2.mp4\",\"duration\":60}]}]}]',"
            + " url, device, format or 'HD', url, url)\n"
            + "end\n";

    final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();
    /**
     * Each array holds result, error, info and page in that order, and the tests read them back by
     * index.
     */
    final ParseCallback callback = new ParseCallback() {
        public void onResult(ParseResult result, ParseError error, VideoInfo info, String page) {
            results.add(new Object[] { result, error, info, page });
        }
    };

    @Before
    public void installScript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "luas/1.0");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "main.lua"));
        out.write(SCRIPT.getBytes("UTF-8"));
        out.close();
        Map domains = new HashMap();
        // Loopback port 1, where this test runs no server.
        domains.put("parse", "127.0.0.1:1");
        Config.applyServerConfig(domains);
        VideoParser.getInstance().setContext(app);
        assertTrue(VideoParser.getInstance().init());
    }

    @Test
    public void flaggedPageIsParsedByTheLuaModule() throws Exception {
        // The test expects the flag suffix to be removed from the page url, the text after its dot
        // to become the extension, and the sd format to come back as SD.
        VideoParser.getInstance().parseWithFormat("http://site/v1&flag=.moretv", "sd", callback);

        Object[] r = results.poll(5, TimeUnit.SECONDS);
        assertEquals(ParseResult.PARSE_OK, r[0]);
        VideoInfo info = (VideoInfo) r[2];
        assertEquals("http://site/v1", info.pageUrl);
        assertEquals("moretv", info.getExt());
        StreamInfo stream = (StreamInfo) info.getStreams().get(0);
        assertEquals("SD", stream.bitType);
        assertEquals(2, stream.segments.size());
        // Index 1 is the second segment, built from the stripped page url.
        assertEquals("http://site/v1/2.mp4", ((MediaSegment) stream.segments.get(1)).url);
    }

    @Test
    public void luaErrorsAndRawRequestsAreReported() throws Exception {
        // 'broken' makes the script raise an error, which the test expects to see as a Lua parser
        // failure.
        VideoParser.getInstance().parse("http://site/broken&flag=.analyze", callback);
        Object[] r = results.poll(5, TimeUnit.SECONDS);
        assertEquals(ParseResult.PARSE_FAILED, r[0]);
        assertEquals(ParseError.ERROR_PARSER_LUA, r[1]);

        VideoParser.getInstance().parseMoretv("http://site/v2&flag=.moretv", callback);
        r = results.poll(5, TimeUnit.SECONDS);
        assertEquals(ParseResult.PARSE_OK, r[0]);
        // The raw JSON must start with the script's page field holding the stripped url.
        assertTrue(((VideoInfo) r[2]).rawJson.startsWith("[{\"page\":\"http://site/v2\""));
    }
}
