package com.quadarix.android;

import com.quadarix.app.PageNavigator;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.PlayParams;

/**
 * Runs when MENU is held for 1500 ms. It opens page 33 with index 0.
 */
class MenuLongPressCallback implements DelayedTask {

    final SingleActivity activity;

    MenuLongPressCallback(SingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PlayParams params = new PlayParams();
        params.index = 0;
        PageNavigator.navigateTo(33, params);
    }

}
