/*
 * Avatar tile with a detail line placed just under it. setData loads the avatar and sets the text;
 * setFocus either grows the avatar to 1.1 and fades the detail in over 150 ms, or hides the detail
 * at once, shrinks the avatar back to 1.0 and calls onHide on the action listener. The three
 * listener classes built with this view handle the ends of these animations.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;

/**
 * "Nearby people" tile: an avatar that grows and lights up with focus, and a detail line that
 * fades in under it; the action listener hears when the detail is shown or hidden.
 */
public class NearbyPersonPosterView extends AbsoluteLayout {
	ImageLoadView avatarImage;
	TextView detailView;
	PosterActionListener actionListener;

	public NearbyPersonPosterView(Context context) {
		super(context);
		int size = ScreenScaler.scale(120);
		avatarImage = new ImageLoadView(context);
		// Dimmed at rest; this setAlpha takes 0 to 255, so 140 is a little over half opacity.
		avatarImage.setAlpha(140);
		addView(avatarImage, new LayoutParams(size, size, 0, 0));
		detailView = new TextView(context);
		detailView.setVisibility(INVISIBLE);
		// Placed at y = size, directly below the square avatar, and as wide as it.
		addView(detailView, new LayoutParams(size, LayoutParams.WRAP_CONTENT, 0, size));
	}

	public void setData(String avatarUrl, String detail) {
		avatarImage.loadPlaceholder(avatarUrl, ToastManager.getPlaceholderRes());
		detailView.setText(detail);
	}

	public void setActionListener(PosterActionListener listener) {
		actionListener = listener;
	}

	public void setFocus(boolean focused) {
		if (focused) {
			ViewPropertyAnimator.animate(avatarImage).scaleX(1.1F).scaleY(1.1F).setDuration(150L).setListener(new NearbyPersonShowListener(this));
			AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setDuration(150L);
			fadeIn.setAnimationListener(new NearbyPersonAnimationListener(this));
			detailView.startAnimation(fadeIn);
		} else {
			// A fade that is still running is stopped before the detail is hidden.
			detailView.clearAnimation();
			detailView.setVisibility(INVISIBLE);
			ViewPropertyAnimator.animate(avatarImage).scaleX(1.0F).scaleY(1.0F).setDuration(150L).setListener(new NearbyPersonAlphaListener(this));
			if (actionListener != null) {
				actionListener.onHide();
			}
		}
	}
}
