/*
 * Collects a subject from its page, goes back to home, opens page 7 and leaves it, then checks
 * that home now lists the collected subject and that OK opens its page again. Every key path is
 * fixed by the layout that the stub server's data produces.
 */
package com.quadarix.baseView.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The collect button of the subject page (15), from the start against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class SubjectCollectViewTest {
	/** 星空之旅 collected on its page is listed under 收藏 on page 7, and OK there opens it again. */
	@Test
	public void collectedSubjectIsListedAndOpens() throws Exception {
		AppRun run = AppRun.start();
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_UP", "DPAD_UP", "DPAD_CENTER" })
			run.key(key);
		assertEquals(15, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("已添加到我的收藏"));
		// BACK until page 1 is shown, at most five times, since the number of pages stacked above
		// home depends on the path taken.
		for (int i = 0; i < 5 && run.pageId() != 1; i++)
			run.key("BACK");
		run.key("DPAD_LEFT");
		run.key("DPAD_CENTER");
		assertEquals(7, run.pageId());
		// Page 7 gets four seconds to load before BACK returns home.
		run.advance(4000);
		run.key("BACK");
		run.key("DPAD_DOWN");
		assertTrue(run.texts().toString(), run.texts().contains("星空之旅"));
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(15, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("仰望星空的电影与剧集。"));
	}
}
