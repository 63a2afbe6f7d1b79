/*
 * Vertical tile: a frame holding the picture with a tag in its top left corner and a score in its
 * bottom right, then a title line and a one-line subtitle. setData fills all five and hides the
 * tag or score when its text is empty; setFocus recolors the title, starts or stops its marquee
 * and calls setHighlight, which can also be called alone to tint the text area.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;

/**
 * Recommended video tile of the exit page: picture with an optional tag and score, title and
 * subtitle below; focus makes the title scroll, highlight lights the text area.
 */
public class RecommendPosterItemView extends LinearLayout {
	private ImageLoadView posterImage;
	private TextView tagText;
	private TextView scoreText;
	private MarqueeText titleText;
	private TextView subtitleText;

	public RecommendPosterItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		FrameLayout picture = new FrameLayout(context);
		posterImage = new ImageLoadView(context);
		posterImage.setScaleType(ImageLoadView.ScaleType.FIT_XY);
		picture.addView(posterImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tagText = new TextView(context);
		tagText.setTextColor(0xffffffff);
		// Tag text sits on a mostly opaque blue strip so it stays readable over any picture.
		tagText.setBackgroundColor(0xcc1e88e5);
		picture.addView(tagText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		scoreText = new TextView(context);
		scoreText.setTextColor(0xffffc107);
		picture.addView(scoreText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		// Height 0 with weight 1 gives the picture all the height left after the title and
		// subtitle take what they need.
		addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		titleText = new MarqueeText(context);
		titleText.setTextColor(getResources().getColor(R.color.color_poster_text_normal));
		titleText.setTextSize(0, ScreenScaler.scale(24));
		addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		subtitleText = new TextView(context);
		subtitleText.setSingleLine(true);
		// Long subtitles end in an ellipsis instead of wrapping.
		subtitleText.setEllipsize(TextUtils.TruncateAt.END);
		subtitleText.setTextColor(getResources().getColor(R.color.color_home_descript));
		subtitleText.setTextSize(0, ScreenScaler.scale(20));
		addView(subtitleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setData(String title, String imageUrl, String subtitle, String score, String tag) {
		posterImage.loadPlaceholder(imageUrl, ToastManager.getPlaceholderRes());
		titleText.setText(title);
		subtitleText.setText(subtitle);
		scoreText.setText(score);
		// TextUtils.isEmpty is true for null and for empty text, so either hides the score and
		// frees its space.
		scoreText.setVisibility(TextUtils.isEmpty(score) ? GONE : VISIBLE);
		tagText.setText(tag);
		tagText.setVisibility(TextUtils.isEmpty(tag) ? GONE : VISIBLE);
	}

	public void setFocus(boolean focused) {
		titleText.setFocus(focused);
		titleText.setTextColor(getResources().getColor(focused ? R.color.color_poster_text_focused : R.color.color_poster_text_normal));
		setHighlight(focused);
	}

	public void setHighlight(boolean highlight) {
		// The same tint goes on both lines; 0 is fully transparent, so an unhighlighted tile shows
		// its own background.
		titleText.setBackgroundColor(highlight ? 0x661e88e5 : 0);
		subtitleText.setBackgroundColor(highlight ? 0x661e88e5 : 0);
	}
}
