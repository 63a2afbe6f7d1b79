package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.eagleapp.screen.R;
import com.quadarix.helper.StatLogger;

public class FullscreenImageLoadView extends ImageView {
	private d_2 options = null;

	private com.c.a.b.a.d loadListener = new FullscreenLoadListener(this);
	FullscreenLoaderListener listener;

	public FullscreenImageLoadView(Context context) {
		super(context);
		// 配置器
		initOptions();

	}

	public FullscreenImageLoadView(Context context, AttributeSet attrs) {
		// Delegates to the three-argument constructor, which already builds the options, so they
		// are built a second time here.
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
		options = new e_2()
		.a(true).b(true). // 设置下载的图片是否缓存在SD卡中
				a(R.drawable.paul_poster_show_defalut). // 设置图片在下载期间显示的图片
				a(Bitmap.Config.RGB_565).a(com.c.a.b.a.e.EXACTLY)
				.c(R.drawable.paul_poster_show_defalut). // 设置图片Uri为空或是错误的时候显示的图片
				b(R.drawable.paul_poster_show_defalut). // 设置图片加载/解码过程中错误时候显示的图片
				a();
	}

	public void setFullscreenImageloaderListener(FullscreenLoaderListener l) {
		listener = l;
	}

	public void setSrc(String url) {

		StatLogger.debug("FullscreenImageLoadView", "" + url);
		if (options != null) {
			// A null or empty url is passed on as "", so the load call never receives null.
			if (url == null || url.length() <= 0)
				url = "";
			com.c.a.b.f.a().a(url, this, options, loadListener);
		}
	}
}
