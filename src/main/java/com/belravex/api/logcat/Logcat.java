/*
 * Singleton InputStream over a logcat process's output. Call refresh before reading; each refresh
 * closes the previous stream.
 */
package com.belravex.api.logcat;

import java.io.IOException;
import java.io.InputStream;

/**
 * The device log as a stream: refresh() starts a fresh "logcat -d" and reads go to its output.
 */
public class Logcat extends InputStream {
	private static Logcat instance = null;
	private InputStream source = null;

	public static synchronized Logcat getInstance() {
		if (instance == null)
			instance = new Logcat();
		return instance;
	}

	public void refresh() throws IOException {
		close();
		// -d dumps the current log and exits, so reads end at -1 once the dump is read through. -v
		// time adds timestamps.
		source = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time" }).getInputStream();
	}

	@Override
	public int read() throws IOException {
		// Before refresh, or after close, reads report end of stream.
		return source == null ? -1 : source.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return source == null ? -1 : source.read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		if (source != null) {
			source.close();
			source = null;
		}
	}
}
