/*
 * Small recommend tile of 245 by 128 design pixels. It inflates the same item layout as the poster
 * tile, with a small placeholder image.
 */
package com.quadarix.baseView.appRecommend;

import android.content.Context;
import android.view.LayoutInflater;

import com.eagleapp.screen.R;

public class AppRecommendSmallItemView extends AppRecommendItemBaseView
{

	public AppRecommendSmallItemView(Context context)
	{
		super(context, 245, 128, R.drawable.app_s_null);
	}

	protected void inflateContent()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_app_recommend_item_view, this, true);
	}
}
