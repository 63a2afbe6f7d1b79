/*
 * Base for each page that PageNavigator shows. The navigator builds the page and calls onCreate,
 * then onResume. It calls onStop when navigateTo covers the page and onDestroy when the page is
 * removed. The non-abstract hooks do nothing by default, and dispatchKeyEvent returns false.
 */
package com.quadarix.app;

import android.view.KeyEvent;

import com.quadarix.model.AccountInfo;
import com.quadarix.model.VoiceParams;

public abstract class BasePage  {
	
	public void execVoiceOperation(String operation){
		return;
	}
    public String execVoiceEvent(int keyCode, Object extras) {
        return "";
    }

	public VoiceParams getVoiceParams() {
		return null;
	}
	public boolean dispatchKeyEvent(KeyEvent event){
		return false;
	}
    public void stopScaleVideo(){}
    public void phoneSyncUserInfo(boolean isLogin,AccountInfo info){}
    public void mobileSyncEvent(int msgId,String url,Object extras){}
    public void updateEvent(int msgId){}
	public abstract void onCreate();
	public abstract void onDestroy();
	public abstract void onResume();
	public abstract void onStop();
}
