/*
 * Shows a PK subject: a paged, scrolling list with a title header, a background image and a
 * collect control. When recovering, onCreate rebuilds from values onStop saved; otherwise it
 * requests the subject, and PkSubjectDataListener calls showContent once the names, content map
 * and title map have arrived. PkSubjectCallback carries list events back to the page, and
 * PkSubjectBackListener leaves through reset. dispatchKeyEvent moves focus between the list and
 * the collect control, which focusOnCollect tracks.
 */
package com.quadarix.page;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.subject.PKSubjectScollView;
import com.quadarix.baseView.subject.PKSubjectTitleView;
import com.quadarix.baseView.subject.SubjectCollectView;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.NewsItem;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SubjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PkSubjectPage extends BasePage {
	private View root;// 根布局

	private ImageView pkImage;// pk控件

	ImageView nextImage;// 分页控件

	private ImageLoadView bgImage;// 背景图

	private AbsoluteLayout imgLayer;// 容纳 movpic 和 next 两个视图

	private AbsoluteLayout fountLayer;// 控制 pk、next 层级的视图

	private AbsoluteLayout showLayer;// pk控件的容纳视图

	PKSubjectScollView scrollView;// 列表显示

	private SubjectCollectView collectView;// 收藏控件

	PKSubjectTitleView titleView;// 顶部title控件

	SubjectInfo subjectInfo;// 专题的详细信息

	private com.quadarix.helper.ScreenScaler viewHelper;// 控件缩放帮助类

	/**
	 * Static, so every instance shares it; onCreate sets it to true each time.
	 */
	public static boolean firstLaunch = true;// 是否是首次加载

	/**
	 * Static and filled from the saved city code only while empty, so it keeps the first value it
	 * gets.
	 */
	public static String defaultSource;// 默认的城市标识

	private boolean focusOnCollect = false;// 是否在右侧的收藏控件上获得焦点

	/**
	 * Its size is the page count shown in the header, so five names show "/5页".
	 */
	ArrayList nameList = new ArrayList();// 每一页的名称带标题

	Map mapData = new HashMap();// 所有的内容

	Map titleMap = new HashMap();// pk的标题

	/**
	 * Zero-based; onPageChanged sets it, and the title shows index + 1.
	 */
	int index = 0;// 页号

	private int itemIndex = 0;// 当前的焦点

	/**
	 * Filled from prefs on recovery when non-empty; showContent hands it with itemIndex to the
	 * list to place focus.
	 */
	private String savedFocusKey = "";// 要保存的焦点key

	String subtitle = "";// 小字标题

	private StateListener dataListener = new PkSubjectDataListener(this);

	private com.quadarix.baseView.subject.PKSubjectScrollCallback subjectCallback = new PkSubjectCallback(
			this);

	com.quadarix.baseCtrl.PromptDialogSelectListener backListener = new PkSubjectBackListener(
			this);

	/**
	 * Copies image, url, title and sid from each NewsItem into a ProgramItem inside a type-1
	 * CategoryItem. A null list gives an empty item list, never a null one.
	 */
	CategoryItem toProgramList(ArrayList programs) {
		CategoryItem items = new CategoryItem();
		items.type = 1;
		ArrayList list = new ArrayList();
		if (programs != null) {
			for (int i = 0; i < programs.size(); i++) {
				ProgramItem item = new ProgramItem();
				item.imgUrl = ((NewsItem) programs.get(i)).imageUrl;
				item.url = ((NewsItem) programs.get(i)).value;
				item.title = ((NewsItem) programs.get(i)).title;
				item.sid = ((NewsItem) programs.get(i)).sid;
				list.add(item);
			}
		}
		items.items = list;
		return items;
	}

	/**
	 * Builds and scales the layout, wires the list callback and clears the collect focus. It then
	 * hides the root and turns on loading until showContent reveals it.
	 */
	private void initViews() {

		this.viewHelper = ScreenScaler.getInstance(PageNavigator.getContext());
		this.root = (ViewGroup) LayoutInflater.from(PageNavigator.getContext())
				.inflate(R.layout.activity_pk_subject, null);

		scrollView = (PKSubjectScollView) this.root
				.findViewById(R.id.pksubject_view_scoll);

		bgImage = (ImageLoadView) this.root
				.findViewById(R.id.pksubject_bg_img);

		collectView = (SubjectCollectView) this.root
				.findViewById(R.id.pksubject_view_collect);

		titleView = (PKSubjectTitleView) this.root
				.findViewById(R.id.pksubject_view_title);

		fountLayer = (AbsoluteLayout) this.root
				.findViewById(R.id.pksubject_layout_fount);

		showLayer = (AbsoluteLayout) this.root
				.findViewById(R.id.pksubject_layout_show);

		imgLayer = (AbsoluteLayout) this.root
				.findViewById(R.id.pksubject_layout_img);

		pkImage = (ImageView) this.root.findViewById(R.id.pksubject_pk_img);

		nextImage = (ImageView) this.root.findViewById(R.id.pksubject_next_img);

		this.viewHelper.scaleView(this.root, true);

		scrollView.setCallBack(subjectCallback);

		focusOnCollect = false;

		PageNavigator.setAnchorView(this.root);
		PageNavigator.getActivity().isReady = true;

		raiseKeyLayer();

		root.setVisibility(View.INVISIBLE);
		PageNavigator.setLoading(true);
	}

	/**
	 * 控制容纳 pk 和 next 视图的上下层
	 * 
	 * @param isPking
	 *            : pk 显示为 true；next 显示为 false;
	 */
	void raiseLayer(boolean isPking) {

		// Whichever layer is raised here, imgLayer is brought to the front afterwards, so it ends
		// above both.
		if (isPking) {
			this.fountLayer.bringToFront();
			fountLayer.requestLayout();

		} else {
			this.showLayer.bringToFront();
			showLayer.requestLayout();
		}

		raiseKeyLayer();

	}

	/**
	 * 显示内容
	 */
	final void showContent() {

		// Needs subjectInfo to be non-null, since the collect view and the header read it. The
		// data listener and the recovery path call this only when it is set.
		root.setVisibility(View.VISIBLE);
		PageNavigator.setLoading(false);
		scrollView.setData(index, nameList, mapData, titleMap);
		scrollView.focusSubject(savedFocusKey, itemIndex);

		collectView.setData(SubjectCollectView.toCollectItem(subjectInfo));
		showHeader(subjectInfo.title, subjectInfo.backgroundImage);
	}

	private void showHeader(String title, String bg) {

		// The second title is "/" plus the number of pages, followed by 页.
		titleView.setTitles(title, "/" + nameList.size() + "页");

		StatLogger.logError("TAG", "bgUrl= " + bg);

		bgImage.loadPlaceholder(bg, R.drawable.channel_topic_pk_bg);

		if (!TextUtils.isEmpty(bg)) {
		}
	}

	void setPageTitle(String title) {
		if (titleView != null) {
			titleView.setLittleTitle(title);
		}
	}

	/**
	 * 恢复默认状态
	 */
	final void reset() {

		// Empties the collections in place rather than replacing them, and returns index, focus,
		// focus key and subtitle to their starting values.
		if (scrollView != null) {
			scrollView.clearData();
		}

		nameList.clear();
		mapData.clear();
		titleMap.clear();

		index = 0;

		itemIndex = 0;

		savedFocusKey = "";

		subtitle = "";

		PageNavigator.setLoading(false);
	}

	/**
	 * Called at the end of initViews and raiseLayer, so imgLayer finishes above fountLayer and
	 * showLayer.
	 */
	private void raiseKeyLayer() {
		this.imgLayer.bringToFront();
		imgLayer.requestLayout();
	}

	/**
	 * Sets the interview id to "parentId-id", or to just id when parentId is empty, so parent "a"
	 * with id "b" gives "a-b".
	 */
	final void reportPageStat() {

		if (PageNavigator.getPageInfo() != null) {
			String stat = "";

			stat = PageNavigator.getPageInfo().id;

			if (PageNavigator.getPageInfo().parentId.length() > 0)
				stat = PageNavigator.getPageInfo().parentId + "-"
						+ PageNavigator.getPageInfo().id;
			StatLogger.getInstance().setSimilarType(0);
			StatLogger.getInstance().setInterviewId(stat);

		}

	}

	/**
	 * Only key-down events are handled; every other action returns false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				reset();
				PageNavigator.onBackPressed();
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:

				if (scrollView != null && scrollView.dispatchKeyEvent(event)) {

					return true;
				}

				// If the list does not use up, focus moves to the collect control only on the
				// first page; up is consumed either way.
				if (scrollView.isFirstPage()) {

					focusOnCollect = true;
					collectView.setFocus(true);

					scrollView.setItemFocus(false);
				}

				return true;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down from the collect control gives focus back to the list; otherwise the list
				// gets the key. Down is consumed in both cases.
				if (focusOnCollect) {
					collectView.setFocus(false);
					focusOnCollect = false;
					scrollView.setItemFocus(true);
				} else {

					if (scrollView != null && scrollView.dispatchKeyEvent(event)) {

						return true;
					}
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:

				if (scrollView != null && !focusOnCollect
						&& scrollView.dispatchKeyEvent(event)) {
					return true;
				}
				// falls through: an unhandled left key is offered to the list once more
			case KeyEvent.KEYCODE_DPAD_RIGHT:

				// While the collect control has focus, left and right are not consumed.
				if (scrollView != null && !focusOnCollect
						&& scrollView.dispatchKeyEvent(event)) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:

				// On the collect control, center toggles collecting. On the list, the result is
				// whether the list used the key.
				if (focusOnCollect) {
					collectView.toggleCollect();
					return true;
				}

				if (scrollView != null && scrollView.dispatchKeyEvent(event)) {
					result = true;
					break;
				}

				break;
			}
		}

		return result;
	}

	@Override
	public void onCreate() {

		firstLaunch = true;

		if (TextUtils.isEmpty(defaultSource)) {
			defaultSource = AppPrefs.getInstance().getCityCode();
		}

		this.viewHelper = ScreenScaler.getInstance(PageNavigator.getContext());
		this.root = (ViewGroup) LayoutInflater.from(PageNavigator.getContext())
				.inflate(R.layout.activity_pk_subject, null);

		this.viewHelper.scaleView(this.root, true);

		PageNavigator.setAnchorView(this.root);

		initViews();
		// The request id is the sid, or linkValue when the sid is empty.
		String id = PageNavigator.getPageInfo().sid.length() > 0 ? PageNavigator.getPageInfo().sid : PageNavigator.getPageInfo().linkValue;

		// Restores the values onStop saved; these keys must match the ones used there character
		// for character.
		if (PageNavigator.isPageRecovering()) {
			nameList = (ArrayList) PageNavigator
					.getPageValue("_pksubject_name_data");
			mapData = (Map) PageNavigator.getPageValue("_pksubject_map_data");
			titleMap = (Map) PageNavigator
					.getPageValue("_pksubkect_title_data");
			index = (Integer) PageNavigator.getPageValue("_pksubkect_index");
			subjectInfo = (SubjectInfo) PageNavigator
					.getPageValue("_pksubkect_info_data");
			itemIndex = (Integer) PageNavigator
					.getPageValue("_pksubkect_item_index");
			String saveKey = AppPrefs.getInstance().getPkSubjectPlayFinishIndex();

			if (saveKey != null && !"".equals(saveKey))
				savedFocusKey = saveKey;

			// With a saved subjectInfo the page shows at once; otherwise the subject is requested
			// again.
			if (subjectInfo != null) {
				showContent();
			} else {
				RequestHelper.getInstance().requestSubject(id, dataListener);
			}

		} else {

			RequestHelper.getInstance().requestSubject(id, dataListener);

		}

		PageNavigator.getActivity().isReady = true;

	}

	@Override
	public void onStop() {
		StatLogger.logDebug("PkSubjectPage-", "onstop");
		// Saves the page's state under the keys onCreate reads on recovery. The item focus is
		// taken from the list itself rather than from itemIndex.
		PageNavigator.setLoading(false);
		PageNavigator.putPageValue("_pksubject_name_data", nameList);
		PageNavigator.putPageValue("_pksubject_map_data", mapData);
		PageNavigator.putPageValue("_pksubkect_title_data", titleMap);
		PageNavigator.putPageValue("_pksubkect_index", index);
		PageNavigator.putPageValue("_pksubkect_info_data", subjectInfo);
		PageNavigator.putPageValue("_pksubkect_item_index",
				scrollView.getItemFocusIndex());

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onResume() {
	}

}
