/*
 * Runs the history page (7) and the account flows from a fresh start against the stub server,
 * checking both the screen and the server's stored data. Helpers seed state before or during a
 * run: played() stores and uploads a history record, storedAccount() saves an account before
 * start, and get() reads the stub's JSON directly. freshDatabase() clears the helper singleton
 * before each test.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppRun;
import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.MoretvDatabaseHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.model.CollectItem;
import com.quadarix.model.UploadHistory;
import com.quadarix.stubserver.StubServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Page 7 (history, collections, messages) and the account: login by the sign-in stand-in's
 * scan, the sync, logout and page 39, from the start against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class HistoryPageTest {
	/** Each test's app gets its own database: the helper singleton would keep an earlier test's one. */
	@Before
	public void freshDatabase() {
		// Nulls the private static instance by reflection before each test, ahead of AppRun.start.
		ReflectionHelpers.setStaticField(MoretvDatabaseHelper.class, "instance", null);
	}

	/** Opens page 7 from the home bar; the QR login that its first opening of the day offers is closed. */
	private static void openHistory(AppRun run) throws Exception {
		run.key("DPAD_DOWN");
		run.key("DPAD_CENTER");
		assertEquals(7, run.pageId());
		// Four seconds of app time pass before this returns. Most callers press BACK next to close
		// the login offer, while the QR test leaves it open for the scan.
		run.advance(4000);
		run.waitIdle();
	}

	/** What the play page stores when a programme has been played: the local record and the upload. */
	private static void played(AppRun run, String sid, String title) throws Exception {
		CollectItem item = new CollectItem();
		item.sid = sid;
		item.title = title;
		AppPrefs.getInstance().saveHistoryRecord(item);
		UploadHistory upload = new UploadHistory();
		upload.sid = sid;
		// 600 of 5400 seconds watched. The string fields are set to empty rather than left null.
		upload.second = 600;
		upload.totalSecond = 5400;
		upload.episodeSid = upload.tagCode = upload.updateEpisode = "";
		// Sent with a null callback; waitIdle comes before the caller opens any page.
		RequestHelper.getInstance().requestHistoryUpload(upload, null);
		run.waitIdle();
	}

	/** An account stored on the device by an earlier login, with a valid token; login: it is the current one. */
	private static void storedAccount(String name, boolean login) {
		UserInfo account = new UserInfo();
		account.userId = "acc10001";
		account.name = name;
		account.phone = "13800000001";
		account.accessToken = "at-stored";
		// expireTime is in seconds, one hour ahead, while timestamp is in milliseconds. The
		// refresh case below shifts both.
		account.expireTime = System.currentTimeMillis() / 1000 + 3600;
		account.timestamp = System.currentTimeMillis();
		AppPrefs.getInstance().saveAccount(account);
		if (login)
			AppPrefs.getInstance().setLoginAccountUid(account.userId);
	}

	private static JSONObject get(String path) throws Exception {
		// StubServer.start() returns the port. The whole body is read with the \\A delimiter and
		// parsed as one JSON object.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.start() + path).openConnection();
		InputStream in = c.getInputStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return new JSONObject(body);
	}

	@Test
	public void historyShowsWhatWasPlayedAndDeletesOneAndAll() throws Exception {
		AppRun run = AppRun.start();
		played(run, "m1002", "星际归途");
		played(run, "t2001", "山海之间");
		openHistory(run);
		run.key("BACK");
		assertTrue(run.texts().contains("星际归途"));
		assertTrue(run.texts().contains("山海之间"));

		// Right, MENU, OK, MENU removes 山海之间 from the list, and the server's history for this user
		// drops to one entry.
		run.key("DPAD_RIGHT");
		run.key("MENU");
		run.key("DPAD_CENTER");
		run.key("MENU");
		assertFalse(run.texts().contains("山海之间"));
		assertTrue(run.texts().contains("星际归途"));
		String history = "/historyUrl?uid=" + AppPrefs.getInstance().getUserId();
		assertEquals(1, get(history).getJSONArray("data").length());

		run.key("MENU");
		run.key("DPAD_UP");
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		// Deleting everything asks first. OK confirms, which empties the screen, the server
		// history and the local records.
		assertTrue(run.texts().contains("确定删除全部观看历史？"));
		run.key("DPAD_CENTER");
		assertTrue(run.texts().contains("暂无观看记录"));
		assertEquals(0, get(history).getJSONArray("data").length());
		assertEquals(0, AppPrefs.getInstance().getLocalHistoryRecords().size());
	}

	@Test
	public void emptyListsShowTheirEmptyTexts() throws Exception {
		AppRun run = AppRun.start();
		openHistory(run);
		run.key("BACK");
		assertTrue(run.texts().contains("暂无观看记录"));
		run.key("DPAD_DOWN");
		// Down switches to the collect list, whose empty text replaces the history one.
		assertTrue(run.texts().contains("暂无收藏"));
		assertFalse(run.texts().contains("暂无观看记录"));
	}

	@Test
	public void messageOpensItsTarget() throws Exception {
		AppRun run = AppRun.start();
		openHistory(run);
		run.key("BACK");
		run.key("DPAD_UP");
		// Right, down and OK on the message open its target, the detail page of m1002.
		assertTrue(run.texts().contains("《星际归途》已上线"));
		run.key("DPAD_RIGHT");
		run.key("DPAD_DOWN");
		run.key("DPAD_CENTER");
		assertEquals(4, run.pageId());
		assertEquals("m1002", PageNavigator.getPageInfo().sid);
	}

	@Test
	public void qrLoginSyncsTheAccountAndLogoutReturnsToDeviceData() throws Exception {
		AppRun run = AppRun.start();
		played(run, "m1002", "星际归途");
		openHistory(run);
		// The /scan request completes the QR login at the server. Three seconds of app time follow
		// for the page to notice it.
		assertEquals(1, get("/scan").getInt("status"));
		run.advance(3000);
		run.waitIdle();
		// The device has its own history: the account asks whether to merge it; the first choice
		// keeps them apart.
		assertTrue(run.texts().contains("是否将本机的观看记录和收藏合并到帐号？"));
		run.key("DPAD_CENTER");
		assertEquals("acc10001", AppPrefs.getInstance().getLoginAccountUid());
		assertTrue(run.texts().contains("小鱼"));
		run.key("DPAD_DOWN");
		// The synced 收藏 list: the movie keeps its title, the comic shows its episodes by its kind.
		assertTrue(run.texts().contains("北境来信"));
		assertTrue(run.texts().contains("26集全"));
		// The account's history shows 城市之光 and 侠客行 but not the device's 星际归途, since the first
		// choice kept them apart.
		run.key("DPAD_UP");
		assertTrue(run.texts().contains("城市之光"));
		assertTrue(run.texts().contains("侠客行"));
		assertFalse(run.texts().contains("星际归途"));

		// A local copy older than 30 days with an expired token: opening the account refreshes it.
		UserInfo account = AppPrefs.getInstance().getCollectItem("acc10001");
		String token = account.accessToken;
		// Moves the saved copy 31 days back, past the 30-day limit, and sets its token to have
		// expired a minute ago.
		account.timestamp -= 31L * 86400000L;
		account.expireTime = System.currentTimeMillis() / 1000 - 60;
		AppPrefs.getInstance().saveUserInfo(account);
		run.key("DPAD_UP");
		run.key("DPAD_UP");
		run.key("DPAD_CENTER");
		assertEquals(39, run.pageId());
		// Opening page 39 replaced the token, which shows a refresh ran.
		assertNotEquals(token, AccountManager.getInstance().getLoginAccount().accessToken);

		// Four moves down and two OKs log out, returning to page 7 with an empty account uid and
		// 未登录 shown.
		for (int i = 0; i < 4; i++)
			run.key("DPAD_DOWN");
		run.key("DPAD_CENTER");
		run.key("DPAD_CENTER");
		assertEquals(7, run.pageId());
		assertEquals("", AppPrefs.getInstance().getLoginAccountUid());
		assertTrue(run.texts().contains("未登录"));
		run.key("DPAD_DOWN");
		run.key("DPAD_DOWN");
		// After logout the device's own history (星际归途) is back and the account's (城市之光) is gone.
		assertTrue(run.texts().contains("星际归途"));
		assertFalse(run.texts().contains("城市之光"));
	}

	@Test
	public void autoLoginAtStartRestoresTheAccountAndSyncsIt() throws Exception {
		// The stored name is empty, so the name 小鱼 asserted below and the t2002 record both come
		// from the sync at start.
		storedAccount("", true);
		AppRun run = AppRun.start();
		run.waitIdle();
		assertEquals("小鱼", AccountManager.getInstance().getLoginAccount().name);
		ArrayList<String> sids = new ArrayList<String>();
		for (Object item : AppPrefs.getInstance().getLocalHistoryRecords())
			sids.add(((CollectItem) item).sid);
		assertTrue(sids.contains("t2002"));
	}

	@Test
	public void aStoredAccountIsChosenFromTheAccountList() throws Exception {
		// Stored but not logged in: the page shows 未登录 until the account is picked from the list.
		storedAccount("小鱼", false);
		AppRun run = AppRun.start();
		openHistory(run);
		assertTrue(run.texts().contains("未登录"));
		run.key("DPAD_UP");
		run.key("DPAD_UP");
		run.key("DPAD_CENTER");
		assertTrue(run.texts().contains("选择帐号登录"));
		run.key("DPAD_CENTER");
		assertEquals("acc10001", AppPrefs.getInstance().getLoginAccountUid());
		assertFalse(run.texts().contains("选择帐号登录"));
		assertTrue(run.texts().contains("小鱼"));
	}

	@Test
	public void turningTheAccountSyncOffAsksAndStopsTheUploads() throws Exception {
		storedAccount("小鱼", true);
		AppRun run = AppRun.start();
		// The settings page's account entry opens page 39 this way.
		PageNavigator.navigateTo(39, null);
		run.waitIdle();
		run.key("DPAD_CENTER");
		// The sync switch asks before turning off; right then OK confirms.
		assertTrue(run.texts().contains("关闭同步后，本机的观看记录和收藏将不再同步到帐号，确定关闭吗？"));
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertFalse(AccountManager.getInstance().isSynDataEnabled());
		UploadHistory upload = new UploadHistory();
		upload.sid = "m1002";
		// With sync off, requestHistoryUpload returns -1 for the upload.
		assertEquals(-1, RequestHelper.getInstance().requestHistoryUpload(upload, null));
	}
}
