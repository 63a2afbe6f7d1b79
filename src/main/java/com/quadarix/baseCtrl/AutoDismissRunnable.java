/*
 * Only calls the owner's dismiss listener, if one is set; closing is left to that listener.
 */
package com.quadarix.baseCtrl;

/**
 * Closes a PromptDialogView whose tip has been shown long enough.
 */
class AutoDismissRunnable implements Runnable {
	final PromptDialogView owner;

	AutoDismissRunnable(PromptDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.dismissListener != null) {
			owner.dismissListener.onDismiss();
		}
	}
}
