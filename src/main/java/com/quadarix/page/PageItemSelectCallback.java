/*
 * Runs when a category menu entry is chosen. It looks up the focused entry in the current
 * channel's category list, switches the list view to that category and starts loading its first
 * page. Kids channels read their list from the kids parser, using the current page code. Other
 * channels use the site parser, keyed by channel type. The grid, page counters and loading state
 * are reset before any request is made.
 */
package com.quadarix.page;

import android.view.View;
import com.quadarix.parser.ProgramSiteParser;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.parser.KidParserHelper;
import com.quadarix.model.ArrangeData;
import com.quadarix.model.ProgramSite;
import com.quadarix.model.DelayedTask;

class PageItemSelectCallback implements DelayedTask {
    final ProgramListView listView;

    PageItemSelectCallback(ProgramListView listview) {
        listView = listview;
    }

    @Override
    public void run() {
        listView.categoryMenu.setFocus(true);
        int focusIndex = listView.categoryMenu.getFocusIndex();
        ArrangeData categoryList = null;
        if(listView.channelType != null && listView.channelType.equals("kids")){
            categoryList = KidParserHelper.getInstance().getSiteList(PageNavigator.getPageInfo().code);
        }
        else{
            categoryList = ProgramSiteParser.getInstance().getSite(
                    listView.channelType);
        }
        if (categoryList != null) {
            // The menu focus index is used directly as the index into the category list, so the
            // menu and the list must keep the same order.
            ProgramSite categoryItem = (ProgramSite) categoryList.items.get(focusIndex);
            // type 6 and 2 leave the current category and grid unchanged.
            if (categoryItem.type == 6 ||
                    categoryItem.type == 2) {
                return;
            }
            listView.categoryMenu.setSelectIndex(focusIndex);
            listView.categoryMenu.refreshFocus();
            listView.currentCategory = categoryItem;
            // 小孩频道：背景随所选分类切换
            if(listView.channelType != null && listView.channelType.equals("kids")){
                View parentView = listView.rootView.findViewById(R.id.parent);
                // layoutType is compared with equals, so a selected kids category must carry a
                // non-null layoutType here.
                if(listView.currentCategory.layoutType.equals("no_frame")){
                    ToastManager.getInstance().setAnimBackground(parentView, "kids_anim_bg_star",
                            2);
                }
                else{
                    ToastManager.getInstance().setAnimBackground(parentView, "kids_anim_bg_other",
                            2);
                }
            }
            listView.updateCategoryTitle();
            // Zeroing the counters makes the page load callback treat the next reply as the first
            // page and read the total page count again.
            listView.curPageCount = 0;
            listView.totalPageCount = 0;

            listView.programGrid.reset();
            listView.showLoading(true);
            listView.showPageArrows(false);
            // type -1 makes no page request; only listType program_collect_old loads the
            // collect list.
            if (categoryItem.type == -1) {
                if (categoryItem.layoutType.equals("program_collect_old")) {
                    listView.loadCollectList();
                }
            } else {
                listView.requestPage(0);
            }
            listView.onCategorySelected();
        }
    }
}
