/*
 * An ImageView wrapper around Universal Image Loader with several loading modes: with a
 * placeholder, through a per-category file cache, with a completion callback, without
 * placeholders, and through an uncached fallback builder. Most methods share one
 * DisplayImageOptions.Builder and mutate it before each build; loadDefault keeps a separate
 * uncached builder. The displayer is held in its own field and reapplied on every build, so
 * setImgDisplayer affects all later loads. loadWithCallback stores an ExecuteCallback in a
 * package-access field and loads with a PosterImageLoadListener bound to this view; cancelLoad
 * clears the callback and stops the pending task.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eagleapp.screen.R;

import java.io.File;

public class ImageLoadView extends ImageView {

	/**
	 * A builder, not built options, so every load call modifies this same object. Because it is
	 * shared, each method sets all three placeholders and the displayer itself before building,
	 * rather than relying on what a previous call left behind.
	 */
	private DisplayImageOptions.Builder options;
	private BitmapDisplayer displayer;
	/**
	 * Created lazily on the first loadDefault call and then reused; unlike options, it turns off
	 * memory and disk caching.
	 */
	private DisplayImageOptions.Builder fallbackOptions = null;

	ExecuteCallback callback = null;	

	private ImageLoadingListener loadListener = new PosterImageLoadListener(this);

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
		
		// Set before options so that the builder below captures this displayer.
		this.displayer = new SimpleBitmapDisplayer();
		
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.showImageOnLoading(R.drawable.paul_poster_show_defalut) // 设置图片在下载期间显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(this.displayer)
				.showImageForEmptyUri(R.drawable.paul_poster_show_defalut) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.paul_poster_show_defalut); // 设置图片加载/解码过程中错误时候显示的图片

	}
	
	public void loadPlaceholder(String url, int placeholderId) {
		DisplayImageOptions displayOptions = this.options
								.showImageOnLoading(placeholderId)
								.showImageForEmptyUri(placeholderId)
								.showImageOnFail(placeholderId)
								.displayer(this.displayer)
								.build();
		
		// No listener is passed, so the loader's own defaults handle completion.
		ImageLoader.getInstance().displayImage(url, this, displayOptions);
	}

	// Uses a file already saved under the cache category if present, otherwise loads and saves it there.
	public void loadCached(String url, int placeholderId, String category) {
		DisplayImageOptions displayOptions = this.options.showImageOnLoading(placeholderId)
				.showImageForEmptyUri(placeholderId)
				.displayer(this.displayer)
				.showImageOnFail(placeholderId)
				.build();

		// Files live in a subfolder of the app cache directory named after the category; mkdirs
		// creates it, and any parents, on first use.
		File cacheDir = new File(getContext().getCacheDir(), category);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		Md5FileNameGenerator namegen = new Md5FileNameGenerator();
		// The file name is generated from the URL by Md5FileNameGenerator, so the same URL maps to
		// the same file on every call; categories differ only by folder.
		String filename = namegen.generate(url);
		File targetFile = new File(cacheDir, filename);

		if (targetFile.exists()) {
			// Cancelling first stops any loader task still running for this view from replacing
			// the drawable set from the file.
			ImageLoader.getInstance().cancelDisplayTask(this);
			Drawable drawable = Drawable.createFromPath(targetFile
					.getAbsolutePath());
			setImageDrawable(drawable);
		} else {
			// On a miss, the image is downloaded with the placeholder options, and
			// BitmapSaveListener is given the target file for the save step.
			ImageLoader.getInstance().displayImage(
					url,
					this,
					displayOptions,
					new BitmapSaveListener(this, targetFile));
		}
	}

	public void loadWithCallback(String url, ExecuteCallback cb) {
		callback = cb;

		// A resource id of 0 leaves every placeholder stage without an image, so the view shows
		// nothing until the bitmap arrives.
		DisplayImageOptions displayOptions = this.options.showImageOnLoading(0).showImageOnFail(0).showImageForEmptyUri(0).imageScaleType(ImageScaleType.EXACTLY).displayer(this.displayer).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(url, this, displayOptions, loadListener);
	}

	public void cancelLoad() {

		// The stored callback is dropped together with the pending display task.
		callback = null;

		ImageLoader.getInstance().cancelDisplayTask(this);

	}

	public void loadDefault(String url, int placeholderId) {
		if (fallbackOptions == null) {
			fallbackOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisk(false)
					.showImageOnLoading(R.drawable.paul_poster_show_defalut)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.showImageForEmptyUri(R.drawable.paul_poster_show_defalut)
					.displayer(this.displayer)
					.showImageOnFail(R.drawable.paul_poster_show_defalut);
		}

		DisplayImageOptions displayOptions = fallbackOptions
										.showImageOnLoading(placeholderId)
										.showImageForEmptyUri(placeholderId)
										.displayer(this.displayer)
										.showImageOnFail(placeholderId)
										.build();
		ImageLoader.getInstance().displayImage(url, this, displayOptions);
	}
	
	public void setImgDisplayer(BitmapDisplayer displayer){
		this.displayer = displayer;
		// Also pushed into the shared builder at once; loadDefault picks it up because it sets
		// this.displayer on each build.
		this.options.displayer(this.displayer);
	}

	public void setSrc(String url) {

		// Uses the ImageLoader's global default options, not this view's builders.
		ImageLoader.getInstance().displayImage(url, this);
	}

	public void setSrcNoDefault(String url) {

		DisplayImageOptions displayOptions = this.options.showImageOnLoading(0).showImageOnFail(0).showImageForEmptyUri(0).imageScaleType(ImageScaleType.EXACTLY).displayer(this.displayer).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(url, this,displayOptions);
	}
}
