/*
 * Frames the paged item list with a page counter: setData stores the items, works out the page
 * count at six per page, redraws the counter and hands items and count to the list container. Page
 * changes inside the container go to a MultiseasonIndexBridge built with this frame. Key presses
 * go first to whichever view setFocus made active; a right press not taken there hands focus to
 * the list. getStatus and setStatus save and restore the container's page and focused item through
 * an EpisodeInfo, so the list can be put back where it was.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.model.CategoryNames;

import java.util.ArrayList;

public class MultiseasonResultFrame extends RelativeLayout{
	
	private MultiseasonPageResultListContainer listContainer;

	private TextView pageIndicator;

	/**
	 * Category names in a fixed order; getCategorys copies them and appends one more.
	 */
	private String[] categories;
	/**
	 * View that gets key events first; null until setFocus runs while the container is visible.
	 */
	private View activeView;

	private ArrayList items;
	private ArrayList sourceItems;
	private String resultType = CategoryNames.CATEGORY_1;

	private ItemEnterListener source;

	/**
	 * Created during field initialization, before the constructor body calls initViews, so it is
	 * ready when the container is wired.
	 */
	private IndexChangeListener pageChangeListener = new MultiseasonIndexBridge(this);
	
	public MultiseasonResultFrame(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		categories = new String[]{CategoryNames.CATEGORY_1,CategoryNames.CATEGORY_2,CategoryNames.CATEGORY_3,
				CategoryNames.CATEGORY_4,CategoryNames.CATEGORY_6,CategoryNames.CATEGORY_5,CategoryNames.CATEGORY_7};
		initViews();
	}

	public MultiseasonResultFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		categories = new String[]{CategoryNames.CATEGORY_1,CategoryNames.CATEGORY_2,CategoryNames.CATEGORY_3,
				CategoryNames.CATEGORY_4,CategoryNames.CATEGORY_6,CategoryNames.CATEGORY_5,CategoryNames.CATEGORY_7};
		initViews();
	}

	public MultiseasonResultFrame(Context context){
		super(context);
		categories = new String[]{CategoryNames.CATEGORY_1,CategoryNames.CATEGORY_2,CategoryNames.CATEGORY_3,
				CategoryNames.CATEGORY_4,CategoryNames.CATEGORY_6,CategoryNames.CATEGORY_5,CategoryNames.CATEGORY_7};
		initViews();
	}
	
	private void initViews() {
		ViewGroup root = (ViewGroup) LayoutInflater
				.from(getContext())
				.inflate(R.layout.view_multiseason_page_result_frame, this,true);
		pageIndicator = (TextView) root.findViewById(R.id.multiseason_page_count_indicator);
		listContainer = (MultiseasonPageResultListContainer) findViewById(R.id.multiseason_page_result_list_container);
		listContainer.setPageChangeListener(pageChangeListener);
	}
	
	/**
	 * Rounds up: 14 items give 14/6 = 2 plus 1 for the remainder, so 3 pages; 12 give exactly 2;
	 * an empty or null list gives 0. The shown page also goes back to the first.
	 */
	private void updatePageCount() {
		currentPage = 0;
		items = sourceItems;
		if (items != null) {
			int totalCount = items.size();
			pageCount = totalCount / 6 + (totalCount % 6 > 0 ? 1 : 0);
		} else {
			currentPage = 0;
			pageCount = 0;
		}
		updateIndicator();
	}

	/**
	 * Zero-based page shown in the counter; package-private, so code in this package can change it
	 * before calling updateIndicator.
	 */
	int currentPage = 0;
	private int pageCount = 1;

	final void updateIndicator() {

		// One-based page number, or 0 when there are no pages, e.g. currentPage 1 of 3 reads
		// "2/3页" and an empty list reads "0/0页".
		String pageText = String.valueOf(pageCount > 0 ? currentPage + 1 : 0);

		SpannableString spanstr = new SpannableString(pageText + "/" + pageCount + "页");
		// The page number takes the index color; the rest, slash, total and suffix, takes the
		// normal text color.
		spanstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_page_index_color)), 0, pageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_poster_text_normal)), pageText.length(), spanstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pageIndicator.setText(spanstr);
	}

	private String keyword = "";

	/**
	 * The second argument is stored as keyword and passed on to both of the container's pages.
	 */
	public void setResultSource(ItemEnterListener source, String resultType){
		this.source = source;
		this.keyword = resultType;
		if(listContainer!= null){
			listContainer.setResultSource(this.source, this.keyword);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Release events skip the active view and go through the default dispatch.
		if (event.getAction() != KeyEvent.ACTION_UP) {
			if (activeView != null && activeView.dispatchKeyEvent(event)) {
				return true;
			}
			// Right is consumed and gives the list focus even when no view was active; other
			// unhandled keys return false for the parent.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				listContainer.setFocus(true);
			} else {
				return false;
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * Builds a fresh list on each call, so callers can change it without touching the array.
	 */
	public ArrayList getCategorys() {
		ArrayList temp = new ArrayList();
		for (int i = 0; i < categories.length; i++) {
			temp.add(categories[i]);
		}
		temp.add(CategoryNames.CATEGORY_8);
		return temp;

	}

	public MultiseasonPageResultListContainer getListContainer(){
		return listContainer;
	}
	
	public String getResultType() {
		return resultType;
	}
	
	/**
	 * number is 1 only when the container is visible; index holds the focused item and count the
	 * page index, the pair setStatus reads back.
	 */
	public EpisodeInfo getStatus(){
		EpisodeInfo status = new EpisodeInfo();
		status.title = resultType;
		if(listContainer.getVisibility() == View.VISIBLE){
			status.number = 1;
		}
		status.index = listContainer.getCurrentItemIndex();
		status.count = listContainer.getCurrentPageIndex();
		return status;
	}
	
	public ArrayList getVisibleItemTitles(){
		if(listContainer.getVisibility() == View.VISIBLE)
			return listContainer.getVisibleItemTitles();
		else
			return null;
	}

	public void setActivityContext(Handler acticityContext){
		listContainer.setActivityContext(acticityContext);
	}
	
	public void setData(ArrayList items){
		sourceItems = items;
		updatePageCount( );
		if (listContainer != null) {
			listContainer.setItems(sourceItems, pageCount);
		}
	}
	
	/**
	 * Does nothing while the container is hidden; otherwise the container also becomes the target
	 * of later key events, even when focus is being removed.
	 */
	public void setFocus(boolean isFocus){
		if(listContainer.getVisibility() == View.VISIBLE){
			activeView = listContainer;
			listContainer.setFocus(isFocus);
		}
	}
	
	/**
	 * Only a status with number 1 is restored: the container is shown and jumps to page count with
	 * index as the focused item, the reverse of getStatus.
	 */
	public void setStatus(EpisodeInfo status){
		if(status!=null){
			if(status.number == 1){
				listContainer.setVisibility(View.VISIBLE);
				listContainer.selectItem(status.count,status.index);
			}
		}
	}
}
