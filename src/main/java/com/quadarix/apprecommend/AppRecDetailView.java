/*
 * Full-screen detail page for one recommended app. setData binds an AppDetail to the inflated text
 * and image views, starts loading a background image and sets the action button from the download
 * manager's status. The D-pad Center key starts a download or an update, or launches the app,
 * depending on that status. Download events come back through a listener and an updater, which
 * call refreshButton or move the progress bar. release cancels the image load and detaches the
 * listener; it assumes setData has already run, because the image loader is created there.
 */
package com.quadarix.apprecommend;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LayoutConfig;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.AppDetail;
import com.quadarix.model.ImageFileCache;
import com.quadarix.model.LoadCallback;
import com.belravex.api.MoreTvCore;
import com.belravex.api.appdownload.AppManager;
import com.belravex.api.appdownload.AppTask;

public class AppRecDetailView extends AbsoluteLayout {
	private ImageFileCache backgroundLoader;
	private TextView buttonTextView;
	AppDetail recItem;
	private AppManager downloadManager;
	private TextView descriptionView;
	private ImageLoadView iconView;
	private TextView nameView;
	private ImageLoadView posterView;
	DownloadProgressView progressView;
	/**
	 * Extra tag passed with every statistics report; it stays empty unless setLogPath is called.
	 */
	private String logPath = "";
	AppRecDetailUpdater updater;
	private TextView versionView;
	private TextView sizeView;
	private TextView titleView;
	private LoadCallback backgroundCallback = new AppRecDetailCallback(this);

	public AppRecDetailView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Converts bytes to decimal megabytes with three decimals; for example, 2500000 becomes
	 * "2.500M".
	 */
	private String formatSize(int size) {
		//size单位是byte
		String MBSize = String.format("%.3fM", size / 1000000.0);
		return MBSize;
	}

	private void initViews() {
		Context context = getContext();
		LayoutInflater.from(context).inflate(R.layout.view_app_rec_detail, this);
		ScreenScaler.getInstance(context).scale(this);
		posterView = (ImageLoadView) findViewById(R.id.view_app_rec_detail_television);
		descriptionView = (TextView) findViewById(R.id.view_app_rec_detail_description);
		iconView = (ImageLoadView) findViewById(R.id.view_app_rec_detail_icon);
		nameView = (TextView) findViewById(R.id.view_app_rec_detail_name);
		titleView = (TextView) findViewById(R.id.view_app_rec_detail_title);
		versionView = (TextView) findViewById(R.id.view_app_rec_detail_version);
		sizeView = (TextView) findViewById(R.id.view_app_rec_detail_size);
		buttonTextView = (TextView) findViewById(R.id.view_app_rec_detail_button_text);
		progressView = (DownloadProgressView) findViewById(R.id.view_app_rec_detail_progress);
		updater = new AppRecDetailUpdater(this);
		downloadManager = MoreTvCore.getAppManager(context);
		AppRecDetailListener listener = new AppRecDetailListener(this);
		// Registers this view so the updater receives download events; release clears the listener
		// by setting null.
		downloadManager.setListener(listener);
	}
	
	final void refreshButton() {
		// versionCode must parse as an int or this throws, and recItem must already be set by
		// setData.
		switch (downloadManager.checkStatus(recItem.packageName, Integer.parseInt(recItem.versionCode))) {
		case NOT_INSTALLED:
			buttonTextView.setText("马上安装");
			buttonTextView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			break;
		case TO_UPDATE:
			buttonTextView.setText("立即升级");
			buttonTextView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			break;
		case LATEST:
			buttonTextView.setText("打开应用");
			buttonTextView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			break;
		case DOWNLOADING:
			buttonTextView.setText("正在下载");
			buttonTextView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.VISIBLE);
			// Shows the manager's current progress at once instead of waiting for the next
			// progress event.
			progressView.setProgress(downloadManager.getProgress(recItem.packageName));
			break;
		// Any other status hides both the label and the progress bar.
		default:
			buttonTextView.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	public void release() {
		backgroundLoader.cancel();
		downloadManager.setListener(null);
	}

	public void reset() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Key-up events are always consumed; on key-down only Center is.
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
				switch (downloadManager.checkStatus(recItem.packageName, Integer.parseInt(recItem.versionCode))) {
				case NOT_INSTALLED:
					StatLogger.getInstance().reportAppRecommend(0, recItem.sid, logPath);
					// The size string must also parse as an int to build the task.
					AppTask mTask = new AppTask(recItem.packageName, recItem.versionCode, recItem.downloadUrl, recItem.checksum, Integer.parseInt(recItem.size));
					downloadManager.download(mTask);
					// Refreshes immediately so the button reflects the new status without waiting
					// for a download event.
					refreshButton();
					break;
				case TO_UPDATE:
					StatLogger.getInstance().reportAppRecommend(2, recItem.sid, logPath);
					AppTask mTask1 = new AppTask(recItem.packageName, recItem.versionCode, recItem.downloadUrl, recItem.checksum, Integer.parseInt(recItem.size));
					downloadManager.download(mTask1);
					refreshButton();
					break;
				case LATEST:
					try {
						StatLogger.getInstance().reportAppRecommend(1, recItem.sid, logPath);
						// Requests exit before launching. Any exception from either call is
						// swallowed, and the page is left as it is.
						ActivityHelper.getInstance().requestExit(true);
						downloadManager.launchApp(recItem.packageName);
					} catch (Exception e) {
					}
					break;
				// Center does nothing while downloading, but the key is still consumed.
				case DOWNLOADING:
					break;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the measure specs and always claims the configured screen size.
		setMeasuredDimension(LayoutConfig.screenWidth, LayoutConfig.screenHeight);
	}

	public void setData(Object o) {
		recItem = (AppDetail)o;
		backgroundLoader = new ImageFileCache(getContext(), "app_rec_detail_bg");
		// When the image loads, backgroundCallback asks the navigator to refresh the page.
		backgroundLoader.display(PageNavigator.getLoadView(), recItem.backgroundUrl, 0, backgroundCallback);
		try{
			// Uses the first screenshot as the poster; a missing or empty screenshot list is
			// silently ignored.
			posterView.loadPlaceholder((String) recItem.screenshots.get(0), 0);
		}catch(Exception e){
			
		}
		descriptionView.setText(recItem.description);
		iconView.loadPlaceholder(recItem.iconUrl, R.drawable.app_rec_detial_icon);
		nameView.setText(recItem.title);
		titleView.setText(recItem.subtitle);
		versionView.setText("版本号：" + recItem.versionName);
		sizeView.setText("大小：" + formatSize(Integer.parseInt(recItem.size)));
		// Runs last so the button reflects the status of the item just bound.
		refreshButton();
	}

	public void setLogPath(String path) {
		logPath = path;
	}
}
