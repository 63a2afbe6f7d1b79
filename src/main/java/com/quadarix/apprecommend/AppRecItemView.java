/*
 * Builds a fixed-position tile in the constructor and fills it in setData. refreshButton asks the
 * AppManager for the app's status each time, so the label follows installs and downloads without
 * the tile keeping that state; setProgress only moves the bar. updateFocus picks which part is lit
 * from a focus state number.
 */
package com.quadarix.apprecommend;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.PosterLayoutConfig;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.AppDetail;
import com.belravex.api.MoreTvCore;
import com.belravex.api.appdownload.AppManager;

/**
 * Tile of the app list: the app's picture and name, and under it a button that installs,
 * updates or opens the app, with a progress bar while it downloads. Focus state 1 lights the
 * picture, 2 the button.
 */
public class AppRecItemView extends AbsoluteLayout {
	private ImageLoadView posterView;
	private View focusFrame;
	private TextView nameView;
	private TextView buttonView;
	private DownloadProgressView progressView;
	private AppDetail item;
	private AppManager downloadManager;

	public AppRecItemView(Context context) {
		super(context);
		downloadManager = MoreTvCore.getAppManager(context);
		// Height comes from titleLeft. E.g. height 350 gives buttonHeight 50 and posterHeight 250,
		// so the name row sits at y 250 and the button at y 300.
		int width = PosterLayoutConfig.titleWidth;
		int height = PosterLayoutConfig.titleLeft;
		int buttonHeight = height / 7;
		int posterHeight = height - 2 * buttonHeight;
		posterView = new ImageLoadView(context);
		posterView.setScaleType(ImageLoadView.ScaleType.FIT_XY);
		addView(posterView, new LayoutParams(width, posterHeight, 0, 0));
		focusFrame = new View(context);
		focusFrame.setBackgroundResource(R.drawable.universal_poster_shade_focus);
		// Added over the poster with the same bounds, so showing it shades the picture.
		addView(focusFrame, new LayoutParams(width, posterHeight, 0, 0));
		nameView = new TextView(context);
		nameView.setGravity(Gravity.CENTER);
		nameView.setSingleLine(true);
		nameView.setTextColor(getResources().getColor(R.color.color_poster_text_normal));
		addView(nameView, new LayoutParams(width, buttonHeight, 0, posterHeight));
		buttonView = new TextView(context);
		buttonView.setGravity(Gravity.CENTER);
		addView(buttonView, new LayoutParams(width, buttonHeight, 0, height - buttonHeight));
		progressView = new DownloadProgressView(context);
		// The bar is buttonHeight/8+1 high and sits at the button's bottom edge; with buttonHeight
		// 50 it is 7 px high at y 343.
		addView(progressView, new LayoutParams(width, buttonHeight / 8 + 1, 0, height - buttonHeight / 8 - 1));
		// Starts unfocused, so the frame is hidden and the button has its unfocused style before
		// any focus event.
		updateFocus(false, 1);
	}

	public void setData(AppDetail item) {
		this.item = item;
		posterView.loadPlaceholder(item.imgUrl, ToastManager.getPlaceholderRes());
		nameView.setText(item.title);
		refreshButton();
	}

	public void updateFocus(boolean focused, int focusState) {
		// The frame shows only for focused state 1, and the button lights only for state 2; any
		// other state lights nothing.
		focusFrame.setVisibility(focused && focusState == 1 ? VISIBLE : INVISIBLE);
		boolean buttonFocused = focused && focusState == 2;
		buttonView.setBackgroundResource(buttonFocused ? R.drawable.paul_dialog_button_focus : R.drawable.paul_dialog_button_unfocus);
		buttonView.setTextColor(getResources().getColor(buttonFocused ? R.color.color_poster_text_focused : R.color.color_poster_text_normal));
	}

	/** The download of this tile's app was queued. */
	public void onDownloadStarted() {
		refreshButton();
	}

	void setProgress(double progress) {
		progressView.setProgress(progress);
	}

	/** Shows what the button does for the app's current state. */
	void refreshButton() {
		if (item == null) {
			return;
		}
		// Hidden first so that only the DOWNLOADING case shows the bar.
		progressView.setVisibility(INVISIBLE);
		// versionCode must parse as an int, or NumberFormatException is thrown. A status without a
		// case keeps the previous label.
		switch (downloadManager.checkStatus(item.packageName, Integer.parseInt(item.versionCode))) {
		case NOT_INSTALLED:
			buttonView.setText("马上安装");
			break;
		case TO_UPDATE:
			buttonView.setText("立即升级");
			break;
		case LATEST:
			buttonView.setText("打开应用");
			break;
		case DOWNLOADING:
			buttonView.setText("正在下载");
			progressView.setVisibility(VISIBLE);
			progressView.setProgress(downloadManager.getProgress(item.packageName));
			break;
		}
	}
}
