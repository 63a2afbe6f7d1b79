/*
 * Text recommend tile of 180 by 128 design pixels. It inflates its own text item layout and uses
 * the app icon placeholder.
 */
package com.quadarix.baseView.appRecommend;

import android.content.Context;
import android.view.LayoutInflater;

import com.eagleapp.screen.R;

public class AppRecommendTextItemView extends AppRecommendItemBaseView
{

	public AppRecommendTextItemView(Context context)
	{
		super(context, 180, 128, R.drawable.app_icon_null);

	}

	protected void inflateContent()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_app_recommend_item_text_view, this, true);
	}
}
