/*
 * Animator listener for a HistoryCollectEditView: at animation start the edit text takes one fixed
 * color, and at the end the delete text takes another; cancel and repeat do nothing.
 */
package com.quadarix.baseView;

import com.nineoldandroids.animation.Animator;

class CollectEditColorListener implements Animator.AnimatorListener {
    final HistoryCollectEditView owner;

    CollectEditColorListener(HistoryCollectEditView view) {
        this.owner = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.deleteText.setTextColor(-1052689);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.owner.editText.setTextColor(-1292898321);
    }
}
