/*
 * Handles focus-list events for the program list on PageHost. Events 0 and 2 record a non-negative
 * position and report the page selection. Event 1 hands focus to the submenu or the main menu.
 * Event 5 records a position and loads its page, title and category. Other types are ignored.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.FocusCallback;

class PageScrollListener implements FocusCallback {
final PageHost host;
PageScrollListener(final PageHost pageHost) {
    super();
    host = pageHost;
}
@Override
public void onPageEvent(final int type, final int position) {
    switch (type) {
        case 0:
        case 2:
        if(position>=0) {
            host.selectedPosition =  position;
            host.notifyPageSelected(position);
        }
        break;
        case 1:
            host.programListView.setFocus(false);
            // The submenu takes focus (menuFocus 1) only when it is visible and has a show
            // listener; otherwise the main menu takes it (menuFocus 0).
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
        // Page and title numbers are one-based here as well: position 0 loads page 1.
        host.selectedPosition = position;
        host.loadPage(position+1, host.subjectType);
        host.loadTitle(position+1, host.subjectType);
        host.showCategory(position);
        host.notifyPageSelected(position);
        break;
    }
}
}
