/*
 * Walks the home page's poster rows with DPAD_RIGHT presses from the first tile and checks where
 * OK leads. For page tiles that is the page opened and its texts; for MV tiles, the stub media URL
 * the shadow media player has as its source. Playback is moved on by idling the main looper for
 * whole minutes, longer than each MV lasts. A following WAIT lets the app react to the end before
 * the next URL is checked.
 */
package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.quadarix.AppRun;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The home's poster rows (stubs/server/data/site.json: home_hot, then home_more) and where their tiles lead. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class PosterFocusRowTest {
	/**
	 * Shadow of the most recently created MediaPlayer, set by the create listener; playing() reads
	 * its source.
	 */
	private ShadowMediaPlayer player;

	/**
	 * Each press goes through run.key, so the screen settles after every step, not only after the
	 * last one.
	 */
	private static void right(AppRun run, int times) throws Exception {
		for (int i = 0; i < times; i++)
			run.key("DPAD_RIGHT");
	}

	/** The World Cup tile (linkType 17, sport_shijiebei) opens page 24 once its pack is in (it loads at the start). */
	@Test
	public void worldCupTileOpensItsPageAfterItsPack() throws Exception {
		AppRun run = AppRun.start();
		// Nine rights from the first tile focus the tile this test is named for.
		right(run, 9);
		run.key("DPAD_CENTER");
		assertEquals(24, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("A组积分"));
	}

	/** RIGHT past the first row's last tile moves to the next row; its subject tile opens the subject. */
	@Test
	public void rightPastTheRowMovesToTheNextRow() throws Exception {
		AppRun run = AppRun.start();
		right(run, 15);
		run.key("DPAD_CENTER");
		assertEquals(15, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("星空之旅"));
	}

	/** OK on the MV tile after so many rights plays the list's first MV (晨光, 4 min); at its end the next (晚风) plays. */
	private AppRun playsListFromTheFirst(int rights) throws Exception {
		AppRun run = AppRun.start();
		// Registered after start, so it captures the players created from here on; each new player
		// replaces the field, and the checks always follow the latest one.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
				player = shadow;
			}
		});
		right(run, rights);
		run.key("DPAD_CENTER");
		// A second for the page to open and set its first source.
		run.key("WAIT");
		assertEquals(8, run.pageId());
		assertTrue(playing(), playing().endsWith("/media/vod/v7001"));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// Idling the looper directly moves only looper time, enough for a 4-minute MV to end; the
		// WAIT after it runs the app's reaction, so the next source is in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		run.key("WAIT");
		assertTrue(playing(), playing().endsWith("/media/vod/v7002"));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		return run;
	}

	private String playing() {
		// Reads the URL from DataSource's private dataSource field, the same field AppRun's media
		// info provider reads.
		return (String) ReflectionHelpers.getField(player.getDataSource(), "dataSource");
	}

	/** MV精选 (linkType 11) plays the curated list on page 8. */
	@Test
	public void curatedMvTilePlaysItsListFromTheFirst() throws Exception {
		playsListFromTheFirst(11);
	}

	/** MV榜单 (linkType 19) plays the chart (week 50) on page 8; after its last MV, the next week's (49) first, 星河. */
	@Test
	public void chartTilePlaysItsChartFromTheFirst() throws Exception {
		// 12 rights, one more than the curated tile needs, reach the chart tile; the extra 4
		// minutes end the chart's second MV, and the next week's first, v7003, must follow.
		AppRun run = playsListFromTheFirst(12);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		run.key("WAIT");
		assertTrue(playing(), playing().endsWith("/media/vod/v7003"));
		assertEquals(8, run.pageId());
	}

	/**
	 * The chart's week 49 has 11 MVs, one more than a page: its 10th (晨光), chosen in the strip
	 * that DOWN shows, is followed at its end by the 11th (晚风), whose page nothing had fetched.
	 */
	@Test
	public void chartWeekPlaysOnIntoItsSecondPage() throws Exception {
		AppRun run = playsListFromTheFirst(12);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		run.key("WAIT");
		assertTrue(playing(), playing().endsWith("/media/vod/v7003"));
		// press and a 1 s advance instead of key, which would also wait for the screen to go
		// quiet.
		run.press("DPAD_DOWN");
		run.advance(1000);
		// Nine DPAD_RIGHT+ entries followed by DPAD_CENTER make ten presses in one key call, with
		// no settling between them, moving from the strip's 1st entry to its 10th.
		String keys = "";
		for (int i = 0; i < 9; i++)
			keys += "DPAD_RIGHT+";
		run.key(keys + "DPAD_CENTER");
		assertTrue(playing(), playing().endsWith("/media/vod/v7001"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		run.key("WAIT");
		assertTrue(playing(), playing().endsWith("/media/vod/v7002"));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(8, run.pageId());
	}
}
