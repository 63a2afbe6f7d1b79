/*
 * Opens the short-video list from the home bar's 热点 entry. It checks that the list is shown by a
 * PageState page with the stub's videos on a single page, and that OK on a video plays it on page
 * 8 with that video's sid.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;
import com.quadarix.app.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The short-video list (page 2 for hot/mv/xiqu) from the home bar, against the stub's lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class PageStateTest {
	/** 热点 shows the stub's short videos; OK on one plays it on page 8. */
	@Test
	public void shortVideoListShowsStubVideosAndOkPlays() throws Exception {
		AppRun run = AppRun.start();
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER" })
			run.key(key);
		// The page is checked by type rather than id, since page 2 also serves the category list.
		assertTrue(run.page() instanceof PageState);
		assertTrue(run.texts().toString(), run.texts().contains("今日快讯") && run.texts().contains("1/1页"));
		// RIGHT moves focus off the list's first item, so OK plays h8001.
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(8, run.pageId());
		assertEquals("h8001", PageNavigator.getPageInfo().sid);
	}
}
