/*
 * Supplies labelled menu entries for the owning play control. fillItems maps every label of the
 * MenuLabels groups to a MapEntryListener that points back to this provider. When an entry is
 * picked and viewMode is not 1, onItemSelected toggles the menu and sends the label to the control
 * view as command 203.
 */
package com.quadarix.i.live;

import android.text.TextUtils;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.playmenu.MenuLabels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

class ExtraParamProvider implements ItemProvider {
	final BasePlayControl owner;
	ExtraParamProvider(BasePlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(Object data) {
		if (owner.viewMode != 1) {
			owner.toggleMenu();
			if (owner.controlView!= null) {
				owner.controlView.handleCommand(203, (String)data);
			}
		}
	}

	@Override
	public void onValueChanged(boolean isSelected, Object data) {

	}

	@Override
	public void fillItems(Map map) {
		// Adds nothing when programInfo.code is null or empty; programInfo itself must be non-null
		// here.
		if(TextUtils.isEmpty(owner.programInfo.code)){
			return;
		}
		ArrayList list = new ArrayList();
		list.addAll(Arrays.asList(MenuLabels.sourceLabels));
		list.addAll(Arrays.asList(MenuLabels.clarityLabels));
		list.addAll(Arrays.asList(MenuLabels.aspectLabels));
		list.addAll(Arrays.asList(MenuLabels.episodeLabels));
		list.addAll(Arrays.asList(MenuLabels.nextEpisodeLabels));
		list.addAll(Arrays.asList(MenuLabels.favoriteLabels));
		list.addAll(Arrays.asList(MenuLabels.playModeLabels));
		list.addAll(Arrays.asList(MenuLabels.playerLabels));
		list.addAll(Arrays.asList(MenuLabels.subtitleLabels));
		list.addAll(Arrays.asList(MenuLabels.barrageLabels));
		list.addAll(Arrays.asList(MenuLabels.qrLabels));
		int size = list.size();
		if(size > 0) {
			for(int i=0; i < size; i++){
				// A label that appears in more than one group keeps a single key, because put
				// replaces the earlier listener.
				map.put(list.get(i), new MapEntryListener(this, list.get(i)));
			}
		}
	}
}
