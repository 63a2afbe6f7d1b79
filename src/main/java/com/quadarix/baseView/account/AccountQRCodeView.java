/*
 * Shows one QR code image in a panel that switches between a loading state, a failed state and the
 * image itself. The layout is inflated into this view once, and the image view's load listener is
 * built with a reference to this view. Callers drive the panel with showLoading and
 * showLoadFailed, read the failed state with isLoadFailed, and load a new source through
 * getImageView.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;

public class AccountQRCodeView extends AbsoluteLayout {
	private View contentView;
	RelativeLayout loadingLayout;
	TextView reloadText;
	AbsoluteLayout qrCodeLayout;
	TextView loadFailedText;
	private AccountNetImageView qrCodeImage;
	ProgressBar loadingProgressBar;
	
	public AccountQRCodeView(Context context) {
		super(context);
		initView(context);
	}
	
	public AccountQRCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public AccountQRCodeView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children directly under it, so
        // every findViewById below searches that tree.
        contentView = inflater.inflate(R.layout.view_account_qrcode, this);
        loadingLayout = (RelativeLayout)contentView.findViewById(R.id.view_account_qrcode_layout_loadingqrcode);
        reloadText = (TextView)contentView.findViewById(R.id.view_account_qrcode_text_reload);
        qrCodeLayout = (AbsoluteLayout)contentView.findViewById(R.id.view_account_qrcode_layout_showqrcode);
        loadFailedText = (TextView)contentView.findViewById(R.id.view_account_qrcode_text_loadfailed);
        loadingProgressBar = (ProgressBar)contentView.findViewById(R.id.view_account_qrcode_pbloading);
        qrCodeImage = (AccountNetImageView)contentView.findViewById(R.id.view_account_qrcode_img_qrcode);
        // Clears the image source before the load listener is attached.
        qrCodeImage.setSrcNoDefault("");
        qrCodeImage.setImageLoadListener(new QrLoadingCallbackImpl(this));
	}
	
	public void showLoading() {
		// Drops the previous source so the hidden image layout does not keep the old code while
		// the new one loads.
		qrCodeImage.setSrcNoDefault("");
		
		qrCodeLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadFailedText.setVisibility(View.INVISIBLE);
		reloadText.setVisibility(View.INVISIBLE);
		loadingProgressBar.setVisibility(View.VISIBLE);
	}
	
	public void showLoadFailed() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingProgressBar.setVisibility(View.INVISIBLE);
		loadFailedText.setVisibility(View.VISIBLE);
		reloadText.setVisibility(View.VISIBLE);
		qrCodeLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Relies on isShown, which is true only when the text and all its ancestors are visible, so
	 * this returns false while the whole panel is hidden, even after showLoadFailed.
	 */
	public boolean isLoadFailed() {
		return loadFailedText.isShown();
	}
	
	/**
	 * Returns the image under its ImageLoadView type so callers can set a new source, as
	 * CodeLoadingView does with setSrc.
	 */
	public ImageLoadView getImageView() {

		return qrCodeImage;
	}
}
