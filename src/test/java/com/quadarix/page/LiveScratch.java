package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.quadarix.AppRun;
import com.quadarix.app.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class LiveScratch {
	static void dump(View v, String ind) {
		if (v == null) return;
		System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
				+ (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("appInfo", 0).edit().putInt("defalutRecommend", 1).commit();
		AppRun run = AppRun.start();
		System.out.print(run.screen());
		int n = 0;
		if (System.getProperty("pre") != null) {
			for (String k : System.getProperty("pre").split(",")) run.key(k);
			run = AppRun.start();
		}
		String[] keys = System.getProperty("keys", "DPAD_DOWN,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_CENTER,DUMP").split(",");
		for (String k : keys) {
			if (k.equals("STATE")) {
				Object c = ((LiveListPage) run.page()).controller;
				for (String f : new String[] { "exitView", "liveView", "resourceSelectView" })
					System.out.println(f + " vis=" + ((View) org.robolectric.util.ReflectionHelpers.getField(c, f)).getVisibility());
				for (String f : new String[] { "progressView", "playMenu", "playControlLayout" })
					System.out.println(f + " vis=" + ((View) org.robolectric.util.ReflectionHelpers.getField(c, f)).getVisibility());
				System.out.println("shift=" + ((com.quadarix.baseView.play.PlayProgressView) org.robolectric.util.ReflectionHelpers.getField(c, "progressView")).isShiftMode() + " type=" + org.robolectric.util.ReflectionHelpers.getField(c, "playType") + " digits=" + org.robolectric.util.ReflectionHelpers.getField(c, "digitInput") + " last=" + org.robolectric.util.ReflectionHelpers.getField(c, "lastPlayTime") + " pos=" + ((LiveListPage) run.page()).controller.player.getCurrentPosition() + " seekMode=" + org.robolectric.util.ReflectionHelpers.getField(c, "seekMode"));
				System.out.println("url=" + org.robolectric.util.ReflectionHelpers.getField(c, "currentPlayUrl") + " paused=" + org.robolectric.util.ReflectionHelpers.getField(c, "isPaused"));
				continue;
			}
			if (k.equals("DUMP")) {
				dump(run.activity().findViewById(com.eagleapp.screen.R.id.liveview), "");
				continue;
			}
			run.key(k);
			System.out.println("key " + k);
			System.out.print(run.screen());
			run.save("/tmp/live-k" + (n++) + ".png");
		}
	}
}
