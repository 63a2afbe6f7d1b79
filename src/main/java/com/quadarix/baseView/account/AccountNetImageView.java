/*
 * Image view that loads its source through the shared ImageLoader with an AccountImageListener.
 * After every bitmap it is given, it calls showLoading on the attached QrLoadingCallback.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadarix.baseCtrl.ImageLoadView;

/**
 * 自定义网络图片控件，设置图片后通知加载监听
 */
public class AccountNetImageView extends ImageLoadView {

    public AccountNetImageView(Context context) {
        super(context);
    }

    public AccountNetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AccountNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageLoadingListener loadingListener = new AccountImageListener(this);

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The callback is optional; without one the bitmap is just shown.
        if (imageLoadListener != null) {
            imageLoadListener.showLoading();
        }
    }

    QrLoadingCallback imageLoadListener;

    public void setImageLoadListener(QrLoadingCallback imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    @Override
    public void setSrc(String src) {
        ImageLoader.getInstance().displayImage(src, this, loadingListener);

    }
}
