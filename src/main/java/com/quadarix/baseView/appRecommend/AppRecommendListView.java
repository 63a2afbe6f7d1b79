/*
 * Builds the app recommendation grid of nine tiles at fixed positions and moves focus among them
 * with the D-pad. In the items list, tiles 0 and 1 are the posters and 2 to 4 the small tiles of
 * the right column. Tiles 5 to 8 are the text tiles of the bottom row, which tile 4 ends on the
 * right. The move methods encode these neighbours by index, while savedTopIndex and
 * savedBottomIndex remember where to land when focus returns to the column or row. Moving past the
 * top or right edge is handed to the PageNavigationListener.
 */
package com.quadarix.baseView.appRecommend;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.UserDataHelper;
import com.quadarix.model.AppItem;
import com.quadarix.model.HttpCallback;
import com.quadarix.model.PlayParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppRecommendListView extends AbsoluteLayout
{
    /**
     * Gap between tiles and the left inset, both in design pixels and used only in initLayout.
     */
    private static int itemMargin = 20;
    private static int leftPadding = 96;

    List items;
    ImageView cursorView;
    int cursorHeight;
    int cursorWidth;
    int cursorX;
    int cursorY;
    private LayoutParams cursorParams;

    ImageView shadowView;
    private LayoutParams shadowParams;

    boolean dataRequested;
    private List dataList;

    private int lastRowRegion = 0;
    /**
     * Landing tiles kept in memory. savedTopIndex is 2 or 3 for entering the right column from
     * poster 1. savedBottomIndex is 5 or 6 under poster 0, and 7 or 8 under poster 1.
     */
    private int savedTopIndex = 2;
    private int savedBottomIndex = 5;

    private int currentIndex = 0;

    private float scaleFactor = 1.1F;

    private PageNavigationListener changeListener;

    private HttpCallback dataListener = new RecommendCallback(this);

    private ItemFocusRectListener itemListener = new ItemMoveAnimator(this);

    Animation.AnimationListener animationListener = new AnimationEndListener(this);

    public AppRecommendListView(Context context)
    {
        super(context);
        initLayout();
    }

    private void addItem(int x, int y, AppRecommendItemBaseView view)
    {
        addItemAt(x, y, view, -1);
    }

    /**
     * A negative index appends. Any other index inserts the tile at that position and shifts later
     * tiles, which changes the index the navigation code uses for each of them.
     */
    private void addItemAt(int x, int y, AppRecommendItemBaseView view, int index)
    {
        view.setOnShowLisener(itemListener);
        addView(view, new LayoutParams(view.getVIEW_WIDTH(), view.getVIEW_HEIGHT(), x, y));
        if (index < 0)
            items.add(view);
        else
            items.add(index, view);
    }

    void applyDataList(List paramList)
    {
        if (paramList != null)
        {
            dataList = paramList;
            // Tiles are filled in list order; extra data or extra tiles are left alone, so a
            // shorter list leaves the remaining tiles with their old content.
            for (int i = 0; (i < dataList.size()) && (i < items.size()); i++)
                ((AppRecommendItemBaseView)items.get(i)).setData((AppItem)dataList.get(i));
        }
    }

    private void initLayout()
    {
        setClipChildren(true);
        items = new ArrayList();
        // Design coordinates: the 380-wide posters sit at x 116 and 516. The small column is at x
        // 916, with rows at y 20, 168 and 316. Four 180-wide text tiles run along y 316 from x 116
        // to 716.
        int x = leftPadding + 20;
        addItem(x, 20, new AppRecommendPosterItemView(getContext()));
        x = x + 380 + itemMargin;
        addItem(x, 20, new AppRecommendPosterItemView(getContext()));
        x = x + 380 + itemMargin;
        addItem(x, 20, new AppRecommendSmallItemView(getContext()));
        int y = itemMargin + 148;
        addItem(x, y, new AppRecommendSmallItemView(getContext()));
        y = y + 128 + itemMargin;
        x = leftPadding + 20;
        addItem(x, y, new AppRecommendTextItemView(getContext()));
        x = x + 180 + itemMargin;
        addItem(x, y, new AppRecommendTextItemView(getContext()));
        x = x + 180 + itemMargin;
        addItem(x, y, new AppRecommendTextItemView(getContext()));
        x = x + 180 + itemMargin;
        addItem(x, y, new AppRecommendTextItemView(getContext()));
        // the last small item takes list index 4, right after the top-right column
        addItemAt(x + 180 + itemMargin, y, new AppRecommendSmallItemView(getContext()), 4);

        cursorView = new ImageView(getContext());
        cursorView.setScaleType(ImageView.ScaleType.FIT_XY);
        cursorView.setBackgroundResource(R.drawable.app_corsor_white);
        // Cursor and shadow start empty and hidden; showCursor and showShadow later give them a
        // position and size.
        this.cursorParams = new LayoutParams(0, 0, 0, 0);
        addView(this.cursorView, this.cursorParams);
        this.cursorView.setVisibility(View.INVISIBLE);
        shadowView = new ImageView(getContext());
        this.shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.shadowParams = new LayoutParams(0, 0, 0, 0);
        addView(this.shadowView, this.shadowParams);
        this.shadowView.setVisibility(View.INVISIBLE);

        ScreenScaler.getInstance(getContext()).scaleView(this, true);
    }

    private void moveLeft() {
        // Left from tile 2 or 3 goes to poster 1, and from tile 4 to the text tile 8 beside it.
        // Tiles 0 and 5 have no left neighbour, so only the highlight is set.
        if ((currentIndex == 2) || (currentIndex == 3)) {
            savedTopIndex = currentIndex;
            unfocusItem(currentIndex);
            focusItem(1);
        } else if (currentIndex == 4) {
            savedTopIndex = currentIndex;
            unfocusItem(currentIndex);
            focusItem(8);
        } else if ((currentIndex > 5) || (currentIndex == 1)) {
            unfocusItem(currentIndex);
            currentIndex -= 1;
            focusItem(currentIndex);
        } else {
            setCurrentHighlighted(true);
        }
    }

    private void moveRight() {
        // From poster 1, right goes to the remembered small tile; tile 4 is replaced by 2 because
        // it belongs to the bottom row. From tiles 2 to 4, right leaves the grid through onNext.
        if (currentIndex == 1) {
            lastRowRegion = currentIndex;
            unfocusItem(currentIndex);
            if (savedTopIndex == 4)
                savedTopIndex = 2;
            focusItem(savedTopIndex);
        } else if (currentIndex == 8) {
            savedBottomIndex = currentIndex;
            unfocusItem(currentIndex);
            focusItem(4);
        } else if ((currentIndex >= 5) || (currentIndex == 0)) {
            unfocusItem(currentIndex);
            currentIndex += 1;
            focusItem(currentIndex);
        } else if (changeListener != null) {
            changeListener.onNext(currentIndex);
        }
    }

    private void moveDown() {
        // Down from a poster lands on the remembered bottom tile under it. It falls back to the
        // first tile under that poster when the saved tile sits under the other poster. From tile
        // 4 or the text row, down only clears the highlight.
        if (currentIndex == 0) {
            lastRowRegion = currentIndex;
            if ((savedBottomIndex != 5) && (savedBottomIndex != 6))
                savedBottomIndex = 5;
            unfocusItem(currentIndex);
            focusItem(savedBottomIndex);
        } else if (currentIndex == 1) {
            lastRowRegion = currentIndex;
            if ((savedBottomIndex != 7) && (savedBottomIndex != 8))
                savedBottomIndex = 7;
            unfocusItem(currentIndex);
            focusItem(savedBottomIndex);
        } else if ((currentIndex >= 2) && (currentIndex < 4)) {
            unfocusItem(currentIndex);
            currentIndex += 1;
            focusItem(currentIndex);
        } else {
            setCurrentHighlighted(false);
        }
    }

    private void moveUp() {
        // Up from the text row goes to the poster above and saves the tile for the next move down.
        // From tiles 0, 1 or 2, up leaves the grid through onPrevious.
        if ((currentIndex == 5) || (currentIndex == 6)) {
            savedBottomIndex = currentIndex;
            unfocusItem(currentIndex);
            focusItem(0);
        } else if ((currentIndex == 7) || (currentIndex == 8)) {
            savedBottomIndex = currentIndex;
            unfocusItem(currentIndex);
            focusItem(1);
        } else if ((currentIndex > 2) && (currentIndex <= 4)) {
            unfocusItem(currentIndex);
            currentIndex -= 1;
            focusItem(currentIndex);
        } else if (changeListener != null) {
            changeListener.onPrevious(currentIndex);
        }
    }

    private void openItem() {
        // Nothing happens until the tile has data. Link types 4 and 18 each log a statistic and
        // navigate with linkValue as the content id. Any other type only plays the enter effect
        // and reports the position.
        AppItem itemData = ((AppRecommendItemBaseView)items.get(currentIndex)).getItemData();
        if (itemData != null)
        {
            enterCurrentItem();
            PlayParams playParams = new PlayParams();
            playParams.contentId = itemData.linkValue;
            playParams.type = "subapp";
            playParams.extra = "";
            int type = itemData.linkType;
            // The position key is "1_" plus the tile index, for example "1_3" for the middle small
            // tile.
            StatLogger.getInstance().reportPositionAccess("1_" + currentIndex);
            if (type == 4)
            {
                StatLogger.getInstance().reportAppSubject(playParams.contentId);
                PageNavigator.navigateTo(15, playParams);
            } else if (type == 18)
            {
                StatLogger.getInstance().reportAppRecommend(3, playParams.contentId, "");
                PageNavigator.navigateTo(41, playParams);
            }
        }
    }

    /**
     * cursorX, cursorY, cursorWidth and cursorHeight must hold the target rectangle before this is
     * called.
     */
    final void showCursor() {
        cursorView.clearAnimation();
        cursorView.setVisibility(View.VISIBLE);
        cursorParams.x = cursorX;
        cursorParams.y = cursorY;
        cursorParams.width = cursorWidth;
        cursorParams.height = cursorHeight;
        cursorView.setLayoutParams(cursorParams);
        showShadow();
    }

    private void showShadow() {
        shadowView.setVisibility(View.VISIBLE);
        shadowView.bringToFront();
        // The shadow overhangs the cursor by 47 scaled pixels on the left and right, 22 at the top
        // and 94 - 22 = 72 at the bottom.
        shadowParams.x = cursorParams.x - ScreenScaler.scale(47);
        shadowParams.y = cursorParams.y - ScreenScaler.scale(22);
        shadowParams.width = cursorParams.width + ScreenScaler.scale(94);
        shadowParams.height = cursorParams.height + ScreenScaler.scale(94);
        shadowView.setLayoutParams(shadowParams);
        shadowView.setImageDrawable(ToastManager.loadDrawable(getContext(), R.drawable.common_shadow_selected));
        invalidate();
    }

    public void enterCurrentItem() {
        ((AppRecommendItemBaseView)items.get(currentIndex)).focusEnter();
    }

    public void focusItem(int index) {
        // currentIndex is set before the tile scales up, so it names the last tile given focus.
        currentIndex = index;
        ((AppRecommendItemBaseView)items.get(index)).scaleUp();
    }

    public List getDataList() {
        return dataList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCorsor(int index) {
        // A new Handler needs a thread with a Looper, normally the UI thread; the task then runs
        // 200 ms later.
        new Handler().postDelayed(new ItemDelayTask(this, index), 200L);
    }

    public void setCurrentHighlighted(boolean bHighlighted) {
        ((AppRecommendItemBaseView)items.get(currentIndex)).setHighlighted(bHighlighted);
    }

    public void hideCursor() {
        ((AppRecommendItemBaseView)items.get(currentIndex)).scaleDown();
        cursorView.clearAnimation();
        cursorView.setVisibility(View.INVISIBLE);
        shadowView.setVisibility(View.INVISIBLE);
    }

    public void unfocusItem(int paramInt) {
        ((AppRecommendItemBaseView)items.get(paramInt)).scaleDown();
    }

    public void refreshAllItems() {
        // Resets each tile's image to its placeholder without touching its data.
        Iterator iter = items.iterator();
        while (iter.hasNext())
            ((AppRecommendItemBaseView)iter.next()).resetImage();
    }

    public void reloadAllItems() {
        Iterator iter = items.iterator();
        while (iter.hasNext())
            ((AppRecommendItemBaseView)iter.next()).refreshData();
    }

    public void setDataList(List paramList) {
        applyDataList(paramList);
    }

    public void setmOnChangeOtherViewListener(PageNavigationListener listener) {
        changeListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled. All five D-pad keys are consumed even when focus
        // cannot move; other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveLeft();
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moveRight();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moveDown();
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    moveUp();
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    openItem();
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void requestData() {
        // Requests only once, and only while no data has been applied. The flag is set before the
        // call, so a second call before the reply does nothing.
        if ((!dataRequested) && (dataList == null)) {
            dataRequested = true;
            PageNavigator.setLoading(true);
            UserDataHelper.getInstance().requestRecommendList(dataListener);
        }
    }

    public boolean isDataRequested() {
        return dataRequested;
    }
}
