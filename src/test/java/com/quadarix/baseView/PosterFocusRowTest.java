package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home's poster rows (stubs/server/data/site.json: home_hot, then home_more) and where their tiles lead. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class PosterFocusRowTest {
	private static void right(AppRun run, int times) throws Exception {
		for (int i = 0; i < times; i++)
			run.key("DPAD_RIGHT");
	}

	/** The World Cup tile (linkType 17, sport_shijiebei) opens page 24 once its pack is in (it loads at the start). */
	@Test
	public void worldCupTileOpensItsPageAfterItsPack() throws Exception {
		AppRun run = AppRun.start();
		right(run, 9);
		run.key("DPAD_CENTER");
		assertEquals(24, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("A组积分"));
	}

	/** RIGHT past the first row's last tile moves to the next row; its subject tile opens the subject. */
	@Test
	public void rightPastTheRowMovesToTheNextRow() throws Exception {
		AppRun run = AppRun.start();
		right(run, 15);
		run.key("DPAD_CENTER");
		assertEquals(15, run.pageId());
		assertTrue(run.texts().toString(), run.texts().contains("星空之旅"));
	}
}
