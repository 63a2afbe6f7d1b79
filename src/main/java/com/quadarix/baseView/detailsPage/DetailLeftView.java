/*
 * Drives the left-hand button panel of a detail page, built on DetailBaseLayout. initLayout
 * inflates the panel, and findViews then locates the collect, play, prevue, resemble and comment
 * rows inside it. setData reads whether the item is collected or reserved, and updateButtons
 * rewrites the collect and play labels. updateFocusItem and showPage switch rows 0–4 between a
 * focused style (text scaled from 32, focus colour) and a normal style (text scaled from 28). All
 * methods share the base-class fields collected, isSingle and movieInfo, so setData must run
 * before the styling and syncCollect calls read them.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.request.HelperRegistry;
import com.quadarix.model.DetailInfo;

import java.util.ArrayList;

public class DetailLeftView extends DetailBaseLayout {
    /**
     * Found in findViews from focusLayout, so it is null until initLayout has inflated the panel
     * and findViews has run.
     */
    private LinearLayout prevueLayout;
    /**
     * Like prevueLayout, set in findViews; getDataList skips it while it is still null.
     */
    private RelativeLayout doubanCommentLayout;
    /**
     * Tag passed to StatLogger.logDebug when setData logs the collected state.
     */
    private String logTag = "DetaiLeftlView";

    public DetailLeftView(Context context){
        super(context);
    }

    public boolean expanded = false;

    @Override
    protected void syncCollect() {
        // Persists the current collected flag together with an item built from movieInfo, so it
        // relies on setData having stored movieInfo first.
        saveCollectState(collected, ToastManager.buildCollectItem(movieInfo, movieInfo.contentType));
    }

    @Override
    public void showPage(int pageIndex) {
        // Restores the unfocused look of one row; indices 0–4 match updateFocusItem, and any other
        // index leaves the views unchanged.
        switch (pageIndex){
            case 0:
                int resId;
                // Icon is chosen from collected and isSingle; for example collected=true with
                // isSingle=false gives ic_movie_cancel_mark_normal.
                if (collected) {
                    if(isSingle){
                        resId = R.drawable.ic_movie_cancel_collect_normal;
                    }else{
                        resId =  R.drawable.ic_movie_cancel_mark_normal;
                    }
                }else{
                    if(isSingle){
                        resId = R.drawable.ic_movie_collect_normal;
                    }else{
                        resId=  R.drawable.ic_movie_mark_normal;
                    }
                }

                ((ImageView)collectLayout.getChildAt(0)).setImageResource(resId);

                ((TextView)collectLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
                ((TextView)collectLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));

                break;
            case 1:
                // Non-single items get the disabled play icon and disabled text colour, even when
                // unfocused.
                if(isSingle){
                    ((ImageView)playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable
                            .ic_play_movie_normal));
                    ((TextView)playLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler
                            .scale(28));
                    ((TextView)playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color
                            .detail_button_normal));
                }else{
                    ((ImageView)playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable
                            .ic_play_movie_disable));
                    ((TextView)playLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler
                            .scale(28));
                    ((TextView)playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color
                            .detail_button_disable));
                }


                break;
            case 2:
                ((ImageView)prevueLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable
                        .ic_play_prevue_normal));
                ((TextView)prevueLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
                ((TextView)prevueLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                break;

            case 3:
                ((TextView)resembleLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
                ((TextView)resembleLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                // Child 1 of these rows is visible only while the row is focused;
                // updateFocusItem(3) shows it again.
                resembleLayout.getChildAt(1).setVisibility(View.GONE);
                break;

            case 4:
                ((TextView)doubanCommentLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
                ((TextView)doubanCommentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                doubanCommentLayout.getChildAt(1).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void moveFocus(int direction, int offset, final int durationMillis) {
        super.moveFocus(direction, offset, durationMillis);
    }

    @Override
    public void updateButtons(boolean itemExpand, boolean last, boolean playListExpand) {
        // Three flags pick the collect row's content: itemExpand chooses cancel versus add
        // wording, last chooses collect versus mark wording, and playListExpand chooses the focus
        // versus normal icon. For example, true/false/true gives the detail_cancel_mark text and
        // ic_movie_cancel_mark_focus.
        final Resources resources = this.getResources();
        int resId;
        if (itemExpand) {
            if(last){
                // Writes the base-class category field, which is then copied into the collect
                // row's label below.
                category = resources.getString(R.string.detail_cancel_collect);
            }else{
                category = resources.getString(R.string.detail_cancel_mark);
            }
            if (playListExpand) {
                if(last){
                    resId =  R.drawable.ic_movie_cancel_collect_focus;
                }else{
                    resId =  R.drawable.ic_movie_cancel_mark_focus;
                }
            }else{
                if(last){
                    resId =  R.drawable.ic_movie_cancel_collect_normal;
                }else{
                    resId =  R.drawable.ic_movie_cancel_mark_normal;
                }
            }
        }else {
            if(last){
                category = resources.getString(R.string.detail_collect_movie);
            }else{
                category = resources.getString(R.string.detail_mark_movie);
            }
            if (playListExpand) {
                if(last){
                    resId =  R.drawable.ic_movie_collect_focus;
                }else{
                    resId =  R.drawable.ic_movie_mark_focus;
                }
            }else{
                if(last){
                    resId = R.drawable.ic_movie_collect_normal;
                }else{
                    resId = R.drawable.ic_movie_mark_normal;
                }
            }
        }

        ((TextView)collectLayout.getChildAt(1)).setText(category);
        ((ImageView)collectLayout.getChildAt(0)).setImageResource(resId);

        // The play label also depends only on last; subCategory is a shared base-class field.
        if(last){
            subCategory =getResources().getString(R.string.detail_play_movie);
        }else{
            subCategory =getResources().getString(R.string.detail_play_no_movie);
        }
        ((TextView)playLayout.getChildAt(1)).setText(subCategory);
    }

    @Override
    public void updateFocusItem(int position) {
        // Mirror of showPage for the focused state, using scale(32) text and the focus resources
        // for the same five rows.
        switch (position){
            case 0:
                int resId;
                if (collected) {
                    if(isSingle){
                        resId =  R.drawable.ic_movie_cancel_collect_focus;
                    }else{
                        resId =  R.drawable.ic_movie_cancel_mark_focus;
                    }
                }else{
                    if(isSingle){
                        resId = R.drawable.ic_movie_collect_focus;
                    }else{
                        resId =  R.drawable.ic_movie_mark_focus;
                    }
                }

                ((ImageView)collectLayout.getChildAt(0)).setImageResource(resId);
                ((TextView)collectLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
                ((TextView)collectLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                break;
            case 1:
                // Non-single items keep the detail_button_normal text colour when focused, whereas
                // the single case switches to the focus colour.
                if(isSingle){
                     ((ImageView)playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable
                            .ic_play_movie_focus));
                    ((TextView)playLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler
                            .scale(32));
                    ((TextView)playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color
                            .detail_button_focus));
                }else{
                    ((ImageView)playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable
                            .ic_play_movie_disable_focus));
                    ((TextView)playLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale
                            (32));
                    ((TextView)playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                }
                break;
            case 2:
                ((ImageView)prevueLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable
                        .ic_play_prevue_selected));
                // The prevue text is enlarged only for single items, but its colour changes to the
                // focus colour in every case.
                if(isSingle){
                    ((TextView)prevueLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ScreenScaler.scale(32));
                }
                ((TextView)prevueLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color
                        .detail_button_focus));

                break;
            case 3:
                ((TextView)resembleLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
                ((TextView)resembleLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                resembleLayout.getChildAt(1).setVisibility(View.VISIBLE);
                break;
            case 4:
                ((TextView)doubanCommentLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
                ((TextView)doubanCommentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                doubanCommentLayout.getChildAt(1).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initViews() {
        // Picks one of three states for the moveLeft hint. Actors remaining beyond the shown set
        // show the "more" icon with no text. A dirty actor view hides the icon. Otherwise the
        // left-move icon and stage-photo text are shown.
        if (actorDetailView.remainingCount > 0) {
            moveLeftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_bottom_more));
            moveLeftImage.setVisibility(VISIBLE);
            if (moveLeftMsg.getText().length() != 0) {
                moveLeftMsg.setText("");
            }
        } else if (actorDetailView.dirty){

            moveLeftImage.setVisibility(View.GONE);
            if (moveLeftMsg.getText().length() != 0) {
                moveLeftMsg.setText("");
            }
        }else{
            if (moveLeftImage.getVisibility() != VISIBLE) {
                moveLeftImage.setVisibility(View.VISIBLE);
            }
            moveLeftImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_left_move));
            if (moveLeftMsg.getText().length() == 0){
                moveLeftMsg.setText(this.getResources().getString(R.string.detail_more_stage_photo));
            }
            // Checked after the icon and text are set, so an empty episode list overrides them and
            // hides the hint entirely.
            if(movieInfo.episodes.isEmpty()){
                moveLeftImage.setVisibility(View.GONE);
                moveLeftMsg.setText("");
            }
        }


    }


    @Override
    public void initLayout() {
        // Inflated with no parent and then added to this view; findViews searches inside
        // focusLayout, so this must happen before it.
        focusLayout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.detail_left_prevue, null);
        this.addView(focusLayout);

        // refreshData runs before focusPosition and focusIndex are set, so both start at 1, the
        // play row, once it returns.
        refreshData();
        focusPosition = 1;
        focusIndex = 1;
    }


    @Override
    public ArrayList getDataList() {
        // The same extraList instance is cleared and refilled on each call, so a list returned
        // earlier changes when this is called again.
        extraList.clear();
        // Labels are appended in the order collect, play, resemble, comment, then the actors. A
        // row that is still null is skipped, which shifts later indices. The prevue row is never
        // included.
        if (collectLayout != null) {
            String cat =  ((TextView) collectLayout.getChildAt(1)).getText().toString();
            extraList.add(cat);
        }
        if (playLayout != null) {
            String cat =  ((TextView) playLayout.getChildAt(1)).getText().toString();
            extraList.add(cat);
        }
        if(resembleLayout != null){
            String cat =  ((TextView)resembleLayout.getChildAt(0)).getText().toString();
            extraList.add(cat);
        }
        if(doubanCommentLayout != null){
            String cat =  ((TextView)doubanCommentLayout.getChildAt(0)).getText().toString();
            extraList.add(cat);
        }
        if (actorDetailView != null && actorDetailView.getActorList() != null) {
            // Inserting at extraList.size() appends the actors after the row labels.
            extraList.addAll(extraList.size(), actorDetailView.getActorList());
        }
        return extraList;
    }

    @Override
    protected int getExpandIndex() {
        // Returns 5, the first index after the five rows 0–4 that showPage and updateFocusItem
        // handle.
        return 5;
    }

    @Override
    protected void findViews() {
        // The base class locates the shared rows first; the casts below require the layout ids to
        // be a RelativeLayout and a LinearLayout respectively.
        super.findViews();
        doubanCommentLayout = (RelativeLayout) focusLayout.findViewById(R.id.layout_douban_comment);
        prevueLayout = (LinearLayout) focusLayout.findViewById(R.id.layout_play_prevue);
    }

    @Override
    public void setData(DetailInfo movieInfo){
        // Collected state is read for the incoming item before that item is stored in
        // this.movieInfo.
        collected = RequestHelper.getInstance().isCollectedFlag(movieInfo.sid,movieInfo.contentType);

        StatLogger.logDebug(logTag,"收藏状态："+collected);
        // Restyles row 0 with the new collected value, but isSingle still holds the value from
        // before this call.
        if(focusOffset == 0 ){
            updateFocusItem(0);
        }else{
            showPage(0);
        }

        this.movieInfo = movieInfo;
        isSingle = movieInfo.movieTypeFlag;
        // For non-single items of content type "movie", the reservation state replaces the
        // collected flag.
        if(movieInfo!=null && movieInfo.contentType.equals("movie") && !isSingle){
            collected = HelperRegistry.getReserveMovieHelper().isReserved(movieInfo.sid);
        }
        // Refreshes the panel once movieInfo, isSingle and collected have all been updated.
        refreshData();
    }

}
