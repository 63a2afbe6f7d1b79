/*
 * Finishes a highlight move started by ChannelGuideView.moveFocus. When the animation starts, the
 * item at fromIndex loses its selected style. When it ends, the item at toIndex gets that style,
 * is brought to the front and reports through onPageChanged whether it is a RECORD item. Either
 * step is skipped when that item's view is no longer in the cache.
 */
package com.quadarix.kids.live;

import android.view.animation.Animation;

class ScrollAnimationListener implements Animation.AnimationListener {
	final ChannelGuideView owner;
	private final int fromIndex;
	private final int toIndex;

	ScrollAnimationListener(final ChannelGuideView owner, final int fromIndex, final int toIndex) {
		super();
		this.owner = owner;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		ChannelStatusView itemView = (ChannelStatusView) (this.owner.itemViews.get(this.toIndex));
		if (itemView != null) {
			itemView.updateStyle(owner.dataSource.isCurrentChannel(toIndex), true, this.owner.focused);
			itemView.bringToFront();
			if (com.quadarix.live.support.ProgramType.RECORD == itemView.getType()) {
				this.owner.dataSource.onPageChanged(true);
			} else {
				this.owner.dataSource.onPageChanged(false);
			}
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public void onAnimationStart(final Animation animation) {
		if (this.owner.itemViews.contains(this.fromIndex)) {

			((ChannelStatusView) this.owner.itemViews
					.get(this.fromIndex)).updateStyle(this.owner.dataSource.isCurrentChannel(this.fromIndex),false, this.owner.focused);
		}

	}

}
