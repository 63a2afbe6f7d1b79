/*
 * Hashes one slice of a remote file. It sends a Range request, reads the whole reply into memory,
 * and writes the MD5 as 32 hex digits to owner.hashes[slot]. Each thread then decrements
 * owner.hashCount under owner.lock. The thread that brings the count to zero calls finishHash, so
 * the join runs once, after every slice has ended.
 */
package com.belravex.model;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Fetches one byte range of the remote file and stores its MD5 in the owner's slot; the last of
 * the owner's threads to finish joins the hashes.
 */
class RangeHashThread extends Thread {
	final FileHashUtil owner;
	private final int slot;
	private final long from;
	private final long to;
	private final String url;
	private final String path;

	RangeHashThread(FileHashUtil owner, int slot, long from, long to, String url, String path) {
		this.owner = owner;
		this.slot = slot;
		this.from = from;
		this.to = to;
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			// Both ends of the range are inclusive, so from 0 to 1023 asks for 1024 bytes.
			conn.setRequestProperty("Range", "bytes=" + from + "-" + to);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				data.write(buffer, 0, len);
			}
			in.close();
			// %032x keeps leading zeros, so a digest starting with a zero byte still yields 32
			// characters.
			owner.hashes[slot] = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data.toByteArray())));
		} catch (Exception e) {
			Log.w("FileHashUtil", "range " + slot + " failed: " + e.getMessage());
		}
		// Also reached after a failure. A failed slice leaves its slot unwritten but still counts
		// toward completion.
		boolean last;
		synchronized (owner.lock) {
			owner.hashCount--;
			last = owner.hashCount == 0;
		}
		if (last) {
			owner.finishHash(path);
		}
	}
}
