/*
 * Shows a single item as one line of text: the layout is inflated into this view and setItem
 * writes the item's title through the static bindTitle, which can fill any other TextView the same
 * way. A null item leaves the previous title in place.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.model.ProgramQuarter;

public class MultiseasonResultItemView extends RelativeLayout{

	private TextView titleView;
	public MultiseasonResultItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews(){
		View root = LayoutInflater.from(getContext()).inflate(R.layout.view_multiseason_right_list_item, this,true);
		titleView = (TextView) root.findViewById(R.id.multiseason_list_item_text);
	}
	public MultiseasonResultItemView(Context context){
		super(context);
		initViews();
	}
	
	public static void bindTitle(Context context, TextView titleView, ProgramQuarter item){
		titleView.setText(item.title);
	}
	
	public void setItem(ProgramQuarter item){
		if(item!=null){
			bindTitle(getContext(), titleView, item);
		}
	}
	
}
