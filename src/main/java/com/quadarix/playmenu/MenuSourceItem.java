/*
 * List cell inflated from view_menu_source_item that shows either a text label or a drawable at a
 * fixed scaled 196 by 62 size. setType has to come before setData, because setData reads type to
 * decide which child to show and how to read data.
 */
package com.quadarix.playmenu;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.helper.ScreenScaler;

public class MenuSourceItem extends AbsoluteLayout implements ListItemView {

    private TextView text;
    private ImageView icon;

    /**
     * Defaults to 0, so an item that never gets setType shows text.
     */
    private int type;
    public MenuSourceItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_menu_source_item, this);
        text = (TextView) findViewById(R.id.view_menu_source_item_text);
        icon = (ImageView) findViewById(R.id.view_menu_source_item_icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(ScreenScaler.scaleSize(196), ScreenScaler.scaleSize(62));
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setData(Object data) {
        // type 0 shows a text label, any other type shows a drawable resource
        if(type == 0) {
            // INVISIBLE hides the unused child while it keeps its layout space.
            icon.setVisibility(INVISIBLE);
            text.setText(data.toString());
            text.setVisibility(VISIBLE);
        }
        else {
            text.setVisibility(INVISIBLE);
            // The cast needs an Integer resource id; a String here throws ClassCastException.
            icon.setImageResource((Integer) data);
            icon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setState(int state) {
        // Only the text colour changes, so an icon cell looks the same in every state.
        switch (state) {
            case 1:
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
