/*
 * Receives value changes from the focused right-hand pane of PlaySettingView. It updates the text
 * the left menu shows for that row, then hands the value to onItemSelected to be saved for
 * currentIndex. Some rows show an empty value on the left instead of the option text.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.OnValueChangeListener;

class PlaySettingValueListener implements OnValueChangeListener
{
    final PlaySettingView settingView;

    PlaySettingValueListener(PlaySettingView paramPlaySettingView)
    {
        this.settingView = paramPlaySettingView;
    }
    public void onValueChange(String newValue)
    {
        if (this.settingView.menuMode == 0) {
          // In mode 0, row 3 shows a blank value on the left once there are at least four rows,
          // which matches the "" that refreshSettings puts there. The value is still saved.
          if ((this.settingView.itemTitles.size() >= 4) && (this.settingView.currentIndex == 3))
          {
            this.settingView.leftMenu.setSelectedValue("");
            this.settingView.onItemSelected(this.settingView.currentIndex, newValue);
          }
          else
          {
            this.settingView.leftMenu.setSelectedValue(newValue);
            this.settingView.onItemSelected(this.settingView.currentIndex, newValue);
          }
        } else {
            // In mode 1, row 4 is the row kept blank on the left, again matching refreshSettings.
            if (this.settingView.currentIndex == 4)
                this.settingView.leftMenu.setSelectedValue("");
            else
                this.settingView.leftMenu.setSelectedValue(newValue);
            this.settingView.onItemSelected(this.settingView.currentIndex, newValue);
        }
    }
}
