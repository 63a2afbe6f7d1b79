/*
 * Base page that builds a title and one horizontal row of text tiles, and leaves it to subclasses
 * to fill the row. onCreate lays out the view, restores the focused index on recovery and calls
 * load with the loading mark on. The subclass then calls addTile once per entry and showTiles
 * once, which clears the mark and paints the focus. focusIndex is the only navigation state: keys
 * move it within the tile list, and onStop saves it for the page's return.
 */
package com.quadarix.page;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the kids pages that show one row of titled tiles under the page title (the kids entry
 * 30, the kids sub-channel 3): Left/Right move the focus, OK opens the focused tile, Back leaves.
 * The focus is kept for the page's return.
 */
abstract class KidsTilePage extends BasePage {
	private final List<TextView> tiles = new ArrayList<TextView>();
	private LinearLayout row;
	private int focusIndex = 0;

	/** Starts loading the tiles; the page shows the loading mark until addTile/showTiles. */
	abstract void load();

	/** OK on the tile at index. */
	abstract void open(int index);

	final void addTile(String title) {
		// After onDestroy row is null, so tiles that arrive late from load are dropped.
		if (row == null) {
			return;
		}
		TextView tile = new TextView(PageNavigator.getContext());
		tile.setText(title);
		tile.setGravity(Gravity.CENTER);
		tile.setTextColor(Color.WHITE);
		tile.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenScaler.scale(240), ScreenScaler.scale(160));
		lp.leftMargin = ScreenScaler.scale(20);
		row.addView(tile, lp);
		tiles.add(tile);
	}

	final void showTiles() {
		PageNavigator.setLoading(false);
		for (int i = 0; i < tiles.size(); i++) {
			// Repaints every tile so that only the focused one is highlighted; a restored
			// focusIndex past the end of the list highlights none.
			tiles.get(i).setBackgroundColor(i == focusIndex ? 0xccff8a00 : 0x66303a60);
		}
	}

	@Override
	public void onCreate() {
		LinearLayout root = new LinearLayout(PageNavigator.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(ScreenScaler.scale(80), ScreenScaler.scale(80), 0, 0);
		TextView title = new TextView(PageNavigator.getContext());
		// The title is the page_titles entry at the current page id, so the array must reach that
		// id.
		title.setText(PageNavigator.getResources().getStringArray(R.array.page_titles)[PageNavigator.getCurrentPageId()]);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(48));
		root.addView(title);
		row = new LinearLayout(PageNavigator.getContext());
		row.setPadding(0, ScreenScaler.scale(60), 0, 0);
		root.addView(row);
		PageNavigator.setAnchorView(root);
		// focusIndex is restored before load, so the first showTiles paints the saved tile.
		if (PageNavigator.isPageRecovering() && PageNavigator.getPageValue("_tile_focus") != null) {
			focusIndex = ((Integer) PageNavigator.getPageValue("_tile_focus")).intValue();
		}
		PageNavigator.setLoading(true);
		load();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				PageNavigator.onBackPressed();
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Focus never wraps: LEFT on tile 0 gives -1, which is refused, yet the key is
				// still consumed.
				int next = focusIndex + (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
				if (next >= 0 && next < tiles.size()) {
					focusIndex = next;
					showTiles();
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Guards a restored index past the last tile; OK then does nothing.
				if (focusIndex < tiles.size()) {
					open(focusIndex);
				}
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onDestroy() {
		row = null;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
		// Saved on every stop, but read back only when the page is recovering.
		PageNavigator.putPageValue("_tile_focus", Integer.valueOf(focusIndex));
	}
}
