/*
 * Adapts the progress bar's callbacks to the owner; only onHide and the int onSeek do anything.
 */
package com.quadarix.player.view;

import com.quadarix.baseView.play.ProgressListener;

/**
 * Takes the progress bar's events: a seek goes to the play control (in seconds), hiding the bar
 * takes the pause icon out of the corner state.
 */
class ProgressHandler implements ProgressListener {
   final PlayViewManager owner;

   ProgressHandler(PlayViewManager owner) {
      this.owner = owner;
   }

   @Override
   public void onHide() {
      owner.handleState(8);
   }

   @Override
   public void onSeek(int progress) {
      if (owner.playInfo != null) {
         // Progress arrives in milliseconds and is truncated to whole seconds, e.g. 90500 seeks to
         // 90.
         owner.playInfo.seekTo(progress / 1000);
      }
   }

   @Override
   public void onSeek(boolean atEnd) {
   }

   @Override
   public void onShift(int delta) {
   }
}
