/*
 * Coordinates subtitle display for one player. The constructor starts a RenderThread, and each
 * load starts a DecodeThread that fills items. The threads share url, offset, items and lock
 * through package-private fields. findItemAt is the lookup the renderer uses on each pass.
 */
package com.belravex.model;

import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import com.belravex.f.player.PlayerEngine;

public class SubtitleLoader {
	String extension = null;
	PlayerEngine player = null;
	private RenderThread renderer = null;
	String url = null;
	/**
	 * Subtracted from the player position: with offset 2000, player time 12000 matches subtitle
	 * time 10000.
	 */
	long offset = 0L;
	Object lock = new Object();
	SubtitleTextListener textListener = null;
	ArrayList items = null;
	
	/**
	 * Position in items kept between calls, so each lookup walks on from the last match.
	 */
	private int currentIndex = 0;
	
	/**
	 * Expects items to be sorted and not empty. Returns the cue covering timePoint, or else the
	 * next one to start, or the last cue if none starts later. Example with cues 0-1000, 2000-3000
	 * and 5000-6000, time 1500 and index 2: it steps back to index 0, finds that cue has ended,
	 * and returns index 1.
	 */
	final SubtitleItem findItemAt(long timePoint){
		if(currentIndex >= items.size()){
			currentIndex = 0;
		}
		SubtitleItem item = (SubtitleItem)items.get(currentIndex);
		
		if(item.getStartTime() > timePoint){
			do{
				if(0 < currentIndex){
					currentIndex--;
					item = (SubtitleItem)items.get(currentIndex);
				}else{
					return item;
				}
				
				if(item.getStartTime() > timePoint){
					continue;
				}else if((item.getStartTime() <= timePoint)&&(timePoint <= item.getEndTime())){
					return item;
				}else if(timePoint >= item.getEndTime()){
					currentIndex++;
					item = (SubtitleItem)items.get(currentIndex);
					return item;
				}
			}while(true);
			
		}else{
			if(timePoint > item.getEndTime()){
				do{
					if(items.size()-1 > currentIndex){
						currentIndex++;
						item = (SubtitleItem)items.get(currentIndex);
					}else{
						return item;
					}
				}while(timePoint > item.getEndTime());
			}
			return item;
		}
	}
	
	final void trustAllHosts() {
		// Replaces the default SSL socket factory for every later HttpsURLConnection in the
		// process; on error the default stays as it was.
		TrustManager[] trustAllCerts = {new TrustAllManager(this)};
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void pause(){
		if(renderer != null){
			renderer.setPaused(true);
		}
	}
	
	public void setOffset(long offset){
		this.offset = offset;
	}
	
	public void load(MediaSource source){
		if(null == source){
			items = null;
		}else{
			url = source.path;
			offset = source.delay;
			// Old items are dropped at once, so the renderer idles until the new file is decoded.
			items = null;
			new DecodeThread(this).start();	
		}
	}
	
	public void load(String url, long offset){
		this.url = url;
		this.offset = offset;
		// Unlike load(MediaSource), the current items stay until the decode replaces them.
		new DecodeThread(this).start();	
	}
	
	public SubtitleLoader(PlayerEngine player, SubtitleTextListener listener){
		this.player = player;
		this.textListener = listener;
		renderer = new RenderThread(this);
		renderer.start();
	}
	
	public void resume(){
		if(renderer != null){
			renderer.setPaused(false);
		}
	}
	
	public void release(){
		if(renderer != null){
			renderer.quit();
			renderer = null;
		}
		
		if(items != null){
			items = null;
		}
	}
}
