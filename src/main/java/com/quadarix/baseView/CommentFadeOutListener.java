/*
 * Turns the end of a comment page's fade-out animation into a finish signal: when it ends,
 * onFinish is called on the page's commentClickListener if one is set, and repeat and start events
 * are ignored.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class CommentFadeOutListener
    implements android.view.animation.Animation.AnimationListener
{

    final CommentPageView commentPageView;

    CommentFadeOutListener(CommentPageView commentpageview)
    {
        super();
        commentPageView = commentpageview;
    }

    public void onAnimationEnd(Animation animation)
    {
        if(commentPageView.commentClickListener != null)
            commentPageView.commentClickListener.onFinish();
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
