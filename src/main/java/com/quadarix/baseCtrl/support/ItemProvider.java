package com.quadarix.baseCtrl.support;

import java.util.Map;

/**
 * Supplies named entries (label -> MapEntryListener) for voice and menu commands and runs the
 * entry that is chosen.
 */
public interface ItemProvider {
	/** Runs the entry whose value is given (player menus and commands). */
	void onItemSelected(Object value);

	/** Selects the entry whose value is given; pages call it with true for a voice command. */
	void onValueChanged(boolean selected, Object value);

	/** Puts this provider's labels into the map, each with a MapEntryListener of its value. */
	void fillItems(Map<String, MapEntryListener> map);
}
