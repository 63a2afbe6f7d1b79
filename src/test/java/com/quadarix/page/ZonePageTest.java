/*
 * Robolectric test that opens a programme's detail from home and picks one of its tags to reach
 * the tag zone (40). There it checks the tag name, a single page counter and the two programmes.
 * Then RIGHT and OK must open the second programme's detail page (4).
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

/** The tag zone (40) from a tag of the detail page, against the stub server's programme tags. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class ZonePageTest {
	/** The tag 剧情 of 长河落日 opens its zone with the programmes of the tag; OK opens the chosen one's detail. */
	@Test
	public void detailTagOpensItsZoneAndOkOpensDetail() throws Exception {
		AppRun run = AppRun.start();
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_CENTER" })
			run.key(key);
		assertEquals(40, run.pageId());
		// "1/1页" shows that the tag's programmes all fit on one page.
		assertTrue(run.texts().toString(), run.texts().containsAll(Arrays.asList("剧情", "1/1页", "长河落日", "北境来信")));
		// RIGHT moves the focus from the first programme to the next, which the assertion below
		// expects to be 北境来信.
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("北境来信"));
	}
}
