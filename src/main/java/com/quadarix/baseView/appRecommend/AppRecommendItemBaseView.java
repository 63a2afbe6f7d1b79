/*
 * Abstract base for tiles on the app recommendation page. A subclass inflates the layout; the base
 * then looks up the image, frame and optional title, fills them from an AppItem and animates
 * focus. scaleUp grows the tile by focusScale around its centre and reports the enlarged rectangle
 * to an ItemFocusRectListener. scaleDown reverses this and reports the original rectangle. When
 * each animation ends, ItemBaseAnimationListener reads the shared focused flag to resize the
 * title.
 */
package com.quadarix.baseView.appRecommend;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.helper.ScaleAnimationBuilder;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.AppItem;

public abstract class AppRecommendItemBaseView extends AbsoluteLayout
{
	/**
	 * The subclass supplies the sizes in design pixels and the placeholder drawable; a placeholder
	 * of -1 means none.
	 */
	protected final int viewHeight;
	protected final int viewWidth;
	protected final int placeholderRes;
	private AppItem itemData;
	protected MarqueeText titleView;
	protected View frameView;
	protected ImageLoadView imageView;
	boolean focused;
	private float focusScale = 1.12F;
	private ItemFocusRectListener showListener;

	private Animation.AnimationListener animationListener = new ItemBaseAnimationListener(this);

	public AppRecommendItemBaseView(Context context, int paramInt1,
			int paramInt2, int paramInt3)
	{
		super(context);
		this.viewHeight = paramInt2;
		this.viewWidth = paramInt1;
		this.placeholderRes = paramInt3;
		// initViews runs inside this constructor, so inflateContent is called before the
		// subclass's own fields and constructor body are set up.
		initViews();
	}

	protected abstract void inflateContent();

	public void setHighlighted(boolean highlighted)
	{

	}

	public void initViews()
	{
		inflateContent();
		imageView= (ImageLoadView) findViewById(R.id.app_recommend_img);
		frameView=  findViewById(R.id.app_recommend__frame);
		titleView= (MarqueeText) findViewById(R.id.app_recommend_title);
		// The title may not be present in every layout.
		if ((this.titleView != null) && (this.titleView.getVisibility() == View.VISIBLE))
			this.titleView.setFocus(false);
		// Without a placeholder, the image keeps whatever the layout gives it.
		if (placeholderRes != -1)
			imageView.setImageResource(placeholderRes);
	}

	public void scaleUp()
	{
		// Brought to the front so the enlarged tile draws over its neighbours.
		bringToFront();
		// The animation starts only on the change from unfocused to focused, but the title and
		// listener updates below run on every call.
		if (!focused)
			ScaleAnimationBuilder.from(this).setFromX(1.0F).setFromY(1.0F).setToX(focusScale).setToY(focusScale).setPivotX(0.5F).setPivotY(0.5F).setDuration(100).setInterpolator(new AccelerateInterpolator()).setListener(animationListener).setFillAfter(true).start();
		this.focused = true;
		if ((this.titleView != null) && (this.titleView.getVisibility() == View.VISIBLE))
			this.titleView.setFocus(true);

		if(showListener != null) {
			// The tile is scaled around its centre, with one pixel of border added on each side.
			// For example, a 380 by 276 tile at (116, 20) at scale 1.12 gives 427 by 311 at (93,
			// 3).
			int width = (int) (focusScale* getWidth())+2;
			int height = (int) (focusScale * getHeight())+2;
			int left = getLeft() - (int) ((focusScale - 1.0f) * getWidth() / 2.0f)-1;
			int top = getTop() - (int) ((focusScale - 1.0f) * getHeight() / 2.0f)-1;
			showListener.onEnlargedRect(width, height, left, top);
		}
	}

	public void scaleDown()
	{
		focused = false;
		// Runs without checking the flag, so calling it on an unfocused tile still plays a shrink
		// from focusScale.
		ScaleAnimationBuilder.from(this).setFromX(focusScale).setFromY(focusScale).setToX(1.0F).setToY(1.0F).setPivotX(0.5F).setPivotY(0.5F).setDuration(100).setInterpolator(new AccelerateInterpolator()).setListener(animationListener).setFillAfter(true).start();
		if ((titleView != null) && (titleView.getVisibility() == View.VISIBLE))
			titleView.setFocus(false);
		if (showListener != null)
			showListener.onRestoredRect(this.getWidth(), this.getHeight(), this.getLeft(), this.getTop());
	}

	public void focusEnter()
	{
		scaleUp();
	}

	public void refreshData()
	{
		// Reapplies the last non-null AppItem; does nothing if none was ever set.
		setData(itemData);
	}

	public void resetImage()
	{
		if (placeholderRes != -1)
			imageView.setImageResource(placeholderRes);
	}

	public AppItem getItemData()
	{
		return itemData;
	}

	public int getVIEW_HEIGHT()
	{
		return viewHeight;
	}

	public int getVIEW_WIDTH()
	{
		return viewWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(ScreenScaler.scale(viewWidth), ScreenScaler.scale(viewHeight));
	}

	public void setData(AppItem data)
	{
		// Null is ignored, keeping the previous data and image. The title is set only when it is
		// already visible.
		if (data != null)
		{
			itemData = data;
			imageView.loadPlaceholder(data.imageUrl, placeholderRes);
			if ((titleView != null) && (titleView.getVisibility() == View.VISIBLE) && (data.title != null))
			{
				titleView.setText(data.title);
				titleView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setOnShowLisener(ItemFocusRectListener listener) {
		showListener = listener;
	}

}
