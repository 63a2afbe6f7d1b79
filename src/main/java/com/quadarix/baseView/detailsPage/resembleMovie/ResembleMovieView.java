/*
 * Shows related programs for a subject id as a self-contained layout that inflates its content in
 * the constructor, ten items per page. setData skips an id equal to the current one; otherwise it
 * shows the loading bar and starts a request. The request's callback fills programItems and the
 * page counters. Before a load, a caller can store a page and index with setSelection and arm
 * focusOnLoad, so the callback restores that position with focus instead of showing page 0. The
 * page and item listeners share the package-private fields. Other methods expose the list for
 * focus, key forwarding and voice selection.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseView.ClickAction;
import com.quadarix.baseView.FocusCallback;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.VoiceExecHelper;

import java.util.ArrayList;
import java.util.List;

public class ResembleMovieView extends RelativeLayout {
    private View rootView;
    private String subjectId;
    private String title;
    private String type;
    private TextView titleText;
    ResembleMovieViewListener listener;
    ListPosterLayoutView posterList;
    TextView totalPageText;
    TextView currentPageText;
    /**
     * Zero-based page shown. The load callback and the page listener update it, and setSelection
     * sets it directly.
     */
    int currentPage = 0;
    ArrayList programItems;
    /**
     * Index stored by setSelection and passed to the list only on a load with focusOnLoad set.
     */
    int selectedIndex = -1;
    int pageCount;
    /**
     * One-shot flag: the load callback clears it after restoring the stored selection.
     */
    boolean focusOnLoad = false;
    private ProgressBar loadingBar = null;
    RequestHelper dataHelper;
    private boolean pendingData = false;

    private FocusCallback pageListener = new ResembleMovieViewPageListener(this);

    private ClickAction itemListener = new ResembleMovieViewItemListener(this);

    public ResembleMovieView(Context context) {
        super(context);
        initViews();
    }

    private void setupList() {
        posterList.updateWallIndex(172, 291);
        posterList.applyPosterType(2, 5, 0, "tv");
        posterList.setVisibility(View.INVISIBLE);
        posterList.setCallbacks(pageListener, itemListener);
    }

    /**
     * The list and the loading bar are always set to opposite visibilities.
     */
    final void showLoading(boolean loading) {
        if (loading) {
            posterList.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            posterList.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same paging rule as the fragment: with 15 items, page 1 gives indices 10 to 14, and page 2
     * gives null.
     */
    public List getPageItems(int page) {
        int start = page * 10;
        int end = start + 10;
        if (start >= programItems.size()) {
            return null;
        }
        if (end > programItems.size()) {
            end = programItems.size();
        }
        return programItems.subList(start, end);
    }

    public void initViews() {
        // Clearing first means another call replaces the inflated tree instead of adding a second
        // copy.
        removeAllViews();
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.detail_resemble_movie, null);
        posterList = (ListPosterLayoutView) rootView.findViewById(R.id.lplv);

        totalPageText   = (TextView) rootView.findViewById(R.id.tv_total_page);
        currentPageText = (TextView) rootView.findViewById(R.id.tv_current_page);
        titleText = (TextView) rootView.findViewById(R.id.tv_detail_title);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
        setupList();

        // A call to setData or updateTitle that came before the views existed is replayed here.
        // The first call, from the constructor, finds pendingData false.
        if (pendingData) {
            pendingData = false;
            setData(subjectId);
            updateTitle(title,type);
        }

        ScreenScaler.getInstance(getContext()).adapt(rootView);

        addView(rootView);
    }

    /**
     * Only stores values; the list uses them on the next load, and only if focusOnLoad is set.
     */
    public void setSelection(int index, int page) {
        currentPage = page;
        selectedIndex = index;
    }
    public void updateTitle(String title, String type) {
        this.title = title;
        this.type = type;
        if (titleText == null)
            pendingData = true;
        else {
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

    /**
     * Returns false, without touching the list, until a load has produced at least one item.
     * setVoiceExec(0) runs before focus is applied.
     */
    public boolean focusList(boolean isFocus) {
        boolean returnFlag = false;
        if (programItems != null && !programItems.isEmpty()) {
            posterList.setVoiceExec(0);
            posterList.setFocus(isFocus);
            returnFlag = true;
        }
        return returnFlag;
    }

    /**
     * Detaches both the outer listener and the list callbacks, so later list events reach nothing.
     */
    public void clearList() {
        listener = null;
        posterList.setCallbacks(null, null);
    }

    /**
     * Always returns true; the flag is read by the next load callback.
     */
    public boolean setFocusOnLoad(boolean focused) {
        focusOnLoad = focused;
        return true;
    }

    /**
     * Turns the list's page and focus position into an index across the whole list: page 2 with
     * focus 3 gives 23.
     */
    public int getClickIndex() {
        return posterList.getPageIndex() * 10 + posterList.getFocusIndex();
    }

    public ListPosterLayoutView getList() {
        return posterList;
    }

    public ArrayList getListPosterTitle() {
        return posterList != null ? posterList.getVoiceExecList() : null;
    }

    public void setData(String subjectId) {
        // An id equal to the current one returns at once, so repeated calls do not re-request or
        // show loading.
        if (!subjectId.equals(this.subjectId)) {
            showLoading(true);
            posterList.setFocus(false);
            this.subjectId = subjectId;
            if (posterList == null) {
                pendingData = true;
            } else {
                dataHelper = RequestHelper.getInstance();
                dataHelper.requestProgramRelevance(subjectId, new ResembleMovieViewLoadCallback(this));
            }
        }
    }

    public void setKeyEvent(KeyEvent event) {
        posterList.dispatchKeyEvent(event);
    }

    public void setListener(ResembleMovieViewListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the item through setVoiceExec, then asks VoiceExecHelper to schedule an Enter key.
     */
    public void setResembleIndex(int index) {
        posterList.setVoiceExec(index);
        VoiceExecHelper.getInstance().scheduleEnterKey();
    }
}
