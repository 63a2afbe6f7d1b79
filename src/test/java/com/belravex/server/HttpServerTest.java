/*
 * Starts the app through AppRun, which also brings up the local web server on the loopback address
 * and on the port recorded in ServerStatus, and then queries that server over plain HTTP. The
 * tests cover the run-information page and its debug switch, the login form with a refused login,
 * and a phone token request whose nickname then shows on the home page.
 */
package com.belravex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravex.api.config.Config;
import com.quadarix.AppRun;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The phone helper's local web server, as the core starts it with the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = AppRun.SCREEN)
public class HttpServerTest {
	/**
	 * Sends a GET to the root path with the given query on ServerStatus.port and asserts status
	 * 200. It then reads the whole body: the \\A delimiter makes Scanner return everything up to
	 * the end of input as one token.
	 */
	private static String get(String query) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerStatus.port + "/?" + query).openConnection();
		assertEquals(200, conn.getResponseCode());
		InputStream in = conn.getInputStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	@Test
	public void theLocalServerAnswersListInfoOnLoopback() throws Exception {
		AppRun.start();
		// USE_DEBUG=true must turn Config.logEnabled on, and the page must offer the matching link
		// that turns it off again.
		String page = get("Action=listInfo&USE_DEBUG=true");
		assertTrue(page, page.contains("运行信息") && page.contains("Action=listInfo&USE_DEBUG=false"));
		assertTrue(Config.logEnabled);
	}

	/** A browser without an Action gets the login form; a login of another user is refused. */
	@Test
	public void theLoginPageIsServedAndItsLoginRefused() throws Exception {
		AppRun.start();
		String page = get("");
		assertTrue(page, page.contains("name=\"Action\" value=\"login\"") && page.contains("name=\"pass\""));
		// ts carries the current time in seconds, i.e. milliseconds divided by 1000.
		String login = "http://127.0.0.1:" + ServerStatus.port + "/?Action=login&user=guest&pass=x&ts=" + System.currentTimeMillis() / 1000;
		assertEquals(403, ((HttpURLConnection) new URL(login).openConnection()).getResponseCode());
	}

	@Test
	public void aPhoneLoginReachesTheHomePage() throws Exception {
		AppRun run = AppRun.start();
		String info = URLEncoder.encode("{\"nickName\":\"Ann\",\"iconUrl\":\"\"}", "UTF-8");
		assertTrue(new JSONObject(get("Action=getToken&loginInfo=" + info)).getString("token").length() > 0);
		// The nickname from loginInfo reaches the screen asynchronously, so the screen must settle
		// before its texts are read.
		run.waitIdle();
		assertTrue(run.texts().toString(), run.texts().contains("Ann"));
	}
}
