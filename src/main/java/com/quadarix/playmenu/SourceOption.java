/*
 * A menu option whose choices are a list of labels; its value is an index into that list, and its
 * shown value text is the label at that index. Choices made in the menu go to
 * PlayMenuView.onOptionChanged together with this option's type, so the view acts on the index
 * rather than on the label.
 */
package com.quadarix.playmenu;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.baseView.PlayMenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list option (sources, definitions, scales, players, episodes, subtitles): its value is the
 * position of the chosen label.
 */
public class SourceOption extends PlayMenuOption {
    private final PlayMenuOptionType type;
    private final String name;
    private List labels = new ArrayList();

    public SourceOption(PlayMenuOptionType type, String name) {
        this.type = type;
        this.name = name;
        // Refreshed at construction so the title and arrow are set before any data arrives; the
        // value text stays null while the list is empty.
        refresh();
    }

    @Override
    protected void updateTitle() {
        title = name;
    }

    @Override
    protected void updateIcon() {
        iconRes = 0;
    }

    @Override
    protected void updateValueText() {
        // Null rather than empty text when the value is outside the list, e.g. value 3 with two
        // labels.
        valueText = getValue() >= 0 && getValue() < labels.size() ? getLabel(getValue()) : null;
    }

    @Override
    protected void updateValueIcon() {
        valueIconRes = 0;
    }

    @Override
    protected void updateArrow() {
        arrowRes = getFocusState() == 0 ? R.drawable.arrow_n : R.drawable.arrow_f;
    }

    @Override
    public void fillItems(Map map) {
        for (int i = 0; i < labels.size(); ++i) {
            // Labels are the map keys, so of two equal labels only the later index is kept.
            map.put(getLabel(i), new MapEntryListener(this, i));
        }
    }

    @Override
    public void onValueChanged(boolean clickFlag, Object data) {
        // data must be an Integer index; any other type throws ClassCastException.
        PlayMenuView.onOptionChanged(type, (Integer) data, clickFlag);
    }

    /** data is the list of labels, one per choice. */
    @Override
    public void setOptionData(Object data) {
        // Null data clears the choices; the value isn't reset, so it can point past the new list
        // until select is called.
        labels = data == null ? new ArrayList() : (List) data;
        refresh();
    }

    @Override
    public int getOptionCount() {
        return labels.size();
    }

    @Override
    public PlayMenuOption select(int position) {
        if (position >= 0 && position < labels.size()) {
            // An out-of-range position keeps the old value but still refreshes.
            setValue(position);
        }
        refresh();
        return this;
    }

    public String getLabel(int position) {
        return position >= 0 && position < labels.size() ? String.valueOf(labels.get(position)) : "";
    }
}
