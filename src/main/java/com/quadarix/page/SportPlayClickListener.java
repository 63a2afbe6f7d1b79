/*
 * Starts playback or a picture album from the sport page's selected poster. A pic-show layout
 * opens album navigation 26 from the horizontal wall. Other layouts take the selected program from
 * whichever poster wall is visible, build PlayParams with a play type derived from the focus
 * state, push an EpisodeInfo through the request helper, and navigate with code 8.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.ClickAction;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

class SportPlayClickListener implements ClickAction {
    final WorldCupPage page;

    SportPlayClickListener(WorldCupPage worldCupPage) {
        this.page = worldCupPage;
    }

    @Override // com.quadarix.baseView.ClickAction
    public void onClick() {
        // The pic-show branch returns whether or not the horizontal wall is visible, so a hidden
        // wall means no action.
        if (this.page.currentItem.layoutType.equalsIgnoreCase("sport_pic_show")) {
            if (this.page.horizontalPosterWall.getVisibility() == View.VISIBLE) {
                PlayParams item = new PlayParams();
                item.sid = this.page.horizontalPosterWall.getSelectPicAlbumItem().sid;
                item.title = this.page.horizontalPosterWall.getSelectPicAlbumItem().title;
                item.contentType = "worldcup";
                PageNavigator.navigateTo(26, item);
            }
            return;
        }
        ProgramItem item2 = null;
        // Walls are checked in a fixed order and a later visible wall overrides an earlier one, so
        // the single wall wins if several are visible. If none is visible, item2 stays null and
        // nothing happens.
        if (this.page.horizontalPosterWall.getVisibility() == View.VISIBLE) {
            item2 = this.page.horizontalPosterWall.getSelectProgramItem();
        }
        if (this.page.personPosterWall.getVisibility() == View.VISIBLE) {
            item2 = this.page.personPosterWall.getSelectProgramItem();
        }
        if (this.page.singlePosterWall.getVisibility() == View.VISIBLE) {
            item2 = this.page.singlePosterWall.getSelectProgramItem();
        }
        if (item2 != null) {
            EpisodeInfo episodeInfo = new EpisodeInfo();
            PlayParams item3 = new PlayParams();
            item3.sid = item2.sid;
            item3.contentType = "worldcup";
            item3.listCode = "code_for_sport_player";
            item3.channelCode = this.page.currentItem.code;
            item3.linkValue = this.page.currentItem.linkValue;
            item3.title = this.page.currentItem.name;
            // Focus state 4 maps to play type 10, 5 to 5 and 2 to 6; anything else falls back to
            // 10.
            if (this.page.focusState == 4) {
                item3.playType = 10;
            } else if (this.page.focusState == 5) {
                item3.playType = 5;
            } else if (this.page.focusState == 2) {
                item3.playType = 6;
            } else {
                item3.playType = 10;
            }
            // The index uses the same override order as the item lookup, so item and index come
            // from the same wall.
            if (this.page.horizontalPosterWall.getVisibility() == View.VISIBLE) {
                item3.selectIndex = this.page.horizontalPosterWall.getSelectIndex();
            }
            if (this.page.personPosterWall.getVisibility() == View.VISIBLE) {
                item3.selectIndex = this.page.personPosterWall.getSelectIndex();
            }
            if (this.page.singlePosterWall.getVisibility() == View.VISIBLE) {
                item3.selectIndex = this.page.singlePosterWall.getSelectIndex();
            }
            StatLogger.getInstance().setInterviewId(this.page.currentItem.code);
            // The mv_collect layout, compared case-sensitively unlike pic show, replaces the list
            // code with the layout type and records the item sid as the selected index.
            if (this.page.currentItem.layoutType.equals("mv_collect")) {
                item3.listCode = this.page.currentItem.layoutType;
                RequestHelper.getInstance().setSelectedIndex(item2.sid);
            }
            // Episode info is filled from the selected program, with its episode field as the
            // subtitle, and handed to the request helper before navigating.
            episodeInfo.count = item2.count;
            episodeInfo.id = item2.sid;
            episodeInfo.cover = item2.imgUrl;
            episodeInfo.title = item2.title;
            episodeInfo.subtitle = item2.episode;
            RequestHelper.getInstance().onEmptyEvent(episodeInfo);
            PageNavigator.navigateTo(8, item3);
        }
    }
}
