/*
 * Text list cell inflated from view_menu_player_item at a fixed scaled 266 by 72 size, whose text
 * brightens only in state 3.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.helper.ScreenScaler;

public class MenuTextItem extends AbsoluteLayout implements ListItemView {
    private TextView text;

    public MenuTextItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_menu_player_item, this);
        text = (TextView) findViewById(R.id.view_menu_player_item_text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the inflated text first; the fixed size then replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(ScreenScaler.scaleSize(266), ScreenScaler.scaleSize(72));
    }

    @Override
    public void setType(int type) {

    }

    @Override
    public void setData(Object data) {
        // data must be non-null, since toString is called on it directly.
        text.setText(data.toString());
    }

    @Override
    public void setState(int state) {
        // Unlike MenuSourceItem and MenuJournalItem, state 1 keeps the dimmed 0xA3-alpha colour
        // here; only state 3 gets the opaque one.
        switch (state) {
            case 3:
                text.setTextColor(0xFFEFEFEF);
                break;
            default:
                text.setTextColor(0xA3EFEFEF);
                break;
        }
    }

    @Override
    public int getExtraInfo() {
        return 0;
    }
}
