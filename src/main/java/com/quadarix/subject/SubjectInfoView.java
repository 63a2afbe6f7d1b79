/*
 * Subject panel variant that shows a title, subtitle and description for the poster being focused.
 * onPosterBound records the item and fades the block down to 0.1 alpha over 300 ms.
 * InfoFadeListener then fills in the texts and fades it back up, passing fadeOutListener to that
 * second fade. initViews creates the views and their colors; buildViews places the block according
 * to rankType.
 */
package com.quadarix.subject;

import android.content.Context;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.NewsItem;
import com.quadarix.model.SubjectInfo;
import com.quadarix.model.SubjectRegion;
import com.quadarix.app.BasePage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SubjectInfoView extends RankSubjectPanel {
	TextView titleView;
	TextView subtitleView;
	TextView descriptionView;
	AbsoluteLayout container;
	/**
	 * Shared with InfoFadeListener, which reads it when the fade-down ends. When several binds
	 * arrive within one fade, the texts shown are those of the last item bound.
	 */
	NewsItem item;
	private Animator.AnimatorListener fadeInListener = new InfoFadeListener(this);
	Animator.AnimatorListener fadeOutListener = new InfoFadeOutListener(this);
	
	public SubjectInfoView(BasePage page, SubjectInfo rankModel) {
		super(page, rankModel);
	}
	
	/**
	 * Expects a "#RRGGBB" string: the first character is dropped, the rest is parsed as hex and
	 * forced opaque, so "#336699" gives 0xFF336699. Bad hex falls back to defaultColor, and so
	 * does "#80336699", because 0x80336699 overflows int. A null or empty string throws an
	 * exception that is not a NumberFormatException, which reaches the catch in initViews.
	 */
	private int parseColor(String color, int defaultColor) {
		try {
			return 0xFF000000 | Integer.parseInt(color.substring(1), 16);
		} catch (NumberFormatException e) {
		}
		
		return defaultColor;
	}
	
	@Override
	public void onPosterBound(NewsItem item) {
		// Stored before the fade starts, so InfoFadeListener sees this item when the fade ends.
		this.item = item;
		ViewPropertyAnimator.animate(container).cancel();
		ViewPropertyAnimator.animate(container).alpha(0.1F).setDuration(300).setListener(fadeInListener).start();
	}
	
	@Override
	protected void buildViews() {
		super.buildViews();
		
		// Only rankType 1 and 2 attach the container; for other values it is built but never
		// added. Type 1 places it at x 72 and type 2 at x 590, both scaled, with a scaled width of
		// 636 and a -2 (WRAP_CONTENT) height.
		if (1 == rankModel.rankType) {
			rootLayout.addView(container, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(636), -2, ScreenScaler.scale(72), ScreenScaler.scale(60)));
		} else if (2 == rankModel.rankType) {
			rootLayout.addView(container, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(636), -2, ScreenScaler.scale(590), ScreenScaler.scale(60)));
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		Context context = PageNavigator.getContext();
		titleView = new TextView(context);
		titleView.setSingleLine(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(46));
		subtitleView = new TextView(context);
		subtitleView.setSingleLine(true);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
		descriptionView = new TextView(context);
		descriptionView.setMaxLines(6);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(26));
		container = new AbsoluteLayout(context);
		container.addView(titleView, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(636), -2, 0, 0));
		container.addView(subtitleView, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(636), -2, 0, ScreenScaler.scale(64)));
		container.addView(descriptionView, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(636), -2, 0, ScreenScaler.scale(112)));
	    // Colors come from the first layout element, and the subtitle uses titleColor as well. An
	    // empty list, an element that is not a SubjectRegion, or a null or empty color string
	    // lands in the catch, which applies the same defaults.
	    SubjectRegion item;
		try {
			item = (SubjectRegion) rankModel.layoutElements.get(0);
			titleView.setTextColor(parseColor(item.titleColor, 0xFFEFEFEF));
			subtitleView.setTextColor(parseColor(item.titleColor, 0xFFEFEFEF));
			descriptionView.setTextColor(parseColor(item.descriptionColor, 0xBFEFEFEF));
		} catch (Exception e) {
			titleView.setTextColor(0xFFEFEFEF);
			subtitleView.setTextColor(0xFFEFEFEF);
			descriptionView.setTextColor(0xBFEFEFEF);
		}
	}
}
