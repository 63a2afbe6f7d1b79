/*
 * Builds a subject page by hand on an absolute layout: a title, a description and a full-screen
 * poster strip, plus a Weibo panel on the right when the subject has a topic. On recovery the
 * subject comes from the saved page values; otherwise it comes from RequestHelper, whose reply
 * arrives in onStateChanged and goes to show. Keys go to whichever of the strip and the Weibo
 * panel has the focus, tracked by inWeibo, and a RIGHT or LEFT that they leave unhandled switches
 * between the two.
 */
package com.quadarix.page;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.WeiboExhibitionView;
import com.quadarix.helper.PanelLayoutConfig;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.PlayParams;
import com.quadarix.model.SubjectInfo;
import com.quadarix.subject.RankSubjectPanel;
import com.quadarix.subject.SubjectScrollLayout;

/**
 * Page 15: a subject (params.sid, or linkValue from a subject strip): its title and text, and its
 * items in a poster strip, ranked when the subject shows the index; OK opens an item by its link
 * type (RankSubjectPanel). A subject with a Weibo topic shows its posts in a panel on the right:
 * RIGHT past the strip moves into it, LEFT back.
 */
public class ExtraPage extends BasePage implements StateListener {
	private AbsoluteLayout root;
	private TextView titleView;
	private TextView infoView;
	private ExhibitionView stripView;
	private RankSubjectPanel panel;
	private SubjectInfo subject;
	private WeiboExhibitionView weiboView;
	private boolean inWeibo;

	@Override
	public void onCreate() {
		PlayParams params = PageNavigator.getPageInfo();
		// An empty sid falls back to linkValue, so a subject opened from a strip is looked up by
		// its link.
		String code = params.sid.length() > 0 ? params.sid : params.linkValue;
		root = new AbsoluteLayout(PageNavigator.getContext());
		titleView = new TextView(PageNavigator.getContext());
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(40));
		infoView = new TextView(PageNavigator.getContext());
		infoView.setTextColor(0xBFEFEFEF);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(24));
		stripView = new ExhibitionView(PageNavigator.getContext());
		root.addView(titleView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenScaler.scale(80), ScreenScaler.scale(60)));
		root.addView(infoView, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(1100), -2, ScreenScaler.scale(80), ScreenScaler.scale(130)));
		// The strip fills the whole root from the origin and is added last, so it is drawn above
		// the two text views.
		root.addView(stripView, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
		PageNavigator.setAnchorView(root);
		// On recovery the subject saved by onStop is shown without a new request; otherwise the
		// request reports back through onStateChanged.
		if (PageNavigator.isPageRecovering() && PageNavigator.getPageValue("_subject_info") != null) {
			show((SubjectInfo) PageNavigator.getPageValue("_subject_info"));
		} else {
			RequestHelper.getInstance().requestSubject(code, this);
		}
	}

	/** The subject reply: state 2 shows it, anything else leaves the page. */
	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			show(RequestHelper.getInstance().getSubjectInfo());
		} else {
			PageNavigator.onBackPressed();
		}
	}

	private void show(SubjectInfo info) {
		// A missing or empty subject only shows a toast; panel stays null, so dispatchKeyEvent
		// then handles nothing but Back.
		if (info == null || info.items.size() == 0) {
			ToastManager.getInstance().show(PageNavigator.getStringRes(R.string.app_nosupport_type), "", null, 1);
			return;
		}
		subject = info;
		titleView.setText(info.title);
		infoView.setText(info.information);
		// showIndex sets the rank tag, and it also picks the ranked panel over the plain scroll
		// layout.
		info.showRankTag = info.showIndex;
		panel = info.showIndex ? new RankSubjectPanel(this, info) : new SubjectScrollLayout(this, info);
		panel.setStatsSource(info.code);
		stripView.setExhibitionListener(panel);
		stripView.setState(true);
		// An empty weiboUrl means no Weibo panel, and weiboView then stays null.
		if (info.weiboUrl.length() > 0) {
			weiboView = new WeiboExhibitionView(PageNavigator.getContext());
			// The panel is 555 design pixels wide, sits flush with the right edge of the design
			// width, and starts below the collect area.
			root.addView(weiboView, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(555), -1, ScreenScaler.scale(ScreenScaler.DESIGN_WIDTH - 555),
					PanelLayoutConfig.collectY + PanelLayoutConfig.collectHeight));
			weiboView.setData(info);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both key down and key up, but leaves the page only on key down.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				PageNavigator.onBackPressed();
			}
			return true;
		}
		// Until a subject is shown, every other key is left unhandled; after that, a key taken by
		// the focused view is consumed.
		if (panel == null || (inWeibo ? weiboView.dispatchKeyEvent(event) : stripView.dispatchKeyEvent(event)))
			return panel != null;
		// Only a key the focused view declined can switch the focus: RIGHT from the strip enters
		// the Weibo panel, LEFT from the panel returns, and both views' states are flipped to
		// match.
		if (weiboView != null && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == (inWeibo ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT)) {
			inWeibo = !inWeibo;
			stripView.setState(!inWeibo);
			weiboView.setState(inWeibo);
			return true;
		}
		return false;
	}

	@Override
	public void onStop() {
		if (panel != null) {
			// Only a shown subject is saved, so recovering a page that never loaded sends the
			// request again.
			panel.saveState();
			PageNavigator.putPageValue("_subject_info", subject);
		}
	}

	@Override
	public void onDestroy() {
		// Turns off the Weibo panel's auto refresh when the page is destroyed; a subject without a
		// topic has no panel to stop.
		if (weiboView != null)
			weiboView.setAutoRefresh(false);
	}

	@Override
	public void onResume() {
	}
}
