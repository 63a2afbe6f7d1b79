/*
 * Handles the reply to a program page request. It always hides the loading indicator and acts only
 * on state 2 with a current category. Categories with layout program_collect_old load the collect
 * page for curPageCount. Other categories are shown only when isCurrentReply holds, in which case
 * the cached page at curPageCount + 1 fills the grid.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.PageInfo;

class ProgramPageLoadCallback implements StateListener {
    final ProgramListView listView;

    ProgramPageLoadCallback(ProgramListView view) {
        listView = view;
    }

    @Override
    public void onStateChanged(int newState) {
        listView.showLoading(false);
        if (2 == newState && listView.currentCategory != null) {
            if (listView.currentCategory.layoutType.equals("program_collect_old")) {
                listView.loadCollectPage(listView.curPageCount);
            }
            else {
                StatLogger.logDebug(listView.TAG,
                        "list callback requestCode:"
                                + RequestHelper.getInstance().getProgramListCode() + " curCode:" + listView.currentCategory.code);

                if (listView.isCurrentReply()) {
                    PageInfo info = listView.getTotalInfo();
                    CategoryItem pageItem = listView.getCachedPage(listView.curPageCount + 1);
                    if (pageItem != null && info != null) {
                        // The total page count is taken from the reply only while it is zero, as
                        // the category switch leaves it, so the indicator is set once per
                        // category. For example, with curPageCount 0 and 5 pages it shows 1 of 5.
                        if (listView.totalPageCount == 0) {
                            listView.totalPageCount = info.pageCount;
                            listView.updatePageIndicator(listView.curPageCount + 1, listView.totalPageCount);
                        }
                        StatLogger.logDebug(listView.TAG,
                                "callback curPageCount:" + listView.curPageCount + " totalPageCount:" + listView.totalPageCount);

                        // A pending focus restore places the grid at its saved position; otherwise
                        // the page is shown normally.
                        if (listView.focusRestoreInfo != null) {
                            listView.programGrid.setShowPage(listView.focusRestoreInfo.position, listView.curPageCount, listView.totalPageCount, pageItem.items);
                        } else listView.programGrid.updateShowPage(listView.curPageCount
                                , listView.totalPageCount, pageItem.items);
                        listView.programGrid.setVisibility(View.VISIBLE);
                        listView.onProgramsShown();
                    } else if (listView.totalPageCount == 0) {
                        listView.programGrid.setVisibility(View.INVISIBLE);
                        listView.updatePageIndicator(0, 0);
                    }
                }
            }
        } else {
            StatLogger.logDebug("test",
                    "programList: data error ");
        }
    }
}
