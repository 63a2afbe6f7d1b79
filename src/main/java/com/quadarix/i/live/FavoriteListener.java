/*
 * Handles the collect toggle, which the view reports only for the pk group. True shows the
 * add-success toast and saves the primarySource record with saveMySport; false shows the
 * delete-success toast and removes it.
 */
package com.quadarix.i.live;

import com.eagleapp.screen.R;
import com.quadarix.helper.AppPrefs;
import com.quadarix.player.view.PlayViewListener;

class FavoriteListener implements PlayViewListener {
	final PlayControl playControl;
	FavoriteListener(PlayControl playControl) {
		this.playControl = playControl;
	}
	@Override
	public void onCollectChanged(boolean flag) {
		if (flag) {
			playControl.updateSportsListener(playControl.context.getResources().getString(R.string.play_control_add_success));
			AppPrefs.getInstance().saveMySport(playControl.toPlayInfo(playControl.primarySource), true);
		} else {
			playControl.updateSportsListener(playControl.context.getResources().getString(R.string.play_control_del_success));
			AppPrefs.getInstance().removeMySport(playControl.toPlayInfo(playControl.primarySource), true);
		}
	}
}
