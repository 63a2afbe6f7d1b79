/*
 * Draws a TV-show poster tile with title, update progress and description, which grows to 1.06
 * when focused. setData binds the tag icon, the image and the text. bindText places the title and
 * update line, using the layout defaults captured in findViews, and builds the update text from
 * updateNum and totalNum. setFocus scales the frame and moves the tag. FadeInOverlayListener is
 * attached to the animated scale-up and shares the focused and animating fields.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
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
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.ContentItem;
import com.quadarix.model.ImageFileCache;
import com.quadarix.page.HomePage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class TvShowPosterView extends AbsoluteLayout {

    boolean focused = false;
    private Context context;
    private String className = TvShowPosterView.class.getName();
    private ImageLoadView poster;

    private ImageFileCache iconLoader;

    private TextView titleView;

    private TextView updateView;

    private TextView descriptionView;
    ImageView focusShade;
    private ImageView tagIcon;
    private float density = ScreenScaler.density;
    private final int focusX = (int)(36 * density);
    private final int focusY = (int)(37 * density);
    private final int normalX = (int)(42 * density);
    private final int normalY = (int)(47 * density);

    ViewGroup textFrame;
    private AbsoluteLayout scaleFrame;
    boolean animating = false;
    /**
     * Attached to the animated scale-up in setFocus and removed again when focus is lost.
     */
    Animator.AnimatorListener scaleListener = new FadeInOverlayListener(this);

    private int posterType;
    /**
     * The title and update y positions from the inflated layout, restored whenever the description
     * is shown.
     */
    private int titleDefaultY;
    private int updateDefaultY;
    /**
     * An updateNum equal to either marker produces no update text.
     */
    private final String emptyEpisodeMarker = "999999";
    private final String emptyTotalMarker = "99999999";

    public TvShowPosterView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    private void findViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_recommed_poster_tv_show,this,true);
        scaleFrame = (AbsoluteLayout)view.findViewById(R.id.home_tvshow_poster_scale_frame);

        poster = (ImageLoadView) view.findViewById(R.id.home_poster_tv_img);
        titleView = (TextView) view.findViewById(R.id.home_poster_tv_poster_big_title);
        updateView = (TextView) view.findViewById(R.id.home_poster_tv_update_process);
        descriptionView = (TextView) view.findViewById(R.id.home_poster_tv_other_description);
        focusShade = (ImageView) view.findViewById(R.id.home_poster_tv_focus_shade);
        textFrame = (ViewGroup)view.findViewById(R.id.home_tvshow_poster_text_frame);
        tagIcon =(ImageView) view.findViewById(R.id.program_tag);
        // Read right after inflation, before bindText can move the views, so they hold the
        // layout's own positions.
        titleDefaultY = ((LayoutParams)titleView.getLayoutParams()).y;
        updateDefaultY = ((LayoutParams)updateView.getLayoutParams()).y;
        
    }
        
    /**
     * posterType receives item.type and programType receives item.contentType. programType must be
     * non-null. description must be non-null when posterType is 1, since length is called on it.
     * For programs other than zongyi with a real updateNum, both updateNum and totalNum must parse
     * as int.
     */
    private void bindText(String title, String imageUrl, String updateNum, String totalNum, String description, String programType, int posterType){

        this.posterType = posterType;
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);

        // The description is shown only for posterType 1 with a series programType and a non-empty
        // description. Any other case hides it and moves the update line to 383 and the title to
        // 343.
        if((posterType == 1 && description.length() == 0) || posterType != 1 || !ToastManager.isSeriesType(programType)){
            //隐藏描述，调整标题和更新文字的位置
            descriptionView.setVisibility(GONE);
            LayoutParams titleViewPrarams = (LayoutParams)titleView.getLayoutParams();
            LayoutParams scoreViewParams = (LayoutParams)updateView.getLayoutParams();
            scoreViewParams.y = 383;
            updateView.setLayoutParams(scoreViewParams);
            titleViewPrarams.y = 343;
            titleView.setLayoutParams(titleViewPrarams);
            
        }else{
            //显示描述
            descriptionView.setVisibility(VISIBLE);
            LayoutParams titleViewPrarams = (LayoutParams)titleView.getLayoutParams();
            LayoutParams scoreViewParams = (LayoutParams)updateView.getLayoutParams();
            scoreViewParams.y = updateDefaultY;
            updateView.setLayoutParams(scoreViewParams);
            titleViewPrarams.y = titleDefaultY;
            titleView.setLayoutParams(titleViewPrarams);
            descriptionView.setText(description);
        }
        // Stays null when updateNum is empty or a marker, which leaves the update line blank on
        // series posters.
        Spannable spannable = null;
        if(programType.equals("zongyi")){
           if(!TextUtils.isEmpty(updateNum) && !updateNum.equals(emptyEpisodeMarker) && !updateNum.equals(emptyTotalMarker)){
               spannable = new SpannableString("更新至" + updateNum + "期");
               spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_descript)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               // The span stops one short of the end, leaving the trailing unit uncoloured: for
               // 更新至5期, length 5, it covers only 5.
               spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)), 3, spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           }
            
        }else{
            if(!TextUtils.isEmpty(updateNum) && !updateNum.equals(emptyEpisodeMarker) && !updateNum.equals(emptyTotalMarker)){
                // totalNum is parsed before its suffix is checked, so it must be numeric here;
                // zero or a 999999 suffix counts as not complete. 20 of 20 gives 20集全, and 12 of
                // 40 gives 更新至12集.
                if(Integer.parseInt(updateNum) >= Integer.parseInt(totalNum) && Integer.parseInt(totalNum) != 0 && !totalNum.endsWith("999999")){
                    spannable = new SpannableString(updateNum + "集全");
                }else{
                    spannable = new SpannableString("更新至" + updateNum + "集");
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_descript)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // For 更新至12集, length 6, the first span colours 更新至 and this one colours 12,
                    // from 3 to 5.
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)), 3, spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        
        // Only posterType 1 series tiles show the update text; every other tile puts the
        // description in the update line instead.
        if(posterType == 1 &&  ToastManager.isSeriesType(programType)){
            if(spannable != null){
                updateView.setText(spannable);
            }else {
                updateView.setText("");
            }
        }else{
            updateView.setText(description);
        }
        
        
    }

    /**
     * Returns whether an icon was set: a bundled resource matched by iconKey first, otherwise the
     * image at iconUrl loaded through an ImageFileCache built on first use. iconKey and iconUrl
     * must both be non-null and iconKey non-empty.
     */
    private boolean bindTagIcon(ContentItem item){
        boolean isFind = false;
        if(item.iconKey != null && item.iconUrl != null && item.iconKey.length()!=0){
            int iconRes = ToastManager.getIconRes(item.iconKey);
            if(iconRes != -1){
                tagIcon.setBackgroundResource(iconRes);
                isFind = true;
            }else{
                if (item.iconUrl.length() >= 0) {
                    if (iconLoader == null) {
                        iconLoader = new ImageFileCache(getContext().getApplicationContext(), "icon");
                    }
                    
                    iconLoader.display(tagIcon, item.iconUrl, 0, null);
                    isFind = true;
                }
            }

        }
        return isFind;
    }

    /**
     * A null item only hides the shade and text frame; the poster, the titles and the tag keep
     * what the previous item set.
     */
    public void setData(ContentItem item) {

        if (item == null) {

            //清理动画

            focusShade.clearAnimation();
            focusShade.setVisibility(View.INVISIBLE);
            textFrame.setVisibility(View.INVISIBLE);

        } else {
            bindTagIcon(item);

            poster.loadPlaceholder(item.imageUrl, ToastManager.getPlaceholderRes());
            bindText(item.title, item.imageUrl, item.updateNum, item.totalNum, item.description, item.contentType, item.type);
        }
    }
    public void setFocus(boolean focus){
        focused = focus;
        if (focus) {
            this.bringToFront();
            this.requestLayout();
            // The first focus after HomePage sets initialized applies the end state at once and
            // clears the shared flag.
            if(HomePage.initialized){
                ViewHelper.setScaleX(scaleFrame, 1.06f);
                ViewHelper.setScaleY(scaleFrame, 1.06f);
                HomePage.initialized = false;
                // 出现遮罩和文字
                focusShade.setVisibility(View.VISIBLE);
                textFrame.setVisibility(View.VISIBLE);


                // At density 1 the tag moves by 36 - 42 = -6 horizontally and 37 - 47 = -10
                // vertically.
                ViewHelper.setTranslationX(tagIcon, focusX - normalX);
                ViewHelper.setTranslationY(tagIcon, focusY - normalY);

            }else{
                // Cleared right before the scale-up that carries scaleListener, in the same order
                // the other poster tiles use.
                animating =false;
                ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f).scaleY(1.06f).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(scaleListener);
                ViewPropertyAnimator.animate(tagIcon).x(focusX).y(focusY).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
            }

        } else {
            //清理动画
            textFrame.clearAnimation();
            textFrame.setVisibility(View.INVISIBLE);
            focusShade.clearAnimation();
            focusShade.setVisibility(View.INVISIBLE);

            // Detaching the listener keeps the end of this shrink from reaching scaleListener.
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.0f).scaleY(1.0f).setListener(null).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
            ViewPropertyAnimator.animate(tagIcon).x(normalX).y(normalY).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }


 
}
