/*
 * Reacts to an expand animation between two focus indexes of a DetailBaseLayout. At the start it
 * loads or rebuilds the actor view, queues a delayed message 1 that unfocuses the earlier item,
 * and refreshes the arrow views. At the end it replaces any pending message 0 with one that
 * focuses toIndex after 500 ms; FocusHandler processes both messages.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Message;

import com.nineoldandroids.animation.Animator;

public class ExpandAnimatorListener implements Animator.AnimatorListener {


    final DetailBaseLayout owner;
    private int fromIndex;
    private int toIndex;
    public ExpandAnimatorListener(DetailBaseLayout owner, int fromIndex, int toIndex) {
        this.owner = owner;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Moving to an index at or past getExpandIndex loads detailList into the actor view with 8
        // minus that index; moving to a fixed button rebuilds the actor layout and updates the
        // director title.
        if (toIndex >= owner.getExpandIndex()) {
            owner.actorDetailView.setActorList(owner.detailList, 8-owner.getExpandIndex());
        }
        if(toIndex<owner.getExpandIndex()) {
            owner.actorDetailView.buildLayout();

            owner.updateDirectorTitle();
        }
        // keep the first item that lost focus until the pending message has run
        if(owner.lastFocus ==-1)
            owner.lastFocus = fromIndex;
        // Message 1 carries the index losing focus; FocusHandler sets lastFocus back to -1 when it
        // runs.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = owner.lastFocus;
        owner.handler.sendMessageDelayed(msg,500);

        owner.initViews();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Pending message 0 is cleared first, so only the latest animation's target receives
        // focus.
        owner.handler.removeMessages(0);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = toIndex;
        owner.handler.sendMessageDelayed(msg,500);

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
