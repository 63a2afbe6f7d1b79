/*
 * Receives an item the actor views want opened, or a notice that a list has nothing to show.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.model.ProgramItem;

public interface ActorLoadListener {

	public abstract void onEmpty();

	public abstract void onItemLoaded(ProgramItem item);

}
