/*
 * Reacts to row changes in the PlaySettingView left menu. It switches which right-hand pane is
 * visible and stores the new row in the view's currentIndex. Rows 0–4 always use rightViews. Row 5
 * in menuMode 1 uses localLiveChannelView instead.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.baseCtrl.OnSelectionChangeListener;
import com.quadarix.baseCtrl.SettingRight;

/**
 * Keeps the right pane of the selected row visible and the others hidden (INVISIBLE).
 */
class PlaySettingSelectionListener implements OnSelectionChangeListener
{
    final PlaySettingView settingView;

    PlaySettingSelectionListener(PlaySettingView paramPlaySettingView)
    {
        this.settingView = paramPlaySettingView;
    }
    public void onSelectionChanged(int previous, int current)
    {
      // Rows 5 and up need their own handling only because menuMode 1 shows localLiveChannelView
      // for row 5.
      if ((previous >= 5) || (current >= 5))
      {
        if (this.settingView.menuMode == 1)
        {
          // In mode 1 only moves between rows 4 and 5 change visibility. Any other move that
          // touches row 5 or higher leaves every pane as it was and only updates currentIndex.
          if ((previous == 4) && (current == 5))
          {
              this.settingView.rightViews.get(previous).setVisibility(View.INVISIBLE);
              this.settingView.localLiveChannelView.setVisibility(View.VISIBLE);
              // The local channel pane is shown without focus; focus moves in only when the right
              // key is pressed.
              this.settingView.localLiveChannelView.setFocus(false);
          }
          else if ((previous == 5) && (current == 4))
          {
              this.settingView.rightViews.get(current).setVisibility(View.VISIBLE);
              this.settingView.localLiveChannelView.setVisibility(View.INVISIBLE);
          }
        }
        else
        {
          // Outside mode 1, row 5 is an ordinary rightViews pane, so the swap is the same as for
          // lower rows.
          this.settingView.rightViews.get(previous).setVisibility(View.INVISIBLE);
          this.settingView.rightViews.get(current).setVisibility(View.VISIBLE);
          
          this.settingView.localLiveChannelView.setVisibility(View.INVISIBLE);
        }
      }
      else
      {
        this.settingView.rightViews.get(previous).setVisibility(View.INVISIBLE);
        this.settingView.rightViews.get(current).setVisibility(View.VISIBLE);
        
        this.settingView.localLiveChannelView.setVisibility(View.INVISIBLE);
      }
      // PlaySettingValueListener and onItemSelected read this later to know which row a value
      // change belongs to.
      this.settingView.currentIndex = current;
    }
}
