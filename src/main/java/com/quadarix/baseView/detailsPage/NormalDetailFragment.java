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
	 * Data that arrives before onCreateView is held until the view exists. Only the latest call is
	 * kept.
	 */
	public void setData(DetailInfo item,int position){
		if (detailView == null){
			pendingData = item;
			pendingPosition = position;
		}else{
			detailView.bindDetailInfo(item, position);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		detailView = new DetailRightView2(getActivity());
		if(pendingData != null){
			setData(pendingData, pendingPosition);
			// The held values are cleared after use so they are applied only once.
			pendingData = null;
			pendingPosition = -1;
		}
		return detailView;
	}
}
