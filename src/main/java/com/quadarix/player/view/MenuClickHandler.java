/*
 * Dispatches one menu choice by its type to the owner's playInfo control. With no control the
 * choice is dropped, including the close request. After the change, a choice marked close backs
 * out of the menu only while the menu view is visible.
 */
package com.quadarix.player.view;

import android.view.View;

import com.quadarix.baseView.MenuOptionListener;
import com.quadarix.i.live.PlayerEventListener;
import com.quadarix.playmenu.PlayMenuOptionType;

/**
 * Turns a play-menu choice into the matching call on the play control (source, definition,
 * scale, player, cycle mode) or, for favourites, on the view listener.
 */
class MenuClickHandler implements MenuOptionListener {
   final PlayViewManager owner;

   MenuClickHandler(PlayViewManager owner) {
      this.owner = owner;
   }

   @Override
   public void onOptionSelected(PlayMenuOptionType type, int index, boolean close, String videoId) {
      PlayerEventListener control = owner.playInfo;
      if (control == null) {
         return;
      }
      switch (type) {
      case OPTION_SOURCE:
         control.onSourceChanged(index);
         break;
      case OPTION_SHARP:
         control.changeDefinition(index);
         break;
      case OPTION_SCREEN:
         control.setAspectMode(index);
         break;
      case OPTION_PLAYER:
         control.switchPlayerCore(index);
         break;
      case OPTION_CYCLE:
         control.setCollected(index == 1);
         break;
      case OPTION_COLLECT:
         if (owner.viewListener != null && owner.menuView != null) {
            // The listener gets true only when the menu reports state 4 for the favourites entry;
            // index is not used.
            owner.viewListener.onCollectChanged(owner.menuView.getOptionState(type) == 4);
         }
         break;
      default:
         break;
      }
      // Runs after every type, including ones the switch ignores.
      if (close && owner.menuView != null && owner.menuView.getVisibility() == View.VISIBLE) {
         control.handleMenuBack();
      }
   }
}
