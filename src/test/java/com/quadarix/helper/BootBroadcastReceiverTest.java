/*
 * Checks how the app reacts to the boot-completed broadcast, run under Robolectric. Whether
 * StartActivity starts depends on the startup-manager preference and on there being an active
 * network. Every broadcast goes through boot(), which drains the main looper so the receiver's
 * work is done before the started activity is read.
 */
package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quadarix.android.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends the broadcast and idles the main looper so queued tasks run. Returns the next activity
	 * the application started, or null when none was.
	 */
	private Intent boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void bootCompletedStartsTheApp() {
		AppPrefs.getInstance().setStartupManager(true);
		assertEquals(StartActivity.class.getName(), boot().getComponent().getClassName());
	}

	@Test
	public void bootStartsNothingWhenNotSetAndWaitsForTheNetwork() {
		// With the preference not set, the boot starts nothing at all.
		assertNull(boot());
		AppPrefs.getInstance().setStartupManager(true);
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network, the boot with the preference set starts nothing yet.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertNull(boot());
		// Ten seconds of looper time with no network still start nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(app).getNextStartedActivity());
		// Restoring the saved network info lets the pending start happen within five looper
		// seconds. The last ten seconds show it happens only once.
		shadowOf(manager).setActiveNetworkInfo(network);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
