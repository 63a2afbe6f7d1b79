package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;

/**
 * Only the end of the animation is handled: the more label is then set to match introExpanded. A
 * cancelled animation leaves it unchanged.
 */
class DetailAnimationListener implements Animator.AnimatorListener
{
	final DetailRightView3 detailPage;

	DetailAnimationListener(DetailRightView3 detailPage)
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
		detailPage.setMoreText(detailPage.introExpanded);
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
