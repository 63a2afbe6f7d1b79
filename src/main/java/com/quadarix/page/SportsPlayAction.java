/*
 * Click handler that turns the current selection in a PageHost sports subject into PlayParams and
 * navigates. For the "sport_pic_show" subject it opens page 26 with the selected picture album.
 * Otherwise it takes the selected program from whichever list is visible, fills the params and an
 * EpisodeInfo from that item and the subject, and picks the target page from the item's linkType.
 */
package com.quadarix.page;

import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.baseView.ClickAction;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.PageNavigator;

class SportsPlayAction implements ClickAction {
final PageHost host;
SportsPlayAction(final PageHost pageHost) {
    super();
    host = pageHost;
}
@Override
public void onClick() {
    if(host.subject.code.equalsIgnoreCase("sport_pic_show")){
        // For a picture subject, nothing happens unless the poster list is visible.
        if(host.posterListView.getVisibility()==View.VISIBLE){
            PlayParams p = new PlayParams();
            p.sid = host.posterListView.getSelectPicAlbumItem().sid;
            p.linkValue = host.posterListView.getSelectPicAlbumItem().linkValue;
            p.contentType = "sports";
            PageNavigator.navigateTo(26, p);
        }
    }else {
        ProgramItem item = null;
        // The poster list wins when both lists are visible; if neither is visible, item stays null
        // and the click does nothing.
        if(host.posterListView.getVisibility()==View.VISIBLE)
            item = host.posterListView.getSelectProgramItem();
        else if(host.programListView.getVisibility()==View.VISIBLE)
            item = host.programListView.getSelectProgramItem();

        if(item!=null) {
            EpisodeInfo info = new EpisodeInfo();
            PlayParams p = new PlayParams();
            p.sid = item.sid;
            p.contentType = "sports";
            p.playCode = "code_for_sport_player";
            p.subjectCode = host.subject.subjectCode;
            p.subjectName = host.subject.name;
            p.linkValue = host.subject.linkValue;
            if(host.posterListView.getVisibility()==View.VISIBLE)
                p.index = host.posterListView.getSelectIndex();
            else
                p.index = host.programListView.getSelectIndex();
            // This check runs the other way round from the index check: when both lists are
            // visible, index comes from the poster list but sourcePage is 6.
            if(host.programListView.getVisibility()==View.VISIBLE)
                p.sourcePage = 6;
            else
                p.sourcePage = 10;
            StatLogger.getInstance().setInterviewId(host.subject.subjectCode);
            // This match is case-sensitive, unlike the sport_pic_show check. For mv_collect, the
            // subject code replaces the fixed playCode and the item's sid is stored as the
            // selected index.
            if(host.subject.code.equals("mv_collect")){
                p.playCode = host.subject.code;
                RequestHelper.getInstance().setSelectedIndex(item.sid);
            }

            info.count = item.count;
            info.id = item.sid;
            info.cover = item.imgUrl;
            info.title = item.title;
            info.subtitle = item.subtitle;
            RequestHelper.getInstance().onEmptyEvent(info);
            // target page id, chosen by the item's content type
            int nextPage = 6;
            // For example, linkType 4 with subType 9 goes to page 42 and other subTypes go to 15.
            // linkType 10 keeps the default 6 but sets channelSid, 7 goes to 16 as live content
            // with the wall background, and unknown types fall back to 8.
            if(item.linkType==4){
                if(9 == item.subType){
                    nextPage = 42;
                }else
                    nextPage = 15;
            }else if(item.linkType==10)
            {
                p.channelSid = item.sid;
            }else if(item.linkType==1){
                nextPage = 8;
            }else if(item.linkType==12){
                nextPage = 18;
            }else if(item.linkType==8){
                nextPage = 20;
            }else if(item.linkType==7){
                nextPage = 16;
                p.contentType = "live";
                p.backgroundRes = R.drawable.wall;
            }else {
                nextPage = 8;
            }
            PageNavigator.navigateTo(nextPage, p);
        }
    }
}
}
