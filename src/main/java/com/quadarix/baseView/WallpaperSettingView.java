/*
 * Requests the theme list on construction; when state 2 arrives it shows page 0 and focuses the
 * wall. The wall reports page changes (event 5) and clicks back to this view, which slices the
 * list into pages of six. A click downloads the picture on a new thread, then posts to the main
 * thread through handler to store the theme and update the UI. leftPage decides whether the
 * background is applied.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ItemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Settings panel of the wallpaper: the themes from the server on a poster wall (three by two a
 * page). OK downloads the chosen theme's picture into files/&lt;code&gt;/bg.png, keeps the theme
 * and shows it as the page background.
 */
public class WallpaperSettingView extends RelativeLayout implements FocusCallback, ClickAction, StateListener {
	private static final int PAGE_SIZE = 6;
	private final ListPosterLayoutView themeWall;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ArrayList themes = new ArrayList();
	private boolean leftPage = false;

	public WallpaperSettingView(Context context) {
		super(context);
		themeWall = new ListPosterLayoutView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.topMargin = 150;
		addView(themeWall, params);
		themeWall.updateWallIndex(420, 260);
		themeWall.applyPosterType(2, 3, 5, "");
		themeWall.setCallbacks(this, this);
		RequestHelper.getInstance().requestThemeSkin(this);
	}

	@Override
	public void onStateChanged(int state) {
		if (state != 2)
			return;
		themes = RequestHelper.getInstance().getThemeSkinList();
		showPage(0);
		themeWall.setFocus(true);
	}

	private void showPage(int page) {
		int from = page * PAGE_SIZE;
		// Ceiling division: for example, 13 themes give (13 + 5) / 6 = 3 pages, the last holding
		// one.
		int pageCount = (themes.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		// Both ends are clamped to size, so a page past the end yields an empty list; the new
		// ArrayList copies the sublist.
		themeWall.setThemePage(page, pageCount, new ArrayList(themes.subList(Math.min(from, themes.size()),
				Math.min(from + PAGE_SIZE, themes.size()))));
	}

	@Override
	public void onPageEvent(int event, int page) {
		if (event == 5)
			showPage(page);
	}

	@Override
	public void onClick() {
		final ItemInfo theme = themeWall.getSelectThemeItem();
		if (theme == null)
			return;
		// Reset on every click, so a click made after returning to the page shows its background
		// again.
		leftPage = false;
		// The folder is named after theme.title; download creates it if it is missing.
		final File file = new File(new File(getContext().getFilesDir(), theme.title), "bg.png");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!download(theme.url, file))
					return;
				handler.post(new Runnable() {
					@Override
					public void run() {
						AppPrefs.getInstance().setTheme(theme.title);
						themeWall.getFocusWall().refreshThemeSelection();
						if (!leftPage)
							PageNavigator.setBackground(AppPrefs.getInstance().getThemeDrawable(getContext(), 1));
					}
				});
			}
		}).start();
	}

	private static boolean download(String url, File file) {
		InputStream in = null;
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			in = new URL(url).openStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns no more bytes.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return true;
		} catch (Exception e) {
			// Any failure, including a bad URL or an unwritable file, returns false, and then the
			// theme is not stored.
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	/** The page is left: a theme that arrives later is kept but not shown. */
	public void onLeavePage() {
		leftPage = true;
	}

	public void release() {
		leftPage = true;
		themeWall.setCallbacks(null, null);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return themeWall.dispatchKeyEvent(event);
	}
}
