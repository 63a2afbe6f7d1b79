/*
 * Supplies the left play-menu labels and opens the play menu at a chosen label. fillItems picks
 * label groups from MenuLabels by the controller's sourceType, and for kids also by sourceId, and
 * registers each label as a map entry; onItemSelected then receives that label, closes any visible
 * MV pause or top-rank overlay, toggles the menu through handleMenuToggleKey with no key event,
 * and selects the label on the left side. Selection does nothing while the menu is already
 * visible.
 */
package com.quadarix.liveplay;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.playmenu.MenuLabels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

class LeftMenuProvider implements ItemProvider {
    final VodPlayController controller;
    LeftMenuProvider(VodPlayController c) {
        controller = c;
    }
    @Override
    public void onItemSelected(final Object index) {
        if (controller.playMenu.getVisibility() != View.VISIBLE) {
            // Visible MV pause and top-rank overlays are closed before the menu toggle, so neither
            // stays on screen over the opened menu.
            if(controller.mvPauseView != null && controller.mvPauseView.getVisibility() ==View.VISIBLE){
                controller.setMvPauseVisible(View.GONE);
            }
            if(controller.mvTopRankView != null && controller.mvTopRankView.getVisibility() == View.VISIBLE){
                controller.mvTopRankView.hide();
            }
            controller.handleMenuToggleKey((KeyEvent) null);
            if(controller.playMenu != null) {
                // The index here is the same string fillItems used as key, so setLeftSelection
                // receives the exact menu label.
                controller.playMenu.setLeftSelection((String) index);
            }
        }
    }
    @Override
    public void onValueChanged(final boolean hasFocus, Object index) {
    }
    @Override
    public void fillItems(final Map map) {
        ArrayList<String> items = new ArrayList<>();
        // An empty or null sourceType gets clarity, aspect, player and subtitle groups, the same
        // set as baiduCloud; the order of the addAll calls is the order the entries are added.
        if (TextUtils.isEmpty(controller.sourceType)) {
            items.addAll(Arrays.asList(MenuLabels.clarityLabels));
            items.addAll(Arrays.asList(MenuLabels.aspectLabels));
            items.addAll(Arrays.asList(MenuLabels.playerLabels));
            items.addAll(Arrays.asList(MenuLabels.subtitleLabels));
        } else if ("movie".equals(controller.sourceType)) {
            // Movie, tv, comic, zongyi, jilu and general kids lists begin with the source group;
            // hot, mv, xiqu, sports, worldcup and the listed kids ids begin with the favorite
            // group instead.
            items.addAll(Arrays.asList(MenuLabels.sourceLabels));
            items.addAll(Arrays.asList(MenuLabels.clarityLabels));
            items.addAll(Arrays.asList(MenuLabels.aspectLabels));
        } else if ("tv".equals(controller.sourceType)
                || "comic".equals(controller.sourceType)) {
            items.addAll(Arrays.asList(MenuLabels.sourceLabels));
            items.addAll(Arrays.asList(MenuLabels.clarityLabels));
            items.addAll(Arrays.asList(MenuLabels.aspectLabels));
            items.addAll(Arrays.asList(MenuLabels.episodeLabels));
        } else if ("zongyi".equals(controller.sourceType) || "jilu".equals(controller.sourceType)) {
            items.addAll(Arrays.asList(MenuLabels.sourceLabels));
            items.addAll(Arrays.asList(MenuLabels.clarityLabels));
            items.addAll(Arrays.asList(MenuLabels.aspectLabels));
            items.addAll(Arrays.asList(MenuLabels.nextEpisodeLabels));
        } else if ("hot".equals(controller.sourceType) || "mv".equals(controller.sourceType) || "xiqu".equals(controller.sourceType)) {
            items.addAll(Arrays.asList(MenuLabels.favoriteLabels));
            items.addAll(Arrays.asList(MenuLabels.clarityLabels));
            items.addAll(Arrays.asList(MenuLabels.aspectLabels));
            items.addAll(Arrays.asList(MenuLabels.loopModeLabels));
        } else if ("sports".equals(controller.sourceType) || "worldcup".equals(controller.sourceType)) {
            items.addAll(Arrays.asList(MenuLabels.favoriteLabels));
            items.addAll(Arrays.asList(MenuLabels.sourceLabels));
            items.addAll(Arrays.asList(MenuLabels.clarityLabels));
            items.addAll(Arrays.asList(MenuLabels.aspectLabels));
        } else if ("kids".equals(controller.sourceType) && !TextUtils.isEmpty(controller.sourceId) && (
                controller.sourceId.equals("kids_hot_music_song") || controller.sourceId.equals("kids_hot_music_episode")
                || controller.sourceId.equals("kids_music_collect") || controller.sourceId.equals("kids_sleep"))) {
            // Kids content with one of the four listed sourceIds gets favorite and play-mode
            // groups; the plain kids branch below handles every other kids id, including an empty
            // one, so the order of the two kids tests matters.
            items.addAll(Arrays.asList(MenuLabels.favoriteLabels));
            items.addAll(Arrays.asList(MenuLabels.sourceLabels));
            items.addAll(Arrays.asList(MenuLabels.clarityLabels));
            items.addAll(Arrays.asList(MenuLabels.aspectLabels));
            items.addAll(Arrays.asList(MenuLabels.playModeLabels));
        } else if ("kids".equals(controller.sourceType)) {
            items.addAll(Arrays.asList(MenuLabels.sourceLabels));
            items.addAll(Arrays.asList(MenuLabels.clarityLabels));
            items.addAll(Arrays.asList(MenuLabels.aspectLabels));
            items.addAll(Arrays.asList(MenuLabels.episodeLabels));
        } else if ("baiduCloud".equals(controller.sourceType)) {
            items.addAll(Arrays.asList(MenuLabels.clarityLabels));
            items.addAll(Arrays.asList(MenuLabels.aspectLabels));
            items.addAll(Arrays.asList(MenuLabels.playerLabels));
            items.addAll(Arrays.asList(MenuLabels.subtitleLabels));
        }
        // An unknown sourceType matches no branch and leaves the map unchanged; because labels are
        // keys, a label repeated across groups would collapse into one entry.
        int size = items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                map.put(items.get(i), new MapEntryListener(this, items.get(i)));
            }
        }

    }
}
