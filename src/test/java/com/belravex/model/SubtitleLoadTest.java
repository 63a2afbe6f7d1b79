package com.belravex.model;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubtitleLoadTest {
    @Test
    public void assDialogueLinesBecomeTimedItems() throws Exception {
        String ass = "\uFEFF[Events]\n"
                + "Dialogue: 0,0:00:01.50,0:00:03.00,Default,,0,0,0,,{\\b1}Hello{\\b0}, world\\Nsecond line\n"
                + "Dialogue: 0,0:00:04.00,0:00:05.25,Sign,,0,0,0,,skipped\n"
                + "Dialogue: 0,1:02:03.4,1:02:04.45,Default,,0,0,0,,Bye\n";
        ArrayList items = new AssParser().parse(new ByteArrayInputStream(ass.getBytes("UTF-8")));
        assertEquals(2, items.size());
        assertEquals("1500:3000:Hello, world\nsecond line", items.get(0).toString());
        assertEquals("3723400:3724450:Bye", items.get(1).toString());
    }
}
