/*
 * Runs as a delayed task that switches a KidsAnimPage to the channel focused in its poster grid.
 * It reads the channel list in one of two ways. When the page's channel id is "kids", it asks
 * KidParserHelper using the navigator's current site code. Otherwise it asks ProgramSiteParser by
 * channel id. It then resets paging on the page and either reloads collect data or loads the first
 * poster page.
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

class ItemSelectHandler implements DelayedTask
{
    final KidsAnimPage page;
    
    ItemSelectHandler(KidsAnimPage kidsanimpage)
    {
        page = kidsanimpage;
    }
    
    @Override
    public void run()
    {
        page.posterGrid.setFocus(true);
        // The grid is focused first, and its focus index then serves as the position of the chosen
        // item in the channel list.
        int i = page.posterGrid.getFocusIndex();
        
        ArrangeData arrangedata = null;
        if (page.channelId != null && page.channelId.equals("kids"))
            arrangedata = KidParserHelper.getInstance().getSiteList(PageNavigator.getPageInfo().siteCode);
        else
            arrangedata = ProgramSiteParser.getInstance().getSite(page.channelId);
        
        // With no channel list, the grid keeps focus but the channel, paging and posters stay
        // unchanged.
        if (arrangedata == null)
            return;
        
        ProgramSite channelitem2 = (ProgramSite)arrangedata.items.get(i);
        // Items of type 6 or 2 cannot be selected as channels, so focus lands on them without
        // switching content.
        if (channelitem2.type != 6 && channelitem2.type != 2)
        {
            page.currentChannel = channelitem2;
            page.posterGrid.setSelectIndex(i);
            
            if(page.channelId != null && page.channelId.equals("kids"))
            {
                View view = page.rootView.findViewById(R.id.activity_kids_anim_parent);
                // Only the "no_frame" code gets the star focus background, with flag true, and the
                // star background toast; every other kids channel code gets the shade background
                // with false.
                if (page.currentChannel.code.equals("no_frame"))
                {
                    page.posterWall.setSelectBackground(R.drawable.kids_anim_star_poster_focus, true);
                    ToastManager.getInstance().show(view, "kids_anim_bg_star245", 2);
                } else
                {
                    page.posterWall.setSelectBackground(R.drawable.universal_poster_shade_selectfocus, false);
                    ToastManager.getInstance().show(view, "kids_anim_bg_other245", 2);
                }
            }
            
            // Paging counters and the wall are cleared first, so the new channel starts from page
            // 0.
            page.currentPage = 0;
            page.pageCount = 0;
            page.posterWall.reset();
            page.setGridFocus(true);
            page.setLoadingVisible(false);
            
            // For type -1, only "program_collect_old" loads anything; any other type -1 code
            // leaves the wall empty.
            if(channelitem2.type == -1)
            {
                String category2 = channelitem2.code;
                if(category2.equals("program_collect_old"))
                {
                    page.reloadCollectData();
                }
            } else
            {
                page.loadPosterPage(0);
            }    
            // Runs last so the subtitle reflects the channel just stored in currentChannel.
            page.updateSubTitle();
        }
    }
}
