/*
 * Passes each message's what code to the listener held by the given CloudLoginParser; messages
 * arriving while no listener is set are dropped.
 */
package com.quadarix.parser;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final CloudLoginParser parser;
   
    LoginHandler(CloudLoginParser stream){
    	this.parser = stream;
    }
    
    // 回调只通知一次，之后清除监听
    @Override
    public void handleMessage(Message msg) {
    	if (this.parser.listener != null) {
    		this.parser.listener.onResult(msg.what);
    		this.parser.listener = null;
    	}
    }    	
}
