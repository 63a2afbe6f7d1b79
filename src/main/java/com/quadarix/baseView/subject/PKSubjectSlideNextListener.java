/*
 * Listens to the incoming page's forward slide. It loads data at the start and swaps the views at
 * the end, so that currentView always names the page on screen.
 */
package com.quadarix.baseView.subject;

import com.nineoldandroids.animation.Animator;

class PKSubjectSlideNextListener implements Animator.AnimatorListener {
	final PKSubjectScollView owner;
	PKSubjectSlideNextListener(PKSubjectScollView scrollView) {
		owner = scrollView;
	}
	  @Override
	  public void onAnimationStart(Animator animation)
	  {
		    // currentIndex was already advanced by the key handler, so nextView gets the new
		    // page's data as it slides in.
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
		  
		  // Runs on the outgoing page, before the swap makes it nextView.
		  if(owner.currentView!=null )owner.currentView.refreshFocus();
		  
		  owner.tempView=owner.currentView;
		  owner.currentView=owner.nextView;
		  owner.nextView=owner.tempView;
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
