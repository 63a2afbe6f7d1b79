/*
 * Downloads a resource pack on a fresh thread, checks its hash and unpacks it in place, reporting
 * to a DownloadListener. download streams the url into a temporary file inside destDir, md5Of
 * hashes that file, and unzip extracts it into the same folder. Any exception along the way
 * becomes a failure report. The three static Handler fields are shared state that is only stored
 * here by the setters; nothing in this class posts to them.
 */
package com.quadarix.model;

import android.os.Handler;

import com.belravex.api.appdownload.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the resource packs (sports, kids, worldcup) into their folders and holds the handlers
 * of the home page that show a pack's progress (refreshHandler, worldCupHandler) and failure
 * (cacheHandler).
 */
public class DataCallbacks {
	public static Handler refreshHandler = null;
	public static Handler cacheHandler = null;
	/** The home row that waits for the World Cup pack: it gets that pack's progress in place of refreshHandler. */
	public static Handler worldCupHandler = null;

	public static void setRefreshHandler(Handler handler) {
		refreshHandler = handler;
	}

	public static void setCacheHandler(Handler handler) {
		cacheHandler = handler;
	}

	/**
	 * Fetches url on a worker into destDir, checks it against md5 and unpacks a zip there. The
	 * listener hears progress in percent and then onDownloadEnd or onDownloadFailed, named by url.
	 */
	public static void download(final String url, final DownloadListener listener, final String destDir, final String md5) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays false unless the hash check passes and unzip finishes, so any exception or
				// mismatch ends in onDownloadFailed.
				boolean ok = false;
				File dir = new File(destDir);
				// Temporary archive kept inside destDir; it is deleted after every attempt,
				// whether it succeeds or fails.
				File file = new File(dir, "package.tmp");
				try {
					dir.mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// This is -1 when the server sends no length, and then no progress is reported
					// at all.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int n;
					long done = 0;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0 && listener != null) {
							// Percent as a double: 4096 of 8192 bytes gives 50.0.
							listener.onProgressChanged(url, done * 100.0 / total);
						}
					}
					out.close();
					in.close();
					// A null or empty md5 skips the check. Otherwise the comparison ignores case,
					// so an upper-case hex digest also matches.
					if (md5 == null || md5.length() == 0 || md5.equalsIgnoreCase(md5Of(file))) {
						unzip(file, dir);
						ok = true;
					}
				} catch (Exception e) {
				}
				file.delete();
				if (listener != null) {
					if (ok) {
						listener.onDownloadEnd(url);
					} else {
						listener.onDownloadFailed(url);
					}
				}
			}
		}).start();
	}

	/**
	 * Hashes the file in 8 KB chunks and returns 32 lower-case hex digits.
	 */
	private static String md5Of(File file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			digest.update(buf, 0, n);
		}
		in.close();
		// %032x pads with leading zeros. Without it, a digest whose first byte is 0 would give
		// fewer than 32 digits and never match.
		return String.format("%032x", new BigInteger(1, digest.digest()));
	}

	/**
	 * Extracts every entry under dir, creating folders as needed and overwriting files that
	 * already exist.
	 */
	private static void unzip(File file, File dir) throws Exception {
		ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
		byte[] buf = new byte[8192];
		// Canonical paths resolve .. and links, so an entry such as ../x is compared by where it
		// really lands.
		String dirPath = dir.getCanonicalPath();
		String root = dirPath + File.separator;
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
			File target = new File(dir, entry.getName());
			String targetPath = target.getCanonicalPath();
			// An entry that resolves outside dir aborts the whole unpack with IOException, which
			// download turns into a failure. Files written before that entry stay on disk.
			if (!targetPath.startsWith(root) && !targetPath.equals(dirPath)) {
				zip.close();
				throw new IOException("Zip entry outside target folder: " + entry.getName());
			}
			if (entry.isDirectory()) {
				target.mkdirs();
				continue;
			}
			// Each file creates its own parent, because a zip need not list its directory entries
			// before its files.
			target.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(target);
			int n;
			while ((n = zip.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
		}
		zip.close();
	}
}
