/*
 * Maps each PlayOption label to a menu entry and routes a chosen option to the VOD controller.
 * fillItems registers one MapEntryListener per enum constant, keyed by its label, so a later
 * selection hands the constant back to onItemSelected, which casts it and switches on it. Focus
 * options act only when the matching exit view is visible, and the tread and praise options also
 * require a movie source.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ToastManager;

import java.util.Map;

class ControlKeyHandler implements ItemProvider {
    final VodPlayController controller;
    ControlKeyHandler(VodPlayController c) {
        controller = c;
    }
    @Override
    public void onItemSelected(final Object index) {
        PlayOption i = (PlayOption) index;
        // index must be a PlayOption; any other type fails the cast, and a null index throws a
        // NullPointerException at the enum switch.
        switch (i) {
            case EXIT_PLAY:      // exit play
                controller.exitPlay();
                break;
            case EXIT:
                // The detail exit view takes priority; the short-video exit view gets focus only
                // when the detail view is absent or not visible.
                if(controller.detailExitView != null && controller.detailExitView.getVisibility() == View.VISIBLE){
                    controller.detailExitView.focusExit();
                } else  if(controller.exitShortVideoView != null && controller.exitShortVideoView.getVisibility() == View.VISIBLE) {
                    controller.exitShortVideoView.resetFocus();
                }
                break;
            case TREAD:
            case TREAD_1:
            case TREAD_2 :
                if(controller.sourceType.equals("movie") && controller.detailExitView != null && controller.detailExitView.getVisibility() == View.VISIBLE){
                    controller.detailExitView.focusTread();
                }
                break;
            case PRAISE:
            case PRAISE_1:
                if(controller.sourceType.equals("movie") && controller.detailExitView != null && controller.detailExitView.getVisibility() == View.VISIBLE) {
                    controller.detailExitView.focusPraise();
                }
                break;
            case SELECT_EPISODE:
            case SELECT_SONG:
            case SELECT_SET:
                controller.showEpisodeList();
                break;
            case PLAY:
                controller.switchVideo(true);
                break;
            case SKIP:
                // SKIP sets the operating-instruction flag for id 10 to false and dismisses the
                // toast.
                AppPrefs.getInstance().setOperatingInstructionShown(10, false);
                ToastManager.getInstance().dismissToast();
                break;
        }
    }
    @Override
    public void onValueChanged(final boolean hasFocus, Object index) {
    }
    @Override
    public void fillItems(final Map map) {
        PlayOption[] indexes = PlayOption.values();
        for (int i = 0; i < indexes.length; i++) {
            // Labels are map keys, so two constants sharing a label would leave only the later one
            // in the map.
            map.put(indexes[i].getLabel(), new MapEntryListener(this, indexes[i]));
        }
    }
}
