/*
 * Fills the screen with an absolute layout that puts a plain background panel and an
 * ExhibitionView against the right edge, one gap in, and forwards every key event to the
 * exhibition. setData must run before refresh or setSelectedItem, because it creates the
 * HorizontalChannelList they use and registers it as the exhibition's listener. setPanelVisibility
 * shows at most one of the two panels.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.kids.live.EmptyTextView;
import com.quadarix.kids.live.ScreenDimens;
import com.quadarix.kids.live.ViewDimens;
import com.quadarix.live.support.ExhibitionView;

// 横版的直播的主界面实现.
public class HorizontalLiveView extends AbsoluteLayout {

    private int panelX;
    private int panelY;
    private int exhibitionX;

    private View backgroundView;
    private ExhibitionView exhibition;

    private HorizontalChannelList channelList;

    public HorizontalLiveView(Context context) {
        super(context);

        layoutChildren();
    }

    private void layoutChildren() {
        // Positions must be computed before the children are added with them.
        computePositions();

        Context context = this.getContext();

        setBackgroundResource(R.drawable.live_l3);

        LayoutParams lp;

        backgroundView = new EmptyTextView(context);
        lp = new LayoutParams(ViewDimens.channelWidth, ViewDimens.channelHeight, panelX, panelY);
        addView(backgroundView, lp);

        exhibition = new ExhibitionView(context);
        lp = new LayoutParams(ViewDimens.exhibitionViewWidth, ScreenDimens.screenHeight, exhibitionX, 0);
        addView(exhibition, lp);
    }

    private void computePositions() {
        // Right-aligned with one gap: screenWidth 1920, gap 40 and channelWidth 400 give x 1480; y
        // centres the panel vertically.
        panelX = ScreenDimens.screenWidth - ScreenDimens.gap - ViewDimens.channelWidth;
        panelY = (ScreenDimens.screenHeight - ViewDimens.channelHeight) / 2;

        exhibitionX = ScreenDimens.screenWidth - ScreenDimens.gap - ViewDimens.exhibitionViewWidth;
    }

    public void refresh() {
        channelList.centerOnSelected();
    }

    /**
     * Visible with defaultBackground shows the plain panel, visible without it shows the
     * exhibition, and invisible hides both.
     */
    public void setPanelVisibility(boolean visible, boolean defaultBackground) {
        if (visible) {
            if (defaultBackground) {
                backgroundView.setVisibility(View.VISIBLE);
                exhibition.setVisibility(View.INVISIBLE);
            } else {
                backgroundView.setVisibility(View.INVISIBLE);
                exhibition.setVisibility(View.VISIBLE);
            }
        } else {
            backgroundView.setVisibility(View.INVISIBLE);
            exhibition.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events reach only the exhibition, and its result is returned as this view's result.
        return exhibition.dispatchKeyEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Whatever the parent's specs, the measured size is always the fixed screen size.
        setMeasuredDimension(ScreenDimens.screenWidth, ScreenDimens.screenHeight);
    }

    public void setData(ChannelDataSource dataSource) {
        channelList = new HorizontalChannelList(getContext(), dataSource);
        exhibition.setExhibitionListener(channelList);
    }

    public void setSelectedItem(int index) {
        channelList.selectItem(index);
    }

    public void setState(boolean inBook) {
        exhibition.setState(inBook);
    }

}
