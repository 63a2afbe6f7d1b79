/*
 * Robolectric test that opens a detail page from home and presses MENU to reach page 33. It checks
 * that the feedback title names the programme and that DOWN then OK shows the thanks text. Finally
 * BACK must land on the detail page (4), not home.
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

/** The help and feedback page (33) from MENU on a detail page, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class TimeShiftPageTest {
	/** MENU on the detail of 长河落日 opens its feedback; OK sends the chosen problem and thanks; BACK returns to the detail. */
	@Test
	public void menuOnDetailOpensFeedbackAndOkSendsIt() throws Exception {
		AppRun run = AppRun.start();
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_CENTER", "MENU" })
			run.key(key);
		assertEquals(33, run.pageId());
		// The title carries the programme's name in 《》, so it proves the page got the detail's
		// programme.
		assertTrue(run.texts().toString(), run.texts().contains("反馈《长河落日》的播放问题"));
		run.key("DPAD_DOWN");
		// DOWN chooses a problem before OK sends it; the thanks text follows.
		run.key("DPAD_CENTER");
		assertTrue(run.texts().toString(), run.texts().contains("感谢您的反馈，我们会尽快处理"));
		run.key("BACK");
		assertEquals(4, run.pageId());
	}
}
