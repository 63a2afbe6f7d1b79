/*
 * Reads the comment cache for the host view's current sid from its dataManager and appends those
 * comments to the host's moreComments, leaving out any entry whose id matches the first comment
 * already held. It then redraws the panel. A non-empty list shows the counters and a new
 * DoubanCommentExhibition, and an empty list shows the empty-state text instead.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.UserComment;
import com.quadarix.model.ItemList;

import java.util.ArrayList;
import java.util.List;

class CommentLoadCallback implements StateListener {
	
	/**
	 * Gives access to host.view, which owns the comment list, the data cache and every widget
	 * touched here.
	 */
	final DoubanCommentMoreCallback host;

	CommentLoadCallback(DoubanCommentMoreCallback host) {
		this.host = host;
	}
	
	
	/**
	 * Drops every item whose id equals the id of moreComments[0]. For example, with first id x and
	 * incoming ids x, y, z, the result is y, z. An empty or null input becomes null when
	 * moreComments has entries, and the input comes back unchanged when moreComments is null or
	 * empty.
	 */
	private List excludeFirstComment(List items) {
		if(host.view.moreComments != null && host.view.moreComments.size() > 0) {			//去掉第一条短评
			UserComment c = (UserComment) host.view.moreComments.get(0);
			if(items != null && items.size() > 0) {
				List l = new ArrayList();
				for(int i=0; i<items.size(); i++) {
					if(!c.id.equals(((UserComment) items.get(i)).id))
						l.add(items.get(i));
				}
				items = l;
			} else {
				items = null;
			}
		}
		return items;
	}

	@Override
	public void onStateChanged(int state) {
		
		ItemList result = host.view.dataManager.getUserCommentCache(host.view.data.sid);
		
		if(result!=null)
		{
		     List itemList  = result.items;
	
            if(itemList != null && itemList.size() > 0 
            		&& host.view.moreComments != null) {
            	itemList = excludeFirstComment(itemList);
                host.view.moreComments.addAll(itemList);
            }
        }
        
        for (int i = 0; i < host.view.moreComments.size(); i++) {
        	Log.i("info","---"+((UserComment) host.view.moreComments.get(i)).content);
		}
        
        if(host.view.rootView != null && host.view.getContext() != null) {
        	if(host.view.emptyText == null)
        		host.view.emptyText = (TextView) host.view.rootView.findViewById(R.id.tv_none_comment);
        	
        	if (! host.view.moreComments.isEmpty()){
        		host.view.currentPageText.setVisibility(View.VISIBLE);
        		host.view.totalPageText.setVisibility(View.VISIBLE);
        		host.view.moreList.setVisibility(View.VISIBLE);
        		host.view.emptyText.setVisibility(View.INVISIBLE);
	        	host.view.totalPageText.setText("/" + host.view.moreComments.size() + "条");
	        	StatLogger.logDebug("DoubanCommentFragment", "/" + host.view.moreComments.size() + "条");
	        	// The exhibition is built only on this non-empty branch, which meets
	        	// DoubanCommentExhibition's need for at least one row.
	        	host.view.moreList.setExhibitionListener(new DoubanCommentExhibition(host.view, host.view.moreComments, host.view.data));
	        	host.view.currentPageText.setText("1");
        	}else{
        		host.view.currentPageText.setVisibility(View.INVISIBLE);
        		host.view.totalPageText.setVisibility(View.INVISIBLE);
        		host.view.moreList.setVisibility(View.INVISIBLE);
        		host.view.emptyText.setVisibility(View.VISIBLE);
        		host.view.emptyText.setText("暂无猫友评论,快来添加吧!");
        	}
        }
      
	}
}
