/*
 * Shows related programs for an id as a paged poster list inside a fragment, ten items per page.
 * loadData and updateTitle may be called before onCreateView; they store their arguments and set
 * pendingLoad, and onCreateView replays them once the views exist. The request helper's callback
 * fills programItems and the page counters. The page and item listeners then read and change those
 * same package-private fields to turn pages or pass on a selection.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseView.ClickAction;
import com.quadarix.baseView.FocusCallback;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

public class ResembleMovieFragment extends Fragment {
	private View rootView;
	private String id;
	/**
	 * Set when loadData or updateTitle runs before the views are inflated, and cleared by
	 * onCreateView when it replays them.
	 */
	private boolean pendingLoad = false;
	private TextView titleText;
	private String title;
	private String type;
	ResembleMovieViewListener listener;
	ListPosterLayoutView posterList;
	TextView totalPageText;
	TextView currentPageText;

	ArrayList programItems;
	int currentPage;
	int pageCount;
	RequestHelper dataHelper;
	private FocusCallback pageListener = new ResembleMovieFragmentPageListener(this);

	private ClickAction itemListener = new ResembleMovieFragmentItemListener(this);

	/**
	 * The list stays invisible until the load callback has filled it and made it visible.
	 */
	private void setupList() {
		posterList.updateWallIndex(172, 291);
		posterList.applyPosterType(2, 5, 0, "tv");
		posterList.setVisibility(View.INVISIBLE);
		posterList.setCallbacks(pageListener, itemListener);
	}

	/**
	 * Returns a slice of up to ten items for a zero-based page, or null when the page starts past
	 * the end. With 23 items, page 2 gives indices 20 to 22, and page 3 gives null because 30 >=
	 * 23. The slice is a subList backed by programItems.
	 */
	public List getPageItems(int page) {
		int i = page * 10;
		int j = i + 10;
		if (i >= programItems.size()) {
			return null;
		}
		if (j > programItems.size()) {
			j = programItems.size();
		}
		return programItems.subList(i, j);
	}

	public void loadData(String id) {
		// The id is stored before the null check, so the deferred replay in onCreateView can reuse
		// it.
		this.id = id;
		if (posterList == null)
			pendingLoad = true;
		else {
			dataHelper = RequestHelper.getInstance();
			dataHelper.requestProgramRelevance(id, new ResembleMovieFragmentLoadCallback(this));
		}
	}

	public void updateTitle(String title, String type) {
		this.title = title;
		this.type = type;
		if (titleText == null)
			pendingLoad = true;
		else {
			// The suffix depends on type: "zongyi", "tv", or any other value. A null title shows
			// the suffix alone, and otherwise it becomes title + "-" + suffix.
			if(type.equals("zongyi")){
				if(title==null)
					titleText.setText("相似节目");
				else
					titleText.setText(title+"-"+"相似节目");
			}else if(type.equals("tv")){
				if(title==null){
					titleText.setText("相似剧集");
				}else{
					titleText.setText(title+"-"+"相似剧集");
				}
			}else{
				if(title==null){
					titleText.setText("相似影片");
				}else{
					titleText.setText(title+"-"+"相似影片");
				}
			}
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		rootView = layoutinflater.inflate(R.layout.detail_resemble_movie, null);
		posterList = (ListPosterLayoutView) rootView.findViewById(R.id.lplv);
		
		totalPageText   = (TextView) rootView.findViewById(R.id.tv_total_page);
		currentPageText = (TextView) rootView.findViewById(R.id.tv_current_page);
		titleText 		= (TextView) rootView.findViewById(R.id.tv_detail_title);

		setupList();
		// The deferred calls run only after every view field has been assigned, because both of
		// them use those views. The title is replayed only when a type was stored.
		if (pendingLoad) {
			pendingLoad = false;
			loadData(id);
			if (type != null)
				updateTitle(title,type);
		}

		ScreenScaler.getInstance(getActivity()).adapt(rootView);
		return rootView;
	}
}
