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
		if (System.getProperty("ep") != null) {
			PlayParams ep = new PlayParams();
			ep.sid = System.getProperty("ep");
			ep.contentType = pp.contentType;
			PageNavigator.navigateTo(8, ep);
			run.waitIdle();
			System.out.print(run.screen());
		}
		if (PageNavigator.getCurrentPage() instanceof AllDetailPage) {
			AllDetailPage d = (AllDetailPage) PageNavigator.getCurrentPage();
			System.out.println("DBG ready=" + org.robolectric.util.ReflectionHelpers.getField(d, "dataReady") + " left=" + org.robolectric.util.ReflectionHelpers.getField(d, "focusOnLeft") + " side=" + org.robolectric.util.ReflectionHelpers.getField(d, "sideMenuShown") + " type=" + d.pageType + " fp=" + d.detailLeftView.focusPosition + " l=" + org.robolectric.util.ReflectionHelpers.getField(d.detailLeftView, "listener"));
		}
		int shot = 0;
		for (String k : System.getProperty("keys", "").split(",")) {
			if (k.length() == 0)
				continue;
			if (k.startsWith("NAV")) {
				PlayParams np = new PlayParams();
				String[] a = k.substring(3).split(":");
				np.sid = a.length > 1 ? a[1] : null;
				PageNavigator.navigateTo(Integer.parseInt(a[0]), np);
				run.waitIdle();
			} else if (k.startsWith("IDLE")) {
				org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(Integer.parseInt(k.substring(4))));
				run.waitIdle();
			} else
				run.key(k);
			System.out.println("key " + k);
			run.save("/tmp/vs_" + (++shot) + ".png");
			android.view.View ev = run.activity().findViewById(com.eagleapp.screen.R.id.episodeview);
			if (PageNavigator.getCurrentPage() instanceof LiveListPage)
				System.out.println("DBG pos=" + ((LiveListPage) PageNavigator.getCurrentPage()).controller.getCurrentTime());
			if (ev != null && System.getProperty("tree") != null) {
				System.out.println("DBG ep vis=" + ev.getVisibility() + " shown=" + ev.isShown() + " " + ev.getWidth() + "x" + ev.getHeight() + " at " + ev.getTop());
				dumpTree(ev, "  ");
			}
			System.out.print(run.screen());
		}
		if (Integer.getInteger("then", 0) > 0) {
			PageNavigator.navigateTo(Integer.getInteger("then", 0), new PlayParams());
			run.waitIdle();
			run.key("WAIT");
			System.out.print(run.screen());
		}
		run.save("/tmp/vodscratch.png");
	}

	static void dumpTree(android.view.View v, String in) {
		System.out.println("DBG" + in + v.getClass().getSimpleName() + " " + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
		if (v instanceof android.view.ViewGroup && in.length() < 12)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				dumpTree(((android.view.ViewGroup) v).getChildAt(i), in + "  ");
	}
}
