/*
 * A full-screen ImageView that fetches a picture by URL through Universal Image Loader.
 * Construction builds one DisplayImageOptions set: memory and disk caching, RGB_565 bitmaps, exact
 * scaling, and the default poster while loading, for an empty URI and on failure. setSrc displays
 * with those options and a FullscreenLoadListener bound to this view. A FullscreenLoaderListener
 * passed to setFullscreenImageloaderListener is stored in a package-access field.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eagleapp.screen.R;
import com.quadarix.helper.StatLogger;

public class FullscreenImageLoadView extends ImageView {
	/**
	 * Stays null until initOptions runs; setSrc does nothing while it is null.
	 */
	private DisplayImageOptions options = null;

	private ImageLoadingListener loadListener = new FullscreenLoadListener(this);
	FullscreenLoaderListener listener;

	public FullscreenImageLoadView(Context context) {
		super(context);
		// 配置器
		initOptions();

	}

	public FullscreenImageLoadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// 配置器
		initOptions();
	}

	public FullscreenImageLoadView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// 配置器
		initOptions();
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true). // 设置下载的图片是否缓存在SD卡中
				showImageOnLoading(R.drawable.paul_poster_show_defalut). // 设置图片在下载期间显示的图片
				bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.paul_poster_show_defalut). // 设置图片Uri为空或是错误的时候显示的图片
				showImageOnFail(R.drawable.paul_poster_show_defalut). // 设置图片加载/解码过程中错误时候显示的图片
				build();
	}

	public void setFullscreenImageloaderListener(FullscreenLoaderListener l) {
		listener = l;
	}

	public void setSrc(String url) {

		// "" + url turns a null URL into the text "null" in the log instead of throwing.
		StatLogger.logDebug("FullscreenImageLoadView", "" + url);
		if (options != null) {
			// A null or empty URL becomes "", which the loader treats as an empty URI and answers
			// with the default poster set in the options.
			if (url == null || url.length() <= 0)
				url = "";
			ImageLoader.getInstance().displayImage(url, this, options, loadListener);
		}
	}
}
