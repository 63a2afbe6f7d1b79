/*
 * Keeps one lazily created SoundPlayer that loads two raw sounds into a single-stream SoundPool
 * under keys 0 and 1. play(key) stops the last started id before playing the one mapped to that
 * key, at a fixed volume of 0.8.
 */
package com.quadarix.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.eagleapp.screen.R;

import java.util.HashMap;

//用于管理系统的声音播放的
public class SoundPlayer {
private static SoundPlayer instance=null;
public static SoundPlayer getInstance(Context context){
	if(instance==null)
		instance=new SoundPlayer(context);
   
	return instance;
}
	/**
	 * Maps keys 0 and 1 to the ids returned by SoundPool.load in the constructor.
	 */
	HashMap soundIds = new HashMap();
	private SoundPool soundPool;
	private int currentStreamId = -1;
	private float volume = 0.8f;
	
	private int lastStreamId=-1;

	public void play(int i) {
		if (lastStreamId != -1) {
			soundPool.stop(lastStreamId);
		}		
		lastStreamId=(Integer)soundIds.get(i);
		soundPool.play(lastStreamId,volume,volume,0,0,1.0f);
	}
    public static void release(){
    }
	
	public SoundPlayer(Context context) {
		// With maxStreams set to 1, the pool plays one sound at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundIds.put(Integer.valueOf(0), soundPool.load(context,R.raw.move, 1));
		soundIds.put(Integer.valueOf(1), soundPool.load(context,R.raw.ok, 1));
	}
}
