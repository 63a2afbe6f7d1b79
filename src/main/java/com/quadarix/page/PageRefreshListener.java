/*
 * Reloads a KidsAnimPage's channel data when the reported state is 2 and ignores every other
 * state.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;

class PageRefreshListener implements StateListener
{
    final KidsAnimPage page;
    
    PageRefreshListener(KidsAnimPage kidsanimpage)
    {
        page = kidsanimpage;
    }
    
    @Override
    public void onStateChanged(int i)
    {
        if(i == 2)
        {
            page.loadChannelData();
        }
    }
}
