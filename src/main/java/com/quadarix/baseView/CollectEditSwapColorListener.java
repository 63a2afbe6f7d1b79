/*
 * Mirror of CollectEditColorListener on the same view: at start the delete text takes the color
 * the other listener gives the edit text, and at the end the edit text takes the other's end
 * color.
 */
package com.quadarix.baseView;

import com.nineoldandroids.animation.Animator;

class CollectEditSwapColorListener implements Animator.AnimatorListener {
    final HistoryCollectEditView owner;

    CollectEditSwapColorListener(HistoryCollectEditView view) {
        this.owner = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.editText.setTextColor(-1052689);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.owner.deleteText.setTextColor(-1292898321);
    }
}
