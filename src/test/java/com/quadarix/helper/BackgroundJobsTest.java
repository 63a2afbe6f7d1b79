/*
 * Runs the app with the stub server's clock shifted. The first test checks that network time is
 * taken up and that the home clock label follows it across a minute boundary. The second test
 * checks the floating message bar that a server message shows in a window of its own. Each test
 * resets what it changes: the clock property and time source in a finally, the singletons before
 * the start.
 */
package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.AppRun;
import com.quadarix.baseView.FloatingView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The jobs that run beside the pages once the app is up: network time and clock ticks, the message poll. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class BackgroundJobsTest {
	private static final long HOURS3 = 3 * 3600000L;

	@Test
	public void networkTimeSetsTheClockAndTheHomeClockTicksEachMinute() throws Exception {
		// The servers' clock runs 3 h ahead of this machine's; its seconds are placed so that its
		// next minute begins about 20 s from now, soon after the app is up.
		long now = System.currentTimeMillis();
		// A shift of 3 h plus 0 to 59 s that puts server time at second 40 of a minute now. E.g.
		// with now+3h at 25 s into a minute, (40000 - 25000 + 60000) % 60000 = 15000 adds 15 s,
		// giving second 40.
		long shift = HOURS3 + (40000 - (now + HOURS3) % 60000 + 60000) % 60000;
		System.setProperty("stub.clockShift", String.valueOf(shift));
		try {
			AppRun run = AppRun.start();
			long clock = TimeServer.getServerMillis();
			// Server time must be within 3 s of this machine's time plus the shift, leaving room
			// for the time spent starting up.
			assertTrue("clock " + new Date(clock), Math.abs(clock - (System.currentTimeMillis() + shift)) < 3000);
			TextView shown = (TextView) run.activity().findViewById(R.id.home_page_timer);
			String before = shown.getText().toString();
			// Advances to just past the next server minute; e.g. at 40.0 s into a minute that is
			// 20000 + 1500 ms.
			run.advance(60000 - TimeServer.getServerMillis() % 60000 + 1500);
			assertNotEquals(before, shown.getText().toString());
			assertEquals(new SimpleDateFormat("HH:mm").format(new Date(TimeServer.getServerMillis())), shown.getText().toString());
		} finally {
			System.clearProperty("stub.clockShift");
			TimeServer.setTimeSource(ToastManager.getCurrentDateTime());
		}
	}

	@Test
	public void aServerMessageShowsTheFloatingBarOverThePage() throws Exception {
		// As in a new process: an earlier run in this JVM leaves the tracker holding that run's
		// context and the bar "shown" in a window that the test environment has removed since.
		ReflectionHelpers.setStaticField(ActivityTracker.class, "instance", null);
		ReflectionHelpers.setStaticField(FloatingBar.class, "instance", null);
		AppRun run = AppRun.start();
		FloatingView bar = null;
		for (View root : WindowManagerGlobal.getInstance().getWindowViews())
			if (root instanceof FloatingView && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE)
				bar = (FloatingView) root;
		assertEquals("山海之间  《山海之间》更新到第24集", bar.getText().toString());
		assertTrue(run.texts().contains(bar.getText().toString()));
	}
}
