/*
 * Renders a BarrageOption's choices as MenuSourceItem cells, one per getOptionCount, and keeps the
 * cursor view aligned with the focused row after each focus change.
 */
package com.quadarix.playmenu;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ScreenScaler;

public class BarrageAdapter extends BaseMenuAdapter {

    BarrageOption barrageOption;
    public BarrageAdapter(PlayMenuView context, LayoutConfig layoutConfig,MenuEntry entry ) {
        super( layoutConfig, entry.option.getOptionCount(), entry,context);
        // The cast throws ClassCastException if the entry holds another option type.
        barrageOption = (BarrageOption)entry.option;
    }

    @Override
    public void bindItem(ListItemView listItemView, int position) {
        listItemView.setData(barrageOption.getLabel(position));
    }

    @Override
    public void onFocusChanged(ListItemView listItemCurrFocus, ListItemView listItemLastFocus, int keyAction, int position) {
        super.onFocusChanged(listItemCurrFocus, listItemLastFocus,keyAction,position);

        AbsoluteLayout.LayoutParams cursorParams = (AbsoluteLayout.LayoutParams) cursorView.getLayoutParams();
        // focusIndex is read after the superclass handler has run; the cursor's y is that row's y
        // plus topOffset plus the scaled 196, so a row at y 62 with topOffset 20 puts it at 82
        // plus that scaled amount.
        cursorParams.y = positionHelper.getPosition(focusIndex).y+layoutConfig.topOffset+ScreenScaler.scaleSize(196);

        cursorView.setLayoutParams(cursorParams);
    }

    @Override
    public ListItemView createItemView() {
        MenuSourceItem item = new MenuSourceItem(context);
        ScreenScaler.from(context).scaleView(item);
        return item;
    }
}
