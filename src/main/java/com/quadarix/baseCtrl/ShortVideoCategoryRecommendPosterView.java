/*
 * PosterItemView at design size 240 by 148. setData binds a ProgramItem through bindPoster and
 * records its content type; other data falls back to the base handling. setMode shows the selected
 * overlay only for mode 1.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;

import com.quadarix.model.ProgramItem;

/**
 * Short video poster cell (landscape picture and title); in collect mode (mode 1) it carries the
 * mark of an entry that can be removed.
 */
public class ShortVideoCategoryRecommendPosterView extends PosterItemView {
	private String contentType;
	private String defaultContentType;

	public ShortVideoCategoryRecommendPosterView(Context context) {
		super(context, 240, 148);
	}

	public ShortVideoCategoryRecommendPosterView(Context context, AttributeSet attrs) {
		super(context, attrs, 240, 148);
	}

	public void bindPoster(String imageUrl, String tag, String title, String description, String id) {
		// Only the image and title reach the shared bind; the description becomes the view's
		// content description.
		bind(imageUrl, title);
		setContentDescription(description);
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/** Content type of the list, used for items that do not name their own. */
	public void setDefaultContentType(String contentType) {
		this.defaultContentType = contentType;
	}

	public void setMode(int mode) {
		setSelectedState(mode == 1);
	}

	@Override
	public void setData(Object data) {
		if (data instanceof ProgramItem) {
			ProgramItem item = (ProgramItem) data;
			bindPoster(item.imgUrl, "", item.title, item.description, item.sid);
			setContentType(item.contentType);
		} else {
			// Anything but a ProgramItem, null included, goes to the base class, so PicAlbumData
			// still binds here.
			super.setData(data);
		}
	}
}
