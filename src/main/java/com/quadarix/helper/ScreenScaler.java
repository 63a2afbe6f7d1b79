/*
 * Converts design-pixel sizes to screen pixels with factors kept in static fields, so any class
 * can scale without an instance. init must run first: until then every factor is 1.0 and values
 * pass through unchanged. The static int and float helpers use the horizontal factor, except
 * scaleY and scaleHeight, which use the vertical one. The instance side walks a view tree depth
 * first, scaling each view's layout parameters, padding and text size in place; the many alias
 * methods all reach scale(int) or scaleView.
 */
package com.quadarix.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * Scales sizes given for the 1280x720 design layout to the screen, as single values or over a
 * whole view tree (layout sizes, margins, positions, paddings and text sizes).
 */
public class ScreenScaler {
    public static final int DESIGN_WIDTH = 1280;
    public static final int DESIGN_HEIGHT = 720;
    /** Screen width over the design width; scale, scaleFactor, scaleRatio and NORMAL_TO_SCALE are the same value. */
    public static float scale = 1.0F;
    public static float scaleFactor = 1.0F;
    public static float scaleRatio = 1.0F;
    public static float NORMAL_TO_SCALE = 1.0F;
    /** Screen height over the design height. */
    public static float scaleY = 1.0F;
    /** The display density. */
    public static float density = 1.0F;
    /** The scaled height of one page step (360 design units) in paged views. */
    public static int itemSpacing = 360;
    private static ScreenScaler instance = null;
    private Context context;

    private ScreenScaler(Context context) {
        this.context = context;
    }

    /** Reads the display metrics; later calls only refresh them. */
    public static void init(Context context) {
        if (context == null)
            return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taking the longer side as width gives the same factors whether the display reports
        // portrait or landscape; a 1080x1920 report still counts as 1920 wide.
        int w = Math.max(dm.widthPixels, dm.heightPixels);
        int h = Math.min(dm.widthPixels, dm.heightPixels);
        // On 1920x1080 both factors are 1.5; on 1366x768 scale is about 1.067 and scaleY about
        // 1.0667, so the two can differ slightly.
        scale = (float) w / DESIGN_WIDTH;
        scaleFactor = scale;
        scaleRatio = scale;
        NORMAL_TO_SCALE = scale;
        scaleY = (float) h / DESIGN_HEIGHT;
        density = dm.density;
        // Uses the vertical factor, so at 1080 pixels high a page step is 540.
        itemSpacing = scaleY(360);
        // Only the first call creates the instance; later calls recompute the factors but keep the
        // first context.
        if (instance == null)
            instance = new ScreenScaler(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static ScreenScaler getInstance(Context context) {
        // When no instance exists and the context is null, init returns early and this returns
        // null.
        if (instance == null)
            init(context);
        return instance;
    }

    public static ScreenScaler get(Context context) {
        return getInstance(context);
    }

    public static ScreenScaler from(Context context) {
        return getInstance(context);
    }

    public static ScreenScaler with(Context context) {
        return getInstance(context);
    }

    public static int scale(int value) {
        // Math.round rounds halves up: at factor 1.5, 7 gives 10.5 and becomes 11, while -7 gives
        // -10.5 and becomes -10.
        return Math.round(value * scale);
    }

    public static int scaleSize(int value) {
        return scale(value);
    }

    public static int scaleValue(int value) {
        return scale(value);
    }

    public static int scaleInt(int value) {
        return scale(value);
    }

    public static int scaleHorizontal(int value) {
        return scale(value);
    }

    public static float scaleFloat(float value) {
        // Unrounded, for sizes that can take fractions.
        return value * scale;
    }

    public static int scaleY(int value) {
        // Uses scaleY, so heights follow the screen height rather than its width.
        return Math.round(value * scaleY);
    }

    public static int scaleHeight(int value) {
        return scaleY(value);
    }

    public float getScale() {
        return scale;
    }

    /** True on a television, or on any screen at least as wide as the design layout. */
    public boolean isSupported() {
        Configuration config = this.context.getResources().getConfiguration();
        // The UI mode type alone decides for televisions, whatever their resolution.
        if ((config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION)
            return true;
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Otherwise the longer side must reach 1280: a 1024x600 display fails and 1280x720 passes.
        return Math.max(dm.widthPixels, dm.heightPixels) >= DESIGN_WIDTH;
    }

    public void scaleView(View view) {
        scaleView(view, false);
    }

    /**
     * Scales the view and every view below it. With skipRoot the view's own layout values stay
     * (it is already placed by its parent) and only its contents are scaled.
     */
    public void scaleView(View view, boolean skipRoot) {
        if (view == null)
            return;
        // With skipRoot the root's size, margins and position stay, but its padding and text size
        // are still scaled.
        if (!skipRoot)
            scaleOne(view);
        else
            scalePaddingAndText(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are always scaled fully, whatever skipRoot was. The walk is not idempotent:
            // running it twice over one tree applies the factor twice.
            for (int i = 0; i < group.getChildCount(); i++)
                scaleView(group.getChildAt(i), false);
        }
    }

    public void scale(View view) {
        scaleView(view, false);
    }

    public void scale(View view, boolean skipRoot) {
        scaleView(view, skipRoot);
    }

    public void apply(View view) {
        scaleView(view, false);
    }

    public void apply(View view, boolean skipRoot) {
        scaleView(view, skipRoot);
    }

    public void adapt(View view) {
        scaleView(view, false);
    }

    public void attach(View view) {
        scaleView(view, false);
    }

    private void scaleOne(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep
            // their meaning.
            if (lp.width > 0)
                lp.width = scale(lp.width);
            if (lp.height > 0)
                lp.height = scale(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                // Margins have no sign check, so a negative margin such as -10 becomes -15 at
                // factor 1.5.
                mlp.setMargins(scale(mlp.leftMargin), scale(mlp.topMargin), scale(mlp.rightMargin), scale(mlp.bottomMargin));
            }
            // AbsoluteLayout children also carry x and y positions, which take the same factor as
            // sizes.
            if (lp instanceof AbsoluteLayout.LayoutParams) {
                AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) lp;
                alp.x = scale(alp.x);
                alp.y = scale(alp.y);
            }
            // Setting the params back makes the view request a layout with the changed values.
            view.setLayoutParams(lp);
        }
        scalePaddingAndText(view);
    }

    private void scalePaddingAndText(View view) {
        // Padding is scaled for every view, including a skipped root.
        view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()), scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize returns pixels, so the new size is set in pixel units; the default unit
            // would apply the display density a second time. The factor is not rounded here.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
        }
    }
}
