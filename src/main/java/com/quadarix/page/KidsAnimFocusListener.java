/*
 * Grid callback that forwards only tag actions 1 and 3 to the page's onFocusMove, which compares
 * the grid focus index with contentStart. Other actions, the isLeft flag and the event are
 * ignored.
 */
package com.quadarix.page;

import com.quadarix.baseView.OnTagActionListener;
import com.quadarix.model.ItemEvent;

/**
 * grid焦点改变回调处理
 *
 */
class KidsAnimFocusListener implements OnTagActionListener {
    final KidsAnimPage page;

    KidsAnimFocusListener(KidsAnimPage outerObject) {
        page = outerObject;
    }

    @Override
    public void onTagAction(int action,
            boolean isLeft,
            ItemEvent event) {
        switch (action) {
            case 1:
            case 3:
                page.onFocusMove(action);
                break;
            default:
                break;
        }
    }
}
