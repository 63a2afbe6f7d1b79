package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.eagleapp.screen.R;
import com.quadarix.AppRun;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.i.live.KidLivePlayControl;
import com.quadarix.kids.KidsView;
import com.quadarix.model.PlayParams;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The kids pages from the home bar's kids entry, with the stub's kids data (stubs/server/data/kids.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class KidsTest {
	/** Home, down to the bar, right to 少儿 (the 11th entry of site.json after 历史) and OK: page 30. */
	private static AppRun openKidsEntry() throws Exception {
		AppRun run = AppRun.start();
		run.key("DPAD_DOWN");
		for (int i = 0; i < 9; i++)
			run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		run.advance(1000);
		assertEquals(30, run.pageId());
		return run;
	}

	private static KidsView kidsView(View view) {
		if (view instanceof KidsView)
			return (KidsView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			KidsView found = kidsView(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void theKidsEntryShowsTheKidsHome() throws Exception {
		AppRun run = openKidsEntry();
		assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("少儿直播", "看动画", "熊猫乐园")));
	}

	/** 看动画 opens the cartoons of kids_anim on its first content channel (热播动画, 14 programmes); paging past the last poster shows page 2;
	 * OK on a cartoon opens its detail, whose play button plays its first episode. */
	@Test
	public void aCartoonListOpensAndPages() throws Exception {
		AppRun run = openKidsEntry();
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(35, run.pageId());
		assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("1/2页", "热播动画", "小朋友都在看", "熊猫乐园", "萤火虫")));
		run.key("DPAD_RIGHT");
		run.key("DPAD_DOWN");
		for (int i = 0; i < 6; i++)
			run.key("DPAD_RIGHT");
		assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("2/2页", "风车村")));
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("风车村", "播放第01集")));
		run.advance(1000);
		run.key("DPAD_UP");
		run.key("DPAD_CENTER");
		assertEquals(8, run.pageId());
		assertEquals("kids_hot_12_1", PageNavigator.getPageInfo().sid);
	}

	/** 少儿直播 opens the kids live home, which plays the first channel of the stub's kids group; Down in full screen shows its info. */
	@Test
	public void kidsLivePlaysAChannel() throws Exception {
		AppRun run = openKidsEntry();
		run.key("DPAD_CENTER");
		assertEquals(32, run.pageId());
		Field field = KidsView.class.getDeclaredField("control");
		field.setAccessible(true);
		KidLivePlayControl control = (KidLivePlayControl) field.get(kidsView(run.activity().getWindow().getDecorView()));
		assertTrue(control.currentSource.url, control.currentSource.url.endsWith("/media/live/ch21_0"));
		assertTrue(control.player.isPlaying());
		run.key("DPAD_CENTER");
		run.key("DPAD_DOWN");
		assertTrue(run.texts().toString(), run.texts().contains("1 卡通少儿"));
	}

	/** When the kids live channels can't be loaded (their server is down), the spinner goes and BACK leaves. */
	@Test
	public void kidsLiveThatFailsToLoadCanBeLeft() throws Exception {
		AppRun run = openKidsEntry();
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		AppPrefs.getInstance().setDomainValue("vod", "127.0.0.1:" + closed.getLocalPort());
		run.key("DPAD_CENTER");
		run.advance(1000);
		assertEquals(32, run.pageId());
		assertEquals(View.INVISIBLE, run.activity().findViewById(R.id.activity_single_loading).getVisibility());
		run.key("BACK");
		assertEquals(30, run.pageId());
	}

	/** Plays a kids song as the kids song lists open it (page 8) and shows the play menu. */
	private static void openKidsSongMenu(AppRun run) throws Exception {
		PlayParams params = new PlayParams();
		params.sid = "k5001";
		params.contentType = "kids";
		params.source = "kids_hot_music_song";
		PageNavigator.navigateTo(8, params);
		run.waitIdle();
		run.key("DPAD_CENTER");
		run.key("WAIT");
		run.key("MENU");
	}

	/** The play menu's 添加到儿歌收藏 collects the song; after a restart (with its account sync) the menu still offers to remove it. */
	@Test
	public void aKidsSongCollectedStaysCollected() throws Exception {
		AppRun run = AppRun.start();
		openKidsSongMenu(run);
		assertTrue(run.texts().toString(), run.texts().contains("添加到儿歌收藏"));
		run.key("DPAD_CENTER");
		assertTrue(run.texts().toString(), run.texts().contains("从儿歌收藏删除"));
		AppRun again = AppRun.start();
		openKidsSongMenu(again);
		assertTrue(again.texts().toString(), again.texts().contains("从儿歌收藏删除"));
	}
}
