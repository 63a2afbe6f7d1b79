/*
 * Maps each voice command name from the poster grid to a MapEntryListener holding its position. On
 * a value change it leaves edit mode, applies that position to the grid and schedules an enter
 * key.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.helper.VoiceExecHelper;
import java.util.Map;

class VoiceExecListener implements ItemProvider {
	private final HistoryPage page;

	VoiceExecListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onItemSelected(Object item) {

	}

	@Override
	public void fillItems(Map map) {
		int i = 0;
		for (Object name : page.posterLayout.getVoiceExecList()) {
			// Positions count from 0 in list order, so the third name maps to 2.
			map.put((String) name, new MapEntryListener(this, i));
			i++;
		}
	}

	@Override
	public void onValueChanged(boolean open, Object item) {
		page.setEditMode(false);
		page.posterLayout.setVoiceExec((Integer) item);
		VoiceExecHelper.getInstance().scheduleEnterKey();
	}
}
