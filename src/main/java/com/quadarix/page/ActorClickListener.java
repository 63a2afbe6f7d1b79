/*
 * Handles results from the actor panel of a detail page. A loaded item is either sent to the
 * page's message dispatch (for three content types) or opened as another detail page, and an empty
 * result hands focus back to the left view.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.actor.ActorLoadListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

class ActorClickListener implements ActorLoadListener {
    final AllDetailPage page;

    ActorClickListener(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // com.quadarix.baseView.detailsPage.actor.ActorLoadListener
    public void onItemLoaded(ProgramItem item) {
        // Only the three listed content types build PlayParams and go through message 8. Any other
        // type is reported and pushed as a new detail with second argument 0.
        if (item.contentType.equals("hot") || item.contentType.equals("mv") || item.contentType.equals("xiqu")) {
            PlayParams pp = new PlayParams();
            pp.sid = item.sid;
            pp.contentType = item.contentType;
            pp.imageUrl = item.imgUrl;
            pp.subtitle = item.subtitle;
            this.page.dispatchMessage(8, pp);
            return;
        }
        StatLogger.getInstance().reportDetail(8, "", item.contentType, item.sid);
        this.page.pushDetail(item.sid, 0);
    }

    @Override // com.quadarix.baseView.detailsPage.actor.ActorLoadListener
    public void onEmpty() {
        // With nothing to show, the page focus flag and left-view focus management are turned on
        // and the actor view gives up focus, keeping the page flag and the views in step.
        this.page.focusOnLeft = true;
        this.page.detailLeftView.setFocusManage(true);
        this.page.actorDetailView.setFocus(false);
    }
}
