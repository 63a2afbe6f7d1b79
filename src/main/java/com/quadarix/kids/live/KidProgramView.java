/*
 * Overlay that lists programs for the current channel, switching among a loading spinner, an
 * empty-list view and an ExhibitionView of programs. It builds a ChannelController that pushes
 * those states back to it, and it forwards surface calls to that controller. Key presses and
 * becoming visible restart an 8-second timer, and when it expires HideTimeoutTask sends a back key
 * to dismiss the overlay.
 */
package com.quadarix.kids.live;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.eagleapp.screen.R;
import com.quadarix.live.support.ExhibitionView;

import java.util.List;

public class KidProgramView extends AbsoluteLayout implements KidProgramSurface {
    private int left;
    private int top;
    private int exhibitionLeft;
    private ChannelGuideView exhibitionListener;
    private ExhibitionView exhibitionView;
    private View listView;
    private ChannelController controller;
    private ProgressBar loadingBar;

    /**
     * A Handler made with the no-arg constructor is bound to the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler();
    private Runnable hideTask = new HideTimeoutTask(this);

    public KidProgramView(Context context) {
        super(context);
        initViews();
    }

    public KidProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KidProgramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Dimensions must be scaled before computeLayout reads them; scale only rescales on its
        // first call.
        ScreenDimens.scale();
        computeLayout();

        Context context = getContext();

        setBackgroundResource(R.drawable.kids_live_program_list_bg);

        listView = new EmptyTextView(context);
        addView(listView,
                new AbsoluteLayout.LayoutParams(ViewDimens.channelWidth, ViewDimens.channelHeight, left, top));

        loadingBar = new ProgressBar(context);
        addView(loadingBar, new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, left, top));

        exhibitionView = new ExhibitionView(context);
        addView(exhibitionView, new AbsoluteLayout.LayoutParams(ViewDimens.exhibitionViewWidth,
                ScreenDimens.screenHeight, exhibitionLeft, 0));

        this.controller = new ChannelController(this);
    }

    private void computeLayout() {
        left = ViewDimens.rootWidth - ScreenDimens.gap - ViewDimens.channelWidth;
        // Centers the list vertically: with unscaled values, (720 - 60) / 2 = 330.
        top = (ScreenDimens.screenHeight - ViewDimens.channelHeight) / 2;
        exhibitionLeft = 0;
    }

    @Override
    public void playNextProgram() {
        controller.playNextProgram();
    }

    @Override
    public void playChannel(int index) {
        controller.playChannelAt(index, false);
    }

    @Override
    public void switchChannel(boolean next) {
        controller.switchChannel(next);
    }

    public void stopExhibition() {
        if (exhibitionListener == null) {
            return;
        }
        exhibitionListener.refreshItems();
    }

    /**
     * showLoading, showList and showExhibition each make exactly one of the three children
     * visible.
     */
    public void showLoading() {
        loadingBar.setVisibility(VISIBLE);
        listView.setVisibility(INVISIBLE);
        exhibitionView.setVisibility(INVISIBLE);
    }

    public void showList() {
        loadingBar.setVisibility(INVISIBLE);
        listView.setVisibility(VISIBLE);
        exhibitionView.setVisibility(INVISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each key press restarts the hide countdown, so the overlay closes 8 seconds after the
        // last key.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 8000L);

        // All keys go to the ExhibitionView, even while it is hidden.
        return exhibitionView.dispatchKeyEvent(event);
    }

    public void showExhibition() {
        loadingBar.setVisibility(INVISIBLE);
        listView.setVisibility(INVISIBLE);
        exhibitionView.setVisibility(VISIBLE);

        // A fresh ChannelGuideView is built on every showExhibition; stopExhibition uses the
        // latest one and does nothing until this has run.
        exhibitionListener = new ChannelGuideView(getContext(), controller);
        exhibitionView.setExhibitionListener(exhibitionListener);
        exhibitionListener.centerFocused();
        exhibitionView.setState(true);
    }

    @Override
    public int getPlayingChannelIndex() {
        return controller.getCurrentIndex();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces the overlay to rootWidth by the full scaled screen height, ignoring the parent's
        // spec.
        setMeasuredDimension(ViewDimens.rootWidth, ScreenDimens.screenHeight);
    }

    @Override
    public void setChannelList(List list) {
        controller.setChannels(list);
    }

    @Override
    public void setKidPlayer(KidPlayer player) {
        // Needed before playChannel or a visibility change, because the controller's schedule is
        // created here.
        controller.setPlayer(player);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any pending hide is cancelled. When the view is shown, the selection is resynced to the
        // playing program and the timer is restarted.
        super.setVisibility(visibility);
        handler.removeCallbacks(hideTask);

        if (visibility == VISIBLE) {
            controller.refreshView();
            handler.postDelayed(hideTask, 8000L);
        }
    }
}
