/*
 * An MV subject poster tile held to a fixed, screen-scaled 380 by 215 box, usable as a list item
 * through setData(Object). Binding loads the image, with a placeholder when one is configured, and
 * writes the same title into two marquee texts. Focus scales the inner frame to 1.08 over 100 ms
 * and swaps the unfocused title for the focused one; losing focus reverses both.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.ProgramItem;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class MvSubjectPosterView extends AbsoluteLayout
        implements ListItemView {
    /**
     * Two copies of the title: one is shown only when focused, the other only when not.
     */
    private MarqueeText titleFocus;
    private MarqueeText titleUnfocus;
    private ImageLoadView posterImage;
    private AbsoluteLayout scaleFrame;

    public MvSubjectPosterView(Context activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_mv_subject_poster, this, true);
        this.posterImage = ((ImageLoadView) view.findViewById(R.id.mv_special_img));
        this.titleUnfocus = ((MarqueeText) view.findViewById(R.id.mv_special_title_unfocus));
        this.titleFocus = ((MarqueeText) view.findViewById(R.id.mv_special_title_focus));
        this.scaleFrame = ((AbsoluteLayout) view.findViewById(R.id.mv_special_poster_scale_frame));
    }

    /**
     * A null item blanks the image and both titles, so a reused tile shows no stale content.
     */
    public void bindItem(ProgramItem paramProgramItem) {
        if (paramProgramItem == null) {
            this.posterImage.setSrc(null);
            this.titleUnfocus.setText("");
            this.titleFocus.setText("");
        } else {
            setData(paramProgramItem.imgUrl, paramProgramItem.title, paramProgramItem.description);
        }
    }

    @Override
    public void setData(Object paramObject) {
        bindItem((ProgramItem) paramObject);
    }

    /**
     * paramString1 is the image URL and paramString2 the title; a placeholder id of -1 makes the
     * image load without one.
     */
    public void setData(String paramString1, String paramString2, String paramString3) {
        int i = ToastManager.getPlaceholderRes();
        if (i != -1)
            this.posterImage.loadPlaceholder(paramString1, i);
        else
            this.posterImage.setSrc(paramString1);
        this.titleUnfocus.setText(paramString2);
        this.titleFocus.setText(paramString2);
    }

    protected void animateFocus(boolean paramBoolean) {
        if (paramBoolean) {
            ViewPropertyAnimator.animate(this.scaleFrame).scaleX(1.08F).scaleY(1.08F).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator());
            this.titleUnfocus.setVisibility(View.GONE);
            this.titleFocus.setVisibility(View.VISIBLE);
            return;
        }
        ViewPropertyAnimator.animate(this.scaleFrame).scaleX(1.0F).scaleY(1.0F).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator());
        this.titleUnfocus.setVisibility(View.VISIBLE);
        this.titleFocus.setVisibility(View.GONE);
    }

    /**
     * If this view or a child holds focus, the framework clear runs; otherwise only the focus
     * visuals are reset.
     */
    @Override
    public void clearFocus() {
        if (hasFocus()) {
            super.clearFocus();
            return;
        }
        animateFocus(false);
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        // super.onMeasure still measures the children with the parent's spec, but the final size
        // ignores that spec.
        setMeasuredDimension(ScreenScaler.scale(380), ScreenScaler.scale(215));
    }

    /**
     * Entry point for list focus. It only animates and neither requests nor clears real view
     * focus.
     */
    @Override
    public void setFocus(boolean paramBoolean) {
        animateFocus(paramBoolean);
    }
}
