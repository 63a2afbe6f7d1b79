/*
 * Lists the choices of a SourceOption as MenuSourceItem text cells, sizing the list by the
 * option's getOptionCount and filling each cell from its getLabel, and moves the cursor view to
 * the focused row after each focus change.
 */
package com.quadarix.playmenu;

import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ScreenScaler;

public class SourceAdapter extends BaseMenuAdapter {

    private SourceOption sourceOption;

    public SourceAdapter(PlayMenuView context, LayoutConfig layoutConfig, MenuEntry entry ) {
        super( layoutConfig, entry.option.getOptionCount(), entry,context);
        // Throws ClassCastException when the entry's option is not a SourceOption.
        this.sourceOption = (SourceOption) entry.option;
    }

    @Override
    public void bindItem(ListItemView listItemView, int position) {
        listItemView.setData(sourceOption.getLabel(position));
    }

    @Override
    public void onFocusChanged(ListItemView listItemCurrFocus, ListItemView listItemLastFocus, int keyAction, int position) {
        super.onFocusChanged(listItemCurrFocus, listItemLastFocus,keyAction,position);

        AbsoluteLayout.LayoutParams cursorParams = (AbsoluteLayout.LayoutParams) cursorView.getLayoutParams();
        // The cursor's y is the focused row's y plus topOffset plus the scaled 196; for example, a
        // row y of 124 and a topOffset of 10 give 134 plus the scaled 196.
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
