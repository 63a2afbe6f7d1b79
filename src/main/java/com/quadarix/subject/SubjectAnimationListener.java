/*
 * Listener for the focus frame's slide between posters. When the slide starts, it unfocuses the
 * poster at fromIndex and focuses the one at toIndex, but only those currently held in the owner's
 * itemCache.
 */
package com.quadarix.subject;

import android.view.animation.Animation;

class SubjectAnimationListener implements Animation.AnimationListener {
	final SubjectScrollLayout owner;
	private final int fromIndex;
	private final int toIndex;

    SubjectAnimationListener(SubjectScrollLayout owner, int fromIndex, int toIndex) {
		this.owner = owner;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    	if (owner.itemCache.contains(fromIndex))
			((SubjectPosterView) owner.itemCache.get(fromIndex)).setFocused(false, owner, null);
	   
		// The target gets owner.focused as read when the animation starts, not when the listener
		// was created.
		if (owner.itemCache.contains(toIndex))
			((SubjectPosterView) owner.itemCache.get(toIndex)).setFocused(owner.focused, owner, owner.getItem(toIndex));
    }

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
