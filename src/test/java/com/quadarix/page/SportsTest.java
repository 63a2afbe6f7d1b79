/*
 * Tests of the sports pages driven from a started AppRun by key names, checking page ids and
 * visible texts. The row helper finds a match by team name and returns the first text that
 * contains it. Its position in texts() also tells how many DOWN presses reach it, which assumes
 * focus moves through the rows in screen-text order. One test shifts the servers' clock through a
 * system property and catches the MediaPlayer shadow in the player field through a create
 * listener. It restores the property and the app's time source in finally, so later tests in the
 * same JVM start from the real clock.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import com.quadarix.AppRun;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.ToastManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The sports home (23) from the home bar, a league's page (22), its picture albums (26) and the reminder of a reserved match. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class SportsTest {
	/**
	 * Set only by the create listener in the reminder test; it stays null in the others.
	 */
	private ShadowMediaPlayer player;

	private static void keys(AppRun run, String keys) throws Exception {
		for (String key : keys.split(","))
			run.key(key);
	}

	/** Home bar: down to its second entry, then right to 体育 (the pack is downloaded at start). */
	private static void openSports(AppRun run) throws Exception {
		// After DOWN, ten RIGHT presses land one entry before the one that openSettings in
		// SettingPageTest reaches with eleven.
		keys(run, "DPAD_DOWN,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
		assertEquals(23, run.pageId());
	}

	/** The match row of a team, or null. */
	private static String row(AppRun run, String team) {
		// Scans in screen order and stops at the first hit, so a team named in two texts yields
		// the earlier one.
		for (String text : run.texts())
			if (text.contains(team))
				return text;
		return null;
	}

	@Test
	public void sportsHomeLeagueOpensItsPageWithItsSubjectsAndProgrammes() throws Exception {
		AppRun run = AppRun.start();
		openSports(run);
		keys(run, "DPAD_CENTER");
		assertEquals(22, run.pageId());
		List<String> texts = run.texts();
		assertTrue(run.screen(), texts.contains("集锦") && texts.contains("图集") && texts.contains("足球联赛集锦"));
	}

	@Test
	public void upcomingMatchIsReservedAndStaysOthersCannotBe() throws Exception {
		AppRun run = AppRun.start();
		openSports(run);
		// A row's text ends with its state: 已结束 for a match that is over and 预约 for one that can
		// still be reserved.
		assertTrue(run.screen(), row(run, "北京队").endsWith("已结束") && row(run, "山东队").endsWith("预约"));
		List<String> texts = run.texts();
		// These indices later serve as press counts, so they must be taken before any key changes
		// the screen.
		int finished = texts.indexOf(row(run, "北京队"));
		int upcoming = texts.indexOf(row(run, "山东队"));
		// OK on the match that is over changes nothing; on the coming one it reserves it.
		keys(run, "DPAD_RIGHT");
		// RIGHT enters the list; the count assumes the focus then sits on the row at index 1. For
		// example, finished = 3 gives two DOWN presses.
		for (int i = 0; i < finished - 1; i++)
			keys(run, "DPAD_DOWN");
		keys(run, "DPAD_CENTER");
		assertTrue(run.screen(), row(run, "北京队").endsWith("已结束"));
		// Moves from the finished row to the coming one, upcoming − finished presses (3 and 5 give
		// two).
		for (int i = finished; i < upcoming; i++)
			keys(run, "DPAD_DOWN");
		keys(run, "DPAD_CENTER");
		assertTrue(run.screen(), row(run, "山东队").endsWith("已预约"));
		// Leaving for home (1) and opening sports again means the 已预约 mark must come back from the
		// stored reservation.
		keys(run, "BACK");
		assertEquals(1, run.pageId());
		keys(run, "DPAD_CENTER");
		assertEquals(23, run.pageId());
		assertTrue(run.screen(), row(run, "山东队").endsWith("已预约"));
	}

	@Test
	public void matchReservedShortlyBeforeItsStartIsRemindedAndOkOpensIt() throws Exception {
		// The servers' clock runs an hour ahead (enough for the login to set the app's clock to it),
		// 2 minutes before a five-minute mark, where 河北队's match begins: it is still ahead while
		// it is reserved.
		long now = System.currentTimeMillis();
		// The second term is the time until the clock stands 3 minutes past a five-minute mark
		// (remainder 180000). Example: remainder 60000 gives (120000 + 300000) % 300000 = 120000.
		// Adding 300000 before % keeps the result positive when the remainder is past 180000:
		// 240000 gives 240000.
		long shift = 3600000 + (180000 - now % 300000 + 300000) % 300000;
		// Rounds the shifted time down to its five-minute mark and adds one mark. For example,
		// 12:03:00 shifted gives 12:05:00, two minutes ahead.
		long kickOff = (now + shift) / 300000 * 300000 + 300000;
		// Set before AppRun.start and cleared in finally, so only this test runs on the shifted
		// clock.
		System.setProperty("stub.clockShift", String.valueOf(shift));
		try {
			AppRun run = AppRun.start();
			// Registered before the play page exists, so the player that OK creates later is the
			// one captured in player.
			ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
				public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
					player = shadow;
				}
			});
			openSports(run);
			keys(run, "DPAD_RIGHT");
			// Starts at 1 for the same reason as the count for the finished row in the reservation
			// test.
			for (int i = 1; i < run.texts().indexOf(row(run, "河北队")); i++)
				keys(run, "DPAD_DOWN");
			keys(run, "DPAD_CENTER");
			assertTrue(run.screen(), row(run, "河北队").endsWith("已预约"));
			// Once it has begun, the reminder's next round (every five minutes) tells of it over the page.
			run.advance(kickOff - (System.currentTimeMillis() + shift) + 1000);
			// Five more minutes on the main looper give the reminder's five-minute round time to
			// run once past the start.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
			run.waitIdle();
			// The expected text carries kickOff in yyyy-MM-dd HH:mm in the JVM's default time
			// zone.
			assertTrue(run.screen(), run.texts().contains("您预约的" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(kickOff)) + "的直播节目\"联赛第32轮\"已经开始"));
			// OK (观看) opens the match's play page and plays it (two hours: shown when paused).
			keys(run, "DPAD_CENTER");
			assertEquals(21, run.pageId());
			// The shadow's data source holds the URL in a field named dataSource, read here by
			// reflection.
			String url = (String) ReflectionHelpers.getField(player.getDataSource(), "dataSource");
			assertTrue(url, url.endsWith("/media/vod/mt05"));
			// STARTED at once, then PAUSED after OK, shows that OK on the play page toggles
			// playback.
			assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
			keys(run, "DPAD_CENTER");
			assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
			assertTrue(run.screen(), run.texts().contains("联赛第32轮") && run.texts().contains("02:00:00"));
		} finally {
			System.clearProperty("stub.clockShift");
			// Puts the app's time source back to the current date and time, undoing the shifted
			// clock the login set.
			TimeServer.setTimeSource(ToastManager.getCurrentDateTime());
		}
	}

	@Test
	public void pictureAlbumOpensAtItsFirstPictureAndMovesToTheNext() throws Exception {
		AppRun run = AppRun.start();
		openSports(run);
		// OK opens the league page; RIGHT and DOWN reach the album entry, and OK opens the album.
		keys(run, "DPAD_CENTER,DPAD_RIGHT,DPAD_DOWN,DPAD_CENTER");
		assertEquals(26, run.pageId());
		assertTrue(run.screen(), run.texts().contains("sports  开场") && run.texts().contains("1/3"));
		// OK hides the album strip; right then moves the picture (read at once: the show also moves on by itself).
		keys(run, "DPAD_CENTER");
		// Dispatched straight to the activity with no idling after it, so the check below sees the
		// picture moved by this key and not by the show.
		run.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(run.screen(), run.texts().contains("sports  进球") && run.texts().contains("2/3"));
	}

	/** Home's 世界杯 opens the world cup page (24); OK on a match in its 赛程 list shows the match's details. */
	@Test
	public void worldCupMatchOkShowsItsDetails() throws Exception {
		AppRun run = AppRun.start();
		// Nine RIGHT presses from the start, with no DOWN, reach 世界杯 on the first row.
		keys(run, "DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
		assertEquals(24, run.pageId());
		keys(run, "DPAD_RIGHT,DPAD_RIGHT,DPAD_DOWN");
		// Before OK, the list shows the match by its team but not the group line of its details.
		assertTrue(run.screen(), row(run, "甲队") != null && row(run, "小组赛A组") == null);
		keys(run, "DPAD_CENTER");
		assertTrue(run.screen(), row(run, "小组赛A组") != null);
	}
}
