/*
 * Forwards an item click from a subject page view to the scroll view's callback; the click is
 * dropped when no callback is set.
 */
package com.quadarix.baseView.subject;

import com.quadarix.baseView.pkSubject.OnSubjectClickListener;
import com.quadarix.model.NewsItem;

class PKSubjectItemClickRelay implements OnSubjectClickListener {
	final PKSubjectScollView owner;
	PKSubjectItemClickRelay(PKSubjectScollView scrollView) {
		owner = scrollView;
	}
	
	  @Override
	  public void onSubjectClick(NewsItem newsItem)
	    {
	        if (owner.callback != null)
	        {
	            owner.callback.onItemClicked(newsItem);
	        }
	    }
}
