/*
 * Shows one account as a list item: a circular photo loaded with Universal Image Loader, a
 * scrolling name, a selected icon, a mask and a syncing indicator. setData or setAccountInfo fills
 * the name and photo, or shows the not-logged-in text, an empty photo and the mask for null, then
 * reapplies the current focus style. setFocus switches between the selected and normal looks by
 * moving the name to a different scaled y, changing its colour and animating the photo's scale.
 * showSyncing and hideSyncing start and stop the indicator animation, and centre key presses go to
 * the click callback.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eagleapp.screen.R;
import com.quadarix.account.UserInfo;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.ListItemView;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.baseCtrl.common.CircularImage;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class HistoryAccountView extends AbsoluteLayout implements ListItemView {
	private View contentView;
	private UserInfo accountInfo = null;
	
	private FrameLayout photoLayout;
	private CircularImage accountPhoto;
	private CircularImage accountMask;
	private ImageView selectedIcon;
	private ImageView syncingIcon;
	private MarqueeText accountNameText;
	
	private SynchingDataView syncingView;
	
	/**
	 * Loaded once in initView and reused by every showSyncing call; its listener is built with
	 * this view.
	 */
	private Animation syncAnimation;
	
	/**
	 * Builder shared by every image load; placeholders are set on it here and again before each
	 * build.
	 */
	private DisplayImageOptions.Builder displayOptions;
	
	private ActionCallback clickCallback;
	
	/**
	 * Last source passed to setAccountImage, empty until the first call.
	 */
	private String accountImageUrl = "";
	
	/**
	 * Last state given to setFocus; setAccountInfo reapplies it after changing the data.
	 */
	private boolean focused = false;
	
	public HistoryAccountView(Context context) {
		super(context);
		initView();
	}
	
	public HistoryAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public HistoryAccountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
        LayoutInflater inflater = LayoutInflater.from(PageNavigator.getContext());
        contentView = inflater.inflate(R.layout.view_history_account, this);
        
        photoLayout = (FrameLayout)contentView.findViewById(R.id.view_history_account_layout_photo);
        accountPhoto = (CircularImage)contentView.findViewById(R.id.view_history_account_img_accountphoto);
        accountMask = (CircularImage)contentView.findViewById(R.id.view_history_account_img_accountmask);
        selectedIcon = (ImageView)contentView.findViewById(R.id.view_history_account_img_selected);
        syncingIcon = (ImageView)contentView.findViewById(R.id.view_history_account_img_syncing);
        accountNameText = (MarqueeText)contentView.findViewById(R.id.view_history_account_text_accountname);
        
        syncingView = (SynchingDataView)contentView.findViewById(R.id.view_history_account_view_synching);
        // Caches in memory and on disk, and shows the default avatar while loading, for an empty
        // URI and on failure.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.nearby_icon_avatar).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.nearby_icon_avatar).
                showImageOnFail(R.drawable.nearby_icon_avatar);
        // The loaded animation's interpolator is replaced with a linear one so it runs at a
        // constant rate.
        syncAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_history_account_synching);
        LinearInterpolator lin = new LinearInterpolator();
        syncAnimation.setInterpolator(lin);
        
		syncAnimation.setAnimationListener(new SyncAnimationListener(this));
        
        // Draws the unfocused look at creation; it reads the name's layout params, so it must run
        // after the views are found.
        setFocus(false);
	}
	
	private void setAccountImage(String src) {
		accountImageUrl = src;
		
		// Reapplies the placeholders to the shared builder before building, so each load shows the
		// default avatar while loading, for an empty src and on failure.
		DisplayImageOptions options = displayOptions.showImageOnLoading(R.drawable.nearby_icon_avatar).showImageForEmptyUri(
				R.drawable.nearby_icon_avatar).showImageOnFail(
						R.drawable.nearby_icon_avatar).build();
		ImageLoader.getInstance().displayImage(src, accountPhoto, options);
				
	}

	/**
	 * Shows the indicator and the mask over the photo; hideSyncing reverses these three steps.
	 */
	public void showSyncing() {
		syncingView.setVisibility(View.VISIBLE);
		syncingView.startAnimation(syncAnimation);
		accountMask.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null info shows the not-logged-in string, an empty image source that the options turn into
	 * the default avatar, and the mask. The final setFocus call restores the stored focus look,
	 * which hides the mask again if the item is focused.
	 */
	public void setAccountInfo(UserInfo info) {
		accountInfo = info;
		if (accountInfo != null) {
			accountNameText.setText(accountInfo.name);
			setAccountImage(accountInfo.icon);
		}
		else {
			accountNameText.setText(R.string.account_setting_text_accountmanagepage_unlogin);
			setAccountImage("");
			accountMask.setVisibility(View.VISIBLE);
		}
		setFocus(focused);
	}
	
	@Override
	public void setData(Object value) {
		setAccountInfo((UserInfo)value);
	}

	public void hideSyncing() {
		syncingView.clearAnimation();
		syncingView.setVisibility(View.INVISIBLE);
		accountMask.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Centre on key down is consumed even with no click callback; every other event goes to the
	 * normal AbsoluteLayout dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent (KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
				if (clickCallback != null) {
					clickCallback.onClick();
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	public void setClickCallback(ActionCallback callback) {
		clickCallback = callback;
	}
	
	@Override
	public void setFocus(boolean focus) {
		accountNameText.setFocus(focus);
		focused = focus;
		if (focus) {
			selectedIcon.setVisibility(View.VISIBLE);
			accountMask.setVisibility(View.INVISIBLE);
			
			// The focused top is scaleHeight(161), so the name sits scaleHeight(161) minus
			// scaleHeight(149) lower than when unfocused.
			LayoutParams params = (LayoutParams)accountNameText.getLayoutParams();
			params.y = ScreenScaler.scaleHeight(161);
			accountNameText.layout(accountNameText.getLeft(), params.y, accountNameText.getRight(),
					params.y + accountNameText.getMeasuredHeight());
			String suggestion = getResources().getString(R.string.nearby_text_accountsuggestion);
			accountNameText.setTextColor(getResources().getColor(R.color.account_color_txt_normal));
            ViewPropertyAnimator.animate(photoLayout)
					.scaleX(1.0f).scaleY(1.0f)
					.setListener(null)
					.setDuration(100)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
		}
		else {
			// The mask is shown again only when there is no account.
			selectedIcon.setVisibility(View.GONE);
			if (accountInfo == null) {
				accountMask.setVisibility(View.VISIBLE);
			}
			
			LayoutParams params = (LayoutParams)accountNameText.getLayoutParams();
			// ScreenScaler is initialised with this view's context here; initView reaches this
			// branch first through setFocus(false), before any focused call scales.
			ScreenScaler.init(getContext());
			params.y = ScreenScaler.scaleHeight(149);
			
			accountNameText.layout(accountNameText.getLeft(), params.y, accountNameText.getRight(),
					params.y + accountNameText.getMeasuredHeight());
			accountNameText.setTextColor(getResources().getColor(R.color.account_color_txt_normal50));
			// Cancels any running photo animation before starting the shrink, so a quick focus
			// then blur ends at scale 0.857.
			ViewPropertyAnimator.animate(photoLayout).cancel();
            ViewPropertyAnimator.animate(photoLayout)
                    .scaleX(0.857f).scaleY(0.857f)
                    .setListener(null)
                    .setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
		}
	}
	
}
