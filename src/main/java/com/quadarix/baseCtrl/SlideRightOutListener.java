/*
 * Same behavior as SlideInListener, which it extends with nothing beyond the constructor.
 */
package com.quadarix.baseCtrl;

/**
 * Shows the paged update dialog's page arrows for the page now shown, once
 * a page has slid out to the right.
 */
class SlideRightOutListener extends SlideInListener {

	SlideRightOutListener(PromptDialogView owner) {
		super(owner);
	}
}
