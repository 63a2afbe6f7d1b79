/*
 * Follows a key path from home into the 电影/科幻 category list and its subject tile. It then checks
 * the subject page's items, that OK on one opens its detail, and that BACK returns to the same
 * subject.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The subject page (15) from a subject tile of a category list, against the stub server's subjects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class ExtraPageTest {
	/** 电影/科幻 leads with the subject 星空之旅: OK shows its ranked items; OK on one opens its detail; BACK returns to the subject. */
	@Test
	public void subjectShowsItsItemsAndOkOpensOne() throws Exception {
		AppRun run = AppRun.start();
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER" })
			run.key(key);
		assertEquals(15, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("星空之旅") && run.texts().contains("大河之源") && run.texts().contains("5"));
		// Right moves to the next item, whose detail shows 长河落日.
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("长河落日"));
		run.key("BACK");
		assertEquals(15, run.pageId());
		// The subject's description showing again means BACK restored the subject's content, not
		// just its page id.
		assertTrue(run.texts().toString(), run.texts().contains("仰望星空的电影与剧集。"));
	}
}
