/*
 * Horizontal row of three single-line text columns built in code, with column widths and text
 * sizes given in 1280x720 units and passed through ScreenScaler. Callers fill it with bind and
 * restyle it with setSelected as the highlight moves over it.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.ScreenScaler;

/**
 * One channel row: number, name and the programme on air; selected rows are brighter.
 */
public class ChannelItemView extends LinearLayout {
    private final TextView numberView;
    private final TextView nameView;
    private final TextView eventView;

    public ChannelItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        numberView = addText(context, 70, 26);
        nameView = addText(context, 130, 26);
        eventView = addText(context, 190, 20);
        // Starts in the unselected style, so a new row is dim until a highlight reaches it.
        setSelected(false, false);
    }

    private TextView addText(Context context, int width, int size) {
        TextView view = new TextView(context);
        view.setSingleLine(true);
        // The scaled number is used directly as pixels, so the text follows the same screen
        // scaling as the column widths.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(size));
        addView(view, new LinearLayout.LayoutParams(ScreenScaler.scale(width), LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void bind(String number, String name, String event) {
        numberView.setText(number);
        nameView.setText(name);
        eventView.setText(event);
    }

    public void setSelected(boolean selected, boolean focused) {
        // Name and number keep one colour and change only in alpha: full for the selected row,
        // about 70% otherwise.
        int color = selected ? 0xffefefef : 0xb2efefef;
        numberView.setTextColor(color);
        nameView.setTextColor(color);
        eventView.setTextColor(selected ? 0x80ffffff : 0x4cffffff);
        // The grey backing shows only on a selected row while the list is unfocused, so the chosen
        // row stays marked when focus is elsewhere; a focused selected row gets no backing.
        setBackgroundColor(selected && !focused ? 0x36b3b3b3 : Color.TRANSPARENT);
    }
}
