/*
 * Only a constructor; the animation end handling all comes from SlideInListener.
 */
package com.quadarix.baseCtrl;

/**
 * Shows the paged update dialog's page arrows for the page now shown, once
 * a page has slid out to the left.
 */
class SlideLeftOutListener extends SlideInListener {

	SlideLeftOutListener(PromptDialogView owner) {
		super(owner);
	}
}
