/*
 * A vertical tag list: it wraps a TagLineView between previous-page and next-page arrow views. The
 * wrapper inflates and scales its layout, then passes adapters, focus, selection and parameters on
 * to the TagLineView. It shows or hides the arrows from the line's first-page and last-page state.
 * The arrows are updated after setParams, after any key the line consumes, and when
 * refreshPageArrows is called.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.TagItem;
import com.quadarix.baseCtrl.TagLineView;
import com.quadarix.tag.TagListParams;
import com.quadarix.tag.OnItemViewClickListener;
import com.quadarix.helper.ScreenScaler;

public class VerticalTagListView extends LinearLayout{
    private View prevPage;
    private View nextPage;
    private TagLineView tagList;
    private LinearLayout.LayoutParams layoutParams;

    public VerticalTagListView(Context paramContext){
        super(paramContext);
        // Default params are created before initViews because initViews uses them when adding the
        // inflated layout.
        layoutParams = generateDefaultLayoutParams();
        initViews();
    }

    private void initViews(){
        // With a null parent the root's own layout params are ignored, and the view is added with
        // the default params below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_vertical_tag_list, null);
        ScreenScaler.getInstance(getContext()).scaleView(rootView);
        this.prevPage = rootView.findViewById(R.id.view_vertical_tag_list_prev_page);
        this.nextPage = rootView.findViewById(R.id.view_vertical_tag_list_next_page);
        this.tagList = ((TagLineView)rootView.findViewById(R.id.view_vertical_tag_list_titlelist));
        // Both arrows start hidden until the page state is known.
        this.prevPage.setVisibility(View.INVISIBLE);
        this.nextPage.setVisibility(View.INVISIBLE);
        addView(rootView, this.layoutParams);
    }

    /**
     * Each arrow shows only if the line can move that way: prev is hidden on the first page, next
     * on the last.
     */
    private void updatePageArrows(){
        if (this.tagList.isFirstPage())
            this.prevPage.setVisibility(View.INVISIBLE);
        else
            this.prevPage.setVisibility(View.VISIBLE);

        if (this.tagList.isLastPage())
            this.nextPage.setVisibility(View.INVISIBLE);
        else
            this.nextPage.setVisibility(View.VISIBLE);
    }

    public void clearTags(){
        this.tagList.clear();
    }

    public void selectTag(int position, TagItem tagItem){
        if (this.tagList != null)
            this.tagList.selectTag(position, tagItem);
    }

    /**
     * Shows the next arrow only when the adapter holds more than limit items. It never hides
     * either arrow and does not update prev.
     */
    public void setAdapterWithLimit(ListAdapter adapter, int limit){
        this.tagList.setAdapter(adapter);
        if (adapter.getCount() > limit)
            this.nextPage.setVisibility(View.VISIBLE);
    }

    public void refreshPageArrows(){
        updatePageArrows();
    }

    /**
     * The arrows are updated only when the tag line consumed the key, since only then can the page
     * have changed.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent){
        boolean dispatchKeyEvent = this.tagList.dispatchKeyEvent(keyEvent);
        if (dispatchKeyEvent)
            updatePageArrows();
        return dispatchKeyEvent;
    }

    public int getAdapterCount(){
        return this.tagList.getAdapter().getCount();
    }

    public int getSelectIndex(){
        return this.tagList.getSelectIndex();
    }

    public TagLineView getView(){
        return this.tagList;
    }
    
    public void setFocus(boolean hasFocus){
        if (hasFocus)
            this.tagList.setFocus(true);
        else
            this.tagList.setFocus(false);
    }
    
    public void setFocuseView(View focuseView){
      this.tagList.setFocuseView(focuseView);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener){
        this.tagList.setOnItemViewClickListener(listener);
    }

    /**
     * Changes the caller's params object itself, forcing vertical layout, then reads the new page
     * state.
     */
    public void setParams(TagListParams params){
        params.isHorizontal = false;
        this.tagList.setParams(params);
        updatePageArrows();
    }
}
