/*
 * Drives the detail page (4) from home with remote keys through AppRun and checks what it shows.
 * The tests cover the collect state, the episode grid, the folding intro and a comment vote.
 * keys() sends a comma-separated key list in order, so each test reads as the path a user would
 * press. The last test also reads the stub server directly to confirm the vote reached it.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;
import com.quadarix.app.PageNavigator;
import com.quadarix.stubserver.StubServer;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The detail page (4) opened from home: a movie, a tv series, collect and comment votes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class AllDetailPageTest {
	/**
	 * Splits on commas alone, so any spaces around them would stay part of the key names.
	 */
	private static void keys(AppRun run, String keys) throws Exception {
		for (String key : keys.split(","))
			run.key(key);
	}

	/** Collect on a movie stays after leaving and opening it again; play opens page 8 on the movie. */
	@Test
	public void movieCollectStaysAfterComingBackAndPlayOpensPlayPage() throws Exception {
		AppRun run = AppRun.start();
		keys(run, "DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertTrue(run.screen(), run.texts().contains("长河落日") && run.texts().contains("收藏"));
		// Up moves to the button row, where OK on 收藏 turns it into 取消收藏.
		keys(run, "DPAD_UP,DPAD_CENTER");
		assertTrue(run.screen(), run.texts().contains("取消收藏"));
		keys(run, "BACK");
		assertEquals(1, run.pageId());
		// Reopening the movie from home (page 1) still shows the kept collect state.
		keys(run, "DPAD_CENTER");
		assertTrue(run.screen(), run.texts().contains("取消收藏"));
		keys(run, "DPAD_CENTER");
		assertEquals(8, run.pageId());
		assertEquals("m1001", PageNavigator.getPageInfo().sid);
	}

	/** A tv series opens on its details; the play row shows the episode grid, and OK on 02 plays that episode. */
	@Test
	public void seriesShowsEpisodesAndOkOnOnePlaysThatEpisode() throws Exception {
		AppRun run = AppRun.start();
		keys(run, "DPAD_RIGHT,DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertTrue(run.screen(), run.texts().contains("山海之间") && run.texts().contains("详情"));
		keys(run, "DPAD_UP");
		// The play row names episode 01, and the grid shows the number 24.
		assertTrue(run.screen(), run.texts().contains("播放第01集") && run.texts().contains("24"));
		// Two moves right from the play button land on episode 02, which plays under its own sid,
		// t2001_2.
		keys(run, "DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
		assertEquals(8, run.pageId());
		assertEquals("t2001_2", PageNavigator.getPageInfo().sid);
	}

	/** A series' play button plays the episode it names, under the episode's own sid. */
	@Test
	public void seriesPlayButtonPlaysTheEpisodeItNames() throws Exception {
		AppRun run = AppRun.start();
		keys(run, "DPAD_RIGHT,DPAD_CENTER,DPAD_UP,DPAD_CENTER");
		assertEquals(8, run.pageId());
		assertEquals("t2001_1", PageNavigator.getPageInfo().sid);
	}

	/** An intro longer than five lines offers 更多, and OK on it unfolds the intro (收起). */
	@Test
	public void longIntroOffersMoreAndOkUnfoldsIt() throws Exception {
		AppRun run = AppRun.start();
		// Four moves right reach the fifth home poster, whose intro is long enough to fold.
		keys(run, "DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER");
		assertTrue(run.screen(), run.texts().contains("小小飞侠") && run.texts().contains("更多"));
		keys(run, "DPAD_RIGHT,DPAD_DOWN,DPAD_CENTER");
		assertTrue(run.screen(), run.texts().contains("收起"));
	}

	/** The user-comment tab is reached from the tab bar and OK on a comment sends the vote. */
	@Test
	public void userCommentVoteIsSent() throws Exception {
		AppRun run = AppRun.start();
		keys(run, "DPAD_CENTER,DPAD_DOWN,DPAD_DOWN,DPAD_RIGHT,DPAD_RIGHT,DPAD_DOWN");
		assertTrue(run.screen(), run.texts().contains("老船长的最后一程，看哭了。"));
		keys(run, "DPAD_LEFT,DPAD_CENTER");
		assertTrue(run.screen(), run.texts().contains("河边的鱼   2024-04-02 21:15:00 被顶13次"));
		// StubServer.start() returns the port used for the url. The \\A delimiter makes next()
		// return the whole body as one token.
		Scanner in = new Scanner(new URL("http://127.0.0.1:" + StubServer.start() + "/getUserComment?sid=m1001").openStream(), "UTF-8");
		String reply = in.useDelimiter("\\A").next();
		in.close();
		// The count of 13 shown on screen matches the count the stub stored.
		assertTrue(reply, reply.contains("\"praiseTimes\":13"));
	}
}
