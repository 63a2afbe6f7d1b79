/*
 * Poster tile for the scrolling subject row, inflated from a layout and adapted by ScreenScaler.
 * setFocused keeps a focus flag and animates the inner scale view between 1.0 and the
 * BannerLayoutConfig ratios over 100 ms. setData loads the item's image with a placeholder, and
 * onMeasure reports a fixed banner size.
 */
package com.quadarix.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.BannerLayoutConfig;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.NewsItem;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SubjectPosterView extends AbsoluteLayout {
    private boolean focused;
    
    private ImageLoadView posterImage;
    private View scaleView;
    

    public SubjectPosterView(Context context) {
        super(context);
        initView();
    }
    
    private void initView() {
        Context context = getContext();
        
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_app_subject_poster, this);
        scaleView = rootView.findViewById(R.id.view_rank_subject_poster_scale);
        posterImage = (ImageLoadView) rootView.findViewById(R.id.view_rank_subject_poster_pic);
        
        ScreenScaler.get(context).adapt(rootView);
        
        focused = false;
    }
    
    public void setFocused(boolean focused, final SubjectScrollLayout scrollLayout, NewsItem item) {
        // A call that repeats the current state does nothing, so the scale animation and
        // onPosterBound run only on a real change.
        if (focused != this.focused) {
            this.focused = focused;
            // When the layout allows scale animation, only the scaling runs. Otherwise (rankType 1
            // or 2 in SubjectScrollLayout), a poster that gains focus also passes its item to
            // scrollLayout.onPosterBound before the same scale animation runs.
            if (scrollLayout.allowsScaleAnimation())
            	ViewPropertyAnimator.animate(scaleView).scaleX(this.focused ? BannerLayoutConfig.widthRatio : 1.0F).scaleY(this.focused ? BannerLayoutConfig.heightRatio : 1.0F).setDuration(100).start();
            else {
            	if (focused)
            		scrollLayout.onPosterBound(item);
            	ViewPropertyAnimator.animate(scaleView).scaleX(this.focused ? BannerLayoutConfig.widthRatio : 1.0F).scaleY(this.focused ? BannerLayoutConfig.heightRatio : 1.0F).setDuration(100).start();
            }
        }
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(BannerLayoutConfig.bannerWidth, BannerLayoutConfig.bannerHeight);
    }
    
    public void setData(NewsItem item) {
        posterImage.loadPlaceholder(item.imageUrl, R.drawable.app_topic_null);
    }
}
