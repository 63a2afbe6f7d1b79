/*
 * Left-hand button panel of a detail page for episodic content, built on DetailBaseLayout.
 * Positions 0 to 3 are the collect, play, play-index and resembleLayout buttons, and indexes from
 * 5 up are actor rows. setData loads the collect state, stores the DetailInfo, decides the episode
 * ordering and isSingle, then refreshes and puts the play button in focus style. onItemSelected
 * turns a selected episode into the play label, counting back from updatedEpisodes unless the
 * ordering is by sid. showPage and updateFocusItem paint each button's unfocused and focused style
 * and are driven by FocusHandler and StateChangeListener; setData should run before
 * onItemSelected, since without movieInfo the label falls back to "01".
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.DetailInfo;

import java.util.ArrayList;

public class EpisodeDetailLeftView extends DetailBaseLayout{

    /**
     * Set in setData from getDetailPageSortIndexBySid; when true, onItemSelected shows the episode
     * number as given, otherwise it counts back from movieInfo.updatedEpisodes.
     */
    private boolean sortedBySid;    // 详情页是否按照sid排序
    /**
     * Holds the displayed episode number after onItemSelected converts it; showPage and
     * updateFocusItem read it to choose the play button's left padding. It starts at 1 before any
     * selection.
     */
    private int currentEpisode = 1; // 当前视频的集数

    public EpisodeDetailLeftView(Context c) {
        super(c);
    }

    @Override
    public void initLayout() {
        LayoutInflater inflater=LayoutInflater.from(getContext());
        focusLayout=(RelativeLayout)inflater.inflate(R.layout.comic_detail_left, null);
        this.addView(focusLayout);

        // totalCount is set before refreshData runs; focus then starts on position 1, which
        // showPage and updateFocusItem treat as the play button.
        totalCount = 5;
        refreshData(); // 刷新界面
        focusPosition = 1;
        focusIndex = 1;
    }

    /**
     * reset获取界面内容
     * */
    @Override
    public ArrayList getDataList(){
        // Rebuilds the shared extraList on each call in this order: collect label, play label,
        // play-index text, resembleLayout text, then the actor list. A null layout is skipped, so
        // the later entries move forward.
        extraList.clear();
        if (collectLayout != null) {
            String collect = ((TextView) collectLayout.getChildAt(1)).getText().toString();
            extraList.add(collect);
        }
        if (playLayout != null) {
            String play = ((TextView) playLayout.getChildAt(1)).getText().toString();
            extraList.add(play);
        }
        if(playIndexLayout != null){
            String playIndex = ((TextView) playIndexLayout.getChildAt(0)).getText().toString();
            extraList.add(playIndex);
        }
        if (resembleLayout != null) {
            String resemble = ((TextView) resembleLayout.getChildAt(0)).getText().toString();
            extraList.add(resemble);
        }
        if (actorDetailView != null && actorDetailView.getActorList() != null) {
            extraList.addAll(extraList.size(), actorDetailView.getActorList());
        }

        return extraList;
    }

    /**
     * 详情页是否通过sid排序
     * @return boolean 是否是通过sid排序
     */
    public boolean getDetailPageSortIndexBySid(){
        boolean result = false;
        int contentLogic;
        if (movieInfo != null) {
            // The per-sid value from AppPrefs decides the ordering; with no movieInfo it counts as
            // 0.
            contentLogic = AppPrefs.getInstance().getItemCount(movieInfo.sid);

        } else {
            contentLogic = 0;
        }

        // contentLogic 2 gives true. For 0, the result is true only when both episode counts are
        // present, the total is neither 0 nor 999999, and updated equals total; e.g. total "24"
        // with updated "24" gives true, and updated "12" gives false. Any other contentLogic gives
        // false.
        if (contentLogic == 0) {
            if(movieInfo.totalEpisodes != null && movieInfo.updatedEpisodes != null
                && !(Integer.parseInt(movieInfo.totalEpisodes) == 0 || Integer.parseInt(movieInfo.totalEpisodes) == 999999)
                && Integer.parseInt(movieInfo.updatedEpisodes) == Integer.parseInt(movieInfo.totalEpisodes)){
                result = true;
            }
        } else if (contentLogic == 2) {
            result = true;
        }

        return result;
    }

    @Override
    protected int getExpandIndex() {
        // Indexes from 5 up are actor rows: FocusHandler and ExpandAnimatorListener compare
        // indexes with this value and subtract it to get the row, and ExpandAnimatorListener
        // passes 8 - 5 = 3 to setActorList.
        return 5;
    }

    @Override
    public void showPage(int position) {
        // Paints a position in its unfocused style, with text size scaled from 28 and the normal
        // colour; updateFocusItem is the focused counterpart with size 32 and the focus colour.
        switch(position)
        {
            case 0:
                int collectResId;
                // The icon depends on both collected and isSingle, which gives four normal-state
                // drawables.
                if(collected){
                    if(isSingle){
                        collectResId = R.drawable.ic_movie_cancel_collect_normal;
                    } else {
                        collectResId = R.drawable.ic_cancel_chase_episode_normal;
                    }

                } else {
                    if(isSingle){
                        collectResId = R.drawable.ic_movie_collect_normal;
                    } else {
                        collectResId = R.drawable.ic_chase_episode_normal;
                    }
                }
                ((ImageView)collectLayout.getChildAt(0)).setImageResource(collectResId);
                ((TextView)collectLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(28));
                ((TextView)collectLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                break;

            case 1:
                //调整播放按钮的位置
                StatLogger.logDebug("DetailView", "currentEpisode2:" + currentEpisode);

                // Only episode numbers below 1000 reset the padding to -5; larger ones keep
                // whatever padding updateFocusItem or onItemSelected last set.
                if (currentEpisode < 1000) {
                    playLayout.setPadding(-5, 0, 0, 0);
                }

                ((ImageView)playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_episode_normal));
                ((TextView)playLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(28));
                ((TextView)playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                break;

            case 2:
                ((TextView)playIndexLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(28));
                ((TextView)playIndexLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                break;

            case 3:
                ((TextView)resembleLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(28));
                ((TextView)resembleLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                // The second child of resembleLayout is hidden while unfocused and shown again by
                // updateFocusItem.
                resembleLayout.getChildAt(1).setVisibility(View.GONE);
                break;

            // Position 4, actor rows and any other value are left unchanged.
            case 4:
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
        // actor list, hides the arrow. Otherwise shows the left arrow and stage-photo hint unless movieInfo has no stage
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
        // Works from the arguments, not from the collected and isSingle fields. The label comes
        // from isCollect and isSingle, and the icon also depends on isFocus, which gives eight
        // drawables.
        Resources res = getResources();

        if(isCollect){
            if(isSingle){
                category = res.getString(R.string.detail_cancel_collect);
            }else{
                category = res.getString(R.string.detail_cancel_chase_episode);
            }
        }else{
            if(isSingle){
                category = res.getString(R.string.detail_collect_episode);
            }else{
                category = res.getString(R.string.detail_chase_episode);
            }
        }

        int collectResId;
        if(isFocus){
            if(isCollect){
                if(isSingle){
                    collectResId = R.drawable.ic_movie_cancel_collect_focus;
                }else{
                    collectResId = R.drawable.ic_cancel_chase_episode_focus;
                }
            }else{
                if(isSingle){
                    collectResId = R.drawable.ic_movie_collect_focus;
                }else{
                    collectResId = R.drawable.ic_chase_episode_focus;
                }
            }
        }else{
            if(isCollect){
                if(isSingle){
                    collectResId = R.drawable.ic_movie_cancel_collect_normal;
                }else{
                    collectResId = R.drawable.ic_cancel_chase_episode_normal;
                }
            }else{
                if(isSingle){
                    collectResId = R.drawable.ic_movie_collect_normal;
                }else{
                    collectResId = R.drawable.ic_chase_episode_normal;
                }
            }
        }
        ((TextView)collectLayout.getChildAt(1)).setText(category);
        ((ImageView)collectLayout.getChildAt(0)).setImageResource(collectResId);

        int tempEpisode = 0;
        if(sortedBySid){
            tempEpisode = currentEpisode;
        } else {
            if (movieInfo != null) {
                tempEpisode = Integer.parseInt(movieInfo.updatedEpisodes) - currentEpisode + 1;
                StatLogger.logDebug("DetailView", "tempEpisode:" + tempEpisode + " currentEpisode:" + currentEpisode);
            }
        }

    }

    @Override
    public void updateFocusItem(int position) {
        // Focused style for positions 0 to 3. FocusHandler calls it for indexes below 5, and
        // setData and StateChangeListener call it for the collect button.
        switch(position)
        {
            case 0:
                int collectResId;
                if(collected){
                    if(isSingle){
                        collectResId = R.drawable.ic_movie_cancel_collect_focus;
                    } else {
                        collectResId = R.drawable.ic_cancel_chase_episode_focus;
                    }

                } else {
                    if(isSingle){
                        collectResId = R.drawable.ic_movie_collect_focus;
                    } else {
                        collectResId = R.drawable.ic_chase_episode_focus;
                    }
                }
                ((ImageView)collectLayout.getChildAt(0)).setImageResource(collectResId);
                ((TextView)collectLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(32));
                ((TextView)collectLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                break;

            case 1:
                //调整播放按钮的位置
                if (currentEpisode >= 100) {
                    playLayout.setPadding(-10, 0, 0, 0);
                } else {
                    playLayout.setPadding(-5, 0, 0, 0);
                }

                ((ImageView)playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_episode_focus));
                ((TextView)playLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(32));
                ((TextView)playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                break;

            case 2:
                ((TextView)playIndexLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(32));
                ((TextView)playIndexLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                break;

            case 3:
                ((TextView)resembleLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(32));
                ((TextView)resembleLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                resembleLayout.getChildAt(1).setVisibility(View.VISIBLE);
                break;

            case 4:
            default:

                break;
        }
    }

    /**
     * 继续播放集数的更新
     * */
    @Override
    public void onItemSelected(int episode) {
        // Converts the selected episode into the displayed number. Sorting by sid keeps it;
        // otherwise the number is updatedEpisodes - episode + 1, e.g. 20 updated episodes and
        // episode 3 give 18. Without movieInfo the number is 0.
        Log.i("DetailView","episode:"+episode);

        currentEpisode = episode;
        int tempEpisode = episode;
        if(sortedBySid){
            tempEpisode = episode;
        } else {
            if (movieInfo != null) {
                tempEpisode = Integer.parseInt(movieInfo.updatedEpisodes) - episode + 1;
                StatLogger.logDebug("DetailView", "tempEpisode:" + tempEpisode + " currentEpisode:" + episode);
            } else {
                tempEpisode = 0;
            }

        }
        currentEpisode = tempEpisode;
        // Pads single digits to two characters (5 gives "05", 18 stays "18"). Any value of 0 or
        // below, such as 20 - 25 + 1 = -4, is shown as "01".
        String tempTitle = currentEpisode < 10 ? ("0" + currentEpisode) : currentEpisode + "";
        tempTitle = currentEpisode > 0 ? tempTitle : "01";

        // The formatted label is both shown on the play button and kept in subCategory.
        String total = String.format(getResources().getString(R.string.detail_play_episode), tempTitle);

        ((TextView)playLayout.getChildAt(1)).setText(total);
        subCategory = total;
        StatLogger.logDebug("DetailView", "leftCurrentFocus:" + focusPosition + " currentEpisode:" + currentEpisode);
        // Padding is adjusted only while position 1 holds focus, using the same 100 threshold as
        // updateFocusItem.
        if (focusPosition == 1) {
            if (currentEpisode >= 100) {
                playLayout.setPadding(-10, 0, 0, 0);
            } else {
                playLayout.setPadding(-5, 0, 0, 0);
            }
        }
    }

    /**
     * 设置详情数据并刷新界面
     * */
    @Override
    public void setData(DetailInfo detailInfo) {
        // The collected state is read from RequestHelper by sid and contentType before movieInfo
        // is replaced.
        boolean collectCache =
                RequestHelper.getInstance().isCollectedFlag(detailInfo.sid,detailInfo.contentType);
            collected = collectCache;

        StatLogger.logDebug("DetailView", "collect state" + collectCache);

        // focusOffset 0 repaints the collect button focused and any other value repaints it
        // unfocused. This step still uses the isSingle from before this call; showPage(0) below
        // repaints it with the new value.
        if(focusOffset==0){
            updateFocusItem(0);
        }
        else {
            showPage(0);
        }

        movieInfo = detailInfo;
        StatLogger.logDebug("DetailView", "detailInfo.episodeCount:" + detailInfo.totalEpisodes);
        // Must come after movieInfo is assigned, because getDetailPageSortIndexBySid reads
        // movieInfo.
        sortedBySid = getDetailPageSortIndexBySid();
        // isSingle becomes true only when both counts parse, the total is not 0 or 999999, and
        // updated equals total, e.g. 12 of 12. If either count is null, isSingle keeps its
        // previous value.
        if(detailInfo.totalEpisodes != null&& detailInfo.updatedEpisodes != null){
            if((Integer.parseInt(detailInfo.totalEpisodes) == 0 || Integer.parseInt(detailInfo.totalEpisodes) == 999999)){
                isSingle = false;
            }else if(Integer.parseInt(detailInfo.updatedEpisodes) == Integer.parseInt(detailInfo.totalEpisodes)){
                isSingle = true;
            }else{
                isSingle = false;
            }
        }
        // After the refresh, the data list is rebuilt, the collect button ends in its unfocused
        // style and the play button in its focused style.
        refreshData();
        getDataList();
        showPage(0);
        updateFocusItem(1);
    }


}
