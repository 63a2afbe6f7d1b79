/*
 * Draws up to eighty numbered cells in a fixed 10x8 grid and maps them onto a scrolling list of
 * count episodes. Positions run from 0 to count-1. episodeAt turns a position into the episode
 * number for the current order, and firstRow decides which list row sits in the top grid row. All
 * keys arrive through setDispatchKeyEvent, which the owner must call, and every change of cursor,
 * focus or data ends with refreshCells redrawing all cells. count stays 0 until setData runs, and
 * until then only Left and Up react.
 */
package com.quadarix.baseView.episode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.DetailInfo;

import java.util.ArrayList;

/**
 * Episode grid of the tv/comic/kids detail page: ten numbers a row, eight rows at a time. Up from
 * the top row reaches the sort buttons above the grid, left from the first column hands focus
 * back, and OK chooses the episode under the cursor.
 */
public class TVEpisodeView extends AbsoluteLayout {
	private static final int COLUMNS = 10;
	private static final int ROWS = 8;

	private final ArrayList<TextView> cells = new ArrayList<TextView>();
	private EpisodeEventListener listener;
	private int count = 0;
	private boolean ascending = true;
	/**
	 * selected is the list position under the cursor and current the list position of the episode
	 * being watched, -1 for none; both are positions, not episode numbers.
	 */
	private int selected = 0;
	private int current = -1;
	/**
	 * The list row shown in the top grid row; moveTo keeps the cursor's row within
	 * firstRow..firstRow+7.
	 */
	private int firstRow = 0;
	private boolean focused = false;
	/**
	 * While this is true, keys go to handleSortKey and no cell draws the cursor.
	 */
	private boolean onSortButtons = false;
	/**
	 * true while the descending (left) sort button holds the cursor.
	 */
	private boolean descFocused = false;
	/**
	 * The half last reported through onScroll, so the listener hears only changes.
	 */
	private boolean lowerHalf = false;

	public TVEpisodeView(Context context) {
		super(context);
		initCells();
	}

	public TVEpisodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCells();
	}

	private void initCells() {
		// Cells are placed once at absolute offsets; for example, cell 23 sits in column 3, row 2,
		// at x = 3*(width+gap) and y = 2*(height+gap).
		int width = ScreenScaler.scale(80);
		int height = ScreenScaler.scale(56);
		int gap = ScreenScaler.scale(10);
		for (int i = 0; i < COLUMNS * ROWS; i++) {
			TextView cell = new TextView(getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(0, ScreenScaler.scale(26));
			addView(cell, new LayoutParams(width, height, (i % COLUMNS) * (width + gap),
					(i / COLUMNS) * (height + gap)));
			cells.add(cell);
		}
		refreshCells();
	}

	/** Episode number shown at list position pos. */
	private int episodeAt(int pos) {
		// With 24 episodes, position 0 shows 1 in ascending order and 24 in descending order, and
		// position 23 shows 24 or 1.
		return ascending ? pos + 1 : count - pos;
	}

	private void refreshCells() {
		for (int i = 0; i < cells.size(); i++) {
			TextView cell = cells.get(i);
			int pos = firstRow * COLUMNS + i;
			// A last partial page shows only real episodes: with 85 episodes and firstRow 1,
			// positions 10..84 fill 75 cells and the last 5 are hidden.
			if (pos >= count) {
				cell.setVisibility(INVISIBLE);
				continue;
			}
			cell.setVisibility(VISIBLE);
			int number = episodeAt(pos);
			// Single-digit numbers get a leading zero, so 7 shows as 07 and 12 stays 12.
			cell.setText(number < 10 ? "0" + number : String.valueOf(number));
			boolean cursor = focused && !onSortButtons && pos == selected;
			cell.setBackgroundColor(getResources().getColor(
					cursor ? R.color.episode_cell_focus : R.color.episode_cell_normal));
			// The watched episode keeps its own text color even under the cursor; only its
			// background shows focus.
			cell.setTextColor(getResources().getColor(pos == current ? R.color.episode_text_current
					: (cursor ? R.color.detail_button_focus : R.color.detail_button_normal)));
		}
	}

	/** Moves the cursor to pos, shifting the shown rows so that it stays visible. */
	private void moveTo(int pos) {
		selected = pos;
		int row = pos / COLUMNS;
		// Scrolls only as far as needed: from firstRow 0, moving to row 9 sets firstRow to 2 so
		// rows 2..9 are shown, and moving back to row 1 sets it to 1.
		if (row < firstRow) {
			firstRow = row;
		} else if (row >= firstRow + ROWS) {
			firstRow = row - ROWS + 1;
		}
		// Visible rows 4..7 count as the lower half, since ROWS/2 is 4.
		boolean lower = row - firstRow >= ROWS / 2;
		if (lower != lowerHalf) {
			lowerHalf = lower;
			if (listener != null) {
				listener.onScroll(lower);
			}
		}
		refreshCells();
	}

	public void setListener(EpisodeEventListener listener) {
		this.listener = listener;
	}

	public void reset() {
		onSortButtons = false;
		firstRow = 0;
		moveTo(0);
	}

	/** Puts the cursor on list position position; the second value is not used. */
	public void selectEpisode(int position, int unused) {
		if (count > 0) {
			// The position is clamped into 0..count-1; for example, 99 with 24 episodes lands on
			// position 23.
			moveTo(Math.max(0, Math.min(position, count - 1)));
		}
	}

	/**
	 * Shows episodes 1..updated (from the highest when not ascending) and marks currentEpisode as
	 * the one being watched. A null info empties the grid.
	 */
	public void setData(DetailInfo info, int updated, Integer currentEpisode, boolean ascending) {
		// The count comes from updated; info only decides between an empty grid and a filled one,
		// and a negative updated gives an empty grid.
		this.count = info == null ? 0 : Math.max(updated, 0);
		this.ascending = ascending;
		current = -1;
		if (currentEpisode != null && currentEpisode.intValue() > 0 && currentEpisode.intValue() <= count) {
			// The watched episode is stored as a list position: episode 3 of 24 becomes position 2
			// in ascending order and 21 in descending order.
			current = ascending ? currentEpisode.intValue() - 1 : count - currentEpisode.intValue();
		}
		onSortButtons = false;
		firstRow = 0;
		selected = 0;
		lowerHalf = false;
		// The scroll state is cleared first, so moveTo works out firstRow from the top and reports
		// onScroll only if the cursor lands in the lower half.
		moveTo(current >= 0 ? current : 0);
	}

	/** Marks list position position as the episode being watched. */
	public void refreshEpisode(int position) {
		// Takes a list position, not an episode number; a value outside 0..count-1 matches no
		// cell, so nothing is marked.
		current = position;
		refreshCells();
	}

	public void setFocus(boolean focus) {
		focused = focus;
		refreshCells();
	}

	public void setDispatchKeyEvent(KeyEvent event) {
		// While the cursor is on the sort buttons, every event, down or up, goes to handleSortKey.
		if (onSortButtons) {
			handleSortKey(event);
			return;
		}
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		int column = selected % COLUMNS;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left leaves the grid from the first column, or from anywhere when the grid is empty;
			// position 20, for example, is in column 0.
			if (column == 0 || count == 0) {
				if (listener != null) {
					listener.onEpisodeAction();
				}
			} else {
				moveTo(selected - 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right stops at the end of the row and at the last episode, and never wraps to the
			// next row.
			if (column < COLUMNS - 1 && selected + 1 < count) {
				moveTo(selected + 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (selected >= COLUMNS) {
				moveTo(selected - COLUMNS);
			} else {
				// Up from the first list row moves to the sort buttons, starting on the button
				// that matches the current order, and the listener receives this same Up event.
				onSortButtons = true;
				descFocused = !ascending;
				refreshCells();
				if (listener != null) {
					listener.onSortKey(event, descFocused);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down moves a full row when that position exists; otherwise it jumps to the last
			// episode if a shorter last row lies below. With 25 episodes, Down from 18 goes to 24,
			// and from 24 nothing happens.
			if (selected + COLUMNS < count) {
				moveTo(selected + COLUMNS);
			} else if (selected / COLUMNS < (count - 1) / COLUMNS) {
				moveTo(count - 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Reports the episode number, not the position: in descending order with 24 episodes,
			// position 0 reports 24.
			if (count > 0 && listener != null) {
				listener.onEpisodeSelected(episodeAt(selected));
			}
			break;
		default:
			break;
		}
	}

	/** Keys while the cursor is on the sort buttons (descending on the left, ascending on the right). */
	private void handleSortKey(KeyEvent event) {
		// Non-down events skip the switch and still reach the listener, as do Left, Right, Down
		// and center downs; any other down, including Up and Enter, returns without notifying.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Only the flag changes here; the grid is not redrawn, since the cursor is not on
				// any cell.
				descFocused = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				descFocused = false;
				break;
			// Down returns the cursor to the grid at the position it had before and still forwards
			// the key with descFocused.
			case KeyEvent.KEYCODE_DPAD_DOWN:
				onSortButtons = false;
				refreshCells();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				break;
			default:
				return;
			}
		}
		if (listener != null) {
			listener.onSortKey(event, descFocused);
		}
	}
}
