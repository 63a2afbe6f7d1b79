package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.eagleapp.screen.R;

import java.io.File;

public class ImageLoadView extends ImageView {

	/**
	 * This one builder is shared by every load from this view, and each load passes further
	 * settings on it before building.
	 */
	private e_2 options;
	private com.c.a.b.c.a_2 displayer;
	private e_2 fallbackOptions = null;

	ExecuteCallback callback = null;	

	private com.c.a.b.a.d loadListener = new PosterImageLoadListener(this);

	public ImageLoadView(Context context) {
		super(context);									
		initOptions();						
	}

	public ImageLoadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
		initOptions();						
	}

	public ImageLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);									
		initOptions();						
	} 

	public void initOptions() {		
		
		this.displayer = com.c.a.b.a_2.b();
		
		options = new e_2()
				.a(true)
				.b(true) // 设置下载的图片是否缓存在SD卡中
				.a(R.drawable.paul_poster_show_defalut) // 设置图片在下载期间显示的图片
				.a(Bitmap.Config.RGB_565)
				.a(com.c.a.b.a.e.EXACTLY)							
				.a(this.displayer)
				.c(R.drawable.paul_poster_show_defalut) // 设置图片Uri为空或是错误的时候显示的图片
				.b(R.drawable.paul_poster_show_defalut); // 设置图片加载/解码过程中错误时候显示的图片

	}
	
	public void loadPlaceholder(String url, int placeholderId) {
		d_2 displayOptions = this.options 
								.a(placeholderId)
								.c(placeholderId)
								.b(placeholderId)
								.a(this.displayer)
								.a();
		
		com.c.a.b.f.a().a(url, this, displayOptions);
	}

	// Uses a file already saved under the cache category if present, otherwise loads and saves it there.
	public void loadCached(String url, int placeholderId, String category) {
		// Cached files live in getCacheDir()/category and are named from the url by namegen, so
		// the same url always maps to the same file.
		d_2 displayOptions = this.options.a(placeholderId)
				.c(placeholderId)
				.a(this.displayer)
				.b(placeholderId)
				.a();

		File cacheDir = new File(getContext().getCacheDir(), category);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		com.c.a.a.a.b.c namegen = new com.c.a.a.a.b.c();
		String filename = namegen.a(url);
		File targetFile = new File(cacheDir, filename);

		// A file that is already there is decoded and set directly, with no load call and no
		// placeholder.
		if (targetFile.exists()) {
			Drawable drawable = Drawable.createFromPath(targetFile
					.getAbsolutePath());
			setImageDrawable(drawable);
		} else {
			// Otherwise BitmapSaveListener is given targetFile, the same path checked above.
			com.c.a.b.f.a().a(
					url,
					this,
					displayOptions,
					new BitmapSaveListener(this, targetFile));
		}
	}

	public void loadWithCallback(String url, ExecuteCallback cb) {
		// Kept for loadListener; cancelLoad clears it.
		callback = cb;

		// Zero for the three image ids, so no placeholder or error image is set.
		d_2 displayOptions = this.options.a(0).b(0).c(0).a(com.c.a.b.a.e.EXACTLY).a(this.displayer).b(true).a(Bitmap.Config.RGB_565)
				.a();
		com.c.a.b.f.a().a(url, this, displayOptions, loadListener);
	}

	public void cancelLoad() {

		callback = null;

		com.c.a.b.f.a().a(this);

	}

	public void loadDefault(String url, int placeholderId) {
		// Built once, on the first call. It differs from options in passing false to the first two
		// flags.
		if (fallbackOptions == null) {
			fallbackOptions = new e_2()
					.a(false)
					.b(false)
					.a(R.drawable.paul_poster_show_defalut)
					.a(Bitmap.Config.RGB_565)
					.a(com.c.a.b.a.e.EXACTLY)					
					.c(R.drawable.paul_poster_show_defalut)
					.a(this.displayer) 
					.b(R.drawable.paul_poster_show_defalut); 
		}

		d_2 displayOptions = fallbackOptions
										.a(placeholderId)
										.c(placeholderId)
										.a(this.displayer)
										.b(placeholderId)
										.a();
		com.c.a.b.f.a().a(url, this, displayOptions); 
	}
	
	public void setImgDisplayer(com.c.a.b.c.a_2 displayer){
		// Also pushes the new displayer into options; loadDefault passes this.displayer on every
		// call.
		this.displayer = displayer;
		this.options.a(this.displayer);
	}

	public void setSrc(String url) {

		// Uses none of this view's options.
		com.c.a.b.f.a().a(url, this);
	}

	public void setSrcNoDefault(String url) {

		d_2 displayOptions = this.options.a(0).b(0).c(0).a(com.c.a.b.a.e.EXACTLY).a(this.displayer).b(true).a(Bitmap.Config.RGB_565)
				.a();
		com.c.a.b.f.a().a(url, this,displayOptions);
	}
}
