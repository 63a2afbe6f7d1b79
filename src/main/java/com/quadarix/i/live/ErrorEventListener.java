/*
 * Handles the choice made in a play-error prompt. Index 5 stops playback and replaces the current
 * page with page 18, passing a PlayParams whose sourceName depends on whether the program has a
 * sourceUrl. Any other index goes to the owner's playCallback if one is set, and is dropped
 * otherwise.
 */
package com.quadarix.i.live;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.PlayParams;

class ErrorEventListener implements PromptDialogSelectListener {
    final BasePlayControl owner;

    ErrorEventListener(BasePlayControl owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int index) {
        if(index == 5) {
                PlayParams params = new PlayParams();
                if(owner.programInfo!=null && owner.programInfo.sourceUrl!=null){
                    params.sourceName = "Baiduyun";
                }else {
                    params.sourceName = "Broadcast";
                }
                params.label =ToastManager.resolveLabel("Broadcast");
                owner.onStop();
                PageNavigator.replacePage(18, params);
        }else if(owner.playCallback!=null){
                owner.playCallback.onSelected(index);
        }
    }
}
