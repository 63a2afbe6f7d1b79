/*
 * Shows one still at a time from a list that may mix Still objects with other values, whose string
 * form is used as the picture address. position holds the index shown; showPosition loads it and
 * writes the 1-based counter, and setSelection adds a fade. Key-downs step one still left or right
 * and stop at the ends without wrapping. setData always returns to the first still and tells the
 * listener to reset its focus.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.Still;

import java.util.ArrayList;
import java.util.List;

/**
 * Side panel of the detail page with the programme's stills, one at a time with "n/total". Left
 * and right browse; it slides in and out with animateTo.
 */
public class PosterShow extends RelativeLayout {
	private final ImageLoadView imageView;
	private final TextView indexText;
	private List posters = new ArrayList();
	private PosterShowListener listener;
	private int position = 0;

	public PosterShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageLoadView(context);
		imageView.setScaleType(ImageLoadView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indexText = new TextView(context);
		indexText.setTextColor(Color.parseColor("#efefef"));
		indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(26));
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(ALIGN_PARENT_BOTTOM);
		textParams.addRule(CENTER_HORIZONTAL);
		addView(indexText, textParams);
	}

	public void setListener(PosterShowListener listener) {
		this.listener = listener;
	}

	/** The stills (Still, or picture URLs); null clears them. The listener is told. */
	public void setData(List posters) {
		// null becomes an empty list, so later size checks need no null test.
		this.posters = posters != null ? posters : new ArrayList();
		position = 0;
		showPosition(0);
		if (listener != null)
			listener.onResetFocus();
	}

	public void reset() {
		setData(null);
	}

	/** Shows the still at index at once. */
	public void showPosition(int index) {
		// An out-of-range index, including any index into an empty list, clears the picture and
		// counter but leaves position as it was.
		if (index < 0 || index >= posters.size()) {
			imageView.setImageDrawable(null);
			indexText.setText("");
			return;
		}
		position = index;
		Object poster = posters.get(index);
		imageView.setSrc(poster instanceof Still ? ((Still) poster).url : String.valueOf(poster));
		// Example: index 2 of 5 stills shows 3/5.
		indexText.setText(index + 1 + "/" + posters.size());
	}

	/** Index of the still shown. */
	public int getSelection() {
		return position;
	}

	/** Shows the still at index, fading it in over duration ms. */
	public void setSelection(int index, int duration) {
		showPosition(index);
		if (duration > 0) {
			// Alpha goes to 0 first, so every fade starts fully transparent even when an earlier
			// one was cut short.
			imageView.setAlpha(0f);
			imageView.animate().alpha(1f).setDuration(duration).start();
		}
	}

	public void setShown(boolean shown) {
		setVisibility(shown ? VISIBLE : INVISIBLE);
	}

	/** Slides the panel in (state 1) or out (state 0) over duration ms. */
	public void animateTo(int state, int duration) {
		// Sliding out moves the panel right by its own width; sliding in returns it to no offset.
		ViewPropertyAnimator.animate(this).translationX(state == 1 ? 0 : getWidth()).setDuration(duration).start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key-ups and other actions are never consumed.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		// At either end the key is left unconsumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && position > 0) {
			setSelection(position - 1, 200);
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && position + 1 < posters.size()) {
			setSelection(position + 1, 200);
			return true;
		}
		return false;
	}
}
