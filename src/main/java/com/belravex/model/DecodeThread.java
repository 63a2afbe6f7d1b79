/*
 * Background job that loads one subtitle file for a SubtitleLoader and stores the parsed items
 * back on it. It reads owner.url and opens it over HTTPS, over HTTP or as a local file. It then
 * picks a parser from the extension and writes owner.extension and owner.items. On success it
 * notifies owner.lock so a render thread waiting there wakes up.
 */
package com.belravex.model;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class DecodeThread extends Thread {
	final SubtitleLoader owner;
	
	DecodeThread(SubtitleLoader owner){
		this.owner = owner;
	}
	
	@Override
    public void run() {
		final String TAG = "ExtSubtitle";
        Log.d(TAG, "decode start");
        InputStream in = null;        
        // The extension comes from the path before any query: "http://h/a.b.srt?x=1" gives "srt".
        String name = owner.url.split("\\?")[0];
        // A path without a dot gives the whole path here, which matches neither parser below.
        owner.extension = name.substring(name.lastIndexOf(".") + 1);
        Log.d(TAG, "the extention is "+owner.extension);
        // 获取字幕文件内容
		if(owner.url.startsWith("https")){
				// 创建SSLContext  
				 Log.d(TAG, "get stream from https");
				 // Installs the loader's trust manager as the process default SSL factory before
				 // the connection is opened.
				 try {
					 owner.trustAllHosts();
					 URL url = new URL(owner.url);
					 HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
					 conn.setConnectTimeout(6000);//设置超时时间为6秒
					 in = conn.getInputStream();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(owner.url.startsWith("http")){
				Log.d(TAG, "get stream from http");
				try {
					URL url = new URL(owner.url);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.setConnectTimeout(6000);//设置超时时间为6秒
					in = conn.getInputStream();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				//本地文件
				Log.d(TAG, "get stream from file");
				try {
					in = new FileInputStream(owner.url);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				
			}

        // The null stream is still passed on; AssParser returns null for it.
        if(in == null){
        	Log.d(TAG, "DecodeThread inputStream is null");
        }
        
        SubtitleParser parser = null;
        // Only srt and ass, in any case, are handled; any other extension leaves parser and items
        // null.
        if(owner.extension.equalsIgnoreCase("srt")){
        	parser =  new SrtParser();
        }
        
        if(owner.extension.equalsIgnoreCase("ass")){
        	parser =  new AssParser();
        }
        
        owner.items = parser == null ? null : parser.parse(in);
        
        Log.d(TAG, "decode finished");
        
        // notify wakes one thread waiting on the lock. On failure nothing is notified, so the
        // renderer keeps waiting.
        if(owner.items != null){
        	 synchronized(owner.lock){
            	owner.lock.notify();
            }
        	 
        }else{
        	if(owner.url != null){
	        	Log.e(TAG, "decode failed on " + owner.url);
        	}
        }
    }
}
