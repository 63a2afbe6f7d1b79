package com.quadarix.page;

import com.quadarix.AppRun;
import com.quadarix.helper.RequestHelper;
import com.quadarix.stubserver.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Scratch start with a SCAN key (history helper's trial runs; removed at the end). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class HistoryTry {
	@Test
	public void run() throws Exception {
		AppRun run = AppRun.start();
		System.out.print(run.screen());
		for (String key : System.getProperty("keys", "").split(",")) {
			key = key.trim();
			if (key.length() == 0)
				continue;
			System.out.println("key " + key);
			if (key.startsWith("SHOT:")) {
				run.save(key.substring(5));
				continue;
			}
			if (key.equals("SCAN")) {
				String id = "";
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.start() + "/scan").openConnection();
				System.out.println("scan " + id + " -> " + c.getResponseCode());
				run.advance(3000);
				run.waitIdle();
			} else
				run.key(key);
			System.out.print(run.screen());
		}
		String shot = System.getProperty("shot");
		if (shot != null && shot.length() > 0)
			run.save(shot);
	}

	public static void main(String[] args) {
		org.junit.runner.Result r = JUnitCore.runClasses(HistoryTry.class);
		for (org.junit.runner.notification.Failure f : r.getFailures())
			System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
