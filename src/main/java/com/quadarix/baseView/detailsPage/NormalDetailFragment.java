package com.quadarix.baseView.detailsPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.model.DetailInfo;

public class NormalDetailFragment extends Fragment{

	private DetailRightView2 detailView;
	private DetailInfo pendingData;
	private int pendingPosition = -1;
	
	/**
	 * The latest data is held so that a view created later, also a re-created one, is bound with
	 * it. Only the latest call is kept.
	 */
	public void setData(DetailInfo item,int position){
		pendingData = item;
		pendingPosition = position;
		if (detailView != null){
			detailView.bindDetailInfo(item, position);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		detailView = new DetailRightView2(getActivity());
		if(pendingData != null){
			setData(pendingData, pendingPosition);
		}
		return detailView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		detailView = null;
	}
}
