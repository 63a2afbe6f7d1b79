/*
 * Frame with a full-size poster and a tag image in its top right corner. bindPoster loads the
 * poster, then picks the tag source: a bundled resource when ToastManager knows the tag code, else
 * the tag URL, else no tag.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.quadarix.helper.ToastManager;

/**
 * Program poster with its corner tag: a bundled tag icon for the tag code, else the tag's image
 * URL.
 */
public class TagIconPosterView extends FrameLayout {
	private ImageLoadView posterImage;
	private ImageLoadView tagImage;

	public TagIconPosterView(Context context) {
		this(context, null);
	}

	public TagIconPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		posterImage = new ImageLoadView(context);
		posterImage.setScaleType(ImageLoadView.ScaleType.FIT_XY);
		addView(posterImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tagImage = new ImageLoadView(context);
		addView(tagImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void bindPoster(String posterUrl, String contentType, String tagCode, String tagUrl) {
		posterImage.loadPlaceholder(posterUrl, ToastManager.getPlaceholderRes());
		int tagRes = ToastManager.getTagResId(tagCode);
		// -1 means no bundled icon matches; only then is the URL tried, so a known code wins over
		// a URL.
		if (tagRes != -1) {
			tagImage.setImageResource(tagRes);
			tagImage.setVisibility(VISIBLE);
		} else if (!TextUtils.isEmpty(tagUrl)) {
			tagImage.setSrcNoDefault(tagUrl);
			tagImage.setVisibility(VISIBLE);
		} else {
			// GONE hides any tag left over from an earlier binding.
			tagImage.setVisibility(GONE);
		}
	}
}
