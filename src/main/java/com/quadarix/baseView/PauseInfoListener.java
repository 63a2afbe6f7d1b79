/*
 * Callback that PauseExhibitionListener's select invokes after marking an item as playing.
 */
package com.quadarix.baseView;

import com.quadarix.model.ProgramItem;

/**
 * Told the programme chosen with OK on the pause strip.
 */
public interface PauseInfoListener {
	void onItemSelected(ProgramItem item);
}
