/*
 * Fixed-size poster tile built in code: an image, a shadow overlay, a title and a play icon, each
 * placed at absolute positions from PosterLayoutConfig. bind loads the image and stores the title.
 * setState switches between a selected look (two-line white title at double width, play icon
 * shown) and an unselected look (single-line ellipsized translucent title, icon hidden). onMeasure
 * ignores the parent's constraints and reports the configured size.
 */
package com.quadarix.subject;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.common.ShadowView;
import com.quadarix.helper.PosterLayoutConfig;
import com.quadarix.helper.ToastManager;

public class ShortSubjectPosterView extends AbsoluteLayout {

	private ImageLoadView poster;
	private TextView titleView;
	/**
	 * Kept apart from titleView's text because setState rebuilds the displayed text from it in
	 * both looks.
	 */
	private String title;
	private ImageView playIcon;


	public ShortSubjectPosterView(Context context) {
		super(context);
		initViews();
	}

	public ShortSubjectPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ShortSubjectPosterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {

		Context c = getContext();
		// Children draw in the order they are added: poster first, the shadow over it, then the
		// title and the play icon on top.
		poster = new ImageLoadView(c);	
		poster.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(poster, new LayoutParams(
		        PosterLayoutConfig.posterWidth, 
		        PosterLayoutConfig.posterHeight,
				PosterLayoutConfig.posterX, 
				PosterLayoutConfig.posterY));
		
		addView(new ShadowView(c), new LayoutParams(
		        PosterLayoutConfig.shadowWidth, 
		        PosterLayoutConfig.shadowHeight,
				PosterLayoutConfig.shadowX, 
				PosterLayoutConfig.shadowY));
		
		titleView = new TextView(c);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PosterLayoutConfig.titleTextSize);
        addView(titleView, new LayoutParams(PosterLayoutConfig.titleWidth, PosterLayoutConfig.titleHeight, PosterLayoutConfig.titleX, PosterLayoutConfig.titleY));
        
        playIcon = new ImageView(c);
        playIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        playIcon.setImageResource(R.drawable.short_subject_play);

        addView(playIcon, new LayoutParams(PosterLayoutConfig.playIconWidth, PosterLayoutConfig.playIconHeight, PosterLayoutConfig.playIconX, PosterLayoutConfig.playIconY));
        
        // Starts in the unselected look; title is still null at this point, so the title view
        // shows no text until bind.
        setState(false);
	}
	
	public void bind(String img, String title) {
		// bind writes the raw title into the view even when selected, replacing the two-line
		// trimmed text; calling setState(true) again reapplies the trimming.
		poster.loadWithCallback(img, ToastManager.defaultOptions());
		this.title = title;
		titleView.setText(title);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// super.onMeasure still runs so the children get measured; the result is then overwritten
		// with the configured size whatever the specs were.
		setMeasuredDimension(PosterLayoutConfig.measuredWidth, PosterLayoutConfig.measuredHeight);
	}

	public void setState(boolean selected) {
	    if (selected) {
            titleView.setSingleLine(false);
            titleView.setMaxLines(2);
            titleView.setTextColor(Color.WHITE);
            // In the selected look the title box doubles in width (a titleWidth of 200 gives 400
            // px). The text shown is the result of ToastManager.ellipsize with titleWidth and a
            // limit of 2, not the raw title.
            titleView.setLayoutParams(new LayoutParams(
                    PosterLayoutConfig.titleWidth * 2, 
                    PosterLayoutConfig.titleHeight, PosterLayoutConfig.titleX, 
                    PosterLayoutConfig.titleY));
            titleView.setText(ToastManager.ellipsize(
                    title, TextStyle.PAINT, 
                    PosterLayoutConfig.titleWidth,
                    2));
            playIcon.setVisibility(View.VISIBLE);

        }
        else {
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // ARGB 0x7fffffff is white at about half alpha, which gives the dimmed unselected
            // title.
            titleView.setTextColor(0x7fffffff);
            titleView.setLayoutParams(new LayoutParams(
                    PosterLayoutConfig.titleWidth,
                    PosterLayoutConfig.titleHeight, 
                    PosterLayoutConfig.titleX, 
                    PosterLayoutConfig.titleY));
            titleView.setText(title);
            playIcon.setVisibility(View.INVISIBLE);

        }
	}
}
