/*
 * Drives the app from its start to movie m1004's detail page (page 4) and opens its prevue list
 * (page 21). Robolectric's media player shadow then shows that playback starts on the stub
 * server's media url, and that OK pauses and resumes it. Letting the main looper run three minutes
 * takes the list past its only item, which returns the app to page 4.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.AppRun;
import com.quadarix.app.PageNavigator;
import com.quadarix.model.PlayParams;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** List play (page 21) from the start: the reservation prevue list of a coming movie's detail page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class ListPlayTest {
	/**
	 * This is set by the create listener to the shadow of the most recently created MediaPlayer.
	 */
	private ShadowMediaPlayer player;

	@Test
	public void prevueListPlaysPausesWithOkAndLeavesAtItsEnd() throws Exception {
		AppRun run = AppRun.start();
		// The listener must be registered before navigating, or the player that page 21 creates
		// would not be captured.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
				player = shadow;
			}
		});
		PlayParams params = new PlayParams();
		params.sid = "m1004";
		PageNavigator.navigateTo(4, params);
		run.waitIdle();
		run.key("DPAD_DOWN");
		run.key("DPAD_CENTER");
		assertEquals(21, run.pageId());
		// The shadow's data source keeps its url in a private field, which is read by reflection.
		String url = (String) ReflectionHelpers.getField(player.getDataSource(), "dataSource");
		// Any port is accepted, because the stub server's port is chosen when it starts.
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:[0-9]+/media/vod/m1004_r"));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// The load panel that showed while it loaded was given its message.
		TextView loadMessage = (TextView) run.activity().findViewById(R.id.play_initload_msg);
		assertTrue("[" + loadMessage.getText() + "]", loadMessage.getText().length() > 0);
		run.key("DPAD_CENTER");
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		assertTrue(run.screen(), run.texts().contains("00:02:00"));
		run.key("DPAD_CENTER");
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// The list's only item ends: the page is left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		run.waitIdle();
		assertEquals(4, run.pageId());
	}
}
