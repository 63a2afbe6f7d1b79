/*
 * Opens the category list (page 2) from the home bar's 电影 entry. It checks the first category's
 * single page, moving to other categories in the menu, paging the grid, opening a detail page, and
 * BACK returning to the list.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The category list (page 2) from the home bar, against the stub server's lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class ProgramListViewTest {
	/** 电影 shows its first category; the menu changes category; the grid pages on; OK opens the detail. */
	@Test
	public void categoryListShowsStubProgrammesPagesAndOpensDetail() throws Exception {
		AppRun run = AppRun.start();
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER" })
			run.key(key);
		assertEquals(2, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("长河落日") && run.texts().contains("1/1页"));
		// DOWN in the menu moves to the next category: its programme replaces those of the first.
		run.key("DPAD_DOWN");
		assertTrue(run.texts().toString(), run.texts().contains("北境来信") && !run.texts().contains("星际归途"));
		// Three more DOWNs reach a category with two pages of programmes.
		for (String key : new String[] { "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN" })
			run.key(key);
		assertTrue(run.texts().toString(), run.texts().contains("1/2页"));
		// RIGHT enters the grid and two DOWNs go past its first page, which turns it to page 2
		// with 大河之源.
		for (String key : new String[] { "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN" })
			run.key(key);
		assertTrue(run.texts().toString(), run.texts().contains("2/2页") && run.texts().contains("大河之源"));
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
		// BACK from the detail returns to the list page.
		run.key("BACK");
		assertEquals(2, run.pageId());
	}
}
