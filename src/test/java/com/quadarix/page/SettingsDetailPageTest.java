/*
 * Robolectric test that goes from home into a category list and opens a tile there. It checks that
 * page 6 shows a name and two programme titles. Then DOWN and OK must reach the detail page 4
 * showing the first of them.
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

/** The star page (6) from a star tile (link type 10) of a category list, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class SettingsDetailPageTest {
	/** 电影/剧情 leads with 导演 李明: OK shows his programmes; the first key focuses them; OK opens the detail. */
	@Test
	public void starTileShowsHisProgrammesAndOkOpensDetail() throws Exception {
		AppRun run = AppRun.start();
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER" })
			run.key(key);
		assertEquals(6, run.pageId());
		// The whole list of screen texts is the failure message, so a miss shows what the page
		// held instead.
		assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("李明", "长河落日", "北境来信")));
		run.key("DPAD_DOWN");
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("长河落日"));
	}
}
