/*
 * Listens to the incoming page's backward slide, with the same start and end steps as the forward
 * listener: data is loaded at the start and the views are swapped at the end.
 */
package com.quadarix.baseView.subject;

import com.nineoldandroids.animation.Animator;

class PKSubjectSlidePrevListener implements Animator.AnimatorListener {
	final PKSubjectScollView owner;
	PKSubjectSlidePrevListener(PKSubjectScollView scrollView) {
		owner = scrollView;
	}
	  @Override
	  public void onAnimationStart(Animator animation)
	  {
		// currentIndex was already decreased by the key handler, so the incoming page shows the
		// earlier page's data.
		owner.setCurrentData(owner.currentIndex);
	      if (owner.callback != null)
	      {
	           owner.callback.onScrollStart();
	       }
	  }
	  @Override
	  public void onAnimationRepeat(Animator animation)
	  {
	  }

	  @Override
	  public void onAnimationEnd(Animator animation)
	  {
		  if(owner.currentView!=null )owner.currentView.refreshFocus();
		  owner.tempView=owner.currentView;
		  owner.currentView=owner.nextView;
		  owner.nextView=owner.tempView;
		  // Clearing sliding lets up and down keys move pages again.
		  owner.sliding=false;
		  owner.currentView.setPkSubjectTextVisiable(true);

		  if (owner.callback != null) {
	           owner.callback.onScrollEnd();
        } 
	  }

	  @Override
	  public void onAnimationCancel(Animator animation)
	  {
	  }
}
