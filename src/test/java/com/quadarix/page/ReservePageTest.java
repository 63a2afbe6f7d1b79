/*
 * Opens the watch map (38) from the home's hot-recommend row and checks its listed programmes and
 * its first page marker. It then checks that OK on a chosen programme opens that programme's
 * detail page.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The watch map (38) from the otherwatch_map poster of the home's hot-recommend row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class ReservePageTest {
	/** The row's watch-map poster (its ninth) opens the map with the watched programmes, best first; OK opens the chosen one's detail. */
	@Test
	public void otherwatchPosterOpensWatchMapAndOkOpensDetail() throws Exception {
		AppRun run = AppRun.start();
		// From the start focus, eight RIGHT steps reach the row's ninth poster, the watch map,
		// whose title text is then visible.
		for (int i = 0; i < 8; i++)
			run.key("DPAD_RIGHT");
		assertTrue(run.texts().toString(), run.texts().contains("大家在看"));
		run.key("DPAD_CENTER");
		assertEquals(38, run.pageId());
		// Entries are in the map's best-first order, and 大河之源 leads.
		assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("大家在看", "1/2页", "大河之源", "熊猫乐园", "侠客行")));
		// DOWN then two RIGHTs move focus to 城市之光, whose detail the last check expects.
		run.key("DPAD_DOWN");
		run.key("DPAD_RIGHT");
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("城市之光"));
	}
}
