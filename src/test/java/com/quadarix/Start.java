/*
 * Runs the app once as a JUnit test and prints what is on screen, steered by system properties
 * read in run(). data becomes the launch extra, keys is a comma-separated list handed one entry at
 * a time to AppRun.key, and shot names a final PNG. main runs the class through JUnitCore without
 * a build tool, printing each failure's trace and exiting with 0 on success and 1 otherwise.
 */
package com.quadarix;

import com.belravex.server.ServerStatus;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric against the stub server (stubs/server), from the
 * launcher activity to the pages it opens; presses the keys of -Dkeys= (KeyEvent names without
 * KEYCODE_, comma-separated; WAIT pauses a second) and prints after the start and after each key
 * the page shown ("page <id> <PageClass>") and the texts on screen; -Dshot=FILE saves a PNG;
 * -Ddata=VALUE launches as another app does, with the "Data" extra (e.g. page=setting). It prints
 * the address of the app's local web server (on loopback here) first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class Start {
	@Test
	public void run() throws Exception {
		AppRun run = AppRun.start(System.getProperty("data"));
		// The address is printed only when the server actually came up.
		if (ServerStatus.running)
			System.out.println("local server http://" + ServerStatus.address.getHostAddress() + ":" + ServerStatus.port + "/");
		print(run);
		// With keys unset, the empty default splits into one empty entry that the length check
		// skips. Entries are trimmed, and since each one goes to key(), forms such as GET:...,
		// PUSH:... and KEY+KEY work here too.
		for (String key : System.getProperty("keys", "").split(",")) {
			key = key.trim();
			if (key.length() == 0)
				continue;
			System.out.println("key " + key);
			run.key(key);
			print(run);
		}
		String shot = System.getProperty("shot");
		if (shot != null && shot.length() > 0) {
			run.save(shot);
			System.out.println("shot " + shot);
		}
	}

	private void print(AppRun run) {
		// Flushed at once so each screen lands in the output before the next key line.
		System.out.print(run.screen());
		System.out.flush();
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
