package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class HomePageTest {
	@Test
	public void a() throws Exception {
		AppRun run = AppRun.start();
		System.out.print(run.screen());
		assertEquals(1, run.pageId());
		assertTrue(run.texts().contains("星际归途"));
	}

	@Test
	public void b() throws Exception {
		AppRun run = AppRun.start();
		System.out.print(run.screen());
		assertEquals(1, run.pageId());
		assertTrue(run.texts().contains("星际归途"));
	}
}
