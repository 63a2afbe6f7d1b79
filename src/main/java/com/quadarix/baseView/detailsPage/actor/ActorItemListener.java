/*
 * Callback for a program item picked in an actor list.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.model.ProgramItem;

public interface ActorItemListener {
	void onItemClick(ProgramItem item);
}
