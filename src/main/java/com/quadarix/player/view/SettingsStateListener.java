/*
 * The corner entry named settings; unlike the other corner entries, its own Bundle decides its
 * visibility, so whatever puts cycleMode into that Bundle controls the icon.
 */
package com.quadarix.player.view;

import android.os.Bundle;
import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.i.live.RightTopView;

/**
 * The cycle-mode icon in the top-right corner: shown in full screen while single cycle is on
 * (state "cycleMode", set by command 301).
 */
class SettingsStateListener implements RightTopView {
   final PlayViewManager owner;
   private final Bundle state = new Bundle();

   SettingsStateListener(PlayViewManager owner) {
      this.owner = owner;
   }

   @Override
   public boolean canShow() {
      // A Bundle without cycleMode reads as false, so the icon stays hidden until the flag is put
      // in.
      return owner.cycleModeIcon != null && owner.fullScreen && state.getBoolean("cycleMode", false);
   }

   @Override
   public void hide() {
      if (owner.cycleModeIcon != null) {
         owner.cycleModeIcon.setVisibility(View.GONE);
      }
   }

   @Override
   public void show() {
      // The drawable is set on every show, so the icon always shows single cycle whatever it held
      // before.
      owner.cycleModeIcon.setBackgroundResource(R.drawable.menu_tip_single_cycle);
      owner.cycleModeIcon.setVisibility(View.VISIBLE);
   }

   @Override
   public Bundle getState() {
      return state;
   }

   @Override
   public String getName() {
      return "settings";
   }
}
