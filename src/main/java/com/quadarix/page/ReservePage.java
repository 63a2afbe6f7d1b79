package com.quadarix.page;

import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.ClickAction;
import com.quadarix.baseView.FocusCallback;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.StatusInfo;

import java.util.List;

/**
 * Page 38: the watch map of the home row's otherwatch_map poster, the programmes that everyone is
 * watching (the watch map request) in a paged wall of everyone-watching posters; OK opens a
 * programme's detail.
 */
public class ReservePage extends BasePage implements FocusCallback, ClickAction, StateListener {
	private static final int PAGE_SIZE = 10;
	private List programs;
	private int pageCount = 0;
	private ListPosterLayoutView programGrid;
	private TextView pageNumView;
	private TextView emptyTipView;

	@Override
	public void onCreate() {
		View root = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.activity_program_list, null);
		// The home's other-watch reply names the map (its access entry); the page title stands in before it came.
		StatusInfo map = RequestHelper.getInstance().getOtherWatchInfo();
		((TextView) root.findViewById(R.id.program_list_title)).setText(map != null && map.success ? map.message
				: PageNavigator.getResources().getStringArray(R.array.page_titles)[38]);
		pageNumView = (TextView) root.findViewById(R.id.program_list_pagenum);
		emptyTipView = (TextView) root.findViewById(R.id.program_list_empty);
		emptyTipView.setText(R.string.mv_collect_noresult);
		programGrid = (ListPosterLayoutView) root.findViewById(R.id.program_list_grid);
		programGrid.updateWallIndex(165, 308);
		programGrid.applyPosterType(2, 5, 9, "");
		programGrid.setCallbacks(this, this);
		ScreenScaler.getInstance(PageNavigator.getContext()).adapt(root);
		PageNavigator.setAnchorView(root);
		RequestHelper.getInstance().requestWatchMap(this);
	}

	/** The watch map came: its first page fills the wall and takes the focus. */
	@Override
	public void onStateChanged(int state) {
		programs = RequestHelper.getInstance().getWatchMapList();
		if (state != 2 || programs == null || programs.size() == 0) {
			emptyTipView.setVisibility(View.VISIBLE);
			return;
		}
		pageCount = (programs.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		programGrid.setShowPage(0, 0, pageCount, page(0));
		programGrid.setFocus(true);
		showPageNum(0);
	}

	private List page(int index) {
		return programs.subList(index * PAGE_SIZE, Math.min(programs.size(), (index + 1) * PAGE_SIZE));
	}

	private void showPageNum(int index) {
		pageNumView.setText(Html.fromHtml(String.format("<font color='#dbb634'>%d</font>/%d页", index + 1, pageCount)));
		pageNumView.setVisibility(View.VISIBLE);
	}

	/** The wall turned to page index (event 5): it shows that page of the list it holds. */
	@Override
	public void onPageEvent(int event, int index) {
		if (event == 5) {
			programGrid.updateShowPage(index, pageCount, page(index));
			showPageNum(index);
		}
	}

	@Override
	public void onClick() {
		ProgramItem item = programGrid.getSelectProgramItem();
		if (item != null) {
			PlayParams params = new PlayParams();
			params.sid = item.sid;
			params.contentType = item.contentType;
			PageNavigator.navigateTo(4, params);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				PageNavigator.onBackPressed();
			}
			return true;
		}
		return pageCount > 0 && programGrid.dispatchKeyEvent(event);
	}

	@Override
	public void onStop() {
		programGrid.setCallbacks(null, null);
	}

	@Override
	public void onDestroy() {
		// Code 47 drops the watch map lists, so the next visit asks for them again.
		RequestHelper.getInstance().clearCache(47);
	}

	@Override
	public void onResume() {
	}
}
