/*
 * Handles focus-list events for the live list on PageHost. Event 1 moves focus from the live list
 * to the submenu when it is visible with a show listener, and otherwise to the main menu. Event 5
 * records a position and loads its page and title. Other event types are ignored.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.FocusCallback;

class ChannelScrollListener implements FocusCallback {
final PageHost host;
ChannelScrollListener(final PageHost pageHost) {
    super();
    host = pageHost;
}
@Override
public void onPageEvent(final int type, final int position) {
    switch (type) {
        case 1:
        host.liveListView.setFocus(false);
        if(host.subMenu.getVisibility()==View.VISIBLE && host.subMenu.getShowListener()!=null){
            host.menuFocus=1;
            host.mainMenu.setState(false);
            host.subMenu.setState(true);
            host.updateMenuFocus();
        }else{
            host.menuFocus=0;
            host.mainMenu.setState(true);
            host.subMenu.setState(false);
            host.updateMenuFocus();
        }
        break;
        case 5:
        if(position<0)
            return;
        host.selectedPosition = position;
        // Page and title numbers are one-based: position 0 loads page 1, and negative positions
        // were already rejected.
        host.loadPage(host.selectedPosition+1, host.subjectType);
        host.loadTitle(host.selectedPosition+1, host.subjectType);

        host.notifyItemSelected(position);
        break;
    }
}
}
