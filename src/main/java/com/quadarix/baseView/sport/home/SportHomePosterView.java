/*
 * Inflates a poster layout with one image and three text lines, and fills it from a PositionGroup:
 * the image is loaded from the group's imageUrl through ToastManager, and the first items' titles
 * go into the text lines.
 */
package com.quadarix.baseView.sport.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.ContentItem;
import com.quadarix.model.PositionGroup;

import java.util.ArrayList;

public class SportHomePosterView extends RelativeLayout {

	private ImageView posterImage;
	private TextView title1, title2, title3;
	private int maxPosters = 3;
	
	public SportHomePosterView(Context ctx) {
		super(ctx);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_sport_home_poster, this, true);
		posterImage = (ImageView) findViewById(R.id.sport_home_poster_img);
		
		title1 = (TextView) findViewById(R.id.sport_home_poster_text_1);
		title2 = (TextView) findViewById(R.id.sport_home_poster_text_2);
		title3 = (TextView) findViewById(R.id.sport_home_poster_text_3);
	}
	
	public void setData(PositionGroup data) {
		ArrayList<ContentItem> contents = data.items;
		// Titles are capped at maxPosters. Example: 5 items set all three lines, while 1 item sets
		// only the first, and the second and third keep whatever text they already had.
		int size = contents.size();
		if(size >= maxPosters){
			size = maxPosters;
		}
		
		if(size>0){
			title1.setText(contents.get(0).title);
		}
		if(size>1){
			title2.setText(contents.get(1).title);
		}
		if(size>2){
			title3.setText(contents.get(2).title);
		}
		
		ToastManager.getInstance().loadImage(posterImage, data.imageUrl, 0);
	}
	
}
