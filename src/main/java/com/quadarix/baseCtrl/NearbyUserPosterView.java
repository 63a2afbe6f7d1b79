/*
 * Avatar filling its frame that scales to 1.2 with focus and back to 1.0 without it, each over 150
 * ms; each scale gets an end listener built with this view, so work after the scale happens there
 * rather than in setFocus.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.helper.ToastManager;

/**
 * Avatar of a user on the "videos on map" view: it grows at full opacity with focus and shrinks
 * dimmed without it.
 */
public class NearbyUserPosterView extends FrameLayout {
	ImageLoadView avatarImage;

	public NearbyUserPosterView(Context context) {
		super(context);
		avatarImage = new ImageLoadView(context);
		// Starts dimmed: 153 of 255 is 60 percent opacity.
		avatarImage.setAlpha(153);
		addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAvatar(String url) {
		avatarImage.loadPlaceholder(url, ToastManager.getPlaceholderRes());
	}

	public void setFocus(boolean focused) {
		if (focused) {
			ViewPropertyAnimator.animate(avatarImage).scaleX(1.2F).scaleY(1.2F).setDuration(150L).setListener(new NearbyUserAlphaResetListener(this));
		} else {
			ViewPropertyAnimator.animate(avatarImage).scaleX(1.0F).scaleY(1.0F).setDuration(150L).setListener(new NearbyUserAlphaDimListener(this));
		}
	}
}
