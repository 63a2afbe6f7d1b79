package com.quadarix.playmenu;

import com.quadarix.baseCtrl.support.ItemProvider;

/**
 * One entry of the play menu: its shown title, icons and value text follow its value, its focus
 * state (0 normal, 1 to 3 focused) and its mode (4 add, 8 remove).
 */
public abstract class PlayMenuOption implements ItemProvider {
    public String title;
    public int iconRes;
    public String valueText;
    public int valueIconRes;
    public int arrowRes;

    private int value;
    private int focusState;
    private int mode = 4;

    public int getFocusState() {
        return focusState;
    }

    public void setFocusState(int focusState) {
        this.focusState = focusState;
        refresh();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        refresh();
    }

    /** Recomputes the title, icons, value text and arrow from the current state. */
    public void refresh() {
        updateTitle();
        updateIcon();
        updateValueText();
        updateValueIcon();
        updateArrow();
    }

    /** Maps a list position to the option index it stands for. */
    public int getItemIndex(int position) {
        return position;
    }

    /** A chosen voice or menu entry selects its value as a click would. */
    @Override
    public void onItemSelected(Object value) {
        select((Integer) value);
        onValueChanged(true, value);
    }

    protected abstract void updateTitle();

    protected abstract void updateIcon();

    protected abstract void updateValueText();

    protected abstract void updateValueIcon();

    protected abstract void updateArrow();

    public abstract void setOptionData(Object data);

    public abstract int getOptionCount();

    public abstract PlayMenuOption select(int position);
}
