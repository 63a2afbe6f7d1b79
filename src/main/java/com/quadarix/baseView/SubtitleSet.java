/*
 * Groups two key-driven panels and their result interfaces under one outer class. Both panels
 * consume every non-down event, handle the D-pad themselves and pass their result to the callback
 * set by setCallBack. Neither panel hides itself, so the caller acts on the callback. addRow is
 * the shared builder of one scaled text row.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.CloudSubtitle;

/**
 * The two subtitle setting panels of cloud playback and the listeners that take their result.
 */
public class SubtitleSet {

	/** Told the subtitle style chosen (null: closed without change). */
	public interface StyleListener {
		void onStyleSet(CloudSubtitle subtitle);
	}

	/** Told the subtitle delay chosen, in seconds. */
	public interface TimeListener {
		void onTimeSet(float time);
	}

	private static TextView addRow(LinearLayout panel) {
		TextView row = new TextView(panel.getContext());
		row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
		row.setPadding(ScreenScaler.scale(20), ScreenScaler.scale(10), ScreenScaler.scale(20), ScreenScaler.scale(10));
		panel.addView(row);
		return row;
	}

	/**
	 * Style panel: rows for size, colour and position; Up/Down pick a row, Left/Right change its
	 * value, OK applies, Back closes without change.
	 */
	public static class SubtitleSetView extends LinearLayout {
		/**
		 * Three colours, so the colour index cycles over 0 to 2; the row displays that index, not
		 * the colour value.
		 */
		private static final int[] COLORS = {Color.WHITE, Color.YELLOW, Color.CYAN};
		private static final String[] LABELS = {"字号", "颜色", "位置"};
		private final TextView[] rows = new TextView[3];
		/**
		 * Edited in place: the object given to setData is the one changed by key presses and the
		 * one returned in onStyleSet.
		 */
		private CloudSubtitle subtitle = new CloudSubtitle();
		private StyleListener callback;
		private int focusRow = 0;

		public SubtitleSetView(Context context) {
			this(context, null);
		}

		public SubtitleSetView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setOrientation(VERTICAL);
			for (int i = 0; i < rows.length; i++) {
				rows[i] = addRow(this);
			}
		}

		public void setData(CloudSubtitle subtitle) {
			// Null data gets a new CloudSubtitle, so later key presses never touch a null object.
			this.subtitle = subtitle == null ? new CloudSubtitle() : subtitle;
			focusRow = 0;
			refresh();
		}

		public void setCallBack(StyleListener callback) {
			this.callback = callback;
		}

		private void refresh() {
			// The order must match LABELS and the cases in change: size, colour, position.
			int[] values = {subtitle.size, subtitle.color, subtitle.position};
			for (int i = 0; i < rows.length; i++) {
				rows[i].setText(LABELS[i] + "  < " + values[i] + " >");
				rows[i].setTextColor(i == focusRow ? 0xffefefef : 0x80efefef);
			}
		}

		private void change(int step) {
			switch (focusRow) {
				case 0:
					// Size and position are clamped to 0..2; for example, size 2 plus Right stays
					// 2.
					subtitle.size = Math.max(0, Math.min(2, subtitle.size + step));
					break;
				case 1:
					// Colour wraps instead of clamping; adding COLORS.length before the modulo
					// keeps the index non-negative, so 0 with Left gives (0 - 1 + 3) % 3 = 2.
					subtitle.color = (subtitle.color + step + COLORS.length) % COLORS.length;
					break;
				default:
					subtitle.position = Math.max(0, Math.min(2, subtitle.position + step));
					break;
			}
			refresh();
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
					// Focus stops at the first and last rows rather than wrapping.
					focusRow = Math.max(focusRow - 1, 0);
					refresh();
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					focusRow = Math.min(focusRow + 1, rows.length - 1);
					refresh();
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					change(-1);
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					change(1);
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					if (callback != null) {
						callback.onStyleSet(subtitle);
					}
					return true;
				case KeyEvent.KEYCODE_BACK:
					if (callback != null) {
						// Back reports null, but edits already made remain in the subtitle object.
						callback.onStyleSet(null);
					}
					return true;
				default:
					// Unknown keys return false so the parent may handle them.
					return false;
			}
		}
	}

	/**
	 * Delay panel: Left/Right move the subtitle delay by half a second, OK or Back applies it.
	 */
	public static class SubtitleSetSingeTime extends LinearLayout {
		private final TextView row;
		/**
		 * Delay in seconds; nothing bounds it, so it can go negative.
		 */
		private float time;
		private TimeListener callback;

		public SubtitleSetSingeTime(Context context) {
			this(context, null);
		}

		public SubtitleSetSingeTime(Context context, AttributeSet attrs) {
			super(context, attrs);
			setOrientation(VERTICAL);
			row = addRow(this);
			row.setTextColor(0xffefefef);
		}

		public void setDate(float time) {
			this.time = time;
			row.setText("字幕延时  < " + time + "秒 >");
		}

		public void setCallBack(TimeListener callback) {
			this.callback = callback;
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Each step is 0.5 s, so three Left presses from 0 give -1.5.
					setDate(time - 0.5F);
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					setDate(time + 0.5F);
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				// Back applies the delay too, unlike the style panel, which reports null on Back.
				case KeyEvent.KEYCODE_BACK:
					if (callback != null) {
						callback.onTimeSet(time);
					}
					return true;
				default:
					return false;
			}
		}
	}
}
