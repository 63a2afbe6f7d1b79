package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;

/**
 * When the reset animation ends, page mode 5 is set before the more label is refreshed from
 * moreExpanded. A cancelled animation does neither.
 */
class DetailResetAnimationListener implements Animator.AnimatorListener
{
	final DetailRightView3 detailPage;

	DetailResetAnimationListener(DetailRightView3 detailPage)
	{
		this.detailPage = detailPage;
	}

	@Override
	public void onAnimationCancel(Animator arg0)
	{
	}

	@Override
	public void onAnimationEnd(Animator arg0)
	{
		detailPage.setPageMode(5);
		detailPage.setMoreText(detailPage.moreExpanded);
	}

	@Override
	public void onAnimationRepeat(Animator arg0)
	{
	}

	@Override
	public void onAnimationStart(Animator arg0)
	{
	}
}
