/*
 * Callback with no arguments; the dialog decides when to call it.
 */
package com.quadarix.baseCtrl;

/**
 * Told when a PromptDialogView asks to be closed.
 */
public interface PromptDismissListener {
	void onDismiss();
}
