/*
 * Builds a temporary cloud drive on disk and points the app at it through system properties. It
 * then walks the cloud list on page 19: listing, opening a folder, playing a video with its own
 * subtitle, and saving the play record. Last, it plays a second video whose subtitle comes from an
 * online search. The subtitle file the play writes is kept in a field and deleted after the test.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;
import com.quadarix.helper.AppPrefs;
import com.quadarix.model.CloudPlayRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Baidu cloud list (19) from the home bar, on a drive of a video, its subtitle and a subfolder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class ChannelPageTest {
	/**
	 * Set from the play info once the cloud video plays, so the After method deletes the file even
	 * when a later assertion fails.
	 */
	private File subtitle;

	/** A bound account sees 百度云: its folder and video show, OK opens the folder, BACK goes up, OK on the video plays it with the downloaded subtitle, OK pauses, BACK leaves and keeps the play record; the folder's video plays with the subtitle that the online search finds. */
	@Test
	public void cloudListOpensFolderAndPlaysVideoWithSubtitle() throws Exception {
		File drive = Files.createTempDirectory("pcs").toFile();
		// The drive layout the app reads: apps/moretv under the temp root, with a 片库 subfolder.
		File root = new File(drive, "apps/moretv");
		new File(root, "片库").mkdirs();
		// A video without a subtitle of its own, big enough (9K) for the online subtitle search to hash.
		Files.write(new File(root, "片库/海洋.mp4").toPath(), String.format("%-9216s", "{\"duration\": 2700000}").getBytes("UTF-8"));
		// The video's data: its length for the player (an hour), in 1K.
		Files.write(new File(root, "云测试.mp4").toPath(), String.format("%-1024s", "{\"duration\": 3600000}").getBytes("UTF-8"));
		// The subtitle sits beside the video under the same base name and is written in GB18030.
		Files.write(new File(root, "云测试.srt").toPath(), "1\n00:00:00,000 --> 00:00:30,000\n你好\n".getBytes("GB18030"));
		System.setProperty("baidu.pcs.root", drive.getPath());
		System.setProperty("cloud.token", "token");
		AppRun run = AppRun.start();
		for (String key : new String[] { "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER" })
			run.key(key);
		assertEquals(19, run.pageId());
		assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("百度云", "片库", "云测试.mp4", "1K")));
		run.key("DPAD_CENTER");
		assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("片库", "海洋.mp4", "9K")));
		run.key("BACK");
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(8, run.pageId());
		// The play page's controller holds the cloud record for the video it plays, which gives
		// the local subtitle path.
		CloudPlayRecord played = ((LiveListPage) run.page()).controller.videoInfo.cloudPlayInfo;
		subtitle = new File(played.localPath);
		assertEquals("云测试.mp4", played.sid);
		assertEquals("/data/data/com.eagleapp.screen/files/subtitles/云测试.srt", played.localPath);
		// OK on the first-play instruction prompt: the cloud video plays with its subtitle; OK pauses and shows its length.
		run.key("DPAD_CENTER");
		assertTrue(run.texts().toString(), run.texts().contains("你好"));
		run.key("DPAD_CENTER");
		// Paused, the time shows the 3600000 ms from the file's JSON as 01:00:00, and the loading
		// text has gone.
		assertTrue(run.texts().toString(), run.texts().contains("01:00:00") && !run.texts().toString().contains("正在加载节目"));
		// BACK resumes, BACK again asks 退出视频, OK leaves to the list with the cloud play record saved.
		run.key("BACK");
		run.key("BACK");
		assertTrue(run.texts().toString(), run.texts().contains("退出视频"));
		run.key("DPAD_CENTER");
		assertEquals(19, run.pageId());
		CloudPlayRecord record = AppPrefs.getInstance().getProgramItem("云测试.mp4");
		// totalTime keeps the 3600000 ms that the video file declares.
		assertEquals(3600000, record.totalTime);
		assertTrue(String.valueOf(record.playPosition), record.playPosition > 0);
		// 海洋.mp4 plays with the subtitle that the online search finds for its hash (stub data subtitles/海洋.srt).
		run.key("DPAD_CENTER");
		run.key("DPAD_CENTER");
		// The searched subtitle may take several WAIT steps, up to ten.
		for (int i = 0; i < 10 && !run.texts().contains("海洋覆盖了地球的七成"); i++)
			run.key("WAIT");
		assertTrue(run.texts().toString(), run.texts().contains("海洋覆盖了地球的七成"));
	}

	@After
	public void dropSubtitle() {
		if (subtitle != null)
			subtitle.delete();
	}
}
