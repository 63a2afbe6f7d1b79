/*
 * An ImageView that skips the layout pass a drawable swap would request when its last measure gave
 * it an exact width and height. onMeasure records whether both specs were exact. setImageDrawable
 * raises a flag only for the length of the super call, and requestLayout drops requests made while
 * both are true.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FixedSizeImageView extends ImageView {
    private boolean fixedSize = false;
    private boolean settingDrawable = false;

    public FixedSizeImageView(Context paramContext) {
        super(paramContext);
    }

    public FixedSizeImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public FixedSizeImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * 1073741824 is MeasureSpec.EXACTLY (1 << 30); an AT_MOST or UNSPECIFIED mode in either
     * dimension returns false.
     */
    private boolean isExactSize(int paramInt1, int paramInt2) {
        if ((View.MeasureSpec.getMode(paramInt1) == 1073741824) && (View.MeasureSpec.getMode(paramInt2) == 1073741824))
            return true;
        return false;
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        // Recomputed on every measure, so a later wrap or at-most spec lets drawable changes
        // relayout again.
        this.fixedSize = isExactSize(paramInt1, paramInt2);
        super.onMeasure(paramInt1, paramInt2);
    }

    // Skips the relayout a new drawable would trigger when both dimensions are exact
    @Override
    public void requestLayout() {
        if ((!this.settingDrawable) || (!this.fixedSize))
            super.requestLayout();
    }

    @Override
    public void setImageDrawable(Drawable paramDrawable) {
        // The flag brackets only the super call, so layout requests made at any other time still
        // go through.
        this.settingDrawable = true;
        super.setImageDrawable(paramDrawable);
        this.settingDrawable = false;
    }
}
