/*
 * Click handler for an actor album list: it reads the selected program item from the scroll view's
 * album list and, when one is selected, sends it to the scroll view's handler as a message with
 * what 1.
 */
package com.quadarix.baseView;

import com.quadarix.model.ProgramItem;

class ActorAlbumSelectListener
	implements ClickAction
{
	   final ActorAlbumScrollView actorAlbumScrollView;

	    ActorAlbumSelectListener(ActorAlbumScrollView actoralbumscrollview)
	    {
	        super();
	        actorAlbumScrollView = actoralbumscrollview;
	    }

	    @Override
	    public void onClick()
	    {
	        ProgramItem programItem = actorAlbumScrollView.albumListView.getSelectProgramItem();
	        if(programItem != null)
	        	actorAlbumScrollView.handler.sendMessage(actorAlbumScrollView.handler.obtainMessage(1, programItem));
	    }
}
