/*
 * Hosts the detail panel in a fragment and keeps the latest detail data so it can be bound to the
 * view whenever the view is created again. setDetailData stores the data and binds it right away
 * if the view exists. onCreateView builds the view, attaches the listener, and then binds any
 * stored data. onDestroyView drops the view, so later calls only store the data until the next
 * onCreateView.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.model.DetailInfo;

public class EpisodeNormalDetailFragment extends Fragment{
	PageCallbacks callback;
	private DetailRightView3 detailView;
	
	private void bindListener() {
		// The listener gets a bridge holding this fragment, so panel actions are handled through
		// the fragment.
		detailView.setListener(new EpisodeActionsBridge(this));
	}
	
	private DetailInfo pendingInfo;
	private Integer pendingPosition;
	
	/**
	 * Only the latest data is kept so a newly created view can be bound; earlier calls are overwritten.
	 */
	public void setDetailData(DetailInfo info,Integer position){
		//存起来，界面（重新）创建时使用
		pendingInfo=info;
		pendingPosition = position;
		if(detailView!=null){
			detailView.bindDetail(info, position);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		detailView = new DetailRightView3(getActivity());
		bindListener();
		//再次检查有无临时信息，要在bindListener之后调用！
		if(pendingInfo!=null){
			// Now that detailView is set, this call stores the same values again and binds them to
			// the new view.
			setDetailData(pendingInfo,pendingPosition);
		}
		return detailView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here on, setDetailData only stores the data and skips the bind until a new view
		// exists.
		detailView = null;
	}
}
