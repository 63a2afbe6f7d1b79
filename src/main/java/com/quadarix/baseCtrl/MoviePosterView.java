/*
 * Draws a movie poster tile with title, score and description, which grows to 1.06 when focused.
 * setData resets the text and shade, then binds the tag icon, the image and the text. bindText
 * hides the score or the description and moves the title when fields are missing. setFocus scales
 * the frame and moves the tag. On the animated path, MovieFadeInListener fades in the shade and
 * text after the scale, using the focused and animating flags it shares with this view.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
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

public class MoviePosterView extends AbsoluteLayout {

    boolean focused = false;
    private Context context;
    private String className = MoviePosterView.class.getName();
    private ImageLoadView poster;
    private TextView bigTitleView;
    private ExitPagePosterScoreView scoreView;
    private TextView descriptionView;
    ImageView focusShade;
    private ImageFileCache iconLoader = null;
    /**
     * Field initializers read ScreenScaler.density when the instance is created. The tag offsets
     * below are design pixels times that value, truncated.
     */
    private float density = ScreenScaler.density;
    private final int focusX = (int)(36 * density);
    private final int focusY = (int)(37 * density);
    private final int normalX = (int)(42 * density);
    private final int normalY = (int)(47 * density);

    /**
     * Package-private, like focusShade, focused and animating, which MovieFadeInListener reaches
     * directly.
     */
    ViewGroup textFrame;
    private ImageView tagIcon;
    private AbsoluteLayout scaleFrame;
    boolean animating = false;
    Animator.AnimatorListener scaleListener = new MovieFadeInListener(this);


    public MoviePosterView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    private void findViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_home_recommed_poster_movie, this, true);

        scaleFrame = (AbsoluteLayout)view.findViewById(R.id.home_movie_poster_scale_frame);
        bigTitleView = (TextView) view.findViewById(R.id.home_movie_poster_big_title);
        scoreView = (ExitPagePosterScoreView) view.findViewById(R.id.poster_movieScore_in_home_movie);
        descriptionView = (TextView) view.findViewById(R.id.poster_other_description);
        focusShade = (ImageView) view.findViewById(R.id.poster_movie_focus_shade);
        poster = (ImageLoadView) view.findViewById(R.id.poster_img_in_home_movie);
        textFrame = (ViewGroup)view.findViewById(R.id.home_movie_poster_text_frame);
        tagIcon =(ImageView) view.findViewById(R.id.program_tag);
    }

    /**
     * Null strings become empty. Score and description are made visible before the cases below
     * hide them, so a reused view does not keep an earlier hide. The y values are absolute
     * AbsoluteLayout positions, used as given without density scaling.
     */
    private void bindText(String title, String posterUrl, String score, String description, int contentType) {

        if (title == null) {
            title = "";
        }
        if (score == null) {
            score = "";
        }
        if (description == null) {
            description = "";
        }

        bigTitleView.setText(title);
        descriptionView.setText(description);
        scoreView.setVisibility(VISIBLE);
        descriptionView.setVisibility(VISIBLE);
        int posY;
        // contentType 10 hides the score and places the title at 378 when there is no description
        // or 344 when there is one, then returns before the score is set.
        if(contentType == 10){
            scoreView.setVisibility(GONE);
            posY = description.equals("")? 378 : 344;
            LayoutParams params = (LayoutParams)bigTitleView.getLayoutParams();
            params.y = posY;
            bigTitleView.setLayoutParams(params);

            return;
        }
        scoreView.setScore(score);
        // With no description, the score moves to 385 and the title to 347. With a description no
        // positions are written, so both keep their current y.
        if(description.equals("")){
            descriptionView.setVisibility(GONE);

            LayoutParams scoreViewParams = (LayoutParams)scoreView.getLayoutParams();
            scoreViewParams.y = 385;
            scoreView.setLayoutParams(scoreViewParams);

            LayoutParams titleViewPrarams = (LayoutParams)bigTitleView.getLayoutParams();
            titleViewPrarams.y = 347;
            bigTitleView.setLayoutParams(titleViewPrarams);

            return;
        }
    }

    /**
     * Returns whether an icon was set: a bundled resource for iconKey first, otherwise the image
     * at iconUrl loaded through a cache created on first use.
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
     * Text is cleared and the shade hidden before binding. A null item then only loads the
     * placeholder, leaving both text views empty.
     */
    public void setData(ContentItem item) {
        //清理上次留下的数据

        bigTitleView.setText("");
        descriptionView.setText("");

        focusShade.clearAnimation();
        focusShade.setVisibility(View.INVISIBLE);

        if (item == null) {
            poster.loadPlaceholder(null, ToastManager.getPlaceholderRes());

        } else {

            bindTagIcon(item);

            poster.loadPlaceholder(item.imageUrl, ToastManager.getPlaceholderRes());
            // item.type is passed as bindText's contentType, so type 10 selects the no-score
            // layout.
            bindText(item.title, item.imageUrl, item.score, item.description , item.type);
        }
    }

    public void setFocus(boolean focus){
        this.focused = focus;
        if(focus){
            this.bringToFront();
            this.requestLayout();
            // The first focus after HomePage sets initialized applies the scale, the visibility
            // and the tag translation at once, and clears the shared flag.
            if(HomePage.initialized){
                ViewHelper.setScaleX(scaleFrame, 1.06f);
                ViewHelper.setScaleY(scaleFrame, 1.06f);
                HomePage.initialized = false;
                //显示内在元素
                focusShade.setVisibility(View.VISIBLE);
                textFrame.setVisibility(View.VISIBLE);
                
                // The tag is translated by the offset difference. At density 2 that is 72 - 84 =
                // -12 horizontally and 74 - 94 = -20 vertically.
                ViewHelper.setTranslationX(tagIcon, focusX - normalX);
                ViewHelper.setTranslationY(tagIcon, focusY - normalY);

            }else{
                animating =false;
                // animating was cleared just before, so the listener fades in once when this 50 ms
                // scale-up ends.
                ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f).scaleY(1.06f).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(scaleListener);
                ViewPropertyAnimator.animate(tagIcon).x(focusX).y(focusY).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }else{
            //清理动画
            textFrame.clearAnimation();
            textFrame.setVisibility(View.INVISIBLE);
            focusShade.clearAnimation();
            focusShade.setVisibility(View.INVISIBLE);

            // The listener is detached so the end of the shrink cannot fade the overlay back in.
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.0f).scaleY(1.0f).setListener(null).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());
            ViewPropertyAnimator.animate(tagIcon).x(normalX).y(normalY).setDuration(50).setInterpolator(new AccelerateDecelerateInterpolator());

        }
    }




}
