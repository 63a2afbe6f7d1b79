/*
 * Menu option with two choices, positions 0 and 1 stored as values 16 and 32, whose title is fixed
 * while its icon and value text follow the stored value. select sets the value and calls refresh,
 * and the update methods read getValue and getFocusState to pick drawables and text. fillItems
 * maps each label to a MapEntryListener for its position, and onValueChanged reports changes to
 * PlayMenuView as OPTION_CYCLE.
 */
package com.quadarix.playmenu;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.baseView.PlayMenuView;

import java.util.Map;

public class CycleOption extends PlayMenuOption {

    @Override
    protected void updateTitle() {
        title = "播放模式";
    }

    @Override
    protected void updateIcon() {
        iconRes = 0;
        // The icon family is picked by value first and the normal or focused drawable by focus
        // state second: value 32 with focus state 0 gives single_cycle_normal, with state 2
        // single_cycle_focus. A value other than 16 or 32 leaves iconRes at 0.
        switch (getValue()) {
            case 16:
                switch (getFocusState()) {
                    case 0:
                        iconRes = R.drawable.list_cycle_normal;
                        break;
                    case 1:
                        iconRes = R.drawable.list_cycle_focus;
                        break;
                    case 2:
                        iconRes = R.drawable.list_cycle_focus;
                        break;
                    case 3:
                        iconRes = R.drawable.list_cycle_focus;
                        break;
                }
                break;
            case 32:
                switch (getFocusState()) {
                    case 0:
                        iconRes = R.drawable.single_cycle_normal;
                        break;
                    case 1:
                        iconRes = R.drawable.single_cycle_focus;
                        break;
                    case 2:
                        iconRes = R.drawable.single_cycle_focus;
                        break;
                    case 3:
                        iconRes = R.drawable.single_cycle_focus;
                        break;
                }
                break;
        }
    }

    @Override
    protected void updateValueText() {
        valueText = null;
        // Uses the same value-to-text pairs as getLabel, so the value text matches the label of
        // the selected position.
        switch (getValue()) {
            case 16:
                valueText = "列表循环";
                break;
            case 32:
                valueText = "单曲循环";
                break;
        }
    }

    @Override
    protected void updateValueIcon() {
        valueIconRes = 0;
    }

    @Override
    protected void updateArrow() {
        arrowRes = 0;
        // Only the focus state matters here: 0 gives arrow_n, 1 to 3 give arrow_f, anything else
        // gives 0.
        switch (getFocusState()) {
            case 0:
                arrowRes = R.drawable.arrow_n;
                break;
            case 1:
                arrowRes = R.drawable.arrow_f;
                break;
            case 2:
                arrowRes = R.drawable.arrow_f;
                break;
            case 3:
                arrowRes = R.drawable.arrow_f;
                break;
        }
    }


    @Override
    public void fillItems(Map map) {
        int size = getOptionCount();
        for(int i=0;i<size;++i){
            map.put(getLabel(i),new MapEntryListener(this,i));
        }
    }

    @Override
    public void onValueChanged(boolean clickFlag, Object data) {
        // The int cast unboxes data, which therefore has to be an Integer.
        PlayMenuView.onOptionChanged(PlayMenuOptionType.OPTION_CYCLE, (int) data, true);
    }

    @Override
    public void setOptionData(Object data) {

    }

    @Override
    public int getOptionCount() {
        return 2;
    }

    @Override
    public PlayMenuOption select(int position) {
        switch (position) {
            case 0:
                setValue(16);
                break;
            case 1:
                setValue(32);
                break;
        }
        refresh();
        return this;
    }

    public String getLabel(int position){
        // Positions outside 0 and 1 return the empty string, not null.
        String ret = "";
        switch (position) {
            case 0:
                ret = "列表循环";
                break;
            case 1:
                ret = "单曲循环";
                break;
        }
        return ret;
    }
}
