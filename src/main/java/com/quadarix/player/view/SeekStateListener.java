/*
 * The corner entry named seek; it may show whenever the time view exists in full screen, and the
 * owner decides when showing it is wanted.
 */
package com.quadarix.player.view;

import android.os.Bundle;
import android.view.View;

import com.quadarix.i.live.RightTopView;

/**
 * The clock in the top-right corner, shown while playback is paused or seeking in full screen.
 */
class SeekStateListener implements RightTopView {
   final PlayViewManager owner;
   /**
    * A per-listener Bundle returned by getState and never replaced.
    */
   private final Bundle state = new Bundle();

   SeekStateListener(PlayViewManager owner) {
      this.owner = owner;
   }

   @Override
   public boolean canShow() {
      return owner.timeView != null && owner.fullScreen;
   }

   @Override
   public void hide() {
      if (owner.timeView != null) {
         owner.timeView.setVisibility(View.GONE);
      }
   }

   @Override
   public void show() {
      // No null check: call this only after canShow has returned true.
      owner.timeView.setVisibility(View.VISIBLE);
   }

   @Override
   public Bundle getState() {
      return state;
   }

   @Override
   public String getName() {
      return "seek";
   }
}
