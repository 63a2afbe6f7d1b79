/*
 * Forwards the exit panel's answers to the owner's playInfo control and does nothing while that
 * control is null.
 */
package com.quadarix.player.view;

import com.quadarix.baseView.play.ExitListener;

/**
 * Answers of the exit panel: exit ends the item through the play control, next (go on watching)
 * closes the panel as Back does.
 */
class BasePlayExitListener implements ExitListener {
   final PlayViewManager owner;

   BasePlayExitListener(PlayViewManager owner) {
      this.owner = owner;
   }

   @Override
   public void onExit() {
      if (owner.playInfo != null) {
         owner.playInfo.onPlayFinished();
      }
   }

   @Override
   public void onNext() {
      if (owner.playInfo != null) {
         // Passes a null key event, so the back handler has to accept one.
         owner.playInfo.onKeyBack(null);
      }
   }

   /**
    * Praise and tread answers are ignored here.
    */
   @Override
   public void onPraise() {
   }

   @Override
   public void onTread() {
   }
}
