/*
 * Passes download events from the cyberlib library to the owner's uiHandler, so
 * CyberProgressHandler handles them on that handler's looper thread.
 */
package com.quadarix.i.live;

import android.os.Message;

class CyberInstallCallback implements com.belravex.cyberlib.DownloadListener {
	final BasePlayControl owner;
	CyberInstallCallback(BasePlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadEvent(int event, int arg1, int arg2) {
		// Mapping: event 11 becomes message 1 with arg1 boxed as an Integer, 12 becomes 3, 20
		// becomes 2, 21 becomes 4 and 22 becomes 5; any other event is dropped, and arg2 is never
		// read.
		switch(event){
		case 11:
			Message msg = new Message();
			msg.what = 1;
			msg.obj = arg1;
			owner.uiHandler.sendMessage(msg);
			break;
		case 12:
			owner.uiHandler.sendEmptyMessage(3);
			break;
		case 20:
			owner.uiHandler.sendEmptyMessage(2);
			break;
		case 21:
			owner.uiHandler.sendEmptyMessage(4);
			break;
		case 22:
			owner.uiHandler.sendEmptyMessage(5);
			break;
			default:
				break;
		}
		
	}
}
