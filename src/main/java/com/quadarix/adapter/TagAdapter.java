/*
 * Adapter over a list of ProgramSite items; every view is a TextView styled in getView.
 */
package com.quadarix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.ProgramSite;

import java.util.List;

/**
 * Tags of a tag list (ProgramSite records): each tag is its name, white while focused, blue
 * while selected and grey otherwise.
 */
public class TagAdapter extends BaseAdapter {
	private final Context context;
	private final List items;

	public TagAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled TextView when given one; all the styling below is reapplied either
		// way.
		TextView tag = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tag.setGravity(Gravity.CENTER);
		tag.setSingleLine(true);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is taken as pixels, not sp.
		tag.setTextSize(0, ScreenScaler.scale(24));
		tag.setPadding(ScreenScaler.scale(12), ScreenScaler.scale(6), ScreenScaler.scale(12), ScreenScaler.scale(6));
		// ColorStateList picks the first matching state set. Activated gives white even when the
		// tag is also selected, selected alone gives blue, and the empty set catches everything
		// else as grey.
		tag.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_activated}, {android.R.attr.state_selected}, {}},
				new int[] {0xffffffff, 0xff4dc2f8, 0xff9e9e9e}));
		// An item of any other type throws ClassCastException.
		tag.setText(((ProgramSite) items.get(position)).name);
		return tag;
	}
}
