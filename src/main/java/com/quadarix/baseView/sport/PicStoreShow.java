/*
 * Shows one album picture at a time across the whole view, with a caption at the top left and a
 * position counter at the bottom right. show(int) is the only path that changes the picture: it
 * ignores out-of-range indexes, saves the index in the page store, and refreshes the image and
 * both texts. The list must be set with setPicturealbumList before showPicAlbum or restoreShow,
 * because show reads it. A Runnable that reposts itself drives the automatic show until the last
 * picture or the back key.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.PicAlbumData;

import java.util.ArrayList;

/**
 * Full-screen picture show of an album: the picture with its title and "n/total". Left and right
 * browse; a running show moves on every five seconds; back hides it. The picture shown is kept
 * for a page recovery.
 */
public class PicStoreShow extends RelativeLayout {
	private static final String KEY_INDEX = "_pic_store_show_index";
	private final ImageLoadView imageView;
	private final TextView titleText;
	private final TextView contentText;
	private ArrayList pictures = new ArrayList();
	private PicShowListener listener;
	private String pictureType = "";
	private int index = 0;
	private boolean running = false;
	/**
	 * Advances one picture and reschedules itself 5000 ms later; once the last picture is reached
	 * or running is false it stops reposting, so the show ends on the final picture instead of
	 * wrapping.
	 */
	private final Runnable nextTask = new Runnable() {
		@Override
		public void run() {
			if (running && index + 1 < pictures.size()) {
				show(index + 1);
				postDelayed(this, 5000);
			}
		}
	};

	public PicStoreShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageLoadView(context);
		imageView.setScaleType(ImageLoadView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleText = text(context, R.id.picStoreTitle, 32);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.leftMargin = ScreenScaler.scale(60);
		titleParams.topMargin = ScreenScaler.scale(40);
		addView(titleText, titleParams);
		contentText = text(context, R.id.picStoreContent, 24);
		LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.addRule(ALIGN_PARENT_BOTTOM);
		contentParams.addRule(ALIGN_PARENT_RIGHT);
		contentParams.rightMargin = ScreenScaler.scale(60);
		contentParams.bottomMargin = ScreenScaler.scale(40);
		addView(contentText, contentParams);
	}

	private static TextView text(Context context, int id, int size) {
		TextView text = new TextView(context);
		text.setId(id);
		text.setTextColor(Color.parseColor("#efefef"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(size));
		return text;
	}

	public void setPicShowListener(PicShowListener listener) {
		this.listener = listener;
	}

	/** The kind of pictures shown (the page's name), shown before the title. */
	public void setPictureType(String type) {
		this.pictureType = type != null ? type : "";
	}

	public void setPicturealbumList(ArrayList list) {
		// A null list becomes an empty one, so show's bounds test rejects every index instead of
		// throwing.
		pictures = list != null ? list : new ArrayList();
	}

	/** Shows picture (the one at index of the list) and tells the listener. */
	public void showPicAlbum(PicAlbumData picture, int index, String name) {
		setPictureType(name);
		show(index);
		setVisibility(VISIBLE);
		if (listener != null)
			listener.onShow(pictures, index);
	}

	/** Starts moving on by itself. */
	public void startShow() {
		running = true;
		// Cancelling any pending task first keeps repeated startShow calls from stacking timers
		// that would skip pictures.
		removeCallbacks(nextTask);
		postDelayed(nextTask, 5000);
	}

	/** Goes back to the picture kept before the page was rebuilt. */
	public void restoreShow() {
		Object kept = PageNavigator.getPageValue(KEY_INDEX);
		// Only an Integer saved by show is accepted; no saved value or any other type leaves the
		// current picture as it is.
		if (kept instanceof Integer)
			show((Integer) kept);
	}

	private void show(int i) {
		if (i < 0 || i >= pictures.size())
			return;
		index = i;
		PageNavigator.putPageValue(KEY_INDEX, Integer.valueOf(i));
		PicAlbumData picture = (PicAlbumData) pictures.get(i);
		imageView.setSrc(picture.imageUrl);
		// An empty type shows the title alone; e.g. type "Stars" and title "Goal" give "Stars
		// Goal".
		titleText.setText(pictureType.length() > 0 ? pictureType + "  " + picture.title : picture.title);
		// i + 1 is added as ints before the concatenation, so the counter is one-based: index 0 of
		// 12 pictures shows "1/12".
		contentText.setText(i + 1 + "/" + pictures.size());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key releases and other non-down actions are consumed without effect, so they never reach
		// the views behind the show.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// show ignores an index below zero or past the end, so left on the first picture and
			// right on the last do nothing.
			show(index - 1);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			show(index + 1);
			return true;
		case KeyEvent.KEYCODE_BACK:
			// The view does not hide itself here; hiding is left to the listener's onHide.
			running = false;
			removeCallbacks(nextTask);
			if (listener != null)
				listener.onHide();
			return true;
		default:
			return false;
		}
	}
}
