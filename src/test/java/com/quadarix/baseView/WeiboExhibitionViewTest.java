/*
 * Opens a subject page from home with a fixed key path and checks that its Weibo panel shows the
 * topic's posts. RIGHT presses past the last poster, then DOWN and OK, must keep the page on 15;
 * LEFT and OK must then open an item on page 4.
 */
package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Weibo panel of a subject with a Weibo topic on the subject page (15). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class WeiboExhibitionViewTest {
	/** 星空之旅 shows its topic's posts; RIGHT past the last poster moves into the panel (OK stays), LEFT back (OK opens the item). */
	@Test
	public void subjectShowsItsWeiboPostsAndKeysMoveIntoThePanel() throws Exception {
		AppRun run = AppRun.start();
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER" })
			run.key(key);
		// An extra settle after the key path, so posts that load after the last key are on screen
		// before the texts are read.
		run.waitIdle();
		assertEquals(15, run.pageId());
		String texts = run.texts().toString();
		assertTrue(texts, texts.contains("今晚八点一起看星空之旅！") && texts.contains("5分钟前") && texts.contains("影迷小周 : 大河之源的画面太美了"));
		for (String key : new String[] { "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER" })
			run.key(key);
		assertEquals(15, run.pageId());
		run.key("DPAD_LEFT");
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("大河之源"));
	}
}
