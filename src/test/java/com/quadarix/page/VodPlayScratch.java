package com.quadarix.page;

import com.quadarix.AppRun;
import com.quadarix.app.PageNavigator;
import com.quadarix.model.PlayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Scratch (playback helper): not a test; deleted before the end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class VodPlayScratch {
	@Test
	public void run() throws Exception {
		AppRun run = AppRun.start();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		System.out.print(run.screen());
		PlayParams pp = new PlayParams();
		pp.sid = System.getProperty("sid", "t2001_e1");
		pp.contentType = System.getProperty("ct", "tv");
		pp.detailSid = "t2001";
		PageNavigator.navigateTo(Integer.getInteger("pg", 8), pp);
		run.waitIdle();
		System.out.print(run.screen());
		for (String k : System.getProperty("keys", "").split(",")) {
			if (k.length() == 0)
				continue;
			run.key(k);
			System.out.println("key " + k);
			System.out.print(run.screen());
		}
		run.save("/tmp/vodscratch.png");
		LiveListPageTest.dump(run.activity().getWindow().getDecorView(), "");
	}
}
