/*
 * Robolectric test that reaches a subject page from home, moves UP to its title link and opens the
 * web page (18). The WebView is found by a depth-first search of the window's views. Its last
 * loaded URL comes from the Robolectric shadow, and BACK must return to the subject page (15).
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quadarix.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The web page (18) from the title link of a subject, on the stub server's URL. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class WebViewPageTest {
	/** UP on the subject 星空之旅 moves to its title link; OK opens the web page on the link; BACK returns. */
	@Test
	public void subjectTitleLinkOpensWebPageOnItsUrl() throws Exception {
		AppRun run = AppRun.start();
		for (String key : new String[] { "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_UP", "DPAD_CENTER" })
			run.key(key);
		assertEquals(18, run.pageId());
		// The WebView is not reached by id but searched from the decor view, so it is found
		// wherever the page places it.
		WebView web = find(run.activity().getWindow().getDecorView());
		String url = shadowOf(web).getLastLoadedUrl();
		// \d+ accepts any port on the local address; only the path must point to the poster image.
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/img/poster\\.png"));
		run.key("BACK");
		assertEquals(15, run.pageId());
	}

	/**
	 * Depth-first search that returns the first WebView under view, the view itself included, or
	 * null when there is none.
	 */
	private static WebView find(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		// The loop condition tests for ViewGroup on every round, so a plain View skips it. A child
		// that holds a WebView is searched twice: once for the test, once for the result.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (find(((ViewGroup) view).getChildAt(i)) != null)
				return find(((ViewGroup) view).getChildAt(i));
		return null;
	}
}
