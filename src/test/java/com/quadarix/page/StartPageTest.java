/*
 * Robolectric tests of what happens at launch. AppRun.start with no data must end on home (1)
 * after the splash has stored the site settings, the city code and the splash image. Launch data
 * instead opens the page it names, and from there BACK leads home. One test also sends an
 * episode-update request and checks that its listener receives the state.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ImageFileCache;
import com.quadarix.parser.SettingParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The splash page (0) from the start, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class StartPageTest {
	/**
	 * The splash fetches the app settings, the location and the splash image (kept for the next
	 * launch) before home; an episode-update request answers the listener it was made with.
	 */
	@Test
	public void splashFetchesSettingsLocationAndSplashImage() throws Exception {
		AppRun run = AppRun.start();
		assertEquals(1, run.pageId());
		assertTrue(SettingParser.getInstance().getSiteNames().contains("设置"));
		// The city code is the one the stub server's location reply gives, stored in AppPrefs by
		// the splash.
		assertEquals("101010100", AppPrefs.getInstance().getCityCode());
		String splash = AppPrefs.getInstance().getLoadingBg();
		assertTrue(splash, splash.endsWith("/img/splash.png"));
		// The image must already be on disk under the key loadingBg for its URL, so the next
		// launch can show it.
		assertTrue(ImageFileCache.isCached(run.activity(), "loadingBg", splash));
		// A one-element array lets the anonymous listener hand a value back. Starting at 0 means a
		// listener that never runs fails the assertion.
		final int[] state = { 0 };
		RequestHelper.getInstance().requestProgramUpdate("[]", new StateListener() {
			public void onStateChanged(int s) {
				state[0] = s;
			}
		}, 2);
		// Lets the request's reply arrive and reach the listener before the state is read.
		run.waitIdle();
		// The state received must equal the last argument given to requestProgramUpdate, 2.
		assertEquals(2, state[0]);
	}

	/** A launch from another app with Data "page=setting" opens settings in place of home; BACK leads home. */
	@Test
	public void launchDataOpensItsPageAndBackLeadsHome() throws Exception {
		AppRun run = AppRun.start("page=setting");
		// Page 10 appears straight away, with no home step in between.
		assertEquals(10, run.pageId());
		run.key("BACK");
		assertEquals(1, run.pageId());
	}

	/** A launch with Data "page=play" plays its programme on the play page (8): paused, it shows the film's length. */
	@Test
	public void launchDataPlayPlaysItsProgramme() throws Exception {
		AppRun run = AppRun.start("page=play&sid=m1001&contentType=movie");
		assertEquals(8, run.pageId());
		run.key("WAIT");
		run.key("DPAD_CENTER");
		// 01:58:00 is the film's length, shown on the paused play page.
		assertTrue(run.screen(), run.texts().contains("01:58:00"));
	}
}
