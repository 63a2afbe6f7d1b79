/*
 * Turns the string list that the control view returns for voice data 200 into menu entries keyed
 * by each string. On selection, it asks the host to check that string through getAlertText.
 */
package com.quadarix.i.live;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;

import java.util.ArrayList;
import java.util.Map;

class ListProvider
implements ItemProvider {

    ListProvider(ShortVodPlayControl host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(Object action) {
        this.host.getAlertText(action);
    }

    @Override
    public void onValueChanged(boolean flag, Object action) { }

    @Override
    public void fillItems(Map entries) {
        ArrayList continuousIds = (ArrayList)host.controlView.getVoiceData(200);
        // With no list, the map is left unchanged.
        if (continuousIds == null)
            return;
            
        for(int ii = 0; ii < continuousIds.size(); ii++)
            entries.put((String)continuousIds.get(ii), new MapEntryListener(this, continuousIds.get(ii)));

    }

    final ShortVodPlayControl host;
}
