/*
 * Horizontal list cell holding one MarqueeText, inflated from view_menu_journal_item, that shows
 * data as text and switches text colour and focus by state.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.widget.LinearLayout;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.helper.ScreenScaler;

public class MenuJournalItem extends LinearLayout implements ListItemView {
    private MarqueeText journalText;

    public MenuJournalItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.view_menu_journal_item, this);
        journalText = (MarqueeText) findViewById(R.id.view_menu_journal_item_text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures the inflated children first; the fixed scaled 440 by 62 size
        // then replaces whatever size that produced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(ScreenScaler.scaleSize(440), ScreenScaler.scaleSize(62));
    }

    @Override
    public int getExtraInfo() {
        return 0;
    }
    @Override
    public void setType(int type) {

    }

    @Override
    public void setData(Object data) {
        // A null data throws NullPointerException here.
        journalText.setText(data.toString());
    }

    @Override
    public void setState(int state) {
        // States 1 and 3 give opaque text and setFocus(true); every other state uses the same
        // colour with alpha 0xA3, about 64 percent, and setFocus(false).
        switch (state) {
            case 1:
            case 3:
                journalText.setTextColor(0xFFEFEFEF);
                journalText.setFocus(true);
                break;
            default:
                journalText.setTextColor(0xA3EFEFEF);
                journalText.setFocus(false);
                break;
        }
    }
}
