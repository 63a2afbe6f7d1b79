/*
 * Draws a fixed-size horizontal poster tile that enlarges when focused and then shows a shade and
 * text overlay. setData picks the shade from the item type, binds the corner tag through
 * bindAlbumTag, loads the image and fills the titles through bindUpdateText. setFocus scales the
 * inner frame up or down. On the animated path HorizontalFadeInListener fades in the overlay after
 * the scale ends, using the focused and animating flags it shares with this view. The static
 * HomePage.initialized flag makes the next focus apply its end state at once instead of animating.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.ContentItem;
import com.quadarix.model.ImageFileCache;
import com.quadarix.page.HomePage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class HorizontalPosterView extends AbsoluteLayout {

    private TextView bigTitleView;

    private TextView titleView;

    private Context context;
    private ImageLoadView poster;
    private ImageFileCache iconLoader;
    //widget绘制尺寸
    private final int width ;
    private final int height ;
    private final int focusOffsetX ;
    private final int focusOffsetY ;
    private final int normalOffsetX ;
    private final int normalOffsetY ;

    private float density;

    /**
     * Set by setData: true for item types 4, 7, 8, 12 and 17. While it is true, bindUpdateText
     * writes no text into either title view.
     */
    private boolean hasShadow;

    private String className = HorizontalPosterView.class.getName();

    /**
     * Package-private, like focusShade, focused and animating, which HorizontalFadeInListener
     * reads and changes directly.
     */
    ViewGroup textFrame;

    private ImageView albumTag;

    View focusShade;
    private AbsoluteLayout scaleFrame;
    boolean focused;
    /**
     * Only stored by setSelectPath and returned by getSelectPath; nothing else in this class reads
     * it.
     */
    private com.quadarix.baseCtrl.FocusDirection selectPath = com.quadarix.baseCtrl.FocusDirection.NONE;

    boolean animating;
    Animator.AnimatorListener scaleListener;

    public HorizontalPosterView(Context context) {
        super(context);

        ScreenScaler.init(getContext());
        density = ScreenScaler.density;

        // Sizes are design pixels times density, truncated. At density 1.5 the tile is 648 by 417,
        // the focused tag offsets are 15 and 30, and the normal ones are 45 and 45.
        width = (int)(432 * density);
        height = (int)(278 * density);
        focusOffsetX = (int)(10 * density);
        focusOffsetY = (int)(20 * density);
        normalOffsetX = (int)(30 * density);
        normalOffsetY = (int)(30 * density);

        focused = false;
        hasShadow =false;
        selectPath = com.quadarix.baseCtrl.FocusDirection.NONE;

        animating =false;
        scaleListener = new HorizontalFadeInListener(this);

        this.context = context;
        findViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is always the fixed width and height, whatever the parent's measure
        // specs ask for; super.onMeasure still runs so the children are measured.
        setMeasuredDimension(width,height);
    }
    private void findViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_home_horizontal_poster, this, true);
        scaleFrame = (AbsoluteLayout) view.findViewById(R.id.home_poster_with_horizontal_scale_frame);
        titleView = (TextView) view.findViewById(R.id.home_poster_with_horizontal_title);

        bigTitleView = (TextView) view.findViewById(R.id.home_poster_with_horizontal_big_title);

        poster = (ImageLoadView) view.findViewById(R.id.home_poster_with_horizontal_img);
        focusShade = view.findViewById(R.id.home_poster_with_horizontal_focus_shade);
        albumTag = (ImageView) view.findViewById(R.id.home_album_tag);
        textFrame = (ViewGroup) view.findViewById(R.id.home_horizontal_poster_text_frame);

    }

    /**
     * Returns whether the tag was shown. A bundled resource matched by iconKey is preferred;
     * otherwise the icon is fetched from iconUrl. iconKey and iconUrl must both be non-null and
     * iconKey non-empty, or the tag stays hidden as setData left it.
     */
    private boolean bindAlbumTag(ContentItem item){
        boolean has = false;
        if (item.iconKey != null  && item.iconUrl != null
                && item.iconKey.length() != 0) {

            int iconRes = ToastManager.getIconRes(item.iconKey);
            if (iconRes != -1) {
                albumTag.setBackgroundResource(iconRes);
                albumTag.setVisibility(View.VISIBLE);
                has = true;
            } else if (item.iconUrl.length() >= 0) {
                // Built on first need with the application context, then reused for every later
                // item shown in this view.
                if (iconLoader == null) {
                    iconLoader = new ImageFileCache(getContext()
                            .getApplicationContext(), "icon");
                }

                iconLoader.display(albumTag, item.iconUrl, 0, null);
                albumTag.setVisibility(View.VISIBLE);
                has = true;
            }
        }
        return has;
    }

    /**
     * Hides the tag and clears both titles first, so a reused view shows nothing from its previous
     * item. A null item only loads the placeholder, and hasShadow keeps its previous value.
     */
    public void setData(ContentItem item) {
        albumTag.setVisibility(View.GONE);
        titleView.setText("");
        bigTitleView.setText("");

        if (item == null) {
            poster.loadPlaceholder(null,
                    ToastManager.getPlaceholderRes());

        } else {

            // Types 4, 12, 17, 8 and 7 all get the same shadow drawable on the shade. Any other
            // type turns hasShadow off and leaves the shade's background as it was.
            if(item.type == 4){
                focusShade.setBackgroundDrawable(ToastManager.getDrawable(PageNavigator.getContext(), R.drawable.home_poster_shadow));
                hasShadow = true;

            }else if(item.type == 12 || item.type ==17 || item.type == 8 || item.type == 7){
                focusShade.setBackgroundDrawable(ToastManager.getDrawable(PageNavigator.getContext(), R.drawable.home_poster_shadow));
                hasShadow = true;
            }else{
                hasShadow = false;
            }

            bindAlbumTag(item);
            poster.loadPlaceholder(item.imageUrl,
                    ToastManager.getPlaceholderRes());

            bindUpdateText(item.title, item.imageUrl, item.updateNum, item.totalNum, item.contentType);
        }
    }

    /**
     * Fills titleView and bigTitleView from the update count. programType must be non-null
     * whenever updateNum is non-empty, since equals is called on it. Types other than zongyi and
     * tv build no update text; without a shadow, the title then goes alone into titleView. With a
     * shadow nothing is written, so the views keep what setData cleared them to.
     */
    public void bindUpdateText(String title, String imageUrl, String updateNum, String totalNum, String programType){

        if (!TextUtils.isEmpty(updateNum)) {  //updata 和 big Title 同时显示

            Spannable spannable = null;
            if (programType.equals("zongyi")) {
                spannable = new SpannableString("更新至" + updateNum + "期");

            } else if (programType.equals("tv")) {
               // The show counts as complete only when totalNum is non-zero, does not end in
               // "999999", and updateNum has reached it. "20"/"20" gives "20集全", and "12"/"40"
               // gives "更新至12集". An empty totalNum counts as not complete. Otherwise both must
               // parse as int or this throws. totalNum's suffix is checked before it is parsed.
               if(!TextUtils.isEmpty(totalNum) && !totalNum.endsWith("999999") && Integer.parseInt(updateNum) >= Integer.parseInt(totalNum) && Integer.parseInt(totalNum) != 0){
                    spannable = new SpannableString(updateNum + "集全");

                }else{
                    // For updateNum 12 this is 更新至12集, six characters long: span 0 to 3 covers 更新至
                    // and span 3 to 6 covers 12集.
                    spannable = new SpannableString("更新至" + updateNum + "集");
                    spannable.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.update_color_one)), 0, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.universal_poster_update_color)), 3,
                            spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
            // Without a shadow, both colour spans are laid over any spans set above, the update
            // text goes into titleView and the title moves to bigTitleView.
            if (!hasShadow) {
                if (spannable != null) {
                    spannable.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.update_color_one)), 0, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.update_color_two)), 3,
                            spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(spannable);
                    bigTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
                }
                else {
                    titleView.setText(TextUtils.isEmpty(title) ? "" : title);
                }
            }
        } else {
            if (!hasShadow) {
                titleView.setText(TextUtils.isEmpty(title) ? "" : title);
            }
        }
    }

    @Override
    public void clearFocus() {
        // super.clearFocus acts only while this view or a descendant holds focus. Otherwise
        // onFocusChanged is called directly, so focus-loss handling still runs.
        if (hasFocus()) {
            super.clearFocus();
        } else {
            onFocusChanged(false, 0, null);
        }
    }

    public com.quadarix.baseCtrl.FocusDirection getSelectPath() {
        return selectPath;
    }


    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // If the framework refuses focus, onFocusChanged is invoked by hand. true is returned
        // either way, so callers treat the request as granted.
        if (!super.requestFocus(direction, previouslyFocusedRect)) {

            onFocusChanged(true, direction, previouslyFocusedRect);
        }
        return true;
    }

    public void setFocus(boolean focus){
        focused = focus;
        if (focus) {
            bringToFront();

            // The first focus after HomePage sets initialized jumps straight to the focused state
            // and clears the shared flag, so only that one call skips the animation.
            if(HomePage.initialized){
                ViewHelper.setScaleX(scaleFrame, 1.134f);
                ViewHelper.setScaleY(scaleFrame, 1.134f);
                HomePage.initialized = false;
                // 出现遮罩和文字
                focusShade.setVisibility(View.VISIBLE);
                textFrame.setVisibility(View.VISIBLE);
                
                ViewPropertyAnimator.animate(albumTag).x(focusOffsetX).y(focusOffsetY).setDuration(0).setInterpolator(new AccelerateDecelerateInterpolator());
                // The tag is also translated by the offset difference. At density 1.5 that is 15 -
                // 45 = -30 horizontally and 30 - 45 = -15 vertically.
                ViewHelper.setTranslationX(albumTag,focusOffsetX - normalOffsetX);
                ViewHelper.setTranslationY(albumTag, focusOffsetY - normalOffsetY);

            }else{
                animating =false;
                ViewPropertyAnimator.animate(scaleFrame).scaleX(1.134f).scaleY(1.134f).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(scaleListener);
                ViewPropertyAnimator.animate(albumTag).x(focusOffsetX).y(focusOffsetY).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
            }

        } else {

            //清理动画
            textFrame.clearAnimation();
            textFrame.setVisibility(View.INVISIBLE);
            focusShade.clearAnimation();
            focusShade.setVisibility(View.INVISIBLE);

            // The listener is removed so the end of the shrink does not trigger the fade-in.
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.0f).scaleY(1.0f).setListener(null).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
            ViewPropertyAnimator.animate(albumTag).x(normalOffsetX).y(normalOffsetY).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
        }

    }

    public void setSelectPath(com.quadarix.baseCtrl.FocusDirection selectPath) {
        this.selectPath = selectPath;
    }

}
