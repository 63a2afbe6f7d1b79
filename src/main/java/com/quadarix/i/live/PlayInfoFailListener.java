/*
 * Counts retries for a failed play-info request. sourceType is decremented first; result 2 resets
 * it to 1 and refreshes online info. Any other result sets errorType 4 and retries or gives up.
 */
package com.quadarix.i.live;

import com.quadarix.helper.StateListener;

class PlayInfoFailListener implements StateListener {
    final BasePlayControl owner;
    PlayInfoFailListener(BasePlayControl owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int result) {
        owner.sourceType--;
        if(result == 2){
        	owner.sourceType = 1;
            owner.errorType = 0;
            owner.refreshOnlineInfo();
        }else{
            owner.errorType = 4;
            // Starting from 1, the first failure leaves 0 and restarts the state timer; the second
            // gives -1, resets the counter and reports a play error.
            if(owner.sourceType < 0) {
                owner.sourceType = 1;
                owner.onPlayError(true);
            } else {
                owner.toggleStateTimer(true);
            }
        }
    }
}
