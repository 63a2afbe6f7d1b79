/*
 * Dialog selection callback that ignores the chosen index: it logs a debug line, calls
 * setPlayPause(true) on the owning control and dismisses the singleton toast.
 */
package com.quadarix.i.live;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;

class CancelAllListener implements PromptDialogSelectListener{
	final BasePlayControl owner;
	CancelAllListener(BasePlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected(int index) {
		StatLogger.logDebug(owner.logTag, "CyberPlayer cancel all");
		owner.setPlayPause(true);
		ToastManager.getInstance().dismiss();
	}
	
}
