/*
 * Drives the search page from remote keys across three focus areas (keypad, hot keywords, results
 * pager), and focusArea picks which one gets the arrows. Every change of the keyword goes through
 * search, which resets the paging state and asks for page 1 through loadListener. Pages are then
 * shown by loadPageItems, either from RequestHelper's store or as slices of voiceItems, which
 * switches paging from server pages to a local list. The pager reports focus and clicks to
 * pageListener and clickListener. The keyword is stored in onStop and read back when the page
 * recovers.
 */
package com.quadarix.page;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.SearchGroup;
import com.quadarix.model.SearchResult;
import com.quadarix.model.VoiceParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the search page (5): the keyword, typed on the on-screen keypad (or the remote's digits)
 * or taken from the hot keywords of the content type, and the results of the keyword search in a
 * pager of 10 programs a page. The hot keywords arrive through this page's own state listener.
 * Opened by voice with sourceMode 2, it shows the programmes of the voice search under the
 * spoken text; the pager's titles can be spoken to open them.
 */
public class PagerPage extends BasePage implements StateListener {
	static final int PAGE_SIZE = 10;
	static final int COLUMNS = 5;
	/** The keypad: the letters and digits, then delete and clear, six keys a row. */
	private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * The 36 characters plus delete and clear make 38 keys: six full rows and a seventh holding
	 * only delete (36) and clear (37).
	 */
	private static final int KEY_COLUMNS = 6;

	View rootView;
	View loadingView;
	ListPosterLayoutView pagerView;
	private TextView keywordView;
	private TextView pageNumView;
	private TextView emptyView;
	private ImageView prevArrow;
	private ImageView nextArrow;
	private LinearLayout hotKeyList;
	private LinearLayout keypad;
	/**
	 * Keys are kept in keypad order, so keyIndex indexes this list directly and keyIndex %
	 * KEY_COLUMNS is the key's column.
	 */
	private final ArrayList keyViews = new ArrayList();

	int currentPage = 0;
	int totalPages = 0;
	private String keyword = "";
	/**
	 * Index into the children of hotKeyList; it is reset to 0 whenever the list is rebuilt.
	 */
	private int hotIndex = 0;
	private int keyIndex = 0;
	/** 0 the keypad, 1 the hot keywords, 2 the results pager. */
	private int focusArea = 0;
	/** The programmes of a voice search result, paged here; null for the keyword search. */
	ArrayList voiceItems = null;

	/**
	 * Separate listener objects that hold this page, so RequestHelper and the pager call back into
	 * it.
	 */
	private StateListener loadListener = new PagerLoadListener(this);
	private FocusCallback pageListener = new PagerPageListener(this);
	private ClickAction clickListener = new ProgramItemClickListener(this);

	@Override
	public void onCreate() {
		rootView = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.activity_search_pager, null);
		keywordView = (TextView) rootView.findViewById(R.id.search_pager_keyword);
		pageNumView = (TextView) rootView.findViewById(R.id.search_pager_pagenum);
		emptyView = (TextView) rootView.findViewById(R.id.search_pager_empty);
		loadingView = rootView.findViewById(R.id.search_pager_loading);
		prevArrow = (ImageView) rootView.findViewById(R.id.search_pager_prev);
		nextArrow = (ImageView) rootView.findViewById(R.id.search_pager_next);
		hotKeyList = (LinearLayout) rootView.findViewById(R.id.search_pager_hotkeys);
		keypad = (LinearLayout) rootView.findViewById(R.id.search_pager_keypad);
		buildKeypad();
		pagerView = (ListPosterLayoutView) rootView.findViewById(R.id.search_pager_results);
		pagerView.updateWallIndex(165, 308);
		pagerView.applyPosterType(2, COLUMNS, 0, "search");
		// The pager stays hidden until a search or voice result has a page to show; enterResults
		// and the voice methods test this visibility.
		pagerView.setVisibility(View.INVISIBLE);
		pagerView.setCallbacks(pageListener, clickListener);
		ScreenScaler.getInstance(PageNavigator.getContext()).adapt(rootView);
		PageNavigator.setAnchorView(rootView);

		PlayParams params = PageNavigator.getPageInfo();
		String contentType = "";
		if (params != null) {
			contentType = params.contentType;
			// A caller may give the page a background by drawable name (the kids list does).
			int background = params.background.length() > 0 ? PageNavigator.getResources().getIdentifier(
					params.background, "drawable", PageNavigator.getContext().getPackageName()) : 0;
			// getIdentifier gives 0 for a name with no drawable, so an unknown name keeps the
			// layout's own background.
			if (background != 0) {
				rootView.setBackgroundResource(background);
			}
		}
		updatePageIndicator(0, 0);
		// This page is the listener, so the reply reaches onStateChanged. Without params an empty
		// contentType is sent.
		RequestHelper.getInstance().requestSearchHotKey(contentType, 0, this);
		String word = params != null ? params.keyword : "";
		// On recovery the keyword stored by onStop wins over the one in the params, so the page
		// searches again for what was typed before leaving.
		if (PageNavigator.isPageRecovering() && PageNavigator.getPageValue("search_keyword") != null) {
			word = (String) PageNavigator.getPageValue("search_keyword");
		}
		// A keyword, whether given or recovered, starts a search. Only when there is none does a
		// voice entry show the stored voice result.
		if (word.length() > 0) {
			search(word);
		} else if (params != null && params.sourceMode == 2) {
			// Voice search found several programmes.
			keyword = VoiceExecHelper.getInstance().getLastVoiceText();
			keywordView.setText(keyword);
			showVoiceResult(RequestHelper.getInstance().getXunfeiSearchResult());
		}
	}

	/** The keypad's keys: one text each, the last two delete and clear. */
	private void buildKeypad() {
		LinearLayout row = null;
		// i runs over KEYS plus the two extra keys. Every sixth key starts a new row, and i = 0 is
		// such a key, so row is set before its first use.
		for (int i = 0; i < KEYS.length() + 2; i++) {
			if (i % KEY_COLUMNS == 0) {
				row = new LinearLayout(PageNavigator.getContext());
				keypad.addView(row);
			}
			TextView key = new TextView(PageNavigator.getContext());
			// Index KEYS.length() is delete and the one after it is clear; pressKey relies on the
			// same order.
			key.setText(i < KEYS.length() ? String.valueOf(KEYS.charAt(i)) : PageNavigator.getStringRes(
					i == KEYS.length() ? R.string.search_pager_delete : R.string.search_pager_clear));
			key.setGravity(Gravity.CENTER);
			// Single characters get larger text than the two word keys.
			key.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(i < KEYS.length() ? 26 : 18));
			row.addView(key, new LinearLayout.LayoutParams(ScreenScaler.scale(48), ScreenScaler.scale(48)));
			keyViews.add(key);
		}
		// Marks key 0, since focusArea and keyIndex both start at 0.
		markFocus();
	}

	/** The hot keywords arrived: one row each. */
	@Override
	public void onStateChanged(int state) {
		// Only state 2 rebuilds the list; any other state leaves it as it was.
		if (state != 2) {
			return;
		}
		// Removing the old rows first keeps a second reply from doubling the list.
		hotKeyList.removeAllViews();
		ArrayList words = RequestHelper.getInstance().getHotKeyList();
		for (int i = 0; words != null && i < words.size(); i++) {
			TextView row = new TextView(PageNavigator.getContext());
			row.setText(String.valueOf(words.get(i)));
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(24));
			row.setPadding(ScreenScaler.scale(12), ScreenScaler.scale(6), 0, ScreenScaler.scale(6));
			hotKeyList.addView(row);
		}
		// Resetting hotIndex keeps it from pointing past the end of a shorter new list.
		hotIndex = 0;
		markFocus();
	}

	/** Marks the focused key or hot keyword. */
	private void markFocus() {
		// Every key and hot row is repainted, so at most one item is marked, and none while the
		// pager has the focus (area 2).
		for (int i = 0; i < keyViews.size(); i++) {
			mark((TextView) keyViews.get(i), focusArea == 0 && i == keyIndex);
		}
		for (int i = 0; i < hotKeyList.getChildCount(); i++) {
			mark((TextView) hotKeyList.getChildAt(i), focusArea == 1 && i == hotIndex);
		}
	}

	private static void mark(TextView view, boolean focused) {
		view.setTextColor(focused ? 0xffefefef : 0x99efefef);
		view.setBackgroundColor(focused ? 0xccff8a00 : 0);
	}

	/** OK on the keypad: a letter or digit is added, delete takes the last one off, clear all. */
	private void pressKey(int index) {
		// Each press runs a new search with the changed keyword. For example, keyword "AB" and
		// index 2 searches "ABC". Delete on an empty keyword does nothing.
		if (index < KEYS.length()) {
			search(keyword + KEYS.charAt(index));
		} else if (index == KEYS.length()) {
			if (keyword.length() > 0) {
				search(keyword.substring(0, keyword.length() - 1));
			}
		} else {
			// Clear searches the empty word, which only clears the results.
			search("");
		}
	}

	/** Starts the search of word from its first page; an empty word only clears the results. */
	final void search(String word) {
		keyword = word;
		keywordView.setText(word);
		currentPage = 0;
		totalPages = 0;
		// Dropping voiceItems sends later paging to the server's store again instead of the voice
		// list.
		voiceItems = null;
		pagerView.reset();
		pagerView.setVisibility(View.INVISIBLE);
		updatePageIndicator(0, 0);
		updateIndicator(0);
		setLoadingState(false);
		// The pager is being emptied, so focus moves to the keypad rather than staying on a hidden
		// pager.
		if (focusArea == 2) {
			setFocusArea(0);
		}
		// An empty word stops after the reset, with no request and no loading view.
		if (word.length() == 0) {
			loadingView.setVisibility(View.INVISIBLE);
			return;
		}
		loadingView.setVisibility(View.VISIBLE);
		requestSearch(word);
	}

	/** Asks for the first page of the keyword search of word. */
	void requestSearch(String word) {
		RequestHelper.getInstance().requestChineseSearch(word, PAGE_SIZE, 1, loadListener);
	}

	/** Shows the programmes of all groups of a voice search result; none shows the empty text. */
	final void showVoiceResult(SearchResult result) {
		loadingView.setVisibility(View.INVISIBLE);
		voiceItems = new ArrayList();
		// A null or failed result leaves voiceItems empty, which gives totalPages 0 and shows the
		// empty text.
		for (int i = 0; result != null && !result.failed && i < result.groups.size(); i++) {
			voiceItems.addAll(((SearchGroup) result.groups.get(i)).items);
		}
		currentPage = 0;
		// Ceiling division: 23 programmes give (23 + 9) / 10 = 3 pages, the last holding 3.
		totalPages = (voiceItems.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		// The indicator reads 1/total, or hides when there are no pages.
		updatePageIndicator(totalPages > 0 ? 1 : 0, totalPages);
		setLoadingState(totalPages == 0);
		if (totalPages > 0) {
			pagerView.setVisibility(View.VISIBLE);
			loadPageItems(0);
		}
	}

	/** Shows page (0-based) of the results from the store, or asks the server for it. */
	final void loadPageItems(int page) {
		// For voice results the page is a slice: page 2 of 23 items is items 20 to 22, with the
		// end capped at the size. Otherwise the store is asked for page + 1, and null means that
		// page is not loaded yet.
		List items = voiceItems != null ? voiceItems.subList(page * PAGE_SIZE,
				Math.min(voiceItems.size(), (page + 1) * PAGE_SIZE)) : RequestHelper.getInstance().getSearchResultList(page + 1);
		if (items != null) {
			pagerView.updateShowPage(page, totalPages, items);
			layoutPagerView();
		} else {
			// The page is missing, so the loading view shows and the server is asked for it with
			// the current keyword; the reply goes to loadListener.
			loadingView.setVisibility(View.VISIBLE);
			RequestHelper.getInstance().requestChineseSearch(keyword, PAGE_SIZE, page + 1, loadListener);
		}
	}

	/** Fits the pager to the page shown: the count on the last page and the page arrows. */
	final void layoutPagerView() {
		PageInfo info = RequestHelper.getInstance().getSearchResultDetail();
		// The pager is told the item count only on the last page, and only when a total is known,
		// from the server's detail or from the voice list.
		if (currentPage + 1 >= totalPages && (info != null || voiceItems != null)) {
			// For example, 23 results on page index 2 give 23 - 2 * 10 = 3. A negative count is
			// not passed on.
			int count = (voiceItems != null ? voiceItems.size() : info.totalCount) - currentPage * PAGE_SIZE;
			if (count >= 0) {
				pagerView.setLastPageDataCount(count);
			}
		}
		updateIndicator(currentPage);
	}

	/** True when the search found nothing: the empty text shows in place of the pager. */
	final void setLoadingState(boolean empty) {
		emptyView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
	}

	/** The arrows show toward the pages that exist before and after page (0-based). */
	final void updateIndicator(int page) {
		prevArrow.setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
		nextArrow.setVisibility(page + 1 < totalPages ? View.VISIBLE : View.INVISIBLE);
	}

	/** "3/10页", the current page in colour; hidden when there is no result. */
	final void updatePageIndicator(int fromPage, int total) {
		// Values above 999 read 999+, so 1/1200 shows as 1/999+.
		String from = fromPage > 999 ? "999+" : String.valueOf(fromPage);
		String all = total > 999 ? "999+" : String.valueOf(total);
		// Html.fromHtml turns the font tag into a coloured span around the current page number.
		pageNumView.setText(Html.fromHtml(String.format("<font color='#dbb634'>%s</font>/%s页", from, all)));
		pageNumView.setVisibility(total > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	private void setFocusArea(int area) {
		focusArea = area;
		// The pager's own focus follows area 2, so it is off while the keypad or hot keywords are
		// marked.
		pagerView.setFocus(area == 2);
		markFocus();
	}

	/** Right from the keypad or the hot keywords enters the results when there are some. */
	private void enterResults() {
		// Entering needs a visible pager with data; otherwise the focus stays where it was.
		if (pagerView.getVisibility() == View.VISIBLE && pagerView.getDataVaild()) {
			setFocusArea(2);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down is handled; key-up returns false, reporting it unhandled.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The same callback release as in onStop and onDestroy runs before leaving.
			RequestHelper.getInstance().releaseCallbacks(3);
			PageNavigator.onBackPressed();
			return true;
		}
		// The remote's digit keys type at once.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			// Digits append in any focus area. keyCode - KEYCODE_0 is the digit, so 7 pressed on
			// "AB" searches "AB7".
			search(keyword + (keyCode - KeyEvent.KEYCODE_0));
			return true;
		}
		if (focusArea == 2) {
			// Left from the first column of the first page goes back to the keypad.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && currentPage == 0
					&& pagerView.getFocusIndex() % COLUMNS == 0) {
				setFocusArea(0);
				return true;
			}
			// Returns the pager's own answer, so keys it ignores stay unhandled.
			return pagerView.dispatchKeyEvent(event);
		}
		if (focusArea == 1) {
			// Up from the first hot keyword returns focus to the keypad, where keyIndex is still
			// what it was.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (hotIndex > 0) {
					hotIndex--;
				} else {
					focusArea = 0;
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && hotIndex + 1 < hotKeyList.getChildCount()) {
				hotIndex++;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				// OK searches the text of the focused hot keyword; the focus stays in area 1.
				search(((TextView) hotKeyList.getChildAt(hotIndex)).getText().toString());
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				enterResults();
			}
			// Every key in this area is consumed, even one that changes nothing, and the marks are
			// redrawn.
			markFocus();
			return true;
		}
		// keyIndex counts keys row by row and column is its place in the row; for example, key 14
		// is row 2, column 2.
		int column = keyIndex % KEY_COLUMNS;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (keyIndex >= KEY_COLUMNS) {
					keyIndex -= KEY_COLUMNS;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// From keys 30 and 31, down reaches delete (36) and clear (37). From keys 32 to
				// 35, 32 + 6 = 38 is past the last key, so the hot keywords take the focus when
				// there are any.
				if (keyIndex + KEY_COLUMNS < keyViews.size()) {
					keyIndex += KEY_COLUMNS;
				} else if (hotKeyList.getChildCount() > 0) {
					focusArea = 1;
					hotIndex = 0;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (column > 0) {
					keyIndex--;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right moves within the row. At the last column, or from clear (37), where no key
				// follows, it tries to enter the results.
				if (column + 1 < KEY_COLUMNS && keyIndex + 1 < keyViews.size()) {
					keyIndex++;
				} else {
					enterResults();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				pressKey(keyIndex);
				break;
			default:
				// Any other key is left unhandled.
				return false;
		}
		markFocus();
		return true;
	}

	/** The titles on the pager's page are the words; one spoken opens its programme. */
	@Override
	public VoiceParams getVoiceParams() {
		VoiceParams params = new VoiceParams();
		// While the pager is hidden the word list is empty, so no title can be matched.
		params.words = pagerView.getVisibility() == View.VISIBLE ? pagerView.getVoiceExecList() : new ArrayList();
		return params;
	}

	@Override
	public void execVoiceOperation(String title) {
		// The title is looked up in the same list getVoiceParams offered. The pager takes the
		// focus on it, and VoiceExecHelper schedules the Enter key that opens it.
		int index = pagerView.getVoiceExecList().indexOf(title);
		if (index >= 0 && pagerView.getVisibility() == View.VISIBLE) {
			setFocusArea(2);
			pagerView.setVoiceExec(index);
			VoiceExecHelper.getInstance().scheduleEnterKey();
		}
	}

	@Override
	public void onDestroy() {
		RequestHelper.getInstance().releaseCallbacks(3);
		// The pager's callbacks are cleared so it holds no references to this page's listeners.
		pagerView.setCallbacks(null, null);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
		// Stored under the key that onCreate reads when the page recovers.
		PageNavigator.putPageValue("search_keyword", keyword);
		RequestHelper.getInstance().releaseCallbacks(3);
	}
}
