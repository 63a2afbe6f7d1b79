/*
 * Wraps one shared MediaPlayer that streams audio from a URL. startPlayUrl creates the player on
 * demand, loads the URL and prepares it asynchronously, and playback begins in onPrepared rather
 * than in startPlayUrl. stop releases the player and clears the field, so the next startPlayUrl
 * builds a fresh one. pause and resume act only on an existing player, and errors are logged
 * through StatLogger rather than thrown.
 */
package com.quadarix.helper;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener, 
								 MediaPlayer.OnCompletionListener, 
								 MediaPlayer.OnPreparedListener {
	private final String logTag = "MusicPlayer";
	public MediaPlayer mediaPlayer;
	
	private static MusicPlayer instance;
	
	public static MusicPlayer getInstance(){
		if(instance == null){
			instance = new MusicPlayer();
		}
		return instance;
	}
	
	/**
	 * Registers this object for buffering and prepared callbacks, and a failure is only logged.
	 */
	private void initPlayer(){
		try{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);   
			mediaPlayer.setOnBufferingUpdateListener(this);   
			mediaPlayer.setOnPreparedListener(this);  
		}catch(Exception e){
			StatLogger.logError(logTag, "musicPlayer initPlayer error:"+e.toString());
		}
	}
	
	public void startPlayUrl(String musicUrl){
		StatLogger.logDebug(logTag, "musicPlayer startPlayUrl:"+musicUrl);
		if(mediaPlayer == null) initPlayer();
		try {
			// reset returns a reused player to the idle state, which setDataSource requires after
			// an earlier URL was loaded.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(musicUrl);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			StatLogger.logError(logTag, "startPlayUrl IllegalArgumentException error:"+e.toString());
		} catch (IllegalStateException e) {
			StatLogger.logError(logTag, "startPlayUrl IllegalStateException error:"+e.toString());
		} catch (IOException e) {
			StatLogger.logError(logTag, "startPlayUrl IOException error:"+e.toString());
		}
	}
	
	public void pause(){
		StatLogger.logDebug(logTag, "musicPlayer pause");
		if(mediaPlayer != null) mediaPlayer.pause();
	}
	
	public void resume(){
		StatLogger.logDebug(logTag, "musicPlayer play");
		if(mediaPlayer != null) mediaPlayer.start();
	}
	
	public void stop(){
		StatLogger.logDebug(logTag, "musicPlayer stop");
		if(mediaPlayer != null){
			// stop throws IllegalStateException in states where stopping is not allowed, such as
			// before preparation ends, and the player is released anyway.
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				StatLogger.logError(logTag, "stop IllegalStateException error:"+e.toString());
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		StatLogger.logDebug(logTag, "musicPlayer onBufferingUpdate:"+percent);
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		StatLogger.logDebug(logTag, "musicPlayer onCompletion");
		
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		StatLogger.logDebug(logTag, "musicPlayer onPrepared");
		 if(mediaplayer != null){   
			 mediaplayer.start();   
          }   
		
	}

}
