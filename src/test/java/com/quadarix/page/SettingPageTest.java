/*
 * Robolectric tests that drive the settings page with remote-control key names on a started
 * AppRun. They check what the page shows and what it writes to AppPrefs or reads from MoreTvCore.
 * Every test reaches the page through openSettings, which asserts page id 10 before any test step
 * runs, so a change in the home bar's order fails there and not in the setting under test. The
 * keys helper turns a comma list into single key presses, so a whole path reads as one string.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravex.api.MoreTvCore;
import com.quadarix.AppRun;
import com.quadarix.helper.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The settings page (10), opened from the home bar, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class SettingPageTest {

	/** Home bar: down to the bar, right to "设置" (the 12th entry), OK. */
	private static AppRun openSettings() throws Exception {
		AppRun run = AppRun.start();
		run.key("DPAD_DOWN");
		// From the bar's first entry, eleven RIGHT presses reach the twelfth entry (1 + 11).
		for (int i = 0; i < 11; i++)
			run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(10, run.pageId());
		return run;
	}

	/**
	 * The list is split on bare commas, so "A, B" would send " B" with a leading space.
	 */
	private static void keys(AppRun run, String keys) throws Exception {
		for (String key : keys.split(","))
			run.key(key);
	}

	/** General settings: the picture quality chosen is stored, is what the player reads, and shows again. */
	@Test
	public void playPreferenceIsStoredAndReadBack() throws Exception {
		AppRun run = openSettings();
		// Before any key the stored value is 1, so reading 2 after the path shows that the choice
		// was written.
		assertEquals(1, AppPrefs.getInstance().getVideoSharpness());
		keys(run, "DPAD_CENTER,DPAD_DOWN,DPAD_DOWN,DPAD_RIGHT,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
		assertEquals(2, AppPrefs.getInstance().getVideoSharpness());
		// BACK leaves the quality menu and OK opens the general settings again, so the value must
		// be shown anew.
		keys(run, "BACK,DPAD_CENTER");
		// The value is taken as the text that follows its label in texts(), which relies on the
		// label and its value sitting next to each other in screen order.
		int row = run.texts().indexOf("清晰度");
		assertEquals("高清优先", run.texts().get(row + 1));
	}

	/** Source optimisation: the two stub sites are measured and the faster one is saved first. */
	@Test
	public void sourceSpeedTestOrdersSitesBySpeed() throws Exception {
		AppRun run = openSettings();
		keys(run, "DPAD_DOWN,DPAD_CENTER,DPAD_RIGHT,DPAD_CENTER,DPAD_CENTER");
		// Polls at most 30 times, advancing one second of app time per round. A timeout is not a
		// failure by itself; the assertion below reports the stored order.
		for (int i = 0; i < 30 && !run.texts().contains("检测完成！将按以下顺序选择视频源播放。"); i++)
			run.advance(1000);
		assertTrue(AppPrefs.getInstance().getSourceListText(), AppPrefs.getInstance().getSourceListText().startsWith("qiyi,sohu,letv,"));
	}

	/** Phone helper: the PIN that the core loads from the "bus" server shows on the panel. */
	@Test
	public void phoneHelperShowsPin() throws Exception {
		AppRun run = openSettings();
		keys(run, "DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
		// Config key 100 is read straight from the core, so the test compares the panel with the
		// very value the core holds.
		String pin = MoreTvCore.getConfigString(100);
		assertTrue(pin, pin.matches("\\d{6}"));
		assertTrue(run.texts().contains(pin));
	}
}
