/*
 * Left-hand button panel of a detail page for movie content, built on DetailBaseLayout, with
 * collect (0), play (1), resembleLayout (2) and comment (3) buttons followed by actor rows from
 * index 4. setData loads the collect state from RequestHelper and sets isSingle from
 * movieTypeFlag. isSingle chooses between the collect and mark icons and labels, and between an
 * enabled and a disabled play button. showPage and updateFocusItem paint the unfocused and focused
 * styles and are driven by FocusHandler and StateChangeListener. syncCollect builds its saved item
 * from movieInfo, so it needs setData first.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.DetailInfo;

import java.util.ArrayList;

public class MovieDetailLeftView extends DetailBaseLayout{

    /**
     * The fourth fixed button; findViews fills it, and showPage, updateFocusItem and getDataList
     * use it as position 3.
     */
    private RelativeLayout commentLayout;
    private String logTag = "DetaiLeftlView";
    public boolean sortFlag = false;

    public MovieDetailLeftView(Context c) {
        super(c);
    }

    @Override
    public void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates the movie layout without a parent and adds it as this view's child; focus then
        // starts on position 1, the play button.
        focusLayout = (RelativeLayout) inflater
                .inflate(R.layout.detail_left, null);
        this.addView(focusLayout);

        refreshData(); // 刷新界面
        focusPosition = 1;
        focusIndex = 1;
    }

    @Override
    protected void findViews() {
        // super.findViews runs first so the base layouts are found before commentLayout is looked
        // up in focusLayout.
        super.findViews();
        commentLayout = (RelativeLayout)focusLayout.findViewById(R.id.layout_douban_comment);
    }

    /**
     * reset获取界面内容
     * */
    @Override
    public ArrayList getDataList(){
        // Rebuilds the shared extraList on each call in this order: collect label, play label,
        // resembleLayout text, commentLayout text, then actors. There is no play-index entry, and
        // a null layout is skipped.
        extraList.clear();
        if (collectLayout!= null) {
            String collect = ((TextView) collectLayout.getChildAt(1)).getText().toString();
            extraList.add(collect);
        }
        if (playLayout != null) {
            String play = ((TextView) playLayout.getChildAt(1)).getText().toString();
            extraList.add(play);
        }

        if (resembleLayout != null) {
            String resemble = ((TextView) resembleLayout.getChildAt(0)).getText().toString();
            extraList.add(resemble);
        }
        if (commentLayout != null) {
            String comment = ((TextView) commentLayout.getChildAt(0)).getText().toString();
            extraList.add(comment);
        }
        if (actorDetailView != null && actorDetailView.getActorList() != null) {
            extraList.addAll(extraList.size(), actorDetailView.getActorList());
        }


        return extraList;
    }

    @Override
    protected int getExpandIndex() {
        // Four fixed buttons (0 to 3) come before the actor rows, so actor row n has index n + 4,
        // and ExpandAnimatorListener passes 8 - 4 = 4 to setActorList.
        return 4;
    }

    @Override
    public void showPage(int position) {
        // Unfocused style uses text size scaled from 28 and the normal colour; updateFocusItem
        // uses 32 and the focus colour.
        switch(position)
        {
            case 0:

                int collectResId;
                // collected and isSingle choose among four normal drawables: collect or mark, each
                // with a cancel form when collected.
                if(collected){
                    if(isSingle){
                        collectResId = R.drawable.ic_movie_cancel_collect_normal;
                    } else {
                        collectResId = R.drawable.ic_movie_cancel_mark_normal;
                    }

                } else {
                    if(isSingle){
                        collectResId = R.drawable.ic_movie_collect_normal;
                    } else {
                        collectResId = R.drawable.ic_movie_mark_normal;
                    }
                }
                ((ImageView)collectLayout.getChildAt(0)).setImageResource(collectResId);
                ((TextView)collectLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(28));
                ((TextView)collectLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                break;

            case 1:
                // When isSingle is false, the play button uses the disabled icon and the disabled
                // colour.
                if(isSingle){
                    ((ImageView)playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_movie_normal));
                    ((TextView)playLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(28));
                    ((TextView)playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                } else {
                    ((ImageView)playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_movie_disable));
                    ((TextView)playLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(28));
                    ((TextView)playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_disable));
                }

                break;

            case 2:
                ((TextView)resembleLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(28));
                ((TextView)resembleLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                // The second child of resembleLayout and of commentLayout is hidden while
                // unfocused and shown again by updateFocusItem.
                resembleLayout.getChildAt(1).setVisibility(View.GONE);
                break;

            case 3:
                ((TextView)commentLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(28));
                ((TextView)commentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                commentLayout.getChildAt(1).setVisibility(View.GONE);
                break;

            // Positions 4 and above are actor rows and are not styled here.
            default:
                break;
        }
    }

    @Override
    public void moveFocus(int oldPos, int newPos, int focusPos) {
        super.moveFocus(oldPos, newPos, focusPos);
    }

    @Override
    protected void initViews() {
        // With actor rows left below, shows the bottom arrow without text. At the end of the open
        // actor list, hides it.
        // Otherwise shows the left arrow and stage-photo hint unless movieInfo has no stage
        // photos.
        if (actorDetailView.remainingCount > 0) {
            moveLeftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_bottom_more));
            moveLeftImage.setVisibility(View.VISIBLE);
            if (moveLeftMsg.getText().length()!=0)
                moveLeftMsg.setText("");
        } else if (actorDetailView.dirty) {

            moveLeftImage.setVisibility(View.GONE);
            if (moveLeftMsg.getText().length()!=0)
                moveLeftMsg.setText("");
        } else {
            if(moveLeftImage.getVisibility()!=View.VISIBLE)
                moveLeftImage.setVisibility(View.VISIBLE);
            moveLeftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_left_move));
            if (moveLeftMsg.getText().length()==0)
                moveLeftMsg.setText(getResources().getString(R.string.detail_more_stage_photo));
            //判断剧照
            if(movieInfo.stills.isEmpty()){
                moveLeftImage.setVisibility(View.GONE);
                moveLeftMsg.setText("");
            }

        }
    }

    @Override
    public void updateButtons(boolean isCollect, boolean isSingle, boolean isFocus) {
        // Built from the arguments, not from the fields. isCollect and isSingle pick the collect
        // label, isFocus also decides the icon, and isSingle also picks the play label.
        Resources res = getResources();

        if(isCollect){
            if(isSingle){
                category = res.getString(R.string.detail_cancel_collect);
            }else{
                category = res.getString(R.string.detail_cancel_mark);
            }
        }else{
            if(isSingle){
                category = res.getString(R.string.detail_collect_movie);
            }else{
                category = res.getString(R.string.detail_mark_movie);
            }
        }


        int collectResId;
        if(isFocus){
            if(isCollect){
                if(isSingle){
                    collectResId = R.drawable.ic_movie_cancel_collect_focus;
                }else{
                    collectResId = R.drawable.ic_movie_cancel_mark_focus;
                }
            }else{
                if(isSingle){
                    collectResId = R.drawable.ic_movie_collect_focus;
                }else{
                    collectResId = R.drawable.ic_movie_mark_focus;
                }
            }
        }else{
            if(isCollect){
                if(isSingle){
                    collectResId = R.drawable.ic_movie_cancel_collect_normal;
                }else{
                    collectResId = R.drawable.ic_movie_cancel_mark_normal;
                }
            }else{
                if(isSingle){
                    collectResId = R.drawable.ic_movie_collect_normal;
                }else{
                    collectResId = R.drawable.ic_movie_mark_normal;
                }
            }
        }
        ((TextView)collectLayout.getChildAt(1)).setText(category);
        ((ImageView)collectLayout.getChildAt(0)).setImageResource(collectResId);

        // The play label is stored in subCategory and shown on the text child of playLayout.
        if(isSingle){
            subCategory = getResources().getString(R.string.detail_play_movie);
        } else {
            subCategory = getResources().getString(R.string.detail_play_no_movie);

        }
        ((TextView)playLayout.getChildAt(1)).setText(subCategory);

    }

    @Override
    public void updateFocusItem(int position) {
        // Focused style for positions 0 to 3. FocusHandler calls it for indexes below 4, and
        // setData and StateChangeListener call it for the collect button.
        switch(position)
        {
            case 0:
                int collectResId;
                if(collected){
                    if(isSingle){
                        collectResId = R.drawable.ic_movie_cancel_collect_focus;
                    } else {
                        collectResId = R.drawable.ic_movie_cancel_mark_focus;
                    }

                } else {
                    if(isSingle){
                        collectResId = R.drawable.ic_movie_collect_focus;
                    } else {
                        collectResId = R.drawable.ic_movie_mark_focus;
                    }
                }
                ((ImageView)collectLayout.getChildAt(0)).setImageResource(collectResId);
                ((TextView)collectLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(32));
                ((TextView)collectLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                break;

            case 1:
                if(isSingle){
                    ((ImageView)playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_movie_focus));
                    ((TextView)playLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(32));
                    ((TextView)playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                } else {
                    ((ImageView)playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_movie_disable_focus));
                    ((TextView) playLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(32));
                    ((TextView) playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                }

                break;

            case 2:
                ((TextView)resembleLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(32));
                ((TextView)resembleLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                resembleLayout.getChildAt(1).setVisibility(View.VISIBLE);
                break;

            case 3:
                ((TextView)commentLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(32));
                ((TextView)commentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                commentLayout.getChildAt(1).setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }


    /**
     * 保存当前收藏状态
     * */
    @Override
    protected void syncCollect() {
        // Needs movieInfo set by setData; the saved item is built from it and its contentType.
        saveCollectState(collected,ToastManager.buildCollectItem(movieInfo,movieInfo.contentType));

    }

    /**
     * 设置详情数据并刷新界面
     * */
    @Override
    public void setData(DetailInfo detailInfo) {
        // collected is read before movieInfo is replaced, and the collect button is repainted with
        // the isSingle from before this call.
        boolean collectCache =
                RequestHelper.getInstance().isCollectedFlag(detailInfo.sid,detailInfo.contentType);
        collected = collectCache;

        StatLogger.logDebug(logTag,"收藏状态："+collected);

        if(focusOffset==0){
            updateFocusItem(0);
        }
        else {
            showPage(0);
        }
        movieInfo = detailInfo;
        // movieTypeFlag sets isSingle directly; refreshData then runs with the new movieInfo.
        isSingle = detailInfo.movieTypeFlag;
        refreshData();
    }

}
