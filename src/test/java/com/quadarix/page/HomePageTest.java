/*
 * Drives a fresh app start through Robolectric with remote-control key names and checks the home
 * page (id 1) against the stub server's data. Each test starts its own run. Assertions read the
 * current page id and the visible texts, and a failing check prints the texts shown at that
 * moment.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home page (1) from the start, against the stub server's data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class HomePageTest {
	/** The start reaches home with the stub's home data, weather and air quality; the bar's settings entry opens 10. */
	@Test
	public void startReachesHomeWithStubDataAndSettingsEntryOpensSettings() throws Exception {
		AppRun run = AppRun.start();
		assertEquals(1, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("星际归途"));
		Set<String> seen = new HashSet<String>();
		// Weather and air quality can show up later than the home page, so this loop polls up to
		// 30 steps of 500 ms, 15 s of run time in all. It adds every step's texts to a set, so a
		// text that shows only briefly still counts, and it stops early once both texts have been
		// seen.
		for (int i = 0; i < 30 && !(seen.contains("北京 25℃~12℃") && seen.contains("空气质量 优")); i++) {
			run.advance(500);
			seen.addAll(run.texts());
		}
		// Fails with everything seen if either text never appeared within the 30 steps.
		assertTrue(seen.toString(), seen.contains("北京 25℃~12℃") && seen.contains("空气质量 优"));
		// Down into the bar (focus on 历史), then left past 搜索 and 应用推荐 to 设置.
		for (String key : new String[] { "DPAD_DOWN", "DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT", "DPAD_CENTER" })
			run.key(key);
		assertEquals(10, run.pageId());
	}

	/** BACK on the main panels asks to exit; the bar's live entry opens live (16) while the network is up. */
	@Test
	public void backAsksToExitAndLiveEntryOpensLive() throws Exception {
		AppRun run = AppRun.start();
		// The first BACK shows the exit question and the second closes it, so the keys below act
		// on the home panels again.
		run.key("BACK");
		assertTrue(run.texts().toString(), run.texts().contains("确定退出电视猫视频？"));
		run.key("BACK");
		assertFalse(run.texts().contains("确定退出电视猫视频？"));
		// From 历史, four RIGHT steps reach the live entry.
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER" })
			run.key(key);
		assertEquals(16, run.pageId());
	}
}
