/*
 * Measures download speed for a video URL. start resets the counters and runs a worker thread that
 * asks the video parser for stream info, waits on lock until onResult stores it, then calls
 * testSpeed on each stream's first segment. testSpeed follows redirects, sniffs for an M3U8
 * header, and either downloads the listed segments or reads the single file, adding to byteCount
 * and elapsedSeconds. A timer task samples those fields every second, and stop ends the read loops
 * and the sampling.
 */
package com.belravex.api.speed;

import android.util.Log;

import com.belravex.player.log.Logger;
import com.belravex.parser.result.ParseCallback;
import com.belravex.parser.result.ParseError;
import com.belravex.parser.result.ParseResult;
import com.belravex.parser2.VideoInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;

public class SpeedTester implements ParseCallback {
	private static final String M3u8_PreFix = "#EXTM3U";
	String url;
	int maxSeconds = 10;
	SpeedTestCallback callback = null;
	boolean stopped;
	private String host;
	/**
	 * parseM3u8 stops only after its count exceeds this cap, so up to 51 URLs are kept.
	 */
	private int maxSegments = 50;
	int elapsedSeconds = 0;
	int byteCount = 0;
	/**
	 * Finish codes for onFinish: all streams tested, a stream test failed, or parsing gave no
	 * streams.
	 */
	public int RESULT_NORMAL_STOP = 0;
	public int RESULT_STOPPED_EARLY = 1;
	public int RESULT_PARSE_ERROR = 2;
	VideoInfo videoInfo;
	boolean resultReady;
	private String userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.95 Safari/537.36";
	public SpeedTester()
	{
            // The sampling timer starts at construction and fires every 1000 ms, even before
            // start runs. It reports nothing while elapsedSeconds is 0.
            timer.schedule(new SpeedSampleTask(this), 0, 1000);
    }
	/**
	 * Connects with the given headers, or with only the fixed User-agent when none are given; a
	 * bad URL or failed open yields null, and a failed connect returns the unconnected connection.
	 */
	private HttpURLConnection openConnection(String path, Map heads)
	{
		URL url;
		HttpURLConnection conn = null;
		try {
			url = new URL(path);
			// Used to resolve playlist lines starting with "/", so it names the last host opened,
			// redirects included.
			host = url.getHost();
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setInstanceFollowRedirects(false);
			if(heads!=null && heads.size()>0)
			{
				Iterator it = heads.keySet().iterator();
				while(it.hasNext())
				{
					String key = (String)it.next();
					conn.setRequestProperty(key, (String)heads.get(key));
					Log.d("SpeedTester", "key:" + key + ";value:"+ (String)heads.get(key));
				}
			}else
			{
				conn.setRequestProperty("User-agent", userAgent);
			}

			conn.connect();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return conn;
	}
	
	private LinkedList<String> parseM3u8(InputStream is, String origUrl) {
		LinkedList<String> ll = new LinkedList<String>();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		int num = 0;
		String line;
		try {

			// isM3u8Stream already consumed the seven header bytes, so the first line read is the
			// rest of that header line.
			do {
				line = br.readLine();
				if (line == null || line.length() == 0 || line.startsWith("#")) {
					continue;
				}

				if (line.startsWith("http"))
				{
					num++;
					ll.add(line);
					
				} else if (line.startsWith("/")) {
					num++;
					ll.add("http://" + host + line);
				} else {
					num++;
					ll.add(origUrl.substring(0, origUrl.lastIndexOf("/") + 1)
							+ line);
				}
			} while (line != null && num <= maxSegments && stopped == false);

			is.close();//close anyway
		} catch (MalformedURLException e) {
			Logger.log("SpeedTester", "getM3u8List MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.log("SpeedTester", "getM3u8List IOException");
			e.printStackTrace();
		}
		return ll;
	}
	
	/**
	 * Reads 512-byte chunks until end of stream, stop, or more than maxSeconds measured from this
	 * method's start; a chunk read 11 seconds in ends it.
	 */
	private void readSingleFile(InputStream is)
	{
		Log.d("SpeedTester", "downloadSingleFile start");
		int currentByte = 0;
		byte[] buffer = new byte[512];
		long startTime = System.currentTimeMillis();
		try {
			while ((currentByte = is.read(buffer)) != -1) {
				byteCount += currentByte;
				elapsedSeconds = (int) (System.currentTimeMillis() - startTime) / 1000;
				if(!(elapsedSeconds <= maxSeconds && stopped ==  false))
				{
					break;
				}
			}
			is.close();
			Log.d("SpeedTester", "downloadSingleFile end");
		} catch (IOException e) {
			Logger.log("SpeedTester", "downloadSingleFile IOException");
		}
	}
	
	/**
	 * startTime is taken once, so the time limit spans all segments together, and any exception
	 * abandons the remaining ones.
	 */
	private void downloadSegments(LinkedList<String> videoList) {
		Log.d("SpeedTester", "downloadM3u8 start");
		int currentByte = 0;
		byte[] buffer = new byte[512];
		long startTime = System.currentTimeMillis();

		Logger.log("SpeedTester", "size:" + videoList.size());
		try {

			for (int i = 0; i < videoList.size() && stopped == false && elapsedSeconds < maxSeconds; i++) {
				URL url = new URL(videoList.get(i));
				Logger.log("SpeedTester", "get item(" + i + ")==>" + videoList.get(i));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("User-agent", userAgent);
				conn.setConnectTimeout(8000);
				conn.connect();
				InputStream is = conn.getInputStream();

				do {
					currentByte = is.read(buffer);
					if (currentByte == -1)
					{
						Logger.log("SpeedTester", "read item(" + i + ") end");
						break;
					}
					byteCount += currentByte;
					elapsedSeconds = (int) (System.currentTimeMillis() - startTime) / 1000;
				} while (elapsedSeconds <= maxSeconds && stopped == false);

				is.close();
				Log.d("SpeedTester", "downloadM3u8 end");
			}
		} catch (MalformedURLException e) {
			Logger.log("SpeedTester", "downloadM3u8 MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.log("SpeedTester", "downloadM3u8 IOException");
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 once a download attempt finishes, even if a helper swallowed a read error, and -1
	 * when no connection is obtained or an IOException reaches here.
	 */
	int testSpeed(String path)// returns -1 on failure
	{
		HashMap heads = videoInfo.getHeaders();
		HttpURLConnection conn = null;
		try
		{
			conn = openConnection(path, heads);
		
			if(conn != null)
			{
				while(conn.getResponseCode() == 302 || conn.getResponseCode() == 301)
				{
					Log.d("SpeedTester", "url 302");
					// path tracks the last redirect target, which parseM3u8 later uses to resolve
					// relative lines.
					path = conn.getHeaderField("location");
					conn = openConnection(path, heads);
					if(conn == null)
					{
						return -1;
					}
				}
				InputStream is = conn.getInputStream();
				if(isM3u8Stream(is)) 
				{
					Log.d("SpeedTester", "test m3u8 file...");
					LinkedList<String> videoList = parseM3u8(is, path);
					downloadSegments(videoList);
				}else
				{
					Log.d("SpeedTester", "test single file...");
					readSingleFile(is);
				}
			}else
			{
				Log.e("SpeedTester", "conn == null");
				return -1;
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * A short read leaves zero bytes in the buffer and an I/O error leaves read empty, so both
	 * give false.
	 */
	private boolean isM3u8Stream(InputStream is)
	{
    	int readLength=0;
    	
    	byte[] _temp = new byte[M3u8_PreFix.length()];
    	String read = "";
		try {
			readLength = is.read(_temp, 0, M3u8_PreFix.length());
			read = new String(_temp);
        	Log.d("SpeedTester", "M3u8_PreFix read:" + read + ",len=" + readLength);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	return M3u8_PreFix.equals(read) ? true : false;
	}
	private Runnable worker = new SpeedTesterRunnable(this);
	
	/**
	 * Guards the hand-off: onResult sets resultReady and notifies under it while the worker waits
	 * on it.
	 */
	Object lock = new Object();
        private Timer timer = new Timer();
        
	public void start()
	{
		stopped = false;
		elapsedSeconds = 0;
		byteCount = 0;
		new Thread(worker, "TesterRunnable").start();
	}
	
	public void setCallback(SpeedTestCallback callback)
	{
		this.callback = callback;
	}
	@Override
	public void onResult(ParseResult result, ParseError errorType,
			VideoInfo videoInfo, String flag) {
		if (result == ParseResult.PARSE_FAILED) {
			Log.v("SpeedTester", "parser error, ErrorType = " + errorType);
			this.videoInfo = null;
		} else {// success
			Log.v("SpeedTester", "parse success!");
			this.videoInfo = videoInfo;
		}
		synchronized (lock) {
			resultReady = true;
			lock.notify();
		}
	}
	/**
	 * Appends the suffix at most once: "x" becomes "x&flag=.moretv", an already suffixed URL is
	 * kept, and a null url throws.
	 */
	public void setUrl(String url) {
		if(!url.endsWith("&flag=.moretv"))
			this.url = url + "&flag=.moretv";
		else
			this.url = url;
	}
	/**
	 * A cancelled Timer cannot schedule again, so this instance never samples after stop; clearing
	 * callback sends later worker results only to the log.
	 */
	public void stop()
	{
		stopped = true;
      	timer.cancel();
		callback = null;
	}
}
