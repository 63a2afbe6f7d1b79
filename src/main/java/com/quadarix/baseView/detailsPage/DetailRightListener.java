/*
 * Receives episode-panel callbacks for the detail page and acts on the DetailRightView3 it is
 * built with. Episode action and selection are passed on to the page's own listener. Sort keys
 * restyle the ascending and descending icons and labels. Scroll events slide detailLayout up by
 * one scaled step or back again. It reads and writes page fields directly (listener, the sort
 * views, episodeOffset, pageSize, focusedFlag, detailLayout) and the static
 * DetailRightView3.isAscending, so those views must be set before key events arrive.
 */
package com.quadarix.baseView.detailsPage;

import android.util.Log;
import android.view.KeyEvent;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.episode.EpisodeEventListener;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.AppState;
import com.nineoldandroids.view.ViewPropertyAnimator;

class DetailRightListener implements EpisodeEventListener
{
	final DetailRightView3 detailPage;

	DetailRightListener(DetailRightView3 detailPage)
	{
		this.detailPage = detailPage;
	}

	@Override
	public void onEpisodeAction()
	{
		// Passed on only when the page has a listener; with none the action is dropped silently.
		if(detailPage.listener != null) detailPage.listener.onEpisodeAction();
	}

	@Override
	public void onEpisodeSelected(int num)
	{
		// The episode number reaches the page listener unchanged.
		if(detailPage.listener != null) detailPage.listener.onEpisodeSelected(num);
	}

	@Override
	public void onSortKey(KeyEvent keyEvent, boolean flag)
	{
        int keyCode = keyEvent.getKeyCode();
        // Only key-down events restyle the controls; key-up events are ignored.
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The sort direction is read again from the current detail on every press and copied
            // into AppState, so both statics agree before the styling below depends on them.
            DetailRightView3.isAscending = detailPage.isAscendingOrder(DetailRightView3.currentDetail);
            AppState.isAscending = DetailRightView3.isAscending;
            int select_color = detailPage.getResources().getColor(R.color.all_detail_page_selected);
            int unfocused_color = detailPage.getResources().getColor(R.color.all_detail_page_unfocused);
            int focused_color = detailPage.getResources().getColor(R.color.all_detail_page_focused);

            // Each arrow key repaints both icons and both labels, each in one of three states:
            // focused, unfocused or selected. Keys not listed leave them as they are.
            switch (keyCode) {
                // Up shows the side matching the current order as focused and the other side as
                // unfocused.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!DetailRightView3.isAscending) {
                        detailPage.descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_focused);
                        detailPage.ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_unfocused);
                        detailPage.sortDescView.setTextColor(focused_color);
                        detailPage.sortAscView.setTextColor(unfocused_color);
                    } else {
                        detailPage.descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_unfocused);
                        detailPage.ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_focused);
                        detailPage.sortDescView.setTextColor(unfocused_color);
                        detailPage.sortAscView.setTextColor(focused_color);
                    }
                    break;
                // Right: in descending order, desc becomes selected and asc focused. In ascending
                // order, asc is focused and desc unfocused.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!DetailRightView3.isAscending) {
                        detailPage.descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_selected);
                        detailPage.ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_focused);
                        detailPage.sortDescView.setTextColor(select_color);
                        detailPage.sortAscView.setTextColor(focused_color);
                    } else {
                        detailPage.descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_unfocused);
                        detailPage.ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_focused);
                        detailPage.sortDescView.setTextColor(unfocused_color);
                        detailPage.sortAscView.setTextColor(focused_color);
                    }
                    break;
                // Left: descending gives desc focused and asc unfocused. Ascending gives asc
                // selected with desc focused.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!DetailRightView3.isAscending) {
                        detailPage.descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_focused);
                        detailPage.ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_unfocused);
                        detailPage.sortDescView.setTextColor(focused_color);
                        detailPage.sortAscView.setTextColor(unfocused_color);
                    } else {
                        detailPage.descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_focused);
                        detailPage.ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_selected);
                        detailPage.sortDescView.setTextColor(focused_color);
                        detailPage.sortAscView.setTextColor(select_color);
                    }
                    break;
                // Down marks the current order's side as selected and the other side as unfocused.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!DetailRightView3.isAscending) {
                        detailPage.descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_selected);
                        detailPage.ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_unfocused);
                        detailPage.sortDescView.setTextColor(select_color);
                        detailPage.sortAscView.setTextColor(unfocused_color);
                    } else {
                        detailPage.descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_unfocused);
                        detailPage.ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_selected);
                        detailPage.sortDescView.setTextColor(unfocused_color);
                        detailPage.sortAscView.setTextColor(select_color);
                    }
                    break;
                // Center first reports the flag to the page listener. It then shows desc focused
                // when the flag is true and asc focused when it is false.
                case KeyEvent.KEYCODE_DPAD_CENTER://center
                    detailPage.listener.onSortChanged(flag);
                    if (flag) {
                        detailPage.descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_focused);
                        detailPage.ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_unfocused);
                        detailPage.sortDescView.setTextColor(focused_color);
                        detailPage.sortAscView.setTextColor(unfocused_color);
                    } else {
                        detailPage.descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_unfocused);
                        detailPage.ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_focused);
                        detailPage.sortDescView.setTextColor(unfocused_color);
                        detailPage.sortAscView.setTextColor(focused_color);
                    }
                    break;
            }
        }
	}

	@Override
	public void onScroll(boolean b)
	{
        Log.i("DetailRightView", "向上滚动2" + b);
        // episodeOffset toggles between 0 and one scaled step. At 0, only a true b moves down;
        // otherwise, only a false b moves back. A call with the other direction returns without
        // touching any state.
        if(detailPage.episodeOffset == 0){
            if (!b)
                return;

            // Example: if ScreenScaler.scale(300) returns 300, pageSize becomes 300 here and the
            // layout is later moved to translationY -300.
            detailPage.pageSize = detailPage.episodeOffset + ScreenScaler.scale(300);
        }else{
            if(b)
                return;

            // With the same scale, starting from offset 300, pageSize returns to 0, which brings
            // translationY back to 0.
            detailPage.pageSize = detailPage.episodeOffset - ScreenScaler.scale(300);

        }
        // the layout is not moved while the episode is playing from the right panel
        if( (PageNavigator.getPageValue("_episode_detail_right_to_play") == null )
                || !(Boolean)PageNavigator.getPageValue("_episode_detail_right_to_play") )
        {
            // The animation runs only when focusedFlag was set. The flag is then cleared, so a
            // later scroll moves the layout only after the flag is set again.
            if (detailPage.focusedFlag)
            {
                ViewPropertyAnimator.animate(detailPage.detailLayout)
                        .translationY(-detailPage.pageSize)
                        .setDuration(300);
            }
            detailPage.focusedFlag = false;
        }
        // The offset is recorded even when the layout was not animated, so the next call's
        // direction test follows pageSize rather than the visible position.
        detailPage.episodeOffset = detailPage.pageSize;
	}
}
