/*
 * Applies the delayed focus changes that ExpandAnimatorListener queues: message 0 focuses an index
 * and message 1 unfocuses one. Indexes below owner.getExpandIndex() are fixed buttons, styled
 * through updateFocusItem and showPage. Higher indexes are actor rows, found by subtracting that
 * value.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class FocusHandler extends Handler {

    final DetailBaseLayout owner;

    FocusHandler(DetailBaseLayout owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: // focus moves onto the item in msg.obj
                int index = (Integer)msg.obj;
                Log.d("test1234", "AbstractDetailLeftView.CHANG_TO_FOCUS="+index);
                // selectedIndex is recorded first so that a later message 1 can compare against
                // it.
                owner.selectedIndex = index;
                if(index<owner.getExpandIndex()) {
                    owner.updateFocusItem(index);
                }
                else {
                    // With an expand index of 5, index 7 focuses actor row 2 and sends that
                    // actor's name to onTitleChanged.
                    if(owner.actorDetailView!=null)
                        owner.actorDetailView.focusItem(index-owner.getExpandIndex());
                    if(owner.listener!=null && owner.actorDetailView!=null)
                        owner.listener.onTitleChanged(owner.actorDetailView.getActorName(index-owner.getExpandIndex()));

                }
                break;
            case 1: // focus leaves the item in msg.obj
                // Reset so that the next animation start records its own fromIndex.
                owner.lastFocus = -1;
                int lastIndex = (Integer) msg.obj;
                Log.d("test1234", "AbstractDetailLeftView.CHANGE_FROM_FOCUS=" + lastIndex);
                // When the selected index differs from the one losing focus, the selected index is
                // also painted with showPage.
                if(lastIndex!= owner.selectedIndex) {
                    owner.showPage(owner.selectedIndex);
                }
                if(lastIndex<owner.getExpandIndex())
                    owner.showPage(lastIndex);
                else
                {
                    if(owner.actorDetailView!=null)
                        owner.actorDetailView.unfocusItem(lastIndex-owner.getExpandIndex());
                }
                break;
            default:
                break;
        }
    }

}
