/*
 * Lays out a vertical list of SubjectInfo rows inside an ExhibitionView and scrolls it with the
 * D-pad by moving the container's y offset. At construction, every row is measured once with a
 * single WeiboItemView to fix its position. After that, only rows near the visible window exist as
 * views, kept in an ItemCache by index and recycled as the window moves. The topBg highlight
 * follows the selected row, one position past the last row selects the go-top button, and each
 * scroll reports a running counter to the WeiboScrollListener. attach must run before layout.
 */
package com.quadarix.baseView.weibo;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.live.support.ExhibitionListener;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.live.support.ItemCache;
import com.quadarix.model.SubjectInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class WeiboListController implements ExhibitionListener {
    // 入参
    private Context context;
    private ArrayList items;
    private WeiboScrollListener listener;

    // 常量
    private final int itemWidth = (int) (ScreenScaler.NORMAL_TO_SCALE * 500);
    private final int itemLeft = (int) (ScreenScaler.NORMAL_TO_SCALE * 28);
    private final int iconWidth = (int) (ScreenScaler.NORMAL_TO_SCALE * 27);
    private final int topOffset = (int) (ScreenScaler.NORMAL_TO_SCALE * 27);
    private final int bottomGap = (int) (ScreenScaler.NORMAL_TO_SCALE * 30);
    private final int itemGap = (int) (ScreenScaler.NORMAL_TO_SCALE * 16);
    private final int maxCount = 100;

    // 布局参数
    private AbsoluteLayout.LayoutParams[] itemLayouts;

    // 视图
    private ExhibitionView exhibitionView;
    private AbsoluteLayout container;
    private ImageView topBg;
    private ImageView goTopButton;
    private ItemCache itemCache;

    /**
     * contentWidth is itemWidth + itemLeft + iconWidth; contentHeight includes the trailing go-top
     * button area.
     */
    private int contentWidth;
    private int contentHeight;

    private int viewWidth;
    private int viewHeight;

    // scrollY表示顶部不显示的部分高度
    private int scrollY;
    /**
     * Incremented on each scroll down and decremented on each scroll up, then sent to the
     * listener.
     */
    private int eventCount = 0;

    // 顶部背景显示
    private boolean topVisible;
    // 宽高是否已知
    private boolean sizeKnown;

    /**
     * A value equal to itemCount means the go-top button is selected.
     */
    private int selectedIndex;
    // 项数据
    private int itemCount;


    public WeiboListController(Context context, ArrayList items, WeiboScrollListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        init();
    }

    public void resetEventCount() {
        this.eventCount = 0;
    }

    // 设置view显示的高度
    public void setViewHeight(int height) {
        viewHeight = height;
    }

    /** Gives the visible height back to the exhibition view's own height. */
    public void resetVisibleHeight() {
        if (exhibitionView != null)
            viewHeight = exhibitionView.getHeight();
    }

    /** Lays the items out again from the first one. */
    public void refresh() {
        reflowLayout();
    }

    @Override
    public void clear(ExhibitionView view) {
        view.removeAllViews();
    }

    @Override
    public void setScrollState(ExhibitionView view, int w, int h) {
        // Once the size is known, only a change triggers a relayout. viewHeight is not updated
        // here, so it keeps its first value or the one from setViewHeight.
        if (sizeKnown) {
            if (w != viewWidth || h != viewHeight) {
                viewWidth = w;
                reflowLayout();
            }
        } else {
            viewWidth = w;
            viewHeight = h;
            sizeKnown = true;
            reflowLayout();
        }
    }

    @Override
    public void attach(ExhibitionView view, int w, int h, boolean topVisible) {
        exhibitionView = view;
        this.topVisible = topVisible;

        // 添加子view
        exhibitionView.addView(topBg, new AbsoluteLayout.LayoutParams(contentWidth, 0, 0, 0));
        exhibitionView.addView(container, new AbsoluteLayout.LayoutParams(contentWidth, contentHeight, 0, 0));

        // 如果宽高已知，布局子view
        if (w > 0 && h > 0) {
            viewWidth = w;
            sizeKnown = true;
            reflowLayout();
        } else {
            sizeKnown = false;
        }
    }

    @Override
    public void setFocus(ExhibitionView view, boolean toVisible) {
        topVisible = toVisible;
        itemCache.contains(selectedIndex);

        if (topVisible) {
            topBg.setVisibility(View.VISIBLE);
        } else {
            topBg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyEvent(ExhibitionView view, KeyEvent event) {
        // Up, down and center are consumed, including key-up events. The exceptions are down on
        // the go-top button and up on the first row, which return false so focus can leave.
        if (isNavigationKey(event)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // With 3 rows: down from 1 selects 2. Down from 2 sets index 3, the go-top
                        // button, and hides the highlight. Down from 3 returns false.
                        if (itemCount > selectedIndex + 1) {
                            changeSelection(selectedIndex, selectedIndex + 1);
                        } else if (itemCount == selectedIndex + 1) {
                            selectedIndex = selectedIndex + 1;
                            setFocus(view, false);
                            goTopButton.setImageResource(R.drawable.weibo_go_top_focus);
                        } else {
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Leaving the go-top button restores the last row's index; the highlight
                        // is still at that row.
                        if (selectedIndex == itemCount) {
                            selectedIndex = selectedIndex - 1;
                            goTopButton.setImageResource(R.drawable.weibo_go_top_normal);
                            setFocus(view, true);
                        } else if (selectedIndex > 0) {
                            changeSelection(selectedIndex, selectedIndex - 1);
                        } else {
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // Center on the go-top button scrolls back to the first row and shows the
                        // highlight there.
                        if (selectedIndex == itemCount) {
                            resetSelection();
                            setFocus(view, true);
                            goTopButton.setImageResource(R.drawable.weibo_go_top_normal);
                        }
                        break;
                }
            }
            return true;
        }

        return false;
    }

    // 重置焦点到第一个
    public boolean resetSelection() {
        // Returns true only if the selection moved. From the go-top button, itemCount is passed as
        // oldIndex, which moveSelection only compares and never indexes.
        if (selectedIndex != 0) {
            int actionIndex = selectedIndex;
            moveSelection(actionIndex, 0);
            updateTopButton(0);
            selectedIndex = 0;
            return true;
        }
        return false;
    }

    private void changeSelection(int oldIndex, int newIndex) {
        moveSelection(oldIndex, newIndex);
        updateTopButton(newIndex);
        selectedIndex = newIndex;
    }

    private boolean isNavigationKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }
        return false;
    }

    private void init() {
        contentWidth = itemWidth + itemLeft + iconWidth;
        selectedIndex = 0;

        // The count and layout slots are fixed here, so later changes to the list are not laid
        // out.
        itemCount = items.size();

        itemLayouts = new AbsoluteLayout.LayoutParams[itemCount];

        itemCache = new ItemCache();

        viewWidth = 0;
        viewHeight = 0;
        scrollY = 0;
        topVisible = false;
        sizeKnown = false;

        container = new AbsoluteLayout(context);

        // 初始化topBg
        topBg = new ImageView(context);
        topBg.setScaleType(ImageView.ScaleType.FIT_XY);
        topBg.setImageDrawable(ToastManager.getDrawable(context, R.drawable.bg_weibo));
        topBg.setVisibility(View.INVISIBLE);

        //初始化go top
        goTopButton = new ImageView(context);
        goTopButton.setScaleType(ImageView.ScaleType.FIT_XY);
        goTopButton.setImageResource(R.drawable.weibo_go_top_normal);

        buildLayout();
    }

    private void buildLayout() {
        // One row view measures every item. It is put in the cache's pool for later reuse by
        // fillVisibleItems and sits in the container only while measuring.
        WeiboItemView itemView = new WeiboItemView(context);
        itemCache.recycle(itemView);
        container.addView(itemView);
        contentHeight = 0;
        Point p;
        int pos = 0;
        for (Object item : items) {

            p = itemView.measureItem((SubjectInfo) item);

            // With NORMAL_TO_SCALE 1 and heights 80 and 60: row 0 spans 27 to 107, row 1 starts at
            // 107 + 16 = 123 and ends at 183, and contentHeight becomes 183 + 30 + 111 = 324.
            if (pos == 0) {
                // 第一个选中项特殊处理
                itemLayouts[pos] = new AbsoluteLayout.LayoutParams(itemWidth, p.y, itemLeft, topOffset);
                contentHeight = topOffset + p.y;
            } else {
                contentHeight += itemGap;
                itemLayouts[pos] = new AbsoluteLayout.LayoutParams(itemWidth, p.y, itemLeft, contentHeight);
                contentHeight += p.y;
            }
            pos++;
        }

        container.removeView(itemView);
        contentHeight += bottomGap;
        // Matches the height of the go-top button that reflowLayout places at contentHeight - 111.
        contentHeight += 111;
    }

    // 更新顶部背景位置
    private void updateTopButton(int newIndex) {
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) topBg.getLayoutParams();
        params.height = topOffset + bottomGap + itemLayouts[newIndex].height;
        // scrollY is subtracted because topBg sits in the exhibition view, not in the scrolled
        // container.
        params.y = itemLayouts[newIndex].y - topOffset - scrollY;
        topBg.setLayoutParams(params);
    }

    // 内容高度变化+顶部消隐+空白多余
    private void moveSelection(int oldIndex, int newIndex) {
        if (oldIndex == newIndex) {
            return;
        }

        // newY to newBottom is the new row's span with highlight margins, in content coordinates;
        // the window spans scrollY to scrollY + viewHeight.
        int newY = itemLayouts[newIndex].y - topOffset;
        int newBottom = itemLayouts[newIndex].y + itemLayouts[newIndex].height + bottomGap;
        int oldScrollY = scrollY;
        int oldBottom = oldScrollY + viewHeight;
        int actionScrollY = scrollY;
        // Scrolls down only when the new span ends below the window, bringing its top to the
        // window top but not past the content end. With contentHeight 1000, viewHeight 400 and
        // newY 700, 300 < 400 gives scrollY 600.
        if (oldIndex < newIndex && oldBottom < newBottom) {
            // 焦点下移

            if ((contentHeight - newY) < viewHeight) {
                scrollY = contentHeight - viewHeight;
            } else {
                scrollY = newY;
            }

            AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            containerParams.y = -scrollY;
            container.setLayoutParams(containerParams);

            // 清理不回收的item
            recycleItems(actionScrollY);

            fillVisibleItems(scrollY);

            // The container has already moved, so starting the animation at the scroll distance
            // shows the jump as a 100 ms slide.
            TranslateAnimation anim = new TranslateAnimation(0, 0, scrollY - actionScrollY, 0);
            anim.setDuration(100);
            container.startAnimation(anim);
            listener.onPositionChanged(++eventCount);
        }
        // Scrolls up only when the new span starts above the window, aligning its bottom with the
        // window bottom, or to 0 if it fits in the first screen.
        if (oldIndex > newIndex && newY < oldScrollY) {
            // 焦点上移
            if (newBottom < viewHeight) {
                scrollY = 0;
            } else {
                scrollY = newBottom - viewHeight;
            }

            AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            containerParams.y = -scrollY;
            container.setLayoutParams(containerParams);

            // 清理不回收的item
            recycleItems(actionScrollY);

            fillVisibleItems(scrollY);

            TranslateAnimation anim = new TranslateAnimation(0, 0, scrollY - actionScrollY, 0);
            anim.setDuration(100);
            container.startAnimation(anim);
            listener.onPositionChanged(--eventCount);
        }
    }

    // 回收不可是区域的view
    private void recycleItems(int oldScrollY) {
        // A row whose span lies entirely above or below the window at oldScrollY is removed from
        // the container and pooled. it.remove drops its index from the cache.
        int top = oldScrollY;
        int bottom = oldScrollY + viewHeight;

        Iterator it = itemCache.entryIterator();
        while (it.hasNext()) {
            Map.Entry<Integer, WeiboItemView> entry = (Map.Entry<Integer, WeiboItemView>) it.next();
            int i = entry.getKey();

            int x = itemLayouts[i].y - topOffset;
            int y = itemLayouts[i].y + itemLayouts[i].height + bottomGap;
            // 完全超出可见区域，则回收
            if (y < top || bottom < x) {
                WeiboItemView item = entry.getValue();
                container.removeView(item);
                itemCache.recycle(item);
                it.remove();
            }
        }
    }

    // 填充可见区域的view
    private void fillVisibleItems(int oldScrollY) {
        // Adds a view, pooled or new, for each uncached row ending below the window top. It stops
        // after the first row starting below the window bottom, which is still added.
        int top = oldScrollY;
        int bottom = oldScrollY + viewHeight;

        for (int i = 0; i < itemCount; i++) {
            int x = itemLayouts[i].y - topOffset;
            int y = itemLayouts[i].y + itemLayouts[i].height + bottomGap;
            // 如果该元素需要显示
            if (top < y) {
                // 内容已添加则跳过
                if (itemCache.contains(i)) {
                    continue;
                }
                WeiboItemView item = (WeiboItemView) itemCache.obtain();
                if (null == item) {
                    item = new WeiboItemView(context);
                }

                item.setData((SubjectInfo) items.get(i));
                itemCache.put(i, item);
                container.addView(item, itemLayouts[i]);
            }

            // 如果不该显示了
            if (bottom < x) {
                break;
            }
        }
    }

    // 重新布局view
    private void reflowLayout() {
        // Resets to the first row and scroll 0, empties the cache and container, re-adds the
        // go-top button centred at the bottom and fills the first screen. It reads itemLayouts[0],
        // so the list must not be empty.
        scrollY = 0;
        selectedIndex = 0;

        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) topBg.getLayoutParams();
        params.height = topOffset + bottomGap + itemLayouts[0].height;
        params.x = 0;
        params.y = 0;
        topBg.setLayoutParams(params);

        AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
        containerParams.x = 0;
        containerParams.y = 0;
        container.setLayoutParams(containerParams);

        // 清理视图
        itemCache.clear();
        container.removeAllViews();

        // 添加go top控件
        container.addView(goTopButton, new AbsoluteLayout.LayoutParams(114, 111, (contentWidth - 114) / 2, contentHeight - 111));

        fillVisibleItems(scrollY);

        setFocus(exhibitionView, topVisible);
    }
}
