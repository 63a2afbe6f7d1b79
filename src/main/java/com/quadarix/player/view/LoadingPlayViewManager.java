/*
 * Adds loading overlays to the player view: a full initial-load panel with a title and message,
 * and a smaller buffering panel. Both panels show the same HTML line, built from a source prefix
 * and a message, and the initial panel takes priority whenever it is visible. reset hides both
 * panels, and handleState toggles the menu prompt before passing the action on to PlayViewManager.
 */
package com.quadarix.player.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;

public class LoadingPlayViewManager extends PlayViewManager {
   private RelativeLayout initLoadLayout = null;
   private LinearLayout bufferLayout = null;
   private TextView loadMsgText = null;
   private TextView initTitleText = null;
   private TextView initMsgText = null;
   private TextView loadPromptText = null;
   private String sourcePrefix = "";

    @Override
    public void dispatchKey(int what, KeyEvent key) {
        switch (what) {
            case 1:
                this.menuView.dispatchKeyEvent(key);
                break;
            default:
                break;
        }
    }

   @Override
   public void bindViews(View parentView) {
      // Own views are bound before super.bindViews. The superclass then binds the shared menu,
      // volume and progress views and sets up the loading view on the same initial-load layout.
      this.initLoadLayout = (RelativeLayout)parentView.findViewById(R.id.play_layout_initload);
      this.initTitleText = (TextView)parentView.findViewById(R.id.play_initload_title);
      this.initMsgText = (TextView)parentView.findViewById(R.id.play_initload_msg);
      this.loadPromptText = (TextView)parentView.findViewById(R.id.play_load_prompt);
      this.bufferLayout = (LinearLayout)parentView.findViewById(R.id.play_layout_buffer);
      this.loadMsgText = (TextView)parentView.findViewById(R.id.play_loadmsg);
      this.loadPromptText.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换片源"));
      super.bindViews(parentView);
   }

   @Override
   public void showLoadMessage(String msg) {
      // Example: prefix A and msg B give A <font color='#efefef'>B</font>. When neither panel is
      // visible, the text is built and then dropped.
      String str = new StringBuilder(String.valueOf(this.sourcePrefix)).append(" <font color='#efefef'>")
         .append(msg)
         .append("</font>")
         .toString();
      if(this.initLoadLayout.getVisibility() == View.VISIBLE) {
         this.initMsgText.setText(Html.fromHtml(str));
      } else if(this.bufferLayout.getVisibility() == View.VISIBLE) {
         this.loadMsgText.setText(Html.fromHtml(str));
      }

   }

   @Override
   public void showLoading(String msg, String prefix) {
      // Skipped while the initial panel is up, so buffering never replaces that panel's prefix or
      // message.
      if(this.initLoadLayout.getVisibility() != View.VISIBLE) {
         this.sourcePrefix = prefix;
         this.bufferLayout.setVisibility(View.VISIBLE);
         this.showLoadMessage(msg);
      }

   }

   @Override
   public void showInitLoad(String title, String msg, String prefix) {
      // The prefix is set and the panel shown first so showLoadMessage writes into it.
      this.sourcePrefix = prefix;
      this.initLoadLayout.setVisibility(View.VISIBLE);
      this.showLoadMessage(msg);
      this.initTitleText.setText(title);
   }

   @Override
   public void reset() {
      // Each panel is hidden only if it is currently visible, so calling reset twice is harmless.
      if(this.initLoadLayout.getVisibility() == View.VISIBLE) {
         this.initLoadLayout.setVisibility(View.GONE);
      }

      if(this.bufferLayout.getVisibility() == View.VISIBLE) {
         this.bufferLayout.setVisibility(View.GONE);
      }

   }

   @Override
   public void handleState(int action) {
      // Action 1 shows the prompt and 2 hides it. PlayViewManager has no case for either value, so
      // for them the call to super has no visible effect.
      switch(action) {
         case 1:
            this.loadPromptText.setVisibility(View.VISIBLE);
            break;
         case 2:
            this.loadPromptText.setVisibility(View.GONE);
            break;
         default:
            break;
      }

      super.handleState(action);
   }
}
