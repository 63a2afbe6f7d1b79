/*
 * Forwards only state 2 to the list view's onDataLoaded and ignores every other state.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;

class ListLoadFinishedCallback implements StateListener {

    final ProgramListView listView;

    ListLoadFinishedCallback(ProgramListView view) {
        listView = view;
    }

    @Override
    public void onStateChanged(int newState) {
        if(2 == newState)
            listView.onDataLoaded();
    }
}
