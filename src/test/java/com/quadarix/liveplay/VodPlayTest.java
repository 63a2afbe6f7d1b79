/*
 * Plays video on demand through page 8 against the stub server and checks the shadow MediaPlayer's
 * state and data source at each step. openDetail registers a create listener before navigating to
 * the detail page, so the fields hold the player the play page makes; playing() reads its url back
 * by reflection. The tests cover pause, resume and the saved position being offered again, episode
 * choice and auto-advance, and the error prompt.
 */
package com.quadarix.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.quadarix.AppRun;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.model.PlayParams;
import com.quadarix.page.LiveListPage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** VOD play (page 8) from the start, against the stub server, with Robolectric's MediaPlayer as the device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class VodPlayTest {
	/**
	 * Both are set by the create listener; a later player replaces any earlier one.
	 */
	private MediaPlayer mediaPlayer;
	private ShadowMediaPlayer player;

	/** Starts the app, keeps the media player it creates, and opens the detail page of sid. */
	private AppRun openDetail(String sid) throws Exception {
		AppRun run = AppRun.start();
		// The listener is registered after start but before navigation, so it catches a player the
		// play page creates.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
				player = shadow;
				VodPlayTest.this.mediaPlayer = mediaPlayer;
			}
		});
		PlayParams params = new PlayParams();
		params.sid = sid;
		PageNavigator.navigateTo(4, params);
		run.waitIdle();
		return run;
	}

	/** Checks that the player was given last the stub's media url of id. */
	private void playing(String id) {
		// The shadow's data source keeps its url in a private field, read here by reflection. The
		// pattern accepts any port number.
		String url = (String) ReflectionHelpers.getField(player.getDataSource(), "dataSource");
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:[0-9]+/media/vod/" + id));
	}

	@Test
	public void movieFromItsDetailPlaysPausesResumesAndIsRecordedAndResumed() throws Exception {
		AppRun run = openDetail("m1001");
		run.key("DPAD_CENTER");
		assertEquals(8, run.pageId());
		assertTrue(run.page() instanceof LiveListPage);
		run.key("WAIT");
		run.key("WAIT");
		playing("m1001");
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		run.key("DPAD_CENTER");
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		assertTrue(run.screen(), run.texts().contains("01:58:00"));
		// The time label shows where it stands, not the start.
		assertFalse(run.screen(), run.texts().contains("00:00:00"));
		run.key("DPAD_CENTER");
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		run.key("WAIT");
		run.key("BACK");
		assertTrue(run.screen(), run.texts().contains("退出视频"));
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
		// Leaving saved a record keyed by the sid, holding a position of at least 3000 ms. The
		// resume check at the end compares against that position.
		int position = AppPrefs.getInstance().getCrashRecordByKey("m1001").playPosition;
		assertTrue("saved at " + position, position >= 3000);

		// Page 7 now lists the played movie by its title.
		PageNavigator.navigateTo(7, new PlayParams());
		run.waitIdle();
		assertTrue(run.screen(), run.texts().contains("长河落日"));

		// Played again, it offers to go on from the saved position.
		PlayParams params = new PlayParams();
		params.sid = "m1001";
		PageNavigator.navigateTo(4, params);
		run.waitIdle();
		run.key("DPAD_CENTER");
		// The play info comes from the stub server; on a busy machine it may take longer than a settle.
		for (int i = 0; i < 5 && !run.texts().contains("继续播放"); i++)
			run.waitIdle();
		assertTrue(run.screen(), run.texts().contains("继续播放"));
		run.key("DPAD_CENTER");
		// Choosing 继续播放 puts the player at or past the saved position.
		assertTrue("at " + mediaPlayer.getCurrentPosition(), mediaPlayer.getCurrentPosition() >= position);
	}

	@Test
	public void tvEpisodeChosenInTheEpisodeRowPlaysAndTheNextFollowsItsEnd() throws Exception {
		AppRun run = openDetail("t2001");
		// Up reaches the episode row, where OK picks the first episode.
		run.key("DPAD_UP");
		run.key("DPAD_CENTER");
		assertEquals(8, run.pageId());
		run.key("WAIT");
		// OK closes the operating instructions shown before the first tv play.
		run.key("DPAD_CENTER");
		playing("t2001_1");
		run.key("DPAD_DOWN");
		assertTrue(run.screen(), run.texts().contains("10"));
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		playing("t2001_2");
		// Advancing the main looper by 46 minutes of virtual time lets episode 2 reach its end,
		// and the next episode starts after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(46));
		run.waitIdle();
		playing("t2001_3");
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}

	@Test
	public void unknownEpisodeEndsInThePlayErrorPrompt() throws Exception {
		AppRun run = openDetail("t2002");
		PlayParams params = new PlayParams();
		// An episode sid the stub does not know. Playing it ends in the error prompt, whose OK
		// returns to the detail page (4).
		params.sid = "t2002_99";
		params.contentType = "tv";
		PageNavigator.navigateTo(8, params);
		run.waitIdle();
		run.key("DPAD_CENTER");
		run.key("WAIT");
		assertTrue(run.screen(), run.texts().contains("视频播放出错，请退出后重试"));
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
	}
}
