/*
 * Single-line, centred text cell for the channel strip, sized through ScreenScaler; it shows a
 * Channel's name, or any other object's string form, and is bright in state 1 and dim otherwise.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.Channel;

/**
 * One cell of the kids channel strip: the channel name, bright when it is the chosen one.
 */
class KidsChannelItemView extends TextView implements ListItemView {

	KidsChannelItemView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(26));
		// Starting in state 0 gives a new cell the dim, unselected look before the list sets its
		// state.
		setState(0);
	}

	@Override
	public void setData(Object data) {
		setText(data instanceof Channel ? ((Channel) data).name : String.valueOf(data));
	}

	@Override
	public void setState(int state) {
		// The two text colours differ only in alpha, 0xff fully opaque against 0x99; the
		// background is transparent unless the state is 1.
		setTextColor(state == 1 ? 0xffefefef : 0x99efefef);
		setBackgroundColor(state == 1 ? 0x66ff8a00 : 0x00000000);
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public int getExtraInfo() {
		return 0;
	}
}
