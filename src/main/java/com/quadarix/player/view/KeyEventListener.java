/*
 * When the delay runs out, the owner's main state listener is registered again with false, the
 * same object that MainStateListener defines.
 */
package com.quadarix.player.view;

import com.quadarix.model.DelayedTask;

/**
 * Delayed end of a key-shown hint: takes the menu tip out of the top-right corner.
 */
class KeyEventListener implements DelayedTask {
   final PlayViewManager owner;

   KeyEventListener(PlayViewManager owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      owner.registerStateListener(owner.mainStateListener, false);
   }
}
