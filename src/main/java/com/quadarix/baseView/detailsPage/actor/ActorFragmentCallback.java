/*
 * On state 2 it shows ActorDetailFragment's content; any other state hides the content view,
 * keeping its space, and shows the error view.
 */
package com.quadarix.baseView.detailsPage.actor;

import android.view.View;

import com.quadarix.helper.StateListener;

class ActorFragmentCallback implements StateListener {
	final ActorDetailFragment fragment;

	ActorFragmentCallback(ActorDetailFragment actorDetailFragment) {
		fragment = actorDetailFragment;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			fragment.showContent();
		} else {
			fragment.contentView.setVisibility(View.INVISIBLE);
			fragment.errorView.setVisibility(View.VISIBLE);
		}
	}
}
