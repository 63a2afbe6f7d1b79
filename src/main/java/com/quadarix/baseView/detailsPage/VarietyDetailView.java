/*
 * Styles the variety-show detail page, whose left panel has five button rows: collect, play,
 * episode index, similar items and comments. showPage applies the unfocused look to one row by
 * page id, and updateFocusItem applies the focused look with the same ids. setData reads the
 * collected flag first, because both styling methods read that flag to choose the collect icon.
 * getDataList reads the rows' current labels back into one list, followed by the actor names.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.DetailInfo;

import java.util.ArrayList;

public class VarietyDetailView extends DetailBaseLayout {
    // define views
    private RelativeLayout doubanCommentLayout;

    public VarietyDetailView(Context context) {
        super(context);
    }

    /**
     * Restores the unfocused look of one row: text scaled from 28, the normal button colour and
     * normal icons. For rows 3 and 4 it also hides the row's second child, which updateFocusItem
     * makes visible. Rows 1, 3 and 4 are skipped when their layout or first child is null.
     */
    @Override
    public void showPage(int pageId) {
        switch (pageId) {
            case 0: {
                int collectImageId;
                // collected picks a cancel icon and isSingle picks a movie icon over an
                // episode-chasing one. For example, collected true and isSingle false gives
                // ic_cancel_chase_episode_normal.
                if (collected)
                    collectImageId = isSingle ? R.drawable.ic_movie_cancel_collect_normal : R.drawable.ic_cancel_chase_episode_normal;
                else
                    collectImageId = isSingle ? R.drawable.ic_movie_collect_normal : R.drawable.ic_chase_episode_normal;
                ((ImageView) collectLayout.getChildAt(0)).setImageResource(collectImageId);
                ((TextView) collectLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
                ((TextView)collectLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                break;
            }
            case 1: {
                if(playLayout != null && playLayout.getChildAt(0) != null) {
                    ((ImageView) playLayout.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_play_episode_normal));
                    ((TextView) playLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScaler.scale(28));
                    ((TextView) playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                }
                break;
            }
            case 2:
                ((TextView) playIndexLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
                ((TextView) playIndexLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                break;
            case 3:
                if(resembleLayout != null && resembleLayout.getChildAt(0) != null) {
                    ((TextView) resembleLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
                    ((TextView) resembleLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                    resembleLayout.getChildAt(1).setVisibility(GONE);
                }
                break;
            case 4:
                if(doubanCommentLayout != null && doubanCommentLayout.getChildAt(0) != null) {
                    ((TextView) doubanCommentLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
                    ((TextView) doubanCommentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                    doubanCommentLayout.getChildAt(1).setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Move focus between views.
     */
    @Override
    public void moveFocus(int oldFocusId, int newFocusId, int lastPageId) {
        super.moveFocus(oldFocusId, newFocusId, lastPageId);
    }

    /**
     * Change the play button title with the given episode.
     */
    @Override
    public void setSubTitle(String episode) {
        StatLogger.logDebug("DetailView", "changeEpisode->episode:" + episode);
        // A non-null episode is required, since length() is called on it directly.
        String easode = episode;
        // Labels longer than four characters lose their first four, so "abcdefg" becomes "efg". A
        // label of exactly four characters is kept whole.
        if (easode.length() > 4)
            easode = easode.substring(4);
        // The trimmed episode fills the placeholder in detail_play_variety. The result becomes
        // both the play row's label and subCategory, so the two stay equal.
        String text = String.format(getResources().getString(R.string.detail_play_variety),easode);
        ((TextView) playLayout.getChildAt(1)).setText(text);
        subCategory = text;
    }

    /**
     * Update the collect button text and icon.
     */
    @Override
    public void updateButtons(boolean isCollected, boolean isSingle, boolean hasFocus) {
        //update items text
        Resources res = getResources();
        // Both isSingle branches load the same strings, so the label depends only on isCollected.
        // isSingle only affects the icon chosen below.
        if (isCollected) {
            if (isSingle)
                category = res.getString(R.string.detail_cancel_collect);
            else
                category = res.getString(R.string.detail_cancel_collect);
        } else {
            if (isSingle)
                category = res.getString(R.string.detail_collect_variety);
            else
                category = res.getString(R.string.detail_collect_variety);
        }

        //update items icon
        int id;
        // Picks the same icon family as showPage and updateFocusItem, but hasFocus lets the caller
        // choose between the focus and normal variants directly.
        if (hasFocus) {
            if (isCollected)
                id = isSingle ? R.drawable.ic_movie_cancel_collect_focus : R.drawable.ic_cancel_chase_episode_focus;
            else
                id = isSingle ? R.drawable.ic_movie_collect_focus : R.drawable.ic_chase_episode_focus;
        } else {
            if (isCollected)
                id = isSingle ? R.drawable.ic_movie_cancel_collect_normal : R.drawable.ic_cancel_chase_episode_normal;
            else
                id = isSingle ? R.drawable.ic_movie_collect_normal : R.drawable.ic_chase_episode_normal;
        }
        ((ImageView) collectLayout.getChildAt(0)).setImageResource(id);
        ((TextView) collectLayout.getChildAt(1)).setText(category);
    }

    /**
     * The collected flag is looked up by sid and contentType before any styling, because
     * updateFocusItem and showPage read it to pick the collect icon.
     */
    @Override
    public void setData(DetailInfo movie) {
        // check collect status of this program.
        collected = RequestHelper.getInstance().isCollectedFlag(movie.sid, movie.contentType);

        // With focusOffset 0 the collect row gets the focused look; any other offset gets the
        // unfocused look. Both calls run before isSingle is reset on the next lines.
        StatLogger.logDebug("DetailView", "collect state: " + collected);

        //initial focus
        if (focusOffset == 0)
            updateFocusItem(0);
        else
            showPage(0);

        //initial data
        this.movieInfo = movie;
        // This page always uses the episode-chasing icons, and the new movieInfo is in place
        // before refreshData runs.
        this.isSingle = false;
        refreshData();
    }

    /**
     * Mirrors showPage with the focused look: text scaled from 32, the focus colour, focus icons,
     * and the second child of rows 3 and 4 made visible. Unlike showPage, none of these cases
     * checks for null layouts.
     */
    @Override
    public void updateFocusItem(int id) {
        Resources res = getResources();
        switch (id) {
            case 0: {
                int collectImageId;
                if (collected)
                    collectImageId = isSingle ? R.drawable.ic_movie_cancel_collect_focus : R.drawable.ic_cancel_chase_episode_focus;
                else
                    collectImageId = isSingle ? R.drawable.ic_movie_collect_focus : R.drawable.ic_chase_episode_focus;
                ((ImageView) collectLayout.getChildAt(0)).setImageResource(collectImageId);
                ((TextView) collectLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
                ((TextView)collectLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                break;
            }
            case 1:
                ((ImageView) playLayout.getChildAt(0)).setImageDrawable(res.getDrawable(R.drawable.ic_play_episode_focus));
                ((TextView) playLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
                ((TextView)playLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                break;
            case 2:
                ((TextView) playIndexLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
                ((TextView) playIndexLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                break;
            case 3:
                ((TextView) resembleLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
                ((TextView)resembleLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                resembleLayout.getChildAt(1).setVisibility(VISIBLE);
                break;
            case 4:
                ((TextView) doubanCommentLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
                ((TextView) doubanCommentLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                doubanCommentLayout.getChildAt(1).setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the "more" hint while actor rows remain below and the left-move hint
     * otherwise. The text being empty records which hint is showing, so the drawable and text
     * change only when the state switches.
     */
    @Override
    protected void initViews() {
        if(actorDetailView.remainingCount > 0) {

            // With remainingCount 3 and the hint text non-empty, the icon switches to
            // ic_bottom_more and the text is cleared. Later calls with a positive count do nothing
            // until the count reaches 0.
            if(moveLeftMsg.getText().length() != 0) {
                moveLeftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_bottom_more));
                moveLeftMsg.setText("");
            }
        } else {
            if(moveLeftMsg.getText().length() == 0) {
                moveLeftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_left_move));
                moveLeftMsg.setText(getResources().getString(R.string.detail_more_stage_photo));
            }
        }
    }

    /**
     * Initial detail view, you need call setData to set real data for view.
     */
    @Override
    public void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent drops the root's layout_ attributes, and the view is then
        // added to this layout with addView.
        focusLayout = (RelativeLayout) inflater.inflate(R.layout.variety_detail_left, null);
        this.addView(focusLayout);

        // refreshData runs before focusPosition and focusIndex are set. Both start at 1
        // afterwards.
        refreshData();
        this.focusPosition = 1;
        this.focusIndex = 1;
    }

    @Override
    public ArrayList getDataList() {
        // The shared list is cleared on each call, so entries never pile up across calls.
        extraList.clear();

        // A null layout adds no entry, which moves every later entry up one place. When all four
        // rows exist, the order is collect, play, play index, similar, then the actors.
        if (collectLayout != null) {
            String sValue = ((TextView) collectLayout.getChildAt(1)).getText().toString();
            extraList.add(sValue);
        }

        if (playLayout != null) {
            String sValue = ((TextView) playLayout.getChildAt(1)).getText().toString();
            extraList.add(sValue);
        }

        if(playIndexLayout != null) {
            String sValue = ((TextView) playIndexLayout.getChildAt(0)).getText().toString();
            extraList.add(sValue);
        }

        if (resembleLayout != null) {
            String sValue = ((TextView) resembleLayout.getChildAt(0)).getText().toString();
            extraList.add(sValue);
        }

        if (this.actorDetailView != null && this.actorDetailView.getActorList() != null) {
            // Inserting at extraList.size() appends the actor names after the button labels.
            extraList.addAll(extraList.size(), this.actorDetailView.getActorList());
        }
        return extraList;
    }

    @Override
    protected int getExpandIndex() {
        // Always 5, one past the highest row id (4) handled by showPage and updateFocusItem.
        return 5;
    }

    @Override
    protected void findViews() {
        super.findViews();
        // focusLayout must already be inflated by initLayout. If the id is missing, the field
        // stays null, and showPage case 4 then does nothing, though updateFocusItem case 4 does
        // not check for null.
        doubanCommentLayout = (RelativeLayout)focusLayout.findViewById(R.id.layout_douban_comment);
    }
}
