/*
 * Lays out a fixed grid of poster cells in an absolute layout and moves a logical focus index
 * through it in response to D-pad keys. initLayout must run first: it stores the grid size and
 * cell type and builds one cell per slot in row-major order, so slot index = row * columnCount +
 * column. One of the set...Datas methods then binds a list to the cells, sets datasCount and hides
 * cells past the list's end. On each key press dispatchKeyEvent saves lastFocusIndex, a move
 * method changes focusIndex, and keyCallBack gets a code plus either null (an edge was hit) or an
 * ItemEvent with the old and new cell positions; the owner then shows focus through setFocus.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.BackgroundPosterView;
import com.quadarix.baseCtrl.BlankPosterView;
import com.quadarix.baseCtrl.DefaultPosterView;
import com.quadarix.baseCtrl.HistoryPosterView;
import com.quadarix.baseCtrl.ListItemView;
import com.quadarix.baseCtrl.LoadingPosterView;
import com.quadarix.baseCtrl.MvSubjectPosterView;
import com.quadarix.baseCtrl.PosterItemView;
import com.quadarix.baseCtrl.ShortVideoCategoryRecommendPosterView;
import com.quadarix.baseCtrl.ThemePosterView;
import com.quadarix.baseView.appRecommend.AppListItemView;
import com.quadarix.baseView.everyOneWatching.WatchingPosterView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.CollectItem;
import com.quadarix.model.ItemEvent;
import com.quadarix.model.ItemInfo;
import com.quadarix.model.PicAlbumData;
import com.quadarix.model.PositionFilter;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ListPosterWallView extends AbsoluteLayout      {

    /**
     * Unscaled cell spacing. createViews reads it only while building cells, but getScrollOffset
     * and the gap getters scale it on every call.
     */
    public int widthGap = 170;
    public int heightGap = 290;

    /**
     * True selects the vertical-scrolling branch of moveRight and moveDown, false the horizontal
     * one.
     */
    private boolean animDirection = true;

    private Context context = null;
    /**
     * Cells in row-major order, so a cell's index here matches its item's index in whichever data
     * list is bound.
     */
    private ArrayList items = new ArrayList();
    private List recommendDatas;
    private List historyDatas;
    private List picAlbumDatas;
    private List themeDatas;

    /**
     * Zero until initLayout; the move methods divide and take remainders by columnCount, so no key
     * may be handled before initLayout.
     */
    private int rowCount = 0;
    private int columnCount = 0;

    // type:各种布局方案的类型
    // 3:历史记录
    private int viewType = 0;
    /**
     * Handed to the cells of viewType 1 as a content type and of viewType 7 as a default
     * background.
     */
    private String defaultContentType = "";
    private int focusIndex = 0;
    /**
     * Focus index as it was before the current key press; getScrollOffset and setFocus(false) use
     * it to find the cell being left.
     */
    private int lastFocusIndex = 0;
    /**
     * Number of bound items, which may be below rowCount * columnCount; it bounds right and down
     * moves.
     */
    private int datasCount  = 0;

    /**
     * Told the result of every move: left reports 0, up 1, right 2 or 3, down 2 or 3, with a null
     * payload when focus did not move.
     */
    private ResultCallback keyCallBack = null;
    /**
     * Asked with argument 3 in moveRight when focus steps from the end of the first row into the
     * second.
     */
    private PositionFilter keySpecialCallBack = null;
    /**
     * In horizontal mode, 0 or 1 decides which code moveDown reports at the bottom edge.
     */
    private int keyTypeMode = 0;
    private ArrayList titleList = null;

    /**
     * Kept so setHistoryDatas can hand it again to every history cell it rebinds.
     */
    int historyMode;
    /**
     * A value of 2 makes moveDown report code 3 at its edges in horizontal mode.
     */
    int collectMode;

    /**
     * Each constructor only stores the context; no cells exist until initLayout.
     */
    public ListPosterWallView(Context context) {
        super(context);
        this.context=context;
        items.clear();
    }

    public ListPosterWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        items.clear();
    }

    public ListPosterWallView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        items.clear();
    }

    private void createViews(){
        View view = null;

        for (int i = 0; i < rowCount; i++){
            for (int j = 0; j < columnCount; j++){

                // viewType picks the cell class; every cell in the grid gets the same class.
                switch (viewType){
                    case 0:
                        view = new DefaultPosterView(context);
                        break;

                    case 1:
                        view = new ShortVideoCategoryRecommendPosterView(context);
                        ((ShortVideoCategoryRecommendPosterView) view).setDefaultContentType(defaultContentType);
                        break;

                    case 2:
                        view = new PosterItemView(context);
                        break;

                    case 3:
                        view = new HistoryPosterView(context);
                        break;

                    case 4:
                        view = new MvSubjectPosterView(context);
                        break;
                    case 5:
                        view = new ThemePosterView(context);

                        break;
                    case 6:
                        view = new BlankPosterView(context);

                        break;
                    case 7:
                        view = new BackgroundPosterView(context);
                        ((BackgroundPosterView) view).setDefaultBg(defaultContentType);
                        break;
                    case 8:
                        view = new ShortVideoCategoryRecommendPosterView(context);
                        break;

                    case 9:
                        view = new WatchingPosterView(context);
                        break;
                    case 10:
                        view =new LoadingPosterView(context);
                        break;
                    case 11:
                        view=new AppListItemView(context);
                        break;

                }

                AbsoluteLayout.LayoutParams lp=new AbsoluteLayout.LayoutParams(0, 0, 0, 0);

                // Positions use the gaps scaled by ScreenScaler.scale, as the offsets and getters
                // do. With a scaled widthGap of 170, column 2 is placed at x = 340.
                lp.x = j * ScreenScaler.scale(widthGap);
                lp.y = i * ScreenScaler.scale(heightGap);

                view.setLayoutParams(lp);

                // Adding inside the nested loops keeps items row-major: row 1, column 2 of a
                // 4-column grid lands at index 6.
                items.add(view);

                this.addView(view);
            }
        }
    }

    /**以下四个函数为上下左右的逻辑功能函数，功能包括：1、控制坐标 2、控制屏幕的滚动
     */
    private void moveLeft() {
        // A multiple of columnCount is the first column, so left never wraps to the row above:
        // with 4 columns, index 4 reports code 0 with null and stays put.
        if (focusIndex % columnCount == 0){
            if (keyCallBack != null) keyCallBack.onResult(0, null);
        } else {
            --focusIndex;
            if (keyCallBack != null) keyCallBack.onResult(0,
                    getScrollOffset(lastFocusIndex));
        }
    }

    private void moveRight() {
        // Vertical mode: right walks the items in order, crossing into the next row, until the
        // last item, where code 3 is reported with null.
        if (animDirection) {// 上下滚
            if (focusIndex + 1 >= datasCount){
                if (keyCallBack != null) keyCallBack.onResult(3,null);
            }else {
                // In the history layout an empty next slot blocks the move, and no callback is
                // made.
                if (isEmptyHistory(focusIndex+1)){
                    return;
                }

                ++focusIndex;

                // Stepping from the last cell of row 0 into row 1 can be turned into a down move:
                // with 4 columns, 3 becomes 4, the filter accepts, focus goes back to 3 and
                // moveDown takes it to 7.
                if (((focusIndex) == columnCount)
                        && (keySpecialCallBack != null)
                        && (keySpecialCallBack.accept(3))){
                    --focusIndex;
                    moveDown(); //然后模拟向下的按键响应
                    return;
                }

                if (keyCallBack != null)
                    keyCallBack.onResult(2, getScrollOffset(lastFocusIndex));
            }
        }else{
            //左右滚
            if ((focusIndex + 1 >= datasCount) &&
                    (datasCount != rowCount * columnCount)) {
                return;
            } else if ((focusIndex + 1) % columnCount == 0){
                if (keyCallBack != null)keyCallBack.onResult(2,null);
            }else{
                ++focusIndex;
                if (keyCallBack != null)keyCallBack.onResult(2,
                        getScrollOffset(lastFocusIndex));
            }
        }
    }

    private void moveUp() {
        // From row 1 onward the target is the same column one row up; in the history layout empty
        // slots are skipped backwards one index at a time to the nearest filled one.
        if (focusIndex >= columnCount) {
            int preRowFocusIndex=focusIndex - columnCount;
            while (true) {
                //我的观看记录 向上滚动到空白格子直接进行跳过
                if (isEmptyHistory(preRowFocusIndex)){
                    preRowFocusIndex--;
                }else {
                    break;
                }
            }

            focusIndex = preRowFocusIndex;
        } else {
            // In the first row focus stays and code 1 is sent with null.
            if (keyCallBack != null) keyCallBack.onResult(1, null);
            return;
        }

        if (keyCallBack != null) keyCallBack.onResult(1, getScrollOffset(lastFocusIndex));
    }

    private void moveDown() {

        if (animDirection) {
            // 上下滚
            int targetRowCount = (focusIndex + columnCount) / columnCount;
            if (targetRowCount >= rowCount) {
                if (keyCallBack != null) keyCallBack.onResult(3,null);
                return;
            } else if (targetRowCount <= (datasCount - 1) / columnCount) {

                // In the history layout this walks back from the slot below to the nearest filled
                // slot, also past the end of the list, where isEmptyHistory is true.
                int nextFocusIndex = focusIndex + columnCount;
                while (true) {
                    //我的观看记录 需要将空白格子逻辑过滤掉
                    if (isEmptyHistory(nextFocusIndex)) {
                        nextFocusIndex--;
                    } else {
                        break;
                    }
                }

                // If the walk fell back into row 0 the move is dropped with no callback.
                if (nextFocusIndex >= columnCount){
                    this.focusIndex = nextFocusIndex;
                }else {
                    return;
                }

                // A column below past the end of a short last row clamps to the last item: 6
                // items, 4 columns, focus 3 gives 7, clamped to 5.
                if (focusIndex + 1 >= datasCount) {
                    focusIndex = datasCount - 1;
                }

                if (keyCallBack != null) {
                    keyCallBack.onResult(3,getScrollOffset(lastFocusIndex));
                }
            }

            return;
        }

        // 左右滚
        int targetRowCount = (focusIndex + columnCount) / columnCount; // 所在行
        // Bottom of the grid: keyTypeMode 0 reports 2, or 3 when collectMode is 2; keyTypeMode 1
        // reports 3; any other mode reports nothing.
        if (targetRowCount >= rowCount) {
            // 超出规定行数的处理
            if (keyCallBack != null) {
                if (keyTypeMode == 0){
                    if(collectMode==2){
                        keyCallBack.onResult(3,null);
                    }else {
                        keyCallBack.onResult(2,null);
                    }
                } else if (keyTypeMode == 1)
                    keyCallBack.onResult(3, null);
            }
        } else if (targetRowCount > (datasCount - 1) / columnCount) {
            // 最后一行没满员的处理
            if (keyCallBack != null && keyTypeMode == 1)
                keyCallBack.onResult(3, null);
            else if(keyCallBack != null && collectMode==2)
                keyCallBack.onResult(3,null);
        } else {
            // 正常下滚处理
            focusIndex += columnCount;

            // 最后行不满员的处理
            if (focusIndex + 1 >= datasCount) {
                focusIndex = datasCount - 1;
            }
            if (keyCallBack != null)
                keyCallBack.onResult(3, getScrollOffset(lastFocusIndex));
        }
    }

    /**
     * Bounds-checked: null before any recommend list is bound or for an index outside it.
     */
    public ProgramItem getRecommendData(int index){
        if(recommendDatas == null || index < 0 || index >= recommendDatas.size()) return null;
        return (ProgramItem) recommendDatas.get(index);
    }
    /**
     * Empties every cell but leaves it visible and sets datasCount to the cell count, so
     * navigation still covers the whole grid; themeDatas is left as is.
     */
    public void clearDatas(){
        int size=items.size();
        for(int i=0;i<size;i++){
            ((ListItemView)items.get(i)).setData(null);
            ((View)items.get(i)).setVisibility(View.VISIBLE);
        }
        this.datasCount=items.size();
        this.recommendDatas = null;
        this.historyDatas = null;
        this.picAlbumDatas = null;
    }

    /** Binds every cell to its item again, after the items changed. */
    void refresh() {
        // A bound history list wins over a recommend list when both are set.
        if (historyDatas != null)
            setHistoryDatas(historyDatas);
        else if (recommendDatas != null)
            setDatas(recommendDatas);
    }

    /**
     * Scroll offsets and the gap getters see new gaps at once; cell positions only change for
     * cells built by a later initLayout.
     */
    public void setGap(int widthGap, int heightGap) {
        this.widthGap = widthGap;
        this.heightGap = heightGap;
    }

    /**
     * Must run before any data, key or focus call, since those index items and divide by
     * columnCount.
     */
    public void initLayout(int rowCount, int columnCount, int viewType, String defaultBg){
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.viewType = viewType;
        this.defaultContentType=defaultBg;
        createViews();
    }

    public ItemInfo getThemeData(int index) {
        if (themeDatas == null || index < 0 || index >= themeDatas.size()) return null;
        return (ItemInfo) themeDatas.get(index);
    }

    /**
     * Only layouts 0, 3, 7, 9 and 11 have a deselect; the history cell hides its tag instead.
     */
    public void deselectFocused() {
        switch (viewType){
            case 0:
                ((DefaultPosterView) items.get(focusIndex)).setSelectedState(false);
                break;
            case 3:
                ((HistoryPosterView) items.get(focusIndex)).setTagShown(false);
                break;
            case 7:
                ((BackgroundPosterView) items.get(focusIndex)).setSelectedState(false);
                break;
            case 9:
                ((WatchingPosterView) items.get(focusIndex)).setSelectedState(false);
                break;
            case 11:
                ((AppListItemView) items.get(focusIndex)).setSelectedState(false);
                break;
            default:
                break;
        }
    }

    /**
     * Null both for a slot past the list and for a null entry in it, which isEmptyHistory treats
     * alike.
     */
    public CollectItem getHistoryData(int index) {
        if (historyDatas == null || index < 0 || index >= historyDatas.size()) return null;
        return (CollectItem) historyDatas.get(index);
    }

    /**
     * Afterwards exactly one theme cell is selected, the focused one; other layouts are ignored.
     */
    public void refreshThemeSelection() {
        if (viewType == 5){
            for (int i = 0; i < items.size(); i++){
                ((ThemePosterView) items.get(i)).setThemeSelected(false);
            }
            ((ThemePosterView) items.get(focusIndex)).setThemeSelected(true);
        }
    }

    public PicAlbumData getPicAlbumData(int index) {
        if (picAlbumDatas == null || index < 0 || index >= picAlbumDatas.size()) return null;
        return (PicAlbumData) picAlbumDatas.get(index);
    }

    /**
     * Only ACTION_DOWN moves focus, and a held key repeats ACTION_DOWN, moving once per repeat;
     * the event still goes on to super, whose result is returned.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            // Saved before the move so getScrollOffset and a later setFocus(false) can still find
            // the previous cell.
            lastFocusIndex = focusIndex;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    moveUp();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moveDown();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveLeft();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moveRight();

                    break;
                default:

                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Pixel positions of the old and new focus cells on the same scaled grid as the cells: with
     * scaled gaps 170 by 290 and 4 columns, moving 5 to 6 gives old (170, 290), new (340, 290).
     */
    ItemEvent getScrollOffset(int lastFocusIndex) {
        int offsetX = ScreenScaler.scale(widthGap) * (lastFocusIndex % columnCount);
        int offsetY = ScreenScaler.scale(heightGap) * (lastFocusIndex / columnCount);
        int focusX = ScreenScaler.scale(widthGap) * (focusIndex % columnCount);
        int focusY = ScreenScaler.scale(heightGap) * (focusIndex / columnCount);
        return new ItemEvent(offsetX, offsetY, focusX, focusY);
    }

    /**
     * True only in the history layout for a slot with no item, including indexes past the list;
     * negative indexes give false, which ends the backward skip loops.
     */
    public boolean isEmptyHistory(int index){
        if (index < 0) return false;
        if ((viewType == 3) && (getHistoryData(index) == null))
            return true;
        else
            return false;
    }

    /**
     * Both this and isEmptyHistory are false for negative indexes and for any layout other than
     * history.
     */
    public boolean hasHistory(int index){
        if (index < 0) return false;
        if ((viewType == 3) && (getHistoryData(index) != null))
            return true;
        else
            return false;
    }

    public int getDatasCount() {
        return datasCount;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * Empty string when no recommend list is bound or focus lies outside it.
     */
    public String getFocusRecommendTitle() {
        if (recommendDatas == null || focusIndex < 0 || focusIndex >= recommendDatas.size()) return "";
        return ((ProgramItem) recommendDatas.get(focusIndex)).recommendTitle;
    }

    public int getHeightGap() {
        return ScreenScaler.scale(heightGap);
    }

    /**
     * -1 outside the theme layout or when no theme cell is selected.
     */
    public int getThemeSelectIndex() {
        if (viewType == 5){
            for (int i = 0; i < items.size(); i++){
                if (((ThemePosterView) items.get(i)).getSelected())
                    return i;
            }
        }

        return -1;
    }

    /**
     * One list instance is cleared and refilled on every call, so a result the caller keeps
     * changes on the next call. The source list follows viewType (8 album, 3 history, else
     * recommend), and null entries become empty titles so positions stay aligned.
     */
    public ArrayList getTitleList() {
        if (titleList == null)
            titleList = new ArrayList();
        titleList.clear();
        if (viewType == 8){
            if (picAlbumDatas != null){
                for (int i = 0; i < picAlbumDatas.size(); i++){
                    if (picAlbumDatas.get(i) == null){
                        titleList.add("");
                    }else {
                        titleList.add(((PicAlbumData) picAlbumDatas.get(i)).title);
                    }
                }
            }
        }else if (viewType == 3){
            if (historyDatas != null){
                for (int i = 0; i < historyDatas.size(); i++){
                    if (historyDatas.get(i) == null){
                        titleList.add("");
                    }else {
                        titleList.add(((CollectItem) historyDatas.get(i)).title);
                    }
                }
            }
        }else {
            if (recommendDatas != null){
                for (int i = 0; i < recommendDatas.size(); i++){
                    if (recommendDatas.get(i) == null){
                        titleList.add("");
                    }else {
                        titleList.add(((ProgramItem) recommendDatas.get(i)).title);
                    }
                }
            }
        }

        return titleList;
    }

    public int getWidthGap() {
        return ScreenScaler.scale(widthGap);
    }

    public void setAnimDirection(boolean animDirection) {
        this.animDirection = animDirection;
    }

    /**
     * Casts every cell to ShortVideoCategoryRecommendPosterView, so it fits only layouts 1 and 8;
     * the stored mode also steers moveDown.
     */
    public void setCollectMode(int mode) {
        this.collectMode=mode;
        for(int i=0;i<items.size();i++){
            ((ShortVideoCategoryRecommendPosterView)items.get(i)).setMode(collectMode);
        }
    }

    /**
     * Null only empties the cells and keeps the previous list, count and visibility. Otherwise the
     * list is stored as given, cells past its end are unfocused and hidden, and items past the
     * cell count still count in datasCount.
     */
    public void setDatas(List datas){
        if(datas ==null){
            for(int i=0;i<items.size();i++){
                ((ListItemView)items.get(i)).setData(null);
            }
            return;
        }
        this.recommendDatas = datas;
        datasCount=recommendDatas.size();
        for(int i=0;i<items.size();i++){
            if(i<recommendDatas.size()){
                ProgramItem data=(ProgramItem) (recommendDatas.get(i));
                ((ListItemView)items.get(i)).setData(data);
                ((View)items.get(i)).setVisibility(View.VISIBLE);
            }
            else {
                ((ListItemView)items.get(i)).setFocus(false);
                ((View)items.get(i)).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides cells from the new count on but never shows earlier ones again.
     */
    public void setDatasCount(int datasCount) {
        this.datasCount = datasCount;
        for (int i = datasCount ; i < items.size() ; i ++)
            ((View)items.get(i)).setVisibility(View.INVISIBLE);
    }

    /**
     * Casts every cell to DefaultPosterView, so it fits only layout 0.
     */
    public void setDefaultPoster(String defaultBg){
        for (int i = 0; i < items.size(); i++)
            ((DefaultPosterView)items.get(i)).setDefaultBg(defaultBg);
    }

    /**
     * Applies only to the history layout; a null or empty text is ignored.
     */
    public void setDeleteText(String deleteText){
        if (!TextUtils.isEmpty(deleteText)){

            switch (viewType){
                case 3: //HistoryPosterView
                    if (items != null){
                        int size = items.size();
                        for (int i = 0; i < size; i++){
                            HistoryPosterView historyPosterView = (HistoryPosterView) items.get(i);
                            if (historyPosterView != null){
                                historyPosterView.setDeleteText(deleteText);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * True focuses the current cell. False unfocuses the cell left by the last move and then syncs
     * lastFocusIndex, so after moving 2 to 3 the owner calls false (clears 2) then true (focuses
     * 3); a second false unfocuses 3.
     */
    public void setFocus(boolean hasFocus){
        View view;
        if(hasFocus) {
            view = (View) items.get(focusIndex);
        }else{
            int childIndex;
            if(lastFocusIndex==focusIndex){
                childIndex=focusIndex;
            }else {
                childIndex = lastFocusIndex;
                lastFocusIndex=focusIndex;
            }
            if(childIndex>=items.size()) return;
            view = (View) items.get(childIndex);
        }
        ((ListItemView)view).setFocus(hasFocus);
    }

    /**
     * Stored as given; the caller must keep it below datasCount and the cell count.
     */
    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    /**
     * Null entries count toward datasCount and, in the history layout, become hidden gaps that the
     * up, down and right moves skip or stop at.
     */
    public void setHistoryDatas(List datas){
        if(datas ==null){
            for(int i=0;i<items.size();i++){
                ((ListItemView)items.get(i)).setData(null);
            }
            return;
        }
        this.historyDatas = datas;
        datasCount=historyDatas.size();
        for(int i=0;i<items.size();i++){
            if(i<historyDatas.size()){
                CollectItem data=(CollectItem) (historyDatas.get(i));
                ((ListItemView)items.get(i)).setData(data);
                if (viewType==3){
                    ((HistoryPosterView)items.get(i)).setMode(
                            historyMode);
                    if(data==null) ((View)items.get(i)).setVisibility(View.INVISIBLE);
                    else ((View)items.get(i)).setVisibility(View.VISIBLE);
                }else{
                    ((View)items.get(i)).setVisibility(View.VISIBLE);
                }

            }
            else {
                ((ListItemView)items.get(i)).setFocus(false);
                ((View)items.get(i)).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Casts every cell to HistoryPosterView, so it fits only layout 3.
     */
    public void setHistoryMode(int historyFragmentNeedMode) {
        this.historyMode=historyFragmentNeedMode;
        for(int i=0;i<items.size();i++){
            ((HistoryPosterView)items.get(i)).setMode(historyFragmentNeedMode);
        }
    }

    public void setKeyCallBack(ResultCallback keyCallBack) {
        this.keyCallBack = keyCallBack;
    }

    public void setKeySpecialCallBack(PositionFilter keySpecialCallBack){
        this.keySpecialCallBack = keySpecialCallBack;
    }

    public void setKeyTypeMode(int keyTypeMode) {
        this.keyTypeMode = keyTypeMode;
    }

    /**
     * Same binding as setDatas, for album items; this list is the title source in layout 8.
     */
    public void setPicAlbumDatas(List datas){
        if(datas ==null){
            for(int i=0;i<items.size();i++){
                ((ListItemView)items.get(i)).setData(null);
            }
            return;
        }
        this.picAlbumDatas = datas;
        datasCount=picAlbumDatas.size();
        for(int i=0;i<items.size();i++){
            if(i<picAlbumDatas.size()){
                PicAlbumData data=(PicAlbumData) (picAlbumDatas.get(i));
                ((ListItemView)items.get(i)).setData(data);
                ((View)items.get(i)).setVisibility(View.VISIBLE);
            }
            else {
                ((ListItemView)items.get(i)).setFocus(false);
                ((View)items.get(i)).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Same binding as setDatas, for theme items read back by getThemeData.
     */
    public void setThemeDatas(List datas){
        if(datas ==null){
            for(int i=0;i<items.size();i++){
                ((ListItemView)items.get(i)).setData(null);
            }
            return;
        }
        this.themeDatas = datas;
        datasCount=themeDatas.size();
        for(int i=0;i<items.size();i++){
            if(i<themeDatas.size()){
                ItemInfo data=(ItemInfo) (themeDatas.get(i));
                ((ListItemView)items.get(i)).setData(data);
                ((View)items.get(i)).setVisibility(View.VISIBLE);
            } else {
                ((ListItemView)items.get(i)).setFocus(false);
                ((View)items.get(i)).setVisibility(View.INVISIBLE);
            }
        }
    }

}
