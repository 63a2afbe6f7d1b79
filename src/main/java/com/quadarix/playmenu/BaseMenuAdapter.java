/*
 * Lays out a fixed column of rows in an AbsoluteLayout and keeps a focus index over them;
 * subclasses supply the row views and bind data into them. refresh must run before keys are
 * handled, because moveFocus and the key handler find rows only after refresh has built them.
 * Every focus move goes through moveFocus, which turns indexes into row views and calls
 * onFocusChanged, so a subclass overriding that method sees each move. Selecting writes the chosen
 * index into the entry's option and then reports it through onValueChanged.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice list of one menu entry: a column of item views below the menu header with a cursor
 * on the focused row. Up/Down move the focus, OK selects the focused choice of the entry's option.
 */
public abstract class BaseMenuAdapter extends AbsoluteLayout {
    protected Context context;
    protected LayoutConfig layoutConfig;
    protected MenuEntry entry;
    protected PlayMenuView menuView;
    protected View cursorView;
    protected ItemPositions positionHelper;
    /**
     * Index of the highlighted row; starts at 0 and key moves keep it between 0 and itemCount - 1.
     */
    protected int focusIndex = 0;
    /**
     * Number of rows, fixed at construction; later option data doesn't add rows.
     */
    protected int itemCount;
    private final List<ListItemView> items = new ArrayList<ListItemView>();

    public BaseMenuAdapter(LayoutConfig layoutConfig, int count, MenuEntry entry, PlayMenuView menuView) {
        super(menuView.getContext());
        this.context = menuView.getContext();
        this.layoutConfig = layoutConfig;
        this.itemCount = count;
        this.entry = entry;
        this.menuView = menuView;
        this.positionHelper = new ItemPositions(layoutConfig);
        cursorView = new ImageView(context);
        // The cursor is a plain view with a fixed colour; it is added before the rows, so the rows
        // draw over it.
        cursorView.setBackgroundColor(0x33EFEFEF);
    }

    public abstract void bindItem(ListItemView listItemView, int position);

    public abstract ListItemView createItemView();

    /** Moves the highlight from the last row to the current one. */
    public void onFocusChanged(ListItemView listItemCurrFocus, ListItemView listItemLastFocus, int keyAction, int position) {
        // States 0 and 1 are the plain and highlighted row looks; the cursor view isn't moved
        // here.
        focusIndex = position;
        if (listItemLastFocus != null) {
            listItemLastFocus.setState(0);
        }
        if (listItemCurrFocus != null) {
            listItemCurrFocus.setState(1);
        }
    }

    /** Builds the rows (once) and puts the focus on the entry's current choice. */
    public void refresh() {
        // Rows are created only on the first call; later calls rebind the same views.
        if (items.isEmpty()) {
            addView(cursorView, new AbsoluteLayout.LayoutParams(layoutConfig.itemWidth, layoutConfig.itemHeight, layoutConfig.paddingLeft, 0));
            for (int i = 0; i < itemCount; i++) {
                ListItemView item = createItemView();
                Point p = positionHelper.getPosition(i);
                // Each row sits at its ItemPositions point, shifted down by topOffset and a fixed
                // amount scaled for the screen; e.g. row 2 with paddingTop 10, itemHeight 60 and
                // itemSpacing 5 gets y 140 before those shifts.
                addView((View) item, new AbsoluteLayout.LayoutParams(layoutConfig.itemWidth, layoutConfig.itemHeight,
                        p.x, p.y + layoutConfig.topOffset + ScreenScaler.scaleSize(196)));
                items.add(item);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            bindItem(items.get(i), i);
            items.get(i).setState(0);
        }
        int current = entry.option.getValue();
        // An out-of-range value, such as -1 for no choice, puts the focus on row 0.
        moveFocus(current >= 0 && current < itemCount ? current : 0, 0);
    }

    private void moveFocus(int position, int keyAction) {
        // Indexes beyond the built rows give null, and onFocusChanged skips null rows.
        ListItemView last = focusIndex < items.size() ? items.get(focusIndex) : null;
        ListItemView cur = position < items.size() ? items.get(position) : null;
        onFocusChanged(cur, last, keyAction, position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || itemCount == 0) {
            // Key-up events, and every key on an empty list, are consumed so they never reach the
            // parent.
            return true;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (focusIndex > 0) {
                    moveFocus(focusIndex - 1, event.getKeyCode());
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (focusIndex < itemCount - 1) {
                    moveFocus(focusIndex + 1, event.getKeyCode());
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The focused row passes through getItemIndex before select, and onValueChanged
                // reports the same mapped index.
                entry.option.select(entry.option.getItemIndex(focusIndex));
                entry.option.onValueChanged(true, entry.option.getItemIndex(focusIndex));
                return true;
            default:
                // Other keys return false so that an enclosing view can handle them.
                return false;
        }
    }

    /** Row positions of a vertical list laid out by a LayoutConfig. */
    static class ItemPositions {
        private final LayoutConfig config;

        ItemPositions(LayoutConfig config) {
            this.config = config;
        }

        Point getPosition(int index) {
            // Row i starts at paddingTop plus i times the row pitch, itemHeight + itemSpacing.
            return new Point(config.paddingLeft, config.paddingTop + index * (config.itemHeight + config.itemSpacing));
        }
    }
}
