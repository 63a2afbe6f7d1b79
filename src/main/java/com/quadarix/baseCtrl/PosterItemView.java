/*
 * Absolute-layout poster cell built from design sizes (168 by 250 unless a subclass passes others)
 * scaled by ScreenScaler. initViews stacks the picture, a title strip at the foot and a selected
 * overlay covering the whole cell; setData maps a ProgramItem or PicAlbumData to bind and anything
 * else to the default poster; setFocus and setSelectedState change only the title and the overlay.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.PicAlbumData;
import com.quadarix.model.ProgramItem;

/**
 * Poster cell of a poster wall: the picture with its title on a strip at the foot, a mark for
 * the selected state, and the focus look. It takes a ProgramItem, a PicAlbumData or null.
 */
public class PosterItemView extends AbsoluteLayout implements ListItemView {
	protected ImageLoadView posterImage;
	protected MarqueeText titleText;
	protected View selectedMark;
	/**
	 * Design-unit sizes, kept so that onMeasure can scale them again.
	 */
	private int designWidth;
	private int designHeight;

	public PosterItemView(Context context) {
		this(context, 168, 250);
	}

	protected PosterItemView(Context context, AttributeSet attrs, int width, int height) {
		super(context, attrs);
		initViews(width, height);
	}

	protected PosterItemView(Context context, int width, int height) {
		super(context);
		initViews(width, height);
	}

	/**
	 * Children are added in draw order: picture, title strip, then the overlay on top of both.
	 */
	private void initViews(int width, int height) {
		designWidth = width;
		designHeight = height;
		int w = ScreenScaler.scale(width);
		int h = ScreenScaler.scale(height);
		int titleHeight = ScreenScaler.scale(36);
		posterImage = new ImageLoadView(getContext());
		posterImage.setScaleType(ImageLoadView.ScaleType.FIT_XY);
		addView(posterImage, new LayoutParams(w, h, 0, 0));
		titleText = new MarqueeText(getContext());
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(getResources().getColor(R.color.color_poster_text_normal));
		titleText.setBackgroundResource(R.drawable.history_poster_shade_normal);
		titleText.setTextSize(0, ScreenScaler.scale(22));
		// With a height of 250 and a 36 strip, the title sits at y = scale(250) - scale(36), flush
		// with the bottom.
		addView(titleText, new LayoutParams(w, titleHeight, 0, h - titleHeight));
		selectedMark = new View(getContext());
		selectedMark.setBackgroundResource(R.drawable.universal_poster_shade_focus);
		selectedMark.setVisibility(INVISIBLE);
		addView(selectedMark, new LayoutParams(w, h, 0, 0));
	}

	@Override
	public void setData(Object data) {
		if (data instanceof ProgramItem) {
			bind(((ProgramItem) data).imgUrl, ((ProgramItem) data).title);
		} else if (data instanceof PicAlbumData) {
			bind(((PicAlbumData) data).imageUrl, ((PicAlbumData) data).title);
		} else {
			// Null and any other type show the default poster with an empty title, which
			// DefaultPosterView reads as a cell without data.
			bind(null, "");
		}
	}

	/** Shows a picture (the default poster while the URL is null) and a title. */
	protected void bind(String imageUrl, String title) {
		// A null URL uses the bundled default poster; otherwise the placeholder shows while the
		// loader fetches the URL.
		if (imageUrl == null) {
			posterImage.setImageResource(ToastManager.getDefaultPosterRes());
		} else {
			posterImage.loadPlaceholder(imageUrl, ToastManager.getPlaceholderRes());
		}
		titleText.setText(title);
	}

	@Override
	public void setFocus(boolean focused) {
		titleText.setFocus(focused);
		titleText.setTextColor(getResources().getColor(focused ? R.color.color_poster_text_focused : R.color.color_poster_text_normal));
	}

	public void setSelectedState(boolean selected) {
		selectedMark.setVisibility(selected ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size always equals the scaled design size, whatever the parent's measure
		// specs ask for.
		setMeasuredDimension(ScreenScaler.scale(designWidth), ScreenScaler.scale(designHeight));
	}
}
