/*
 * Shows a QR login panel with two code images, only one visible at a time, above a row of two
 * options, help and not-show. showPage resets the panel, shows or removes the not-show option,
 * makes the panel visible and starts AccountManager's QR scan for both code views with a callback
 * built around this view. D-pad up and down move between the code row and the option row; left and
 * right switch codes on the top row and move the option focus on the bottom one. Centre restarts
 * the scan when a code failed, turns the account guide preference off, or stops the scan and
 * navigates to an account page; back notifies the callback and stops the scan.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.PlayParams;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class CodeLoadingView extends AbsoluteLayout {
	private View contentView;
	
	private RelativeLayout notShowLayout;
	private AccountQRCodeView moretvQrCode;
	private AccountQRCodeView weixinQrCode;
	
	private ImageView helpIcon;
	private TextView helpText;
	
	private ImageView notShowIcon;
	private TextView notShowText;
	
	private LinearLayout moretvInfoLayout;
	private LinearLayout weixinInfoLayout;
	
	private RelativeLayout moretvLayout;
	private RelativeLayout weixinLayout;
	private AbsoluteLayout moretvTextLayout;
	private AbsoluteLayout weixinTextLayout;
	
	private TextView moretvText1;
	private TextView moretvText2;
	private TextView weixinText1;
	private TextView weixinText2;
	
	private ImageView selectIcon;
	
	/**
	 * Set by setPageType; handleBack compares it with the history page types to decide whether to
	 * hide this panel.
	 */
	private String pageType = "";
	/**
	 * When false, left and right on the option row do nothing and centre there always takes the
	 * help action.
	 */
	private boolean notShowEnabled = false;
	/**
	 * Written only by setHelpFocus.
	 */
	private int focusIndex = 0; // 0-help, 1-notshow
	/**
	 * True while focus is on the code row; the select icon is visible exactly when this is true.
	 */
	private boolean qrFocused = true;
	
	LoginCallbackIface callback;

	public CodeLoadingView(Context context) {
		super(context);
		initView(context);
	}
	
	public CodeLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public CodeLoadingView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Returns to the starting layout: focus on the code row, the first code layout shown, both
	 * text layouts hidden and the info layouts' alphas applied at once.
	 */
	private void resetState() {
		qrFocused = true;
		
		moretvLayout.setVisibility(View.VISIBLE);
		weixinLayout.setVisibility(View.INVISIBLE);
		moretvTextLayout.setVisibility(View.INVISIBLE);
		weixinTextLayout.setVisibility(View.INVISIBLE);
		// Zero duration applies the alphas immediately; they match the values handleLeft animates
		// to when the first code is shown.
		ViewPropertyAnimator.animate(weixinInfoLayout).alpha(1).setDuration(0);
		ViewPropertyAnimator.animate(moretvInfoLayout).alpha(0).setDuration(0);
		
		selectIcon.setVisibility(View.VISIBLE);
		
		// Sets focusIndex to 1 and paints not-show as selected; the next two lines repaint
		// not-show as normal, so neither option looks selected while the code row has focus.
		setHelpFocus(false);
		
		notShowIcon.setImageResource(R.drawable.account_icon_no_normal);
		notShowText.setTextColor(getResources().getColor(R.color.account_color_txt_normal30));
	}
	
	private void initView(Context context) {
        // Inflates with PageNavigator's context rather than the context argument.
        LayoutInflater inflater = LayoutInflater.from(PageNavigator.getContext());
        contentView = inflater.inflate(R.layout.view_code_loading, this);
        notShowLayout = (RelativeLayout)contentView.findViewById(R.id.view_code_loading_layout_notshow);
        moretvQrCode = (AccountQRCodeView)contentView.findViewById(R.id.view_code_loading_img_moretvcode);
        weixinQrCode = (AccountQRCodeView)contentView.findViewById(R.id.view_code_loading_img_weixincode);
        notShowLayout = (RelativeLayout)contentView.findViewById(R.id.view_code_loading_layout_notshow);
        helpIcon = (ImageView)contentView.findViewById(R.id.view_code_loading_img_help);
        helpText = (TextView)contentView.findViewById(R.id.view_code_loading_text_help);
        notShowIcon = (ImageView)contentView.findViewById(R.id.view_code_loading_img_notshow);
        notShowText = (TextView)contentView.findViewById(R.id.view_code_loading_text_notshow);
        
        moretvInfoLayout = (LinearLayout)contentView.findViewById(R.id.layout_moretv);
        weixinInfoLayout = (LinearLayout)contentView.findViewById(R.id.layout_weichart);
        moretvLayout = (RelativeLayout)contentView.findViewById(R.id.view_code_loading_layout_moretv);
        weixinLayout = (RelativeLayout)contentView.findViewById(R.id.view_code_loading_layout_weixin);
        moretvTextLayout = (AbsoluteLayout)contentView.findViewById(R.id.view_code_loading_textlayout_moretvcode);
        weixinTextLayout = (AbsoluteLayout)contentView.findViewById(R.id.view_code_loading_textlayout_weichartcode);
        
        moretvText1 = (TextView)contentView.findViewById(R.id.moretv_text_1);
        moretvText2 = (TextView)contentView.findViewById(R.id.moretv_text_2);
        weixinText1 = (TextView)contentView.findViewById(R.id.weichart_text_1);
        weixinText2 = (TextView)contentView.findViewById(R.id.weichart_text_2);
        selectIcon = (ImageView)contentView.findViewById(R.id.view_code_loading_img_select);
        selectIcon.setBackgroundDrawable(ToastManager.getDrawable(
				getContext(), R.drawable.universal_poster_shade_selectfocus_account));
        
        // Runs last because it touches every view looked up above.
        resetState();
	}
	
	/**
	 * Clears both images through the member fields, then starts the scan with the views passed in;
	 * both callers pass those same two fields. The scan reports through a callback built with this
	 * view.
	 */
	private void loadQrCodes(AccountQRCodeView moretvCodeView, AccountQRCodeView weixinCodeView, String fromPage) {
		weixinQrCode.getImageView().setSrc("");
		moretvQrCode.getImageView().setSrc("");
		
		AccountManager.getInstance().startScanQRCode(moretvCodeView, weixinCodeView, "tv", "", fromPage,
				new CodeLoadingCallback(this));

	}
	
	/**
	 * On the code row, left shows the first code layout if hidden and cross-fades the info layouts
	 * over 300 ms; on the option row it moves from not-show to help only when that option is
	 * enabled. The key is always consumed.
	 */
	private boolean handleLeft() {
		if (qrFocused) {
			if (!moretvLayout.isShown()) {
				weixinLayout.setVisibility(View.INVISIBLE);
				moretvLayout.setVisibility(View.VISIBLE);
				ViewPropertyAnimator.animate(moretvInfoLayout).alpha(0).setDuration(300);
				ViewPropertyAnimator.animate(weixinInfoLayout).alpha(1).setDuration(300);
			}
		}
		else {
			if (notShowEnabled && 1 == focusIndex) {
				setHelpFocus(true);
			}
		}
		return true;
	}
	
	/**
	 * Mirror of handleLeft: shows the second code layout, or moves the option focus from help to
	 * not-show; the key is always consumed.
	 */
	private boolean handleRight() {
		if (qrFocused) {
			if (moretvLayout.isShown()) {
				weixinLayout.setVisibility(View.VISIBLE);
				moretvLayout.setVisibility(View.INVISIBLE);
				ViewPropertyAnimator.animate(weixinInfoLayout).alpha(0).setDuration(300);
				ViewPropertyAnimator.animate(moretvInfoLayout).alpha(1).setDuration(300);
			}
		}
		else {
			if (notShowEnabled && 0 == focusIndex) {
				setHelpFocus(false);
			}
		}
		
		return true;
	}
	
	/**
	 * Moves focus from the code row to the option row with help selected; returns false when
	 * already on the option row so the key is left to the caller.
	 */
	private boolean handleDown() {
		if (qrFocused) {
			qrFocused = false;
			selectIcon.setVisibility(View.INVISIBLE);
			setHelpFocus(true);
		}
		else {
			return false;
		}
		return true;
	}
	
	/**
	 * Moves focus back to the code row with neither option drawn as selected; returns false when
	 * already there.
	 */
	private boolean handleUp() {
		if (!qrFocused) {
			qrFocused = true;
			selectIcon.setVisibility(View.VISIBLE);
			setHelpFocus(false);
			
			notShowIcon.setImageResource(R.drawable.account_icon_no_normal);
			notShowText.setTextColor(getResources().getColor(R.color.account_color_txt_normal30));
		}
		else {
			return false;
		}
		return true;
	}
	
	/**
	 * On the code row centre acts only when either code shows its failed text. On the option row,
	 * focusIndex 1 with not-show enabled saves the preference and hides this panel; every other
	 * case, including help or a disabled not-show option, stops the scan and navigates through
	 * PageNavigator with the Account page parameters.
	 */
	private boolean handleEnter() {
		if (qrFocused) {
			if (moretvQrCode.isLoadFailed() || weixinQrCode.isLoadFailed()) {
				// The running scan is stopped before loadQrCodes starts a new one, and both text
				// layouts are hidden again.
				AccountManager.getInstance().stopScanQRCode();
				loadQrCodes(moretvQrCode, weixinQrCode, "");
				moretvTextLayout.setVisibility(View.INVISIBLE);
				weixinTextLayout.setVisibility(View.INVISIBLE);
			}
		}
		else {
			if (notShowEnabled && 0 != focusIndex) {
				if (1 == focusIndex) {
					AppPrefs.getInstance().setShowAccountGuidePage(false);
					
					setVisibility(View.INVISIBLE);
				}
			}
			else {
				AccountManager.getInstance().stopScanQRCode();
				
				PlayParams params = new PlayParams();
				params.pageParam = ToastManager.getPageParam("Account");
				params.pageTag = "Account";
				PageNavigator.navigateTo(18, params);
			}
		}
		return true;
	}
	
	/**
	 * For the three history page types back also hides this panel; for any other type it only
	 * notifies the callback and stops the scan, leaving visibility to the caller. In both branches
	 * onClose runs before the scan stops, and the key is consumed.
	 */
	private boolean handleBack() {
		if (pageType.equals("history_no_account") || pageType.equals("history_relogin") || pageType.equals("history_remote_logoff")) {
			if (callback != null) {
				callback.onClose();
			}
			
			AccountManager.getInstance().stopScanQRCode();
			
			setVisibility(View.INVISIBLE);
		}
		else {
			if (callback != null) {
				callback.onClose();
			}
			AccountManager.getInstance().stopScanQRCode();
		}
		
		return true;
	}
	
	// true-help, false-notshow
	private void setHelpFocus(boolean help) {
		if (help) {
			helpIcon.setImageResource(R.drawable.account_icon_help_selected);
			helpText.setTextColor(getResources().getColor(R.color.account_color_txt_normal));
			
			notShowIcon.setImageResource(R.drawable.account_icon_no_normal);
			notShowText.setTextColor(getResources().getColor(R.color.account_color_txt_normal30));
			
			focusIndex = 0;
		}
		else {
			helpIcon.setImageResource(R.drawable.account_icon_help_normal);
			helpText.setTextColor(getResources().getColor(R.color.account_color_txt_normal30));
			
			notShowIcon.setImageResource(R.drawable.account_icon_no_selected);
			notShowText.setTextColor(getResources().getColor(R.color.account_color_txt_normal));
			
			focusIndex = 1;
		}
	}
	
	/**
	 * Reuses the key handlers, so asking for the state already in place does nothing.
	 */
	public void setQrFocused(boolean focused) {
		if (focused) {
			handleUp();
		}
		else {
			handleDown();
		}
	}
	
	/**
	 * Resetting comes before the visibility change and the scan start, so each showing begins on
	 * the first code with the code row focused; GONE also removes the not-show option from layout.
	 */
	public void showPage(boolean enableNotShow, String fromPage) {
		notShowEnabled = enableNotShow;
		resetState();
		
		if (enableNotShow) {
			notShowLayout.setVisibility(View.VISIBLE);
		}
		else {
			notShowLayout.setVisibility(View.GONE);
		}
		
		setVisibility(View.VISIBLE);
		loadQrCodes(moretvQrCode, weixinQrCode, fromPage);
	}
	
	@Override
	public boolean dispatchKeyEvent (KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return handleBack();
			case KeyEvent.KEYCODE_DPAD_UP:
				return handleUp();
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return handleDown();
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return handleLeft();
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return handleRight();
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return handleEnter();
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * @param callback the callback to set
	 */
	public void setCallback(LoginCallbackIface callback) {
		this.callback = callback;
	}

	/**
	 * @param pageType the pageType to set
	 */
	public void setPageType(String pageType) {
		this.pageType = pageType;
		// Every page type except setting_no_account gets the shadow colour as background;
		// setting_no_account keeps its current background.
		if (!"setting_no_account".equals(this.pageType)){

			setBackgroundColor(getResources().getColor(R.color.color_account_shadow));
		}
	}

}
