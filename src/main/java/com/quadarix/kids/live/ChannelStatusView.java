/*
 * A row that shows a marquee program title and a subtitle beside a status icon, at a fixed
 * measured size. setInfo stores the text and the ProgramType. updateStyle applies the colors, the
 * background, the marquee focus and the icon for that type. Because setInfo does not touch the
 * icon, it should be followed by updateStyle for the icon to change.
 */
package com.quadarix.kids.live;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.live.support.ProgramType;

public class ChannelStatusView extends LinearLayout {
    private ImageView statusIcon;
    private TextView subtitleView;
    private MarqueeText titleView;
    /**
     * Decides which icon updateStyle shows. It starts as PREVUE, so a new row has no visible icon.
     */
    private ProgramType type;

    public ChannelStatusView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        LinearLayout horizontal = new LinearLayout(context);
        horizontal.setOrientation(HORIZONTAL);

        LinearLayout vertical = new LinearLayout(context);
        vertical.setOrientation(VERTICAL);

        titleView = new MarqueeText(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewDimens.titleTextSize);

        subtitleView = new TextView(getContext());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewDimens.subtitleTextSize);

        statusIcon = new ImageView(context);
        statusIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        statusIcon.setImageResource(R.drawable.live_living_ing);

        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT. A fresh params object is made for each child
        // so that margins set later don't leak to earlier children.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);

        vertical.addView(titleView, layoutParams);
        layoutParams = new LinearLayout.LayoutParams(-2, -2);

        vertical.addView(subtitleView, layoutParams);
        // Weight 1 lets the text column take the width left over after the icon, which pushes the
        // icon to the right edge.
        layoutParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
        layoutParams.setMargins(ViewDimens.titleMarginLeft, 0, 0, 0);

        horizontal.addView(vertical, layoutParams);
        layoutParams = new LinearLayout.LayoutParams(ViewDimens.statusIconWidth,
                ViewDimens.statusIconHeight);
        layoutParams.setMargins(0, ViewDimens.statusIconMarginTop,
                ViewDimens.statusIconMarginRight, 0);
        horizontal.addView(statusIcon, layoutParams);

        addView(horizontal, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, -2));

        setGravity(Gravity.CENTER);
        type = ProgramType.PREVUE;

        updateStyle(false, false, false);
    }

    public void setInfo(String subtitle, ProgramType type, String title) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        this.type = type;
    }

    public void updateStyle(boolean isPlaying, boolean isSelected, boolean isFocused) {
        // There are three looks. A selected and focused row keeps a transparent background and
        // runs the marquee. A selected row without focus gets a translucent grey background.
        // Unselected rows get lower-alpha text and no marquee.
        if (isSelected) {
            if (isFocused) {
                setBackgroundColor(Color.TRANSPARENT);
            } else {
                setBackgroundColor(0x36b3b3b3);
            }

            titleView.setFocus(isFocused);
            titleView.setTextColor(0xffefefef);
            subtitleView.setTextColor(0x80ffffff);
        } else {
            titleView.setFocus(false);
            setBackgroundColor(Color.TRANSPARENT);
            titleView.setTextColor(0xb2efefef);
            subtitleView.setTextColor(0x4cffffff);
        }

        // Playing rows use the _ing drawables. RECORD_EMPTY and PREVUE hide the icon with
        // INVISIBLE, which keeps its space in the layout so the text column's width doesn't
        // change.
        if (isPlaying) {
            switch (type) {
                case RECORD_EMPTY:
                case PREVUE:
                    statusIcon.setVisibility(View.INVISIBLE);
                    break;
                case RECORD:
                    statusIcon.setImageResource(R.drawable.live_record_ing);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
                case LIVE:
                    statusIcon.setImageResource(R.drawable.live_living_ing);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            switch (type) {
                case RECORD_EMPTY:
                case PREVUE:
                    statusIcon.setVisibility(View.INVISIBLE);
                    break;
                case RECORD:
                    statusIcon.setImageResource(R.drawable.live_record);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
                case LIVE:
                    statusIcon.setImageResource(R.drawable.live_living);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public ProgramType getType() {
        return type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent offered with the fixed rootMeasure size; the children
        // still get the measure pass that super performs.
        setMeasuredDimension(ViewDimens.rootMeasureWidth, ViewDimens.rootMeasureHeight);
    }
}
