package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;

/**
 * When the reset animation ends, the collapsed 5-line intro is redrawn before the more label is refreshed from
 * introExpanded. A cancelled animation does neither.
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
		detailPage.highlightIntro(5);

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
