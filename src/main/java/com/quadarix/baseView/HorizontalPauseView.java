/*
 * A translucent pause overlay with a clock and a full-width exhibition strip. startExhibition
 * creates a fresh paged data source and listener for the given play parameters and hands the
 * listener to the strip. The query and voice methods delegate to those two objects and return
 * false, 0 or an empty list before the first call. Every key event goes to the strip.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.helper.LayoutConfig;
import com.quadarix.helper.PauseLayout;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.SizeConfig;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.PlayParams;

import java.util.ArrayList;

public class HorizontalPauseView extends AbsoluteLayout {

    private ExhibitionView exhibitionView;

    private PauseExhibitionListener exhibitionListener;
    private PagedDataSource infoProvider;

    public HorizontalPauseView(Context context) {
        super(context);
        init();
    }

    public HorizontalPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        ExitPageTimeView timeView = new ExitPageTimeView(context);
        exhibitionView = new ExhibitionView(context);
        addView(timeView, new LayoutParams(SizeConfig.width, SizeConfig.height, PauseLayout.timeX,
                PauseLayout.timeY));
        addView(exhibitionView, new LayoutParams(LayoutConfig.screenWidth, PauseLayout.exhibitionHeight, 0, PauseLayout.exhibitionY));

        // Black with alpha 0xb2, roughly 70 percent opaque, so what lies behind stays faintly
        // visible.
        setBackgroundColor(0xb2000000);
    }

    /**
     * Each call replaces the previous data source and listener, and any state they held is no
     * longer used.
     */
    public void startExhibition(PlayParams playParams,
            PauseInfoListener listener, String pageName) {
        Context context = getContext();
        infoProvider = new PagedDataSource(playParams,
                RequestHelper.getInstance(), pageName);
        exhibitionListener = new PauseExhibitionListener(context, playParams,
                infoProvider, listener);
        exhibitionView.setExhibitionListener(exhibitionListener);
        exhibitionView.setState(true);
        invalidate();
    }

    public boolean hasPrevious() {
        return exhibitionListener != null ? exhibitionListener.hasPrevious()
                : false;
    }

    public boolean hasNext() {
        return exhibitionListener != null ? exhibitionListener.hasNext()
                : false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The strip's result answers every key, whether consumed or not; the superclass dispatch
        // is never called.
        return exhibitionView.dispatchKeyEvent(event);
    }

    /**
     * Returns 0 until startExhibition has created a data source.
     */
    public int getCount() {
        if (infoProvider != null)
            return infoProvider.getCount();
        return 0;
    }

    public int getPlayingIndex() {
        // Reads the listener's field directly and gives 0 before startExhibition.
        return exhibitionListener != null ? exhibitionListener.playingIndex : 0;
    }

    /** Marks the item with this video id as the one playing. */
    public void setCurrentSid(String sid) {
        if (exhibitionListener != null)
            exhibitionListener.setPlayingSid(sid);
    }

    /** Titles of the posters in view, for voice commands. */
    public ArrayList<String> getVisibleTitleList() {
        return exhibitionListener != null ? exhibitionListener.getVisibleTitles() : new ArrayList<String>();
    }

    /** Plays the poster in view with this title; false when there is none. */
    public boolean selectTitle(String title) {
        return exhibitionListener != null && exhibitionListener.selectTitle(title);
    }

    /** While the strip shows, left and right move it instead of seeking. */
    public boolean isSeekLocked() {
        // Requires a non-empty list, so a visible but empty strip still lets seeking through.
        return getVisibility() == VISIBLE && getCount() > 0;
    }

    /** Whether the strip takes this voice key ("left", "right" or "enter") while it shows. */
    public boolean isHandledKey(String keyCode) {
        // The comparison ignores case, and any other key, or any key while seeking is not locked,
        // is refused.
        return isSeekLocked() && ("left".equalsIgnoreCase(keyCode) || "right".equalsIgnoreCase(keyCode)
                || "enter".equalsIgnoreCase(keyCode));
    }

    public boolean isLoading() {
        // Reads the data source's loading flag and gives false before startExhibition.
        return infoProvider != null && infoProvider.loading;
    }

    /** Whether there is a play list to show. */
    public boolean getPlayListShow() {
        return getCount() > 0;
    }
}
