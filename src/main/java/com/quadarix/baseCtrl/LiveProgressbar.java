/*
 * A status strip for live playback that shows one of two texts from an inflated layout: a download
 * speed with its unit label, or a source description. showProgress sets the matching text and
 * switches visibility between the two, and getProgressText reads back the source text.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;

public class LiveProgressbar extends AbsoluteLayout {

	public LiveProgressbar(Context context) {
		super(context);
		initViews();
	}
	
	public LiveProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public LiveProgressbar(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
		initViews();
	}
	
	TextView speedText;
	TextView speedKbText;
	TextView sourceText;
	
	private void initViews() {
		Context context = getContext();
		
		View ctrl = LayoutInflater.from(context).inflate(R.layout.view_live_progressbar,this,true);
		
		this.speedText = (TextView)(ctrl.findViewById(R.id.live_progressbar_speed));
		this.speedKbText = (TextView)(ctrl.findViewById(R.id.live_progressbar_speed_kb));
		
		this.sourceText = (TextView)(ctrl.findViewById(R.id.live_progressbar_source));
		
	}

	// Type 1 shows the speed text, any other type shows the source text.
	public void showProgress(int type,String info){
		
		// For example, showProgress(1, "256") shows "256" with the unit label and hides the source
		// line; any other type does the reverse.
		if(type == 1){
			this.speedText.setText(info);
			this.speedText.setVisibility(View.VISIBLE);
			this.speedKbText.setVisibility(View.VISIBLE);
			this.sourceText.setVisibility(View.GONE);
		}else{
			this.sourceText.setText(info);
			this.sourceText.setVisibility(View.VISIBLE);
			this.speedText.setVisibility(View.GONE);
			this.speedKbText.setVisibility(View.GONE);
		}
	}
	
	public String getProgressText(){
		// Reads the source text even while speed mode is showing, so it returns the last source
		// text set, or the layout's initial text if none was set.
		String text = (String) this.sourceText.getText();
		if(text == null || text.length()<0){
			text = "";
		}
		return text;
	}
}
