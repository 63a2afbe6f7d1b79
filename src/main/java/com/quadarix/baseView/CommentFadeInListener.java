/*
 * Turns the end of a comment page's fade-in animation into a start signal: when it ends, onStart
 * is called on the page's commentClickListener if one is set, and repeat and start events are
 * ignored.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class CommentFadeInListener
    implements android.view.animation.Animation.AnimationListener
{

    final CommentPageView commentPageView;

    CommentFadeInListener(CommentPageView commentpageview)
    {
        super();
        commentPageView = commentpageview;
    }

    public void onAnimationEnd(Animation animation)
    {
        if(commentPageView.commentClickListener != null)
        	commentPageView.commentClickListener.onStart();
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
