/*
 * Large poster tile of 380 by 276 design pixels. It uses the shared recommend item layout and the
 * big placeholder image; onFinishInflate only defers to the superclass.
 */
package com.quadarix.baseView.appRecommend;

import android.content.Context;
import android.view.LayoutInflater;

import com.eagleapp.screen.R;

public class AppRecommendPosterItemView extends AppRecommendItemBaseView
{
	public AppRecommendPosterItemView(Context context)
	{
		super(context, 380, 276, R.drawable.app_b_null);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	protected void inflateContent()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_app_recommend_item_view, this, true);
	}
	
}
