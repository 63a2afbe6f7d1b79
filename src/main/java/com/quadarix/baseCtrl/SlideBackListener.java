/*
 * Inherits all of its behavior from SlideInListener, passing the dialog to it.
 */
package com.quadarix.baseCtrl;

/**
 * Shows the paged update dialog's page arrows for the page now shown, once
 * the previous page has slid back in.
 */
class SlideBackListener extends SlideInListener {

	SlideBackListener(PromptDialogView owner) {
		super(owner);
	}
}
