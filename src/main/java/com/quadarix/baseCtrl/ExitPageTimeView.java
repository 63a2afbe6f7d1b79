/*
 * Builds a small clock from a fixed-size time icon followed by a text view, which fills the
 * remaining width and starts with TimeServer's current clock string. At construction the view
 * registers with TimeServer a per-second tick callback created around this view. timeText has
 * package access, so code in this package can update the text. onMeasure pins the view to the
 * sizes in SizeConfig.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.SecondTickCallback;
import com.quadarix.helper.SizeConfig;
import com.quadarix.helper.TimeServer;

public class ExitPageTimeView extends LinearLayout {

    /**
     * Created during field initialization, before initViews registers it, so the registration
     * always receives a non-null listener.
     */
    private SecondTickCallback listener = new ExitPageTimeTickListener(this);

    public ExitPageTimeView(Context context){
        super(context);
        initViews();
    }

    public ExitPageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    TextView timeText;

    private void initViews() {
        Context context = this.getContext();

        ImageView timeIcon = new ImageView(context);
        timeIcon.setImageResource(R.drawable.exit_page_time_icon);
        timeIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeConfig.exitTimeIconWidth,SizeConfig.exitTimeIconHeight);
        params.setMargins( 0,SizeConfig.exitTimeIconTopMargin, 0, 0 );
        addView(timeIcon,params);

        timeText = new TextView(context);
        timeText.setGravity(Gravity.CENTER);
        // The alpha byte is below full, so the text is drawn white and slightly transparent.
        timeText.setTextColor(0xCCffFFFF);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeConfig.exitTimeTextSize);

        // -1 is MATCH_PARENT for both sides; weight 1 gives the text all the width left after the
        // icon.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1,-1,1f);
        addView(timeText,param);

        String timeString = TimeServer.getCurrentClock();
        timeText.setText(timeString);


        TimeServer.addSecondTickCallback(listener);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first so the children are measured, then the view's own size is
        // overridden with the fixed configured width and height, whatever the parent offered.
        this.setMeasuredDimension(SizeConfig.exitTimeWidth, SizeConfig.exitTimeHeight);
    }
}
