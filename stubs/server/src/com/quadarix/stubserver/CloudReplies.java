package com.quadarix.stubserver;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Baidu cloud's file download ("pcs" host: /rest/2.0/pcs/file?method=download,
 * a byte range of a file of the cloud drive, the folder "baidu.pcs.root" or data/pcs) and for the
 * subtitle search service ("media" host: /api/subapi.php). The search hashes each video of the
 * drive as the app hashes the file it plays (the MD5s of four 4096-byte ranges, joined by ";");
 * the video with the asked hash gets the service's subtitles of its name (data/subtitles/NAME.*).
 */
class CloudReplies {

	/** The reply for a cloud download or subtitle request, or null when it is none of them. */
	static Object route(File dir, String[] seg, Map<String, String> q, String host) throws Exception {
		File drive = new File(System.getProperty("baidu.pcs.root", new File(dir, "pcs").getPath()));
		if (seg[0].equals("rest") && "download".equals(q.get("method")) && q.get("access_token") != null) {
			File file = new File(drive, q.get("path"));
			if (!file.isFile())
				return null;
			String[] range = q.containsKey("Range") ? q.get("Range").substring("bytes=".length()).split("-") : new String[] { "0" };
			long from = Long.parseLong(range[0]);
			long to = Math.min(file.length() - 1, range.length > 1 ? Long.parseLong(range[1]) : file.length() - 1);
			return slice(file, from, (int) (to - from + 1));
		} else if (seg[0].equals("api") && seg.length == 3 && seg[1].equals("subtitle")) {
			File file = new File(dir, "subtitles/" + new File(URLDecoder.decode(seg[2], "UTF-8")).getName());
			return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		} else if (seg[0].equals("api") && seg.length == 2 && seg[1].equals("subapi.php") && q.get("filehash") != null) {
			JSONArray found = new JSONArray();
			File video = video(drive, q.get("filehash"));
			File[] subtitles = new File(dir, "subtitles").listFiles();
			for (int i = 0; video != null && subtitles != null && i < subtitles.length; i++) {
				String name = subtitles[i].getName();
				if (name.substring(0, name.lastIndexOf('.')).equals(video.getName().substring(0, video.getName().lastIndexOf('.'))))
					found.put(new JSONObject().put("Desc", name).put("Delay", 0).put("Files", new JSONArray().put(new JSONObject()
							.put("Ext", name.substring(name.lastIndexOf('.') + 1)).put("Link", host + "/api/subtitle/" + URLEncoder.encode(name, "UTF-8")))));
			}
			return found;
		}
		return null;
	}

	/** The video of the drive (a file under folder) whose hash is hash, or null. */
	private static File video(File folder, String hash) throws Exception {
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			File found = files[i].isDirectory() ? video(files[i], hash) : hash.equals(hash(files[i])) ? files[i] : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The MD5s of the 4096 bytes at 4096, 2/3, 1/3 of the size and 8192 before the end; none under 8192 bytes. */
	private static String hash(File file) throws Exception {
		long size = file.length();
		if (size < 8192)
			return null;
		StringBuilder hash = new StringBuilder();
		for (long from : new long[] { 4096, size / 3 * 2, size / 3, size - 8192 })
			hash.append(hash.length() > 0 ? ";" : "").append(String.format("%032x",
					new BigInteger(1, MessageDigest.getInstance("MD5").digest(slice(file, from, (int) Math.min(4096, size - from))))));
		return hash.toString();
	}

	private static byte[] slice(File file, long from, int length) throws Exception {
		byte[] bytes = new byte[length];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		in.seek(from);
		in.readFully(bytes);
		in.close();
		return bytes;
	}
}
