/*
 * Callback carrying a chosen index, or -1 for leaving without a choice.
 */
package com.quadarix.baseCtrl;

/**
 * Told which button or option of a PromptDialogView was chosen (-1 when it was left).
 */
public interface PromptResultListener {
	void onResult(int index);
}
