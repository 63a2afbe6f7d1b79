/*
 * A corner entry named buffer whose visibility rules read the owner's muteFlag and fullScreen
 * fields; its name and Bundle identify it to the code that manages corner views.
 */
package com.quadarix.player.view;

import android.os.Bundle;
import android.view.View;

import com.quadarix.i.live.RightTopView;

/**
 * The mute flag in the top-right corner, shown while the sound is off in full screen.
 */
class BufferStateListener implements RightTopView {
   final PlayViewManager owner;
   /**
    * One Bundle per listener, returned by getState and kept for the listener's whole life.
    */
   private final Bundle state = new Bundle();

   BufferStateListener(PlayViewManager owner) {
      this.owner = owner;
   }

   @Override
   public boolean canShow() {
      return owner.muteFlag != null && owner.fullScreen;
   }

   @Override
   public void hide() {
      if (owner.muteFlag != null) {
         owner.muteFlag.setVisibility(View.GONE);
      }
   }

   @Override
   public void show() {
      // No null check, so show relies on canShow having returned true first.
      owner.muteFlag.setVisibility(View.VISIBLE);
   }

   @Override
   public Bundle getState() {
      return state;
   }

   @Override
   public String getName() {
      return "buffer";
   }
}
