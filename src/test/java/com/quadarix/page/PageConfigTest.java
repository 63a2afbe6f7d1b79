package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.eagleapp.screen.R;
import com.quadarix.AppRun;

import java.util.ArrayList;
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
	private ShadowMediaPlayer player;

	/** The poster plays the first programme of the zone's list, its comments flying over the video. */
	@Test
	public void danmuZonePosterPlaysTheZoneListWithItsComments() throws Exception {
		AppRun run = AppRun.start();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
				player = shadow;
			}
		});
		for (int i = 0; i < 10; i++)
			run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(20, run.pageId());
		String played = (String) ReflectionHelpers.getField(player.getDataSource(), "dataSource");
		assertTrue(played, played.endsWith("/media/vod/m1003"));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		run.key("WAIT");
		run.key("WAIT");
		// The comments are drawn on the danmu layer's canvas, not in text views.
		List<String> shown = new ArrayList<String>();
		for (Object item : (List<?>) ReflectionHelpers.getField(run.activity().findViewById(R.id.play_danmu), "items"))
			shown.add((String) ReflectionHelpers.getField(item, "text"));
		assertTrue(shown.toString(), shown.contains("侠客行来了"));
	}
}
