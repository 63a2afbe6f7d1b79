package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.AppRun;
import com.quadarix.app.PageNavigator;
import com.quadarix.liveplay.BasePlayController;
import com.quadarix.model.MessageEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Live TV (page 16) from the start, with the stub server's channels (stubs/server/data/live.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class LiveListPageTest {
	/**
	 * Starts the app with live TV as its start page (the setting), which opens page 16 with the
	 * channel list; the first-time tip over it closes by itself after 6 s (callers wait for it).
	 */
	private static AppRun startLive() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("appInfo", 0).edit().putInt("defalutRecommend", 1).commit();
		AppRun run = AppRun.start();
		assertEquals(16, run.pageId());
		return run;
	}

	private static void assertPlays(AppRun run, String stream) {
		BasePlayController controller = ((LiveListPage) run.page()).controller;
		assertTrue(controller.currentPlayUrl, controller.currentPlayUrl.endsWith("/media/live/" + stream));
		assertTrue(controller.player.isPlaying());
	}

	/** The texts of the channel list in the run's own activity. */
	private static List<String> rows(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown())
			texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			rows(((ViewGroup) view).getChildAt(i), texts);
		return texts;
	}

	@Test
	public void listsTheStubChannelsAndPlaysTheFirst() throws Exception {
		AppRun run = startLive();
		assertTrue(run.texts().containsAll(Arrays.asList("001", "CCTV-1 综合", "002", "CCTV-5 体育", "003", "东方卫视", "004", "卡通少儿")));
		assertPlays(run, "ch01_0");
	}

	/** Down plays the next channel (CCTV-5); its first source is dead, so its second one plays at once, without waiting for the player's timeout. */
	@Test
	public void channelDownPlaysTheNextChannelPastItsDeadSource() throws Exception {
		AppRun run = startLive();
		run.advance(7000);
		run.key("BACK");
		run.key("DPAD_DOWN");
		assertPlays(run, "ch05_1");
	}

	/** LEFT on a time-shift channel moves it back in time (the bar shows 回播), on the same source. */
	@Test
	public void leftShiftsTheChannelBackInTime() throws Exception {
		AppRun run = startLive();
		run.advance(7000);
		run.key("BACK");
		run.key("DPAD_LEFT");
		run.key("DPAD_LEFT");
		assertTrue(run.texts().toString(), run.texts().toString().contains("回播"));
		assertPlays(run, "ch01_0");
	}

	/** Digit 5 is the virtual channel: its programme on air plays from the time its slot has run. */
	@Test
	public void theVirtualChannelJoinsItsProgrammeWhereItHasRun() throws Exception {
		AppRun run = startLive();
		run.advance(7000);
		run.key("BACK");
		run.key("5");
		Calendar now = Calendar.getInstance();
		long ran = ((now.get(Calendar.HOUR_OF_DAY) % 2) * 60 + now.get(Calendar.MINUTE) - 1) * 60000L;
		BasePlayController controller = ((LiveListPage) run.page()).controller;
		assertTrue(controller.currentPlayUrl, controller.currentPlayUrl.contains("/media/vod/m100"));
		assertTrue(controller.player.getCurrentPosition() + " < " + ran, controller.player.getCurrentPosition() >= ran);
	}

	@Test
	public void aFavouriteChannelStaysAfterARestart() throws Exception {
		AppRun run = startLive();
		run.advance(7000);
		run.key("BACK");
		run.key("MENU");
		run.key("DPAD_CENTER");
		AppRun again = startLive();
		List<String> rows = rows(again.activity().findViewById(R.id.liveview), new ArrayList<String>());
		assertEquals(rows.toString(), 2, Collections.frequency(rows, "CCTV-1 综合"));
		// The stub server keeps the account's favourites for the later tests of this JVM: remove it.
		again.key("BACK");
		again.key("MENU");
		again.key("DPAD_CENTER");
	}

	/** RIGHT on the channel list shows today's guide of CCTV-1 with the programme on air at its time slot. */
	@Test
	public void theGuideShowsTheProgrammeOnAir() throws Exception {
		AppRun run = startLive();
		run.advance(7000);
		run.key("DPAD_RIGHT");
		JSONArray groups = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/programmes.json").toPath()), "UTF-8"))
				.getJSONArray("channels");
		JSONArray schedule = groups.getJSONObject(0).getJSONArray("channels").getJSONObject(0).getJSONArray("schedule");
		// The guide was loaded a moment ago: a slot that has just begun may not be on air in it yet.
		Calendar now = Calendar.getInstance();
		List<String> texts = run.texts();
		int slot = now.get(Calendar.HOUR_OF_DAY) / 2;
		int at = texts.indexOf(String.format("%02d:00-%02d:00", slot * 2, (slot * 2 + 2) % 24));
		if (at < 0 && now.get(Calendar.HOUR_OF_DAY) % 2 == 0 && now.get(Calendar.MINUTE) < 2) {
			now.add(Calendar.MINUTE, -2);
			slot = now.get(Calendar.HOUR_OF_DAY) / 2;
			at = texts.indexOf(String.format("%02d:00-%02d:00", slot * 2, (slot * 2 + 2) % 24));
		}
		assertTrue(texts.toString(), at > 0);
		assertEquals(schedule.getString((slot + now.get(Calendar.DAY_OF_YEAR)) % schedule.length()), texts.get(at - 1));
	}

	/** A live push from the phone remote reaches page 16 and plays the pushed channel. */
	@Test
	public void aLivePushPlaysItsChannel() throws Exception {
		AppRun run = startLive();
		MessageEvent event = new MessageEvent();
		event.what = 1;
		event.type = 3;
		event.params = new MessageEvent.Params();
		event.params.pageType = "live";
		event.params.sid = "ch11";
		PageNavigator.postMessage(event);
		run.waitIdle();
		assertEquals(16, run.pageId());
		assertPlays(run, "ch11_0");
	}

	/** BACK shows the exit view with the channel's recommendations; one of them opens its detail page. */
	@Test
	public void aRecommendationOnTheExitViewOpensItsDetail() throws Exception {
		AppRun run = startLive();
		run.advance(7000);
		run.key("BACK");
		run.key("BACK");
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertTrue(run.texts().contains("长河落日"));
	}
}
