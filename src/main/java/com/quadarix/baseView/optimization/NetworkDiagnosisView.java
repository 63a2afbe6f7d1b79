/*
 * A network check screen that runs its probes on a background thread and writes each outcome into
 * a fixed text row, always through a main-looper handler. start() resets the rows and reads the
 * connection state. It then starts a worker that resolves and contacts each server's base URL from
 * AppPrefs in turn. runId ties every posted result to one run, so reset() or stop() makes late
 * results vanish. running stops the OK key from starting a second run while one is going.
 */
package com.quadarix.baseView.optimization;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.AppPrefs;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * Network diagnosis tool: checks the network connection, then for each of the app's servers that
 * its name resolves and that it answers, and shows each result. OK runs it again when it is done.
 */
public class NetworkDiagnosisView extends LinearLayout {
	private static final String[] SERVERS = { "vod", "api", "u" };
	private static final String[] NAMES = { "视频服务器", "接口服务器", "用户服务器" };
	/**
	 * There are seven rows. Row 0 is the connection; for server i, row 1+2i holds name resolution
	 * and row 2+2i holds the connection test. With three servers that gives rows 1 to 6.
	 */
	private final TextView[] rows = new TextView[1 + 2 * SERVERS.length];
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean running = false;
	/**
	 * A generation counter. reset() and stop() raise it, and show() drops anything posted by a
	 * thread of an older generation.
	 */
	private volatile int runId = 0;

	public NetworkDiagnosisView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(0, 160, 0, 0);
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new TextView(context);
			rows[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
			rows[i].setTextColor(Color.parseColor("#efefef"));
			addView(rows[i], new LayoutParams(LayoutParams.WRAP_CONTENT, 56));
		}
		reset();
	}

	/** Clears the results without running. */
	public void reset() {
		runId++;
		running = false;
		rows[0].setText("网络连接：等待检测");
		for (int i = 0; i < SERVERS.length; i++) {
			rows[1 + 2 * i].setText(NAMES[i] + "域名解析：等待检测");
			rows[2 + 2 * i].setText(NAMES[i] + "连接：等待检测");
		}
	}

	public void start() {
		reset();
		running = true;
		final int id = runId;
		// The connection state is read on the calling thread before the worker starts.
		final boolean connected = isConnected();
		show(id, 0, "网络连接：" + (connected ? "正常" : "未连接"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker stops at the next server once its run has been superseded; a request
				// already in progress still finishes.
				for (int i = 0; i < SERVERS.length && id == runId; i++) {
					String base = AppPrefs.getInstance().getDomainUrl(SERVERS[i]);
					String host = null;
					try {
						host = new URL(base).getHost();
						InetAddress.getByName(host);
						show(id, 1 + 2 * i, NAMES[i] + "域名解析：正常");
					} catch (Exception e) {
						show(id, 1 + 2 * i, NAMES[i] + "域名解析：失败");
					}
					// A base URL that could not be parsed skips the connection test. A host that
					// failed to resolve is still contacted.
					show(id, 2 + 2 * i, NAMES[i] + "连接：" + (host != null && answers(base) ? "正常" : "失败"));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only the current run clears running, so a superseded thread cannot end a
						// newer run.
						if (id == runId)
							running = false;
					}
				});
			}
		}).start();
	}

	private boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	private static boolean answers(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			conn.disconnect();
			// Any HTTP status, even an error, counts as an answer. Only an exception, or a
			// non-HTTP response whose code is -1, counts as a failure.
			return code > 0;
		} catch (Exception e) {
			return false;
		}
	}

	private void show(final int id, final int row, final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (id == runId)
					rows[row].setText(text);
			}
		});
	}

	/** Abandons a running check. */
	public void stop() {
		runId++;
		running = false;
	}

	public boolean getIsRunning() {
		return running;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN && !running)
			start();
		// Every key is consumed. OK starts a new run only when none is running.
		return true;
	}
}
