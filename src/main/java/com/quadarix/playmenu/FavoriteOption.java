/*
 * Menu option with no list of choices whose title and icon depend on a mode and a value; modes 4
 * and 8 select different title sets and icon pairs (add_n/add_f or delete_n/delete_f). It reports
 * zero options, fills no items, ignores value changes and option data, and select only calls
 * refresh without touching the value.
 */
package com.quadarix.playmenu;

import com.eagleapp.screen.R;

import java.util.Map;

public class FavoriteOption extends PlayMenuOption {

    // mode 4 offers adding the item, mode 8 offers removing it
    @Override
    protected void updateTitle() {
        title = null;

        // A title needs both a known mode and a known value; for example mode 8 with value 48
        // gives the same text as values 32 and 80, while mode 4 with value 96 leaves title null.
        switch (getMode()) {
            case 4:
                switch (getValue()) {
                    case 16:
                        title = "添加到我的频道";
                        break;
                    case 32:
                        title = "添加到我的收藏";
                        break;
                    case 48:
                        title = "添加到我的收藏";
                        break;
                    case 64:
                        title = "添加到儿歌收藏";
                        break;
                    case 80:
                        title = "添加到我的收藏";
                        break;
                }
                break;
            case 8:
                switch (getValue()) {
                    case 16:
                        title = "从我的频道删除";
                        break;
                    case 32:
                        title = "从我的收藏删除";
                        break;
                    case 48:
                        title = "从我的收藏删除";
                        break;
                    case 64:
                        title = "从儿歌收藏删除";
                        break;
                    case 80:
                        title = "从我的收藏删除";
                        break;
                }
                break;

        }
    }

    @Override
    protected void updateIcon() {
        iconRes = 0;
        switch (getMode()) {
            case 4:
                // Focus state 0 picks the normal drawable and states 1 to 3 the focused one,
                // within the pair chosen by mode; any mode besides 4 and 8 leaves iconRes at 0.
                switch (getFocusState()) {
                    case 0:
                        iconRes = R.drawable.add_n;
                        break;
                    case 1:
                        iconRes = R.drawable.add_f;
                        break;
                    case 2:
                        iconRes = R.drawable.add_f;
                        break;
                    case 3:
                        iconRes = R.drawable.add_f;
                        break;
                }
                break;
            case 8:
                switch (getFocusState()) {
                    case 0:
                        iconRes = R.drawable.delete_n;
                        break;
                    case 1:
                        iconRes = R.drawable.delete_f;
                        break;
                    case 2:
                        iconRes = R.drawable.delete_f;
                        break;
                    case 3:
                        iconRes = R.drawable.delete_f;
                        break;
                }
                break;
        }
    }

    @Override
    protected void updateValueText() {
        // This option shows no value text, value icon or arrow, because each of these update
        // methods clears its field unconditionally.
        valueText = null;
    }

    @Override
    protected void updateValueIcon() {
        valueIconRes = 0;
    }

    @Override
    protected void updateArrow() {
        arrowRes = 0;
    }

    @Override
    public int getItemIndex(int position) {
        // Identity mapping: list position and item index are the same.
        return position;
    }

    @Override
    public void fillItems(Map map) {

    }

    @Override
    public void onValueChanged(boolean clickFlag, Object data) {

    }

    @Override
    public void setOptionData(Object data) {

    }

    @Override
    public int getOptionCount() {
        // Zero choices, so an adapter sized from this count would hold no cells.
        return 0;
    }

    @Override
    public PlayMenuOption select(int position) {
        // The position argument is not read; the method only refreshes and returns this option.
        refresh();
        return this;
    }
}
