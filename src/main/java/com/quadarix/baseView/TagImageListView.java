/*
 * Mirrors an adapter as direct children. setAdapter moves the single observer from the old adapter
 * to the new one, so only the current adapter can trigger rebuilds, and then it rebuilds at once.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal line of tag views built from an adapter; it rebuilds whenever the adapter's data
 * changes.
 */
public class TagImageListView extends LinearLayout {
	private final TagImageListObserver observer = new TagImageListObserver(this);
	private ListAdapter adapter;

	public TagImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		refreshList();
	}

	/** Rebuilds the tag views from the adapter. */
	void refreshList() {
		removeAllViews();
		// Views are rebuilt each time, with a null convertView, and a null adapter leaves the line
		// empty.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			addView(adapter.getView(i, null, this));
	}
}
