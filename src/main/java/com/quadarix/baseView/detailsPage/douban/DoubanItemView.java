/*
 * Builds one list row: a fixed-size poster beside a column holding a title and a subtitle that
 * joins the item's label and content. measureItem fills the texts and measures at a fixed width to
 * report the row's natural height for layout. setData binds an item for display, including the
 * poster image, and setState switches text opacity for focus.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ItemDimens;
import com.quadarix.model.Comment;

public class DoubanItemView extends LinearLayout {

	/**
	 * Three spaces placed between label and content in the subtitle.
	 */
	private String separator = "   ";
    
	private ImageLoadView poster;
	private TextView titleView;
	private TextView subtitleView;

	/**
	 * Fixed measure specs: width exactly ItemDimens.itemWidth, and height UNSPECIFIED so measuring
	 * yields the full height the text needs.
	 */
	private int widthSpec;
	private int heightSpec;

	public DoubanItemView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		widthSpec = MeasureSpec.makeMeasureSpec(ItemDimens.itemWidth, MeasureSpec.EXACTLY);
		heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		poster = new ImageLoadView(context);
		poster.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams posterParam = new LayoutParams(
				ItemDimens.posterWidth, ItemDimens.posterHeight);
		posterParam.setMargins(ItemDimens.posterMarginLeft, ItemDimens.posterMarginTop,ItemDimens.posterMarginRight, ItemDimens.posterMarginBottom);

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ItemDimens.titleTextSize);
		titleView.setTextColor(0x80efefef);
		LayoutParams titleParam = new LayoutParams(
				ItemDimens.textWidth, LayoutParams.WRAP_CONTENT);

		subtitleView = new TextView(context);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ItemDimens.subtitleTextSize);
		subtitleView.setTextColor(0x80efefef);
		LayoutParams subtitleParam = new LayoutParams(ItemDimens.textWidth, LayoutParams.WRAP_CONTENT);
		subtitleView.setPadding(0, ItemDimens.subtitlePaddingTop, 0, 0);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.addView(titleView, titleParam);
		textLayout.addView(subtitleView, subtitleParam);

		LayoutParams textParam = new LayoutParams(
				ItemDimens.textWidth, LayoutParams.WRAP_CONTENT);
		textParam.setMargins(ItemDimens.textMarginLeft, ItemDimens.textMarginTop, ItemDimens.textMarginRight,
				ItemDimens.textMarginBottom);

		// LinearLayout defaults to horizontal orientation, so the poster and the text column sit
		// side by side.
		addView(poster, posterParam);
		addView(textLayout, textParam);
	}

	/**
	 * Measure item size according to item content.
	 * @return x for width and y for height.
	 */
	public Point measureItem(Comment item) {
		titleView.setText(item.title);
		// Sets the same texts as setData so the measured height matches the bound row; the poster
		// image is not loaded here.
		subtitleView.setText(new StringBuilder(String.valueOf(item.label)).append(separator).append(item.content).toString());
		measure(widthSpec, heightSpec);
		return new Point(getMeasuredWidth(), getMeasuredHeight());
	}

	public void setData(Comment item) {
		// The poster is requested with the item's imageUrl and a drawable resource passed
		// alongside it.
		poster.loadPlaceholder(item.imageUrl, R.drawable.detail_douban);
		titleView.setText(item.title);
		subtitleView.setText(new StringBuilder(String.valueOf(item.label)).append(separator).append(item.content).toString());
	}

	/**
	 * Focus makes both texts opaque (alpha 0xff); otherwise they return to the half-transparent
	 * 0x80 colour they start with.
	 */
	public void setState(boolean isFocused) {
		if (isFocused) {
			titleView.setTextColor(0xffefefef);
			subtitleView.setTextColor(0xffefefef);
		} else {
			titleView.setTextColor(0x80efefef);
			subtitleView.setTextColor(0x80efefef);
		}
	}
}
