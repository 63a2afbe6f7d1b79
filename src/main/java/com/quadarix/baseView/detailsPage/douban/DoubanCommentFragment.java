/*
 * Fragment that shows a title's short comments with a page counter. setData stores the detail, and
 * refreshComments sets the title and requests comments by doubanId. DoubanCommentLoadCallback then
 * fills the counters or shows the empty text. A refresh asked for before onCreateView is
 * remembered and run once the views exist.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.DetailInfo;

import java.util.ArrayList;
import java.util.List;

//豆瓣短评页
public class DoubanCommentFragment extends Fragment {

	public View rootView;	//根布局
	private DetailInfo data;
	private String currentTitle;
	private boolean pendingRefresh = false;//延迟加载短评标识
	private List items = new ArrayList();
	List comments;
	
	ExhibitionView commentList;
	private TextView titleView;	//标题View
	TextView currentPageText;	//短评当前页码TextView
	TextView totalPageText;		//短评总页码TextView
	TextView emptyText;			//空数据
	
	
	
	public void setData(DetailInfo data) {
		this.data = data;
	}

	//刷新评论
	public void refreshComments()
	{
		if(rootView == null)
		{
			// No views yet; onCreateView runs the refresh once inflation and lookups are done.
			pendingRefresh = true;
			return;
		}
		// setData must have been called by now, since the title and doubanId are read from data.
		currentTitle = data.title;//评论Title
		if(titleView != null)
		{
			// A null title shows as empty text rather than being passed to setText.
			if(data.title == null)
				titleView.setText("");
			else
				titleView.setText(data.title);
		}
		RequestHelper helper = RequestHelper.getInstance();
		helper.requestDoubanComment(data.doubanId, new DoubanCommentLoadCallback(this, helper));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.douban_comment, null);
		commentList = (ExhibitionView) rootView.findViewById(R.id.dcv);
		titleView = (TextView) rootView.findViewById(R.id.tv_detail_title);
		currentPageText = (TextView) rootView.findViewById(R.id.tv_current_page);
		totalPageText = (TextView) rootView.findViewById(R.id.tv_total_page);
		if(pendingRefresh)
		{
			// Placed after every view lookup because the refresh and its callback use titleView,
			// commentList and the page texts; the flag is then cleared so the refresh runs once.
			refreshComments();
			pendingRefresh = false;
		}
		ScreenScaler.getInstance(getActivity()).apply(rootView);
		return rootView;
	}
}
