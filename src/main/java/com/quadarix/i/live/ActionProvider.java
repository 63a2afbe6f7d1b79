/*
 * Exposes every PlayAction as a menu entry keyed by its label and routes a chosen action back to
 * the ShortVodPlayControl host: skip clears a stored instruction flag and all toasts, play resumes
 * playback, the three select actions rebuild the play info text, and exit leaves the player.
 */
package com.quadarix.i.live;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ToastManager;

import java.util.Map;

class ActionProvider
implements ItemProvider {
    ActionProvider(ShortVodPlayControl host) {
        this.host = host;
    }
    @Override
    public void onItemSelected(Object obj) {
        // The cast relies on the stored value being the PlayAction constant that fillItems put
        // into the entry.
        switch((PlayAction)obj) {
            case SKIP:
                AppPrefs.getInstance().setOperatingInstructionShown(10, false);
                ToastManager.getInstance().cancelAll();
                break;
            case PLAY:
                this.host.showSourceLabel(true);
                break;
            case SELECT_SET:
            case SELECT_SONG:
            case SELECT_EPISODE:
                this.host.buildPlayInfoText();
                break;
            case EXIT_PLAY:
                this.host.exitPlayer();
                break;
        }
    }
    @Override
    public void onValueChanged(boolean isSelected, Object obj) { }

    @Override
    public void fillItems(Map entries) {
        PlayAction[] actions = PlayAction.values();
        
        for(int j = 0; j < actions.length; j++){
            // Each label becomes the key that the host's invokeMenuAction looks up, and a repeated
            // label would replace the earlier entry in the map.
            entries.put(actions[j].getLabel(), new MapEntryListener(this, actions[j]));
        }
    }

    final ShortVodPlayControl host;
}
