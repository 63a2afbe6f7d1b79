/*
 * Starts the app on a landscape 960x540 dp screen and confirms the notice dialog shown at start,
 * then checks the phone APK download completes. It polls the downloaded file, advancing the app's
 * clock 100 ms at a time for at most 100 steps, until the file reaches 40960 bytes.
 */
package com.quadarix.helper.dialog;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quadarix.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The app's own update on a screen below TV size: the TV-only notice fetches the phone APK. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class TvOnlyDialogTest {
	@Test
	public void confirmingTheNoticeDownloadsThePhoneApk() throws Exception {
		AppRun run = AppRun.start();
		AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File apk = new File(run.activity().getFilesDir(), "phone.apk-0.apk");
		for (int i = 0; i < 100 && apk.length() < 40960; i++)
			run.advance(100);
		assertEquals(40960, apk.length());
	}
}
