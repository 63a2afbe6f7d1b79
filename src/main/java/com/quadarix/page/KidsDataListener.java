package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.parser.KidParserHelper;

class KidsDataListener implements StateListener
{
    final KidsPage page;

    KidsDataListener(KidsPage kidspage)
    {
        page = kidspage;
    }

    @Override
    public void onStateChanged(int i)
    {
        // Every state ends loading and hides the spinner, including failures. Only state 2 with
        // non-null data shows the view.
        page.loading = false;
        PageNavigator.setLoading(false);
        if(2 == i)
        {
            page.kidsChannelData = KidParserHelper.getInstance().getLiveChannels();
            if(page.kidsChannelData != null)
            {
                page.showKidsView();
            }
        }
    }
}
