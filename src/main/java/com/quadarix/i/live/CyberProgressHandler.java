/*
 * Turns the message codes posted by CyberInstallCallback into toast updates: progress, fixed
 * status texts, or a dismiss. Code 5 ends the flow by switching the player to type 1 and applying
 * the owner's aspect mode again.
 */
package com.quadarix.i.live;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;

class CyberProgressHandler extends Handler {
	final BasePlayControl owner;
	CyberProgressHandler(BasePlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			// msg.obj is cast to int, so it must be the Integer that CyberInstallCallback posts
			// with code 1; any other object throws ClassCastException.
			StatLogger.logDebug(owner.logTag, "cyber progress:"+(int)msg.obj);
			ToastManager.getInstance().setProgress((int)msg.obj);
			break;
		case 2:
			StatLogger.logDebug(owner.logTag, "cyber start install");
			ToastManager.getInstance().show("开始安装");
			break;
		case 3:
			ToastManager.getInstance().show("下载失败");
			break;
		case 4:
			ToastManager.getInstance().show("安装失败");
			break;
		case 5:
			ToastManager.getInstance().dismiss();
			StatLogger.logDebug(owner.logTag, "cyber change sucess");
			// The scale mode is set again right after the type switch, using the same aspectMode.
			owner.player.setPlayerType(1);
			owner.player.setScaleMode(owner.aspectMode,false);
			break;
		}
	}
	
}
