/*
 * Semi-transparent AbsoluteLayout filled by one ExhibitionView, which receives every key.
 * loadPauseData reads the picture album list from UrlRequestHelper, builds a TitleStripHandler on
 * the pictures' titles starting at index 0, and registers this view as its ChoiceListener.
 * onChosen then maps a strip index back to the picture at the same index.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.baseView.play.TitleStripHandler;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.PicAlbumData;
import com.quadarix.model.PlayParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of the picture page over the pictures of the album: left and right move, OK tells the
 * ItemSelectListener the picture and its index.
 */
public class MVPauseViewNew extends AbsoluteLayout implements TitleStripHandler.ChoiceListener {
	private final ExhibitionView stripView;
	private List pictures = new ArrayList();
	private ItemSelectListener listener;

	public MVPauseViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xb2000000);
		stripView = new ExhibitionView(context);
		addView(stripView, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
	}

	/** Shows the pictures of the album request ("pictureAlbum") with the first one chosen. */
	public void loadPauseData(PlayParams params, ItemSelectListener listener, String type) {
		this.listener = listener;
		pictures = UrlRequestHelper.getInstance().getPicAlbumList();
		// A missing list becomes an empty one, so the strip shows no titles and nothing is chosen.
		if (pictures == null)
			pictures = new ArrayList();
		ArrayList<String> titles = new ArrayList<String>();
		// titles keeps the order of pictures, so strip index i always means picture i.
		for (Object picture : pictures)
			titles.add(((PicAlbumData) picture).title);
		stripView.setExhibitionListener(new TitleStripHandler(getContext(), titles, 0, this));
		stripView.setState(true);
		// Choosing index 0 straight away tells the listener about the first picture before any key
		// is pressed.
		if (pictures.size() > 0)
			onChosen(0);
	}

	@Override
	public void onChosen(int index) {
		// Without a listener, a choice is ignored.
		if (listener != null)
			listener.onItemSelected(pictures.get(index), index);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key goes to the strip, and its answer is returned unchanged.
		return stripView.dispatchKeyEvent(event);
	}
}
