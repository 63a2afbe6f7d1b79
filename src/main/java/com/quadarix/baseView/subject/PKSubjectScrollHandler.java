/*
 * Turns the scroll view's delayed key messages into slides on the handler's thread.
 */
package com.quadarix.baseView.subject;

import android.os.Handler;
import android.os.Message;

class PKSubjectScrollHandler extends Handler {
	final PKSubjectScollView owner;
	PKSubjectScrollHandler(PKSubjectScollView scrollView) {
		owner = scrollView;
	}
	
	@Override
	public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        // What 1 slides to the next page, what 2 to the previous one, and any other code does
	        // nothing.
	        if (1 == msg.what) {
	            owner.animateSlide(true);
	        } else if (2 == msg.what) {
	            owner.animateSlide(false);
	        }
	}
}
