/*
 * Menu option with two choices whose list positions 0 and 1 map to stored values 16 and 32. select
 * writes the value and calls refresh, and the update methods derive the title, icon, value text
 * and arrow from the value and the focus state. fillItems registers one MapEntryListener per
 * label, and onValueChanged forwards a change to PlayMenuView as OPTION_BARRAGE.
 */
package com.quadarix.playmenu;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.baseView.PlayMenuView;

import java.util.Map;

public class BarrageOption extends PlayMenuOption {

    @Override
    protected void updateTitle() {
        title = "弹幕开关";
    }

    @Override
    protected void updateIcon() {
        iconRes = 0;
        // Focus state 0 gets the unfocused drawable and states 1 to 3 the focused one; any other
        // state leaves iconRes at 0.
        switch (getFocusState()) {
            case 0:
                iconRes = R.drawable.menu_barrage_unfocus;
                break;
            case 1:
                iconRes = R.drawable.menu_barrage_focus;
                break;
            case 2:
                iconRes = R.drawable.menu_barrage_focus;
                break;
            case 3:
                iconRes = R.drawable.menu_barrage_focus;
                break;
        }
    }

    @Override
    protected void updateValueText() {
        valueText = null;
        // Values other than 16 and 32 leave valueText null.
        switch (getValue()) {
            case 16:
                valueText = "开";
                break;
            case 32:
                valueText = "关";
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
            // Keys are the labels, so two equal labels would leave only the later listener in the
            // map.
            map.put(getLabel(i),new MapEntryListener(this,i));
        }
    }

    @Override
    public void onValueChanged(boolean clickFlag, Object data) {
        // data must be a boxed Integer; anything else throws ClassCastException at the cast.
        PlayMenuView.onOptionChanged(PlayMenuOptionType.OPTION_BARRAGE, (int) data, true);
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
        // Runs even for a position outside 0 and 1, which leaves the value unchanged.
        refresh();
        return this;
    }

    public String getLabel(int position){
        String ret = "";
        switch (position) {
            case 0:
                ret = "开";
                break;
            case 1:
                ret = "关";
                break;
        }
        return ret;
    }
}
