/*
 * Subtitle overlay that inflates its layout into itself and writes text and style to the one
 * TextView inside it. setStyle applies size, color, normal or bold weight, and a vertical offset
 * scaled by ScreenScaler. A null style leaves the current look unchanged.
 */
package com.quadarix.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.model.CloudSubtitle;

public class SubtitleView extends RelativeLayout {
	private TextView textView;

	public SubtitleView(Context context) {

		super(context);
		initView();
	}

	public SubtitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SubtitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View subtitleView = LayoutInflater.from(getContext()).inflate(
				R.layout.paul_subtitle_layout, this, true);
		// Every constructor path ends here, so textView is set before setData or setStyle can be
		// called.
		textView = (TextView) subtitleView.findViewById(R.id.subtitle_content);
	}

	public void setData(Spanned content) {
		textView.setText(content);
	}

	public void setData(String content) {
		textView.setText(content);
	}

	public void setStyle(CloudSubtitle style) {
		if (style != null) {
			StatLogger.logDebug("subtitleView","---SubtitleView---setStyle---size:"+style.size+"  color:"+style.color+"  thickness:"+style.thickness
					+"  position:"+style.position);
			textView.setTextSize(style.size);
			textView.setTextColor(style.color);
			// A thickness of 0 gives normal weight; any other value gives bold.
			textView.setTypeface(style.thickness == 0 ? Typeface
					.defaultFromStyle(Typeface.NORMAL) : Typeface
					.defaultFromStyle(Typeface.BOLD));
			// The cast needs the text view's layout params to be AbsoluteLayout params, otherwise
			// it throws ClassCastException. The subtitle position is scaled with scaleY before it
			// becomes the y offset.
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) textView.getLayoutParams();
			params.y = ScreenScaler.scaleY(style.position);
			textView.setLayoutParams(params);
		}
	}
}
