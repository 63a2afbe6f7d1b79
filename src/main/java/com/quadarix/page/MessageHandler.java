package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

import com.eagleapp.screen.R;
import com.quadarix.model.PlayParams;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;

class MessageHandler extends Handler{
	final HomePage page;
	
	MessageHandler(HomePage homePage){
		page = homePage;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message code is also the target page id. Code 4 is logged and then still opened.
		// Code 16 shows the no-network dialog instead when there is no network.
		if (msg.what == 4) {
			PlayParams playParams = (PlayParams) msg.obj;
			StatLogger.getInstance().reportDetail(
					2, playParams.type,
					playParams.key, playParams.name);
		} else if (msg.what == 16) {
			if (!ToastManager.getInstance().isNetworkAvailable()) {
				ToastManager
						.getInstance()
						.showDialog(
								PageNavigator.getStringRes(R.string.error_noNetwork),
								"",
								page.networkListener, 23);
				return;
			}
		}
		PageNavigator.navigateTo(msg.what,
				(PlayParams) msg.obj);
	}
}
