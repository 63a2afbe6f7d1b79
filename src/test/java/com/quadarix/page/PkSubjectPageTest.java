/*
 * Opens the PK subject page (42) through the 电视剧 category list, whose first tile in 都市 is a PK
 * subject. It checks the first round and its two programmes, then plays the round on page 21.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The PK subject page (42) from a PK tile of a category list, against the stub server's subjects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class PkSubjectPageTest {
	/** 电视剧/都市 leads with the PK subject: it shows the first round with its two programmes; OK plays the round (21). */
	@Test
	public void pkSubjectShowsRoundAndOkPlaysIt() throws Exception {
		AppRun run = AppRun.start();
		// The first four keys open 电视剧 from the bar. DOWN and RIGHT then move through the list to
		// the PK tile, and OK opens it.
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER" })
			run.key(key);
		assertEquals(42, run.pageId());
		// Entries must match whole texts, so "/2页" shows as its own text, apart from the current
		// page number.
		assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("家庭剧大比拼", "第一场", "/2页", "城市之光", "山海之间")));
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(21, run.pageId());
	}
}
