/*
 * Drives the keypad search page (5) from the home bar and the phone's spoken search, which opens
 * the voice search page (27). Keypad letters are entered by moving focus over the on-screen keys
 * and pressing OK, so each key path depends on the keypad's layout. Spoken searches are posted as
 * events through PageNavigator, and a second one replaces the first one's results on the same
 * page.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;
import com.quadarix.app.PageNavigator;
import com.quadarix.model.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The search page (5) from the home bar, and the phone's spoken search (27). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class SearchPageTest {
	/**
	 * Sends each comma-separated key name in order. A name itself can't contain a comma.
	 */
	private static void keys(AppRun run, String keys) throws Exception {
		for (String key : keys.split(","))
			run.key(key);
	}

	@Test
	public void keypadKeywordFindsProgrammesOkOpensDetailAndNoMatchShowsEmpty() throws Exception {
		AppRun run = AppRun.start();
		keys(run, "DPAD_DOWN,DPAD_LEFT,DPAD_CENTER");
		assertEquals(5, run.pageId());
		// X finds 星际归途 (XJGT) first and 侠客行 (XKX); XK only 侠客行, which OK opens.
		keys(run, "DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
		assertTrue(run.screen(), run.texts().contains("侠客行"));
		// Moves from the results back to the keypad for K, then right into the results, where OK
		// opens 侠客行 (sid m1003).
		keys(run, "DPAD_UP,DPAD_UP,DPAD_LEFT,DPAD_CENTER,DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertEquals("m1003", PageNavigator.getPageInfo().sid);
		// Back on the search page with XK, Q makes XKQ, which nothing matches.
		keys(run, "BACK");
		assertEquals(5, run.pageId());
		// BACK keeps XK, so one letter more gives XKQ, shown in the input, with the empty-result
		// text and no 侠客行.
		keys(run, "DPAD_DOWN,DPAD_DOWN,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
		assertTrue(run.screen(), run.texts().contains("XKQ"));
		assertTrue(run.screen(), run.texts().contains("没有找到相关内容"));
		assertFalse(run.screen(), run.texts().contains("侠客行"));
	}

	@Test
	public void phoneSpokenKeywordOpensVoiceSearchPageAndSearchesAgainThere() throws Exception {
		AppRun run = AppRun.start();
		speak(run, "山海");
		assertEquals(27, run.pageId());
		assertTrue(run.screen(), run.texts().contains("山海之间 第二季"));
		// A second spoken keyword while on page 27 stays on that page and replaces its results.
		speak(run, "侠客");
		assertEquals(27, run.pageId());
		assertTrue(run.screen(), run.texts().contains("侠客行"));
		assertFalse(run.screen(), run.texts().contains("山海之间 第二季"));
	}

	/** The phone's spoken search as it reaches the activity. */
	private static void speak(AppRun run, String keyword) throws Exception {
		// The event fields are set as the activity's message handling reads them. waitIdle lets it
		// be handled before the caller checks the page.
		MessageEvent event = new MessageEvent();
		event.what = 3;
		event.action = "speak_search";
		event.payload = keyword;
		PageNavigator.postMessage(event);
		run.waitIdle();
	}
}
