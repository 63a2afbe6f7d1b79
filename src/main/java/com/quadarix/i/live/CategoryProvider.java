/*
 * Builds menu labels that depend on the program type for the ShortVodPlayControl host, and handles
 * a chosen label. fillItems adds label groups by type when online, or one fixed set when offline.
 * It then adds the barrage and QR groups and maps each label to a MapEntryListener that points
 * back here with the label as its value. onItemSelected closes the menu and forwards the label to
 * the control view as command 203. Before that, it clears view mode 4 if that mode is showing.
 */
package com.quadarix.i.live;

import android.text.TextUtils;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.playmenu.MenuLabels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

 class CategoryProvider
implements ItemProvider {

     CategoryProvider(ShortVodPlayControl host) {
        this.host = host;
    }

    @Override
    public void onValueChanged(boolean isInner, Object data) { }
    
    @Override
    public void onItemSelected(Object data) {
        // In sports mode (view mode 1 or 5) a selection is ignored.
        if (host.isSportsMode()){
        } else {
            // While in view mode 4, the view first gets state 14, the same step PlayFinishCallback
            // takes, and then the menu toggles.
            if (host.viewMode == 4 && host.controlView != null) {
                host.controlView.handleState(14);
            }
            host.toggleMenu();
            // The label string is the payload, so the view receives the exact text that fillItems
            // used as the key.
            if (host.controlView != null) host.controlView.handleCommand(203, (String)data);
            
        }
    }

     @Override
     public void fillItems(Map entryList) {
         String playType;
         int listCount;
         playType = host.programInfo.type;
         // A null or empty type leaves the map untouched, so no category entries appear at all,
         // not even barrage or QR.
         if (!TextUtils.isEmpty(playType)) {
            ArrayList menuItems = new ArrayList();
            int ii = 0;
            // Online, the type string chooses the groups. For example, "tv" gives source, clarity,
            // aspect and episode labels. A type that matches no branch adds nothing here but still
            // gets the barrage and QR labels below.
            if(host.isOnlineMode) {
                if("movie".equals(playType)) {
                    menuItems.addAll(Arrays.asList(MenuLabels.sourceLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.clarityLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.aspectLabels));
                } else if("tv".equals(playType) || "comic".equals(playType)) {
                    menuItems.addAll(Arrays.asList(MenuLabels.sourceLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.clarityLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.aspectLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.episodeLabels));
                } else if("zongyi".equals(playType) || "jilu".equals(playType)) {
                    menuItems.addAll(Arrays.asList(MenuLabels.sourceLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.clarityLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.aspectLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.nextEpisodeLabels));
                } else if("hot".equals(playType) || "mv".equals(playType) || "xiqu".equals(playType)) {
                    menuItems.addAll(Arrays.asList(MenuLabels.favoriteLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.clarityLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.aspectLabels));
                } else if("sports".equals(playType) || "worldcup".equals(playType)) {
                    menuItems.addAll(Arrays.asList(MenuLabels.favoriteLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.sourceLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.clarityLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.aspectLabels));
                } else if("kids".equals(playType)) {
                    menuItems.addAll(Arrays.asList(MenuLabels.favoriteLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.sourceLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.clarityLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.aspectLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.playModeLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.episodeLabels));
                } else if("baiduCloud".equals(playType)) {
                    menuItems.addAll(Arrays.asList(MenuLabels.clarityLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.aspectLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.playerLabels));
                    menuItems.addAll(Arrays.asList(MenuLabels.subtitleLabels));
                }
            } else {
                // Offline mode ignores the type and uses one fixed set that includes the player
                // labels.
                menuItems.addAll(Arrays.asList(MenuLabels.sourceLabels));
                menuItems.addAll(Arrays.asList(MenuLabels.clarityLabels));
                menuItems.addAll(Arrays.asList(MenuLabels.aspectLabels));
                menuItems.addAll(Arrays.asList(MenuLabels.playerLabels));
            }
            // These two groups are appended for every non-empty type, online or offline.
            menuItems.addAll(Arrays.asList(MenuLabels.barrageLabels));
            menuItems.addAll(Arrays.asList(MenuLabels.qrLabels));
            listCount = menuItems.size();
    
            // A label that appears in two groups yields one entry, because the label is the map
            // key. The later put replaces the earlier one, but both carry the same provider and
            // value.
            if(listCount > 0) {
                for(ii = 0; ii < listCount; ii++) {
                    entryList.put((String)menuItems.get(ii), new MapEntryListener(this, menuItems.get(ii)));
                }
    
            }
         }
     }

     final ShortVodPlayControl host;
}
