/*
 * The corner entry named main; whether it may show depends on its text, not on a flag.
 */
package com.quadarix.player.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadarix.i.live.RightTopView;

/**
 * The menu tip in the top-right corner (source text or logo), shown while it has something to
 * say and the player is full screen.
 */
class MainStateListener implements RightTopView {
   final PlayViewManager owner;
   private final Bundle state = new Bundle();

   MainStateListener(PlayViewManager owner) {
      this.owner = owner;
   }

   @Override
   public boolean canShow() {
      // Requires non-empty text, so clearing the text of tipText is enough to keep the tip hidden.
      return owner.fullScreen && owner.tipText != null && !TextUtils.isEmpty(owner.tipText.getText());
   }

   @Override
   public void hide() {
      if (owner.tipText != null) {
         owner.tipText.setVisibility(View.GONE);
      }
      // hide clears both the text and the logo, although show makes only the text visible.
      if (owner.tipLogo != null) {
         owner.tipLogo.setVisibility(View.GONE);
      }
   }

   @Override
   public void show() {
      // No null check; callers are expected to have asked canShow first, which returns false while
      // tipText is null.
      owner.tipText.setVisibility(View.VISIBLE);
   }

   @Override
   public Bundle getState() {
      return state;
   }

   @Override
   public String getName() {
      return "main";
   }
}
