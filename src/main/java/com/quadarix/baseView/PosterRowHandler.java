/*
 * Every message first records arg1 as the row's last result code, even while worldCupActive is
 * off; after that, 1001 refreshes the row, and any other value with a non-empty percent text
 * updates the shared message and the toast's progress.
 */
package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.ToastManager;

/**
 * Receives the world-cup resource pack's download progress (arg1: percent, 1001 when ready) and
 * keeps the row's loading toast current.
 */
class PosterRowHandler extends Handler {
	final PosterFocusRow row;

	PosterRowHandler(PosterFocusRow row) {
		this.row = row;
	}

	@Override
	public void handleMessage(Message msg) {
		PosterFocusRow.lastResultCode = msg.arg1;
		if (!row.worldCupActive)
			return;
		if (msg.arg1 == 1001) {
			row.refreshWorldCup();
			return;
		}
		String text = row.getPercentText(msg.arg1);
		if (text.length() > 0) {
			PosterFocusRow.worldCupMessage = text;
			ToastManager.getInstance().show(text, "", null, 19);
			ToastManager.getInstance().setProgress(msg.arg1);
		}
	}
}
