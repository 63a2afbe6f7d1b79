/*
 * Walks the app recommendation flow from start to finish. A spoken command opens page 28, OK opens
 * an app's detail on page 41, and its install button downloads the APK. A package installed
 * through the shadow package manager then turns the next app's button into an open button. The
 * download is checked by polling the file size while advancing the clock, and the launch by the
 * last intent in run.outside.
 */
package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/** The app recommendations (28), an app's detail (41), its download, its installed state and its launch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppRun.SCREEN)
public class AppRecommendPageTest {
	@Test
	public void stubAppsShowADetailDownloadsItsApkAndAnInstalledAppOpens() throws Exception {
		AppRun run = AppRun.start();
		run.key("SAY:应用推荐");
		assertEquals(28, run.pageId());
		assertTrue(run.screen(), run.texts().containsAll(Arrays.asList("天气通", "悦听音乐", "棋牌乐", "文件管家")));
		// The common tab: its list arrives and the loading sign goes. Two drawn frames (the scroller's
		// last step, then its end) end the pager's scroll, as on a device.
		run.key("DPAD_RIGHT");
		// The loading view being INVISIBLE shows that the common tab's list has arrived.
		assertEquals(View.INVISIBLE, run.activity().findViewById(R.id.activity_single_loading).getVisibility());
		run.key("SHOT:" + File.createTempFile("frame", ".png"));
		run.key("SHOT:" + File.createTempFile("frame", ".png"));
		run.key("DPAD_CENTER");
		run.key("DPAD_CENTER");
		assertEquals(41, run.pageId());
		assertTrue(run.screen(), run.texts().containsAll(Arrays.asList("天气通", "大小：0.066M", "马上安装")));
		run.key("DPAD_CENTER");
		// Polls for up to 100 steps of 100 ms until the file reaches 65536 bytes. The final assert
		// fails if it never does.
		File apk = new File(run.activity().getFilesDir(), "com.stub.weather-3.apk");
		for (int i = 0; i < 100 && apk.length() < 65536; i++)
			run.advance(100);
		assertEquals(65536, apk.length());

		// The next app's detail; the device installs it (with a launcher activity) and says so.
		run.key("BACK");
		run.key("DPAD_RIGHT");
		run.key("DPAD_CENTER");
		assertTrue(run.screen(), run.texts().containsAll(Arrays.asList("悦听音乐", "马上安装")));
		// A minimal PackageInfo, with the package name set both on it and on its ApplicationInfo,
		// registered in the shadow package manager.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.stub.music";
		info.versionCode = 12;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(run.activity().getPackageManager()).installPackage(info);
		// The launcher intent filter gives the package a main activity for the open button to
		// start.
		ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(run.activity().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(run.activity().getPackageManager()).addIntentFilterForActivity(main, launcher);
		// Sending the package-added broadcast with a package: uri, then waiting for idle, lets the
		// page show 打开应用.
		run.activity().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
		run.waitIdle();
		assertTrue(run.screen(), run.texts().contains("打开应用"));
		run.key("DPAD_CENTER");
		// The last outside intent names the launcher activity registered above.
		assertEquals(main, run.outside.get(run.outside.size() - 1).getComponent());
	}
}
