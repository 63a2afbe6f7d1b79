/*
 * A speed test that streams the vod base URL from AppPrefs on a worker thread. It counts bytes,
 * posts a running KB/s figure to the main thread after every read, and then posts a final figure.
 * runId marks each test, so stop(), finish() or a new start() make the old thread's posts vanish
 * and end its loop.
 */
package com.quadarix.baseView.optimization;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quadarix.helper.AppPrefs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network speed tool: downloads from the video server for up to ten seconds and shows the speed
 * while it runs and at the end.
 */
public class NetworkSpeedView extends TextView {
	private static final long TEST_MILLIS = 10000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean running = false;
	private volatile int runId = 0;

	public NetworkSpeedView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
		setTextColor(Color.parseColor("#efefef"));
	}

	public void start() {
		// Pre-incrementing runId abandons any earlier test, whose posts are then ignored; start()
		// itself never checks running.
		final int id = ++runId;
		running = true;
		setText("正在测速…");
		final String url = AppPrefs.getInstance().getDomainUrl("vod");
		new Thread(new Runnable() {
			@Override
			public void run() {
				long bytes = 0;
				long begin = System.currentTimeMillis();
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					InputStream in = conn.getInputStream();
					byte[] buf = new byte[16384];
					int n;
					// The loop ends when the test is superseded, after ten seconds, or at end of
					// stream. A stalled read can still block for up to the five-second read
					// timeout past the limit.
					while (id == runId && System.currentTimeMillis() - begin < TEST_MILLIS && (n = in.read(buf)) > 0) {
						bytes += n;
						show(id, speed(bytes, begin), false);
					}
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					bytes = Math.max(bytes, 0);
				}
				// This line is reached after an error too, so the final figure always reports
				// whatever was read before the failure.
				show(id, speed(bytes, begin), true);
			}
		}).start();
	}

	/** KB/s from the bytes read since begin. */
	private static long speed(long bytes, long begin) {
		long millis = Math.max(1, System.currentTimeMillis() - begin);
		// For example, 2,048,000 bytes in 2000 ms gives 2048000*1000/1024 = 2,000,000, and
		// 2,000,000/2000 = 1000 KB/s. Integer division truncates, and the 1 ms floor avoids
		// division by zero.
		return bytes * 1000 / 1024 / millis;
	}

	private void show(final int id, final long kbps, final boolean done) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (id != runId)
					return;
				setText((done ? "测速完成：" : "当前速度：") + kbps + "KB/s");
				// Only the final post of the current test clears running.
				if (done)
					running = false;
			}
		});
	}

	/** Abandons a running test. */
	public void stop() {
		runId++;
		running = false;
	}

	/** Leaves the tool: the last result is cleared. */
	public void finish() {
		stop();
		setText("");
	}

	public boolean getIsRunning() {
		return running;
	}
}
