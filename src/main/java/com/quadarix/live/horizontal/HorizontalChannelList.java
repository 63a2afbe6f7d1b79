/*
 * Shows a list of programs as vertically scrolling ChannelStatusView rows, with a highlight image
 * behind the selected row. Row geometry comes from ViewDimens (fixed pitch, titleGap above,
 * subtitleGap below), so positions and contentHeight are arithmetic on the index and the program
 * count. Up and down keys, gated by dataSource.canMove, and selectItem both go through
 * moveHighlight. moveHighlight updates the data source, scrolls just far enough to show the row,
 * recycles and binds views, then animates. centerOnSelected rebuilds all row views around the
 * selection, and itemPool ties each bound index to its view.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.kids.live.ChannelStatusView;
import com.quadarix.kids.live.ScreenDimens;
import com.quadarix.kids.live.ViewDimens;
import com.quadarix.live.support.BaseExhibitionHandler;
import com.quadarix.live.support.ProgramType;
import com.quadarix.live.support.ItemCache;
import com.quadarix.model.ProgramBrief;

// 横版直播的下拉列表实现.
public class HorizontalChannelList extends BaseExhibitionHandler {

    private Context context;
    ChannelDataSource dataSource;
    /**
     * Index to attached view; addItemView skips any index already present here.
     */
    ItemCache itemPool;

    private ImageView highlightView;
    private AbsoluteLayout listLayout;

    private int contentHeight;          // 内容区域高度，用于动态测量下拉列表内容高度并生成布局。
    private int scrollOffset;           // 纵向滚动偏移，用于标记当前列表滚动的位置信息。

    public HorizontalChannelList(Context context, ChannelDataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;

        initLayout();
    }

    /**
     * Returns at once when nothing moves; it scrolls only when the target row, padded by titleGap
     * above and subtitleGap below, leaves the viewport.
     */
    private void moveHighlight(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return;
        }

        // 这个方法基本上作用于上下键变换的情况.
        dataSource.setSelectedIndex(toIndex);

        // Example with rootMeasureHeight 80, dotSpacing 4, titleGap 12, subtitleGap 8, viewport
        // 300 and offset 0: row 3 sits at 264, and 264 + 80 + 8 = 352 > 300, so the list scrolls
        // down.
        AbsoluteLayout.LayoutParams toIndexLP = createItemParams(toIndex);

        // 如果下一个Item位置超出当前视野，将整个列表滚动适当的位置，使得当前new item在视野中.
        if (fromIndex < toIndex && viewportHeight < toIndexLP.y + toIndexLP.height + ViewDimens.subtitleGap - scrollOffset) {
            AbsoluteLayout.LayoutParams listLP = (AbsoluteLayout.LayoutParams) listLayout.getLayoutParams();

            int oldScrollOffset = scrollOffset;

            // Aligns the padded top with the viewport top, clamped so the list never scrolls past
            // contentHeight - viewportHeight.
            if (contentHeight < toIndexLP.y - ViewDimens.titleGap + viewportHeight) {
                scrollOffset = contentHeight - viewportHeight;
            } else {
                scrollOffset = toIndexLP.y - ViewDimens.titleGap;
            }

            // 有可能滚动之后，离开了屏幕的view，移除掉，销毁掉，
            recycleOffscreenViews(oldScrollOffset);
            refreshVisibleRange(scrollOffset);

            // listLayout 的y值设置为负值，invisible的地方，直接就没有view了
            listLP.y = -scrollOffset;
            listLayout.setLayoutParams(listLP);

            TranslateAnimation translate = new TranslateAnimation(0, 0, scrollOffset - oldScrollOffset, 0);
            translate.setDuration(ScreenDimens.listHeight);
            listLayout.startAnimation(translate);
        }

        // 向上滚动到不可见的时候，需要跟着滚动到适合位置.
        if (toIndex < fromIndex && toIndexLP.y - ViewDimens.titleGap < scrollOffset) {
            AbsoluteLayout.LayoutParams listLP = (AbsoluteLayout.LayoutParams) listLayout.getLayoutParams();

            int oldScrollOffset = scrollOffset;

            // Scrolls up until the padded bottom meets the viewport bottom, or back to 0 when that
            // edge already fits in the first screen.
            if (toIndexLP.y + toIndexLP.height + ViewDimens.subtitleGap < viewportHeight) {
                scrollOffset = 0;
            } else {
                scrollOffset = toIndexLP.y + toIndexLP.height + ViewDimens.subtitleGap - viewportHeight;
            }

            recycleOffscreenViews(oldScrollOffset);
            refreshVisibleRange(scrollOffset);

            listLP.y = -scrollOffset;
            listLayout.setLayoutParams(listLP);

            TranslateAnimation translate = new TranslateAnimation(0, 0, scrollOffset - oldScrollOffset, 0);
            translate.setDuration(ScreenDimens.listHeight);
            listLayout.startAnimation(translate);
        }

        AbsoluteLayout.LayoutParams highlightLP = (AbsoluteLayout.LayoutParams) highlightView.getLayoutParams();

        int oldHighlightY = highlightLP.y;
        // The highlight sits in rootLayout, so it is placed at the row's list y minus the scroll
        // and titleGap.
        highlightLP.y = toIndexLP.y - scrollOffset - ViewDimens.titleGap;
        highlightView.setLayoutParams(highlightLP);

        if (focused) {
            TranslateAnimation translate = new TranslateAnimation(0, 0, oldHighlightY - highlightLP.y, 0);
            translate.setDuration(ScreenDimens.listHeight);
            translate.setAnimationListener(new HighlightAnimationListener(this, fromIndex, toIndex));

            highlightView.startAnimation(translate);
        } else {
            // The data source's record mode follows the type of the newly selected row: true for
            // RECORD, false for every other type.
            ChannelStatusView fromView = (ChannelStatusView) itemPool.get(fromIndex);
            fromView.updateStyle(false, false, focused);

            ChannelStatusView toView = (ChannelStatusView) itemPool.get(toIndex);
            toView.updateStyle(false, true, focused);
            toView.bringToFront();

            if (ProgramType.RECORD == toView.getType()) {
                dataSource.setRecordMode(true);
            } else {
                dataSource.setRecordMode(false);
            }
        }
    }

    // 在指定的index和位置上，添加一个项目view.
    private void addItemView(int index, AbsoluteLayout.LayoutParams lp) {
        ChannelStatusView view;

        // An index already in the pool is left untouched and never rebound here, so rows that stay
        // on screen keep their earlier text and style.
        if (itemPool.contains(index)) {
            return;
        }

        view = (ChannelStatusView) itemPool.obtain();
        if (null == view) {
            view = new ChannelStatusView(context);
        }

        String code;
        ProgramBrief program = dataSource.getProgramBrief(index);

        // Outside live playback the label is a time range from this program's startTime to the
        // next program's startTime, or to "00:00" for the last program, e.g. "19:30-20:00".
        if (!dataSource.isPlayingLive()) {

            if (index < dataSource.getProgramCount() - 1) {
                code = dataSource.getProgramBrief(index + 1).startTime;
            } else {
                code = "00:00";
            }

            // A negative offset binds as RECORD, or as RECORD_EMPTY when sources is null or empty.
            // Zero binds as LIVE and positive as PREVUE.
            int offset = dataSource.getTimeOffset(index);
            if (offset < 0) {
                if (null == program.sources || program.sources.isEmpty()) {
                    view.setInfo(program.startTime + "-" + code, ProgramType.RECORD_EMPTY, dataSource.getItemTitle(index));
                } else {
                    view.setInfo(program.startTime + "-" + code, ProgramType.RECORD, dataSource.getItemTitle(index));
                }
            } else if (offset == 0) {
                view.setInfo(program.startTime + "-" + code, ProgramType.LIVE, dataSource.getItemTitle(index));
            } else {
                view.setInfo(program.startTime + "-" + code, ProgramType.PREVUE, dataSource.getItemTitle(index));
            }

        } else {
            // During live playback the label is the program title, and any non-zero offset,
            // negative included, binds as PREVUE.
            if (0 == dataSource.getTimeOffset(index)) {
                view.setInfo(program.title, ProgramType.LIVE, dataSource.getItemTitle(index));
            } else {
                view.setInfo(program.title, ProgramType.PREVUE, dataSource.getItemTitle(index));
            }
        }

        // The selected style is applied on every bind, so a view taken from obtain carries nothing
        // over from its previous row.
        if (dataSource.isItemSelected(index)) {
            view.updateStyle(false, true, focused);
        } else {
            view.updateStyle(false, false, focused);
        }

        listLayout.addView(view, lp);

        itemPool.put(index, view);
    }

    // 根据scroll位置，计算哪些view应该显示，部分可见的view也会添加.
    private void refreshVisibleRange(int scrollOffset) {
        // The loop returns at the first row that straddles or starts below the viewport bottom,
        // which is valid because y grows with the index.
        for (int i = 0; i < dataSource.getProgramCount(); i++) {
            AbsoluteLayout.LayoutParams lp = createItemParams(i);

            if (lp.y + lp.height + ViewDimens.subtitleGap < scrollOffset) {
                continue;
            }

            // 下面是几种可见的情况.
            if (lp.y - ViewDimens.titleGap <= scrollOffset
                    && lp.y + lp.height + ViewDimens.subtitleGap >= scrollOffset) {
                addItemView(i, lp);
            } else if (lp.y - ViewDimens.titleGap >= scrollOffset
                    && lp.y + lp.height + ViewDimens.subtitleGap <= scrollOffset + viewportHeight) {
                addItemView(i, lp);
            } else if (lp.y - ViewDimens.titleGap <= scrollOffset + viewportHeight
                    && lp.y + lp.height + ViewDimens.subtitleGap >= scrollOffset + viewportHeight) {
                addItemView(i, lp);
                return;
            } else if (lp.y - ViewDimens.titleGap > scrollOffset + viewportHeight) {
                return;
            }

        }
    }

    // 根据index，创造相应的LayoutParams.
    // 基本参数的纵向间隔，项目高度，顶部padding，上下Gap参数.
    private AbsoluteLayout.LayoutParams createItemParams(int index) {
        // With rootMeasureHeight 80, dotSpacing 4 and titleGap 12, row 2 is at 2 * 84 + 12 = 180.
        return new AbsoluteLayout.LayoutParams(ViewDimens.rootMeasureWidth, ViewDimens.rootMeasureHeight, 0,
                index * (ViewDimens.rootMeasureHeight + ViewDimens.dotSpacing) + ViewDimens.titleGap);
    }

    // 计算出列表内容区域的高度.
    private void computeContentHeight() {
        // Five programs with the numbers above and subtitleGap 8 give 12 + 420 - 4 + 8 = 436; the
        // spacing after the last row is not counted.
        contentHeight = ViewDimens.titleGap
                + dataSource.getProgramCount() * (ViewDimens.rootMeasureHeight + ViewDimens.dotSpacing)
                - ViewDimens.dotSpacing + ViewDimens.subtitleGap;
    }

    // 在列表滚动的时候，移除完全处于视野区域外的view.
    private void recycleOffscreenViews(int scrollOffset) {
        for (int i = 0; i < dataSource.getProgramCount(); i++) {
            AbsoluteLayout.LayoutParams lp = createItemParams(i);

            // A row counts as off screen when its padded span misses [offset, offset +
            // viewportHeight] entirely.
            if ((lp.y + lp.height + ViewDimens.subtitleGap < scrollOffset || lp.y - ViewDimens.titleGap > scrollOffset
                    + viewportHeight) && itemPool.contains(i)) {
                listLayout.removeView(itemPool.get(i));
                itemPool.remove(i);
            }
        }
    }

    // 根据当前选择的位置来居中当前的元素项目.
    public void centerOnSelected() {
        // 居中选择的index项目（垂直）.
        AbsoluteLayout.LayoutParams listLP;
        AbsoluteLayout.LayoutParams selectedLP;
        AbsoluteLayout.LayoutParams highlightLP;

        // 横向居中, 不用设置，已经满足.

        // 纵向居中.
        selectedLP = createItemParams(dataSource.getSelectedIndex());
        // Row centre minus half the viewport. The end clamp runs before the zero clamp, so a list
        // shorter than the viewport ends at offset 0.
        scrollOffset = selectedLP.y + ViewDimens.rootMeasureHeight / 2 - viewportHeight / 2;
        if (contentHeight - scrollOffset < viewportHeight) {
            scrollOffset = contentHeight - viewportHeight;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        listLP = (AbsoluteLayout.LayoutParams) listLayout.getLayoutParams();
        listLP.y = -scrollOffset;
        listLayout.setLayoutParams(listLP);

        // 重新设置背景条目座标
        highlightLP = (AbsoluteLayout.LayoutParams) highlightView.getLayoutParams();
        highlightLP.y = selectedLP.y - scrollOffset - ViewDimens.titleGap;
        highlightView.setLayoutParams(highlightLP);

        // Views and pool are emptied together before the visible range is rebound.
        listLayout.removeAllViews();

        itemPool.clear();

        refreshVisibleRange(scrollOffset);
    }

    // 移动选择到指定的位置.
    public void selectItem(int index) {
        // Uses the same incremental path as a key press, so the list scrolls only if the row
        // leaves view.
        moveHighlight(dataSource.getSelectedIndex(), index);
    }

    @Override
    protected void buildViews() {
        highlightView = new ImageView(context);
        highlightView.setScaleType(ImageView.ScaleType.FIT_XY);
        highlightView.setImageResource(R.drawable.live_channel_item_bg);
        // The highlight is sized exhibitionWidth by exhibitionTop and added before the list so it
        // draws beneath the rows. The list container made in initLayout is attached here with the
        // full contentHeight.
        AbsoluteLayout.LayoutParams highlightLP = new AbsoluteLayout.LayoutParams(
                ViewDimens.exhibitionWidth, ViewDimens.exhibitionTop, 0, 0);
        rootLayout.addView(highlightView, highlightLP);

        // 整个列表的大小指定.
        AbsoluteLayout.LayoutParams listLP = new AbsoluteLayout.LayoutParams(
                ViewDimens.exhibitionViewWidth, contentHeight, 0, 0);
        rootLayout.addView(listLayout, listLP);

        if (focused) {
            highlightView.setVisibility(View.VISIBLE);
        } else {
            highlightView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isNavigationKey(int keyCode) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                handled = true;
                break;
        }

        return handled;
    }

    protected void initLayout() {
        // contentHeight is computed once, from the program count at construction.
        computeContentHeight();

        listLayout = new AbsoluteLayout(context);

        itemPool = new ItemCache();
    }

    @Override
    protected boolean handleKeyDown(int keyCode) {
        // UP asks canMove(false) and DOWN asks canMove(true). When movement is refused, or for any
        // other key, it returns false so the key is not consumed.
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (dataSource.canMove(false)) {
                    int fromIndex = dataSource.getSelectedIndex();
                    moveHighlight(fromIndex, fromIndex - 1);
                } else {
                    handled = false;
                }

                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (dataSource.canMove(true)) {
                    int fromIndex = dataSource.getSelectedIndex();
                    moveHighlight(fromIndex, fromIndex + 1);
                } else {
                    handled = false;
                }

                break;
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    protected void refreshScroll() {
        centerOnSelected();

    }

    @Override
    protected boolean handleKeyUp(int keyCode) {
        // Key-up events are never consumed.
        return false;
    }

    @Override
    public void refreshFocus() {
        // Only a row currently in the pool is restyled; highlight visibility follows focused.
        int selectedIndex = dataSource.getSelectedIndex();

        if (itemPool.contains(selectedIndex)) {
            ChannelStatusView theView = (ChannelStatusView) itemPool.get(selectedIndex);
            theView.updateStyle(false, true, focused);
        }

        if (focused) {
            highlightView.setVisibility(View.VISIBLE);
        } else {
            highlightView.setVisibility(View.INVISIBLE);
        }
    }
}
