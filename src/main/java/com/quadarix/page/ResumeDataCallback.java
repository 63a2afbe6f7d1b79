/*
 * Receives the TV-detect result requested in StartPage.onResume. On state 2 it logs the current
 * thread name and gives RequestHelper's detect result to the TvOnlyDialog singleton as its
 * listener.
 */
package com.quadarix.page;

import android.util.Log;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.dialog.TvOnlyDialog;

class ResumeDataCallback implements StateListener {
    final StartPage startPage;

    ResumeDataCallback(StartPage startPage) {
        this.startPage = startPage;
    }

    @Override
    public void onStateChanged(final int state) {
        if (state == 2) {
            Log.i("info", Thread.currentThread().getName() + "~~~~~~~~");
            TvOnlyDialog.getInstance().setListener(RequestHelper.getInstance().getTvDetectResult());
        }
    }
}
