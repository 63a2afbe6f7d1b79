/*
 * Controls a ScalePlayView through numeric commands and answers numeric queries about playback
 * state. sendCommand turns a command and its string data into a Message for a WebPlayHandler,
 * which runs the command on the thread whose Looper it uses. The handler writes the shared
 * location rectangle and the playStarted flag back into this controller. A location command must
 * therefore come before a start command for playback to use that rectangle.
 */
package com.quadarix.baseView.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.quadarix.baseView.ScalePlayView;
import com.quadarix.baseView.play.PlayRect;
import com.quadarix.helper.StatLogger;

public class WebPlayController {
	private final static String DEBUG_TAG="WebPlayController";
	private Activity activity;
	ScalePlayView playView;
	private Handler handler;
	/**
	 * Filled by the location command and passed to startPlay when playback begins.
	 */
	PlayRect location=new PlayRect();
	boolean playStarted=false;
	public WebPlayController(Activity activity,ScalePlayView playView){
		this.activity=activity;
		this.playView=playView;
		// The handler is created here with its no-argument constructor, so it uses the Looper of
		// the thread that builds the controller.
		handler=new WebPlayHandler(this);
	}
	public String getPlayerInfo(int type){
		// Any type other than 1, 2 or 3 returns an empty string.
		String result="";
		switch(type){
		case 1:
			StatLogger.logDebug(DEBUG_TAG, "get curPlayTime:"+String.valueOf(playView.getCurPlayTime()));
			result=String.valueOf(playView.getCurPlayTime());
			break;
		case 2:
			StatLogger.logDebug(DEBUG_TAG, "get totlePlayTime:"+String.valueOf(playView.getTotlePlayTime()));
			result=String.valueOf(playView.getTotlePlayTime());
			break;
		case 3:
			StatLogger.logDebug(DEBUG_TAG, "get scaleMode:"+(playView.getIsLarge()?"1":"0"));
			// Reported as "1" when the player is in large mode and "0" otherwise.
			result=playView.getIsLarge()?"1":"0";
			break;
		default:
			break;
		}
		return result;
	}
	public void sendCommand(int command,String data){
		Message msg=Message.obtain();
		msg.what=command;
		msg.obj=data;
		// The command is queued rather than run, so its effect appears later on the handler's
		// thread.
		handler.sendMessage(msg);
	}
	public boolean isPlayStarted(){
		return playStarted;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return playView.dispatchKeyEvent(event);
	}
}
