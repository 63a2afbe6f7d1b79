/*
 * Opens the danmu zone (page 20) from the home's tenth poster and checks that the zone list plays
 * with its comments, that the pause strip switches programme, and that phone danmu pushes move
 * playback to page 21. As in list play, a create listener keeps the newest player shadow, whose
 * data source URL shows what plays. Comments are read by reflection from the danmu view's item
 * list, because they are drawn rather than shown in text views.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.eagleapp.screen.R;
import com.quadarix.AppRun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The danmu zone (20) from the home's 弹幕专区 poster. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class PageConfigTest {
	/**
	 * Set by the create listener to the shadow of the MediaPlayer created last. Every URL check
	 * reads it.
	 */
	private ShadowMediaPlayer player;

	/**
	 * The poster plays the first programme of the zone's list, its comments flying over the video;
	 * the pause strip lists the zone's programmes and plays the chosen one. A phone's danmu push then
	 * opens page 21 on its programme, and switches programme there.
	 */
	@Test
	public void danmuZonePosterPlaysTheZoneListWithItsCommentsAndPhonePushesPlayOnPage21() throws Exception {
		AppRun run = AppRun.start();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
				player = shadow;
			}
		});
		// Ten RIGHT steps from the start focus reach the 弹幕专区 poster.
		for (int i = 0; i < 10; i++)
			run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(20, run.pageId());
		String played = (String) ReflectionHelpers.getField(player.getDataSource(), "dataSource");
		assertTrue(played, played.endsWith("/media/vod/m1003"));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// Two WAIT keys give playback and the first comments time to appear before the danmu layer
		// is read.
		run.key("WAIT");
		run.key("WAIT");
		assertTrue(comments(run).toString(), comments(run).contains("侠客行来了"));
		// DOWN shows the strip for 2 s (run.key waits longer): OK on its next programme plays that.
		run.press("DPAD_DOWN");
		run.advance(1000);
		assertTrue(run.screen(), run.texts().containsAll(Arrays.asList("侠客行", "长河落日", "星际归途")));
		// Both keys are given in one call, so OK arrives while the strip still shows its next
		// programme.
		run.key("DPAD_RIGHT+DPAD_CENTER");
		assertPlays(run, "/media/vod/m1001", "落日开场，好美");
		// A push naming m1002 switches to page 21 and plays it. The later push with linkType=7 and
		// channel sid ch01 plays that channel's live stream on the same page, with no comment
		// checked.
		run.key("PUSH:3:action=danmuPushPLAY&payload=m1002");
		assertEquals(21, run.pageId());
		assertPlays(run, "/media/vod/m1002", "星际归途开播打卡");
		run.key("PUSH:3:action=danmuPushPLAY&payload=ch01&linkType=7");
		assertEquals(21, run.pageId());
		assertPlays(run, "/media/live/ch01_0", null);
	}

	/**
	 * Waits two WAIT keys, then checks the URL suffix of the newest player. It also checks that
	 * the danmu layer holds the comment, unless comment is null.
	 */
	private void assertPlays(AppRun run, String media, String comment) throws Exception {
		run.key("WAIT");
		run.key("WAIT");
		String played = (String) ReflectionHelpers.getField(player.getDataSource(), "dataSource");
		assertTrue(played, played.endsWith(media));
		if (comment != null)
			assertTrue(comments(run).toString(), comments(run).contains(comment));
	}

	/** The comments are drawn on the danmu layer's canvas, not in text views. */
	private static List<String> comments(AppRun run) {
		// Reads the danmu view's private items list and each item's private text field, keeping
		// the list's order.
		List<String> shown = new ArrayList<String>();
		for (Object item : (List<?>) ReflectionHelpers.getField(run.activity().findViewById(R.id.play_danmu), "items"))
			shown.add((String) ReflectionHelpers.getField(item, "text"));
		return shown;
	}
}
