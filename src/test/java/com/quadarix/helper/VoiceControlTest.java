/*
 * Feeds recognised phrases into VoiceManager and checks which page opens and where the focus sits.
 * AppRun drives the app and waits for it to settle after each phrase. Focus is read from the
 * background colour of the key whose text matches, found by a depth-first search of the view tree.
 */
package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.AppRun;
import com.quadarix.app.PageNavigator;
import com.quadarix.voiceadapter.VoiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Recognised speech, as VoiceManager gets it, driving the pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class VoiceControlTest {
	/**
	 * Waiting for idle after sending means the page change the phrase causes has happened before
	 * the assertions read the page.
	 */
	private static void say(AppRun run, String text) throws Exception {
		VoiceManager.getInstance().sendText(text);
		run.waitIdle();
	}

	@Test
	public void spokenWordsOpenSearchMoveTheFocusAndASpokenNameOpensIt() throws Exception {
		AppRun run = AppRun.start();
		say(run, "搜索");
		assertEquals(5, run.pageId());
		// The search page (5) opens with this colour on the key showing A.
		assertEquals(0xccff8a00, background(run.activity().getWindow().getDecorView(), "A"));
		say(run, "向下");
		// After 向下 the colour has moved to G, and A's background is no longer a ColorDrawable,
		// which reads as 0.
		assertEquals(0, background(run.activity().getWindow().getDecorView(), "A"));
		assertEquals(0xccff8a00, background(run.activity().getWindow().getDecorView(), "G"));
		say(run, "侠客行");
		assertEquals(4, run.pageId());
		assertEquals("m1003", PageNavigator.getPageInfo().sid);
	}

	@Test
	public void severalHitsListOnSearchPageAndATypeWithoutDetailPlays() throws Exception {
		AppRun run = AppRun.start();
		// (山海之间 itself is a home poster's title, which opens it.)
		say(run, "山海");
		assertEquals(5, run.pageId());
		assertTrue(run.screen(), run.texts().contains("山海之间 第二季"));
		say(run, "山海之间 第二季");
		assertEquals(4, run.pageId());
		assertEquals("t2003", PageNavigator.getPageInfo().sid);
		say(run, "晨光");
		assertEquals(8, run.pageId());
		assertEquals("v7001", PageNavigator.getPageInfo().sid);
	}

	/** The background colour of the text view showing text (-1 without one). */
	private static int background(View view, String text) {
		// A matching text view answers 0 when its background is not a plain colour, so -1 is kept
		// for finding no matching view at all. The first match in child order wins.
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())))
			return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			int color = background(((ViewGroup) view).getChildAt(i), text);
			if (color != -1)
				return color;
		}
		return -1;
	}
}
