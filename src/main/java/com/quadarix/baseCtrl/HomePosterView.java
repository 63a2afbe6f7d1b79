/*
 * Shows one home-page poster cell: an image, a title, a score or update line, a description and an
 * optional tag icon. bind fills it from a ContentItem, and bindMap switches it to a map layout fed
 * by a StatusInfo. setFocus scales the poster frame and moves the tag between its base and focus
 * offsets. On the first focus after HomePage.initialized this happens instantly; otherwise it is
 * animated, and HomePosterAnimListener fades in the shade and text frame once the animation ends.
 * focused, animated, textFrame and focusShade are package-private so that listener can reach them.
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
import com.quadarix.model.StatusInfo;
import com.quadarix.page.HomePage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class HomePosterView extends AbsoluteLayout {
    
    /**
     * bindText treats an update equal to either of these as no update, and a total ending in
     * invalidEpisode as not complete.
     */
    private final String invalidEpisode = "999999";
    private final String invalidEpisodeLong = "99999999";
    private Context context;
    private ImageLoadView poster;
    private TextView updateText;
    private TextView descText;
    boolean focused = false;
    private ExitPagePosterScoreView scoreView;
    private String logTag = TvShowPosterView.class.getName();
    private TextView titleText;
    private ImageView mapIcon;
    private ImageFileCache imageLoader;
    ViewGroup textFrame;
    ImageView focusShade;
    private AbsoluteLayout scaleFrame;
    private ImageView programTag;
    
    /**
     * The ratio is read once, when the view is created. With a ratio of 1.5, focusX is 54 and
     * baseX is 63, and focusY is 55 and baseY is 70, so focusing moves the tag by -9 and -15
     * pixels.
     */
    private float scale= ScreenScaler.scaleRatio;
    private final int focusX = (int)(36 * scale);
    private final int focusY = (int)(37 * scale);
    private final int baseX = (int)(42 * scale);
    private final int baseY = (int)(47 * scale);
    
    public HomePosterView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_home_recommed_otherwatch, this,
                true);
        
        scaleFrame = (AbsoluteLayout)rootView.findViewById(R.id.home_poster_scale_frame);
        poster = (ImageLoadView) rootView.findViewById(R.id.home_poster_img);
        scoreView = (ExitPagePosterScoreView) rootView.findViewById(R.id.poster_score_in_home_movie);
        titleText = (TextView)rootView.findViewById(R.id.home_poster_poster_big_title);
        updateText = (TextView)rootView.findViewById(R.id.home_poster_update_process);
        descText = (TextView)rootView.findViewById(R.id.home_poster_other_description);
        mapIcon = (ImageView)rootView.findViewById(R.id.home_otherwatch_mapicon);
        focusShade = (ImageView)rootView.findViewById(R.id.home_poster_focus_shade);
        textFrame = (ViewGroup)rootView.findViewById(R.id.home_poster_text_frame);
        programTag = (ImageView)rootView.findViewById(R.id.program_tag);
    }
    
    /**
     * A field initializer, so the listener exists before the constructor runs initViews.
     */
    Animator.AnimatorListener focusListener = new HomePosterAnimListener(this);

    boolean animated = false;
    /**
     * type must not be null. Movies show their score. Other types build a two-colour update label:
     * the first three characters get one colour, and from index 3 up to the last character get
     * another. For "更新至12期" the second span covers "12". updateText is written only when model is
     * 1 and the type counts as episodic; otherwise it keeps its earlier text.
     */
    private void bindText(String title, String home, String update, String total, String desc, String score, String type, int model){
    	titleText.setText(title != null ? title : "");
    	
        Spannable updateDesc = null;
        
        if(type.equals("movie")){
            scoreView.setScore(score);
            scoreView.setVisibility(VISIBLE);
        }
    	else if(type.equals("zongyi") || type.equals("jilu")){
			if(!TextUtils.isEmpty(update) && !update.equals(invalidEpisode)
					&& !update.equals(invalidEpisodeLong)){
				updateDesc = new SpannableString("更新至"+update+"期");
				updateDesc.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_descript)),
						0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				updateDesc.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)),
						3, updateDesc.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
    	}
    	else{
    		if(!TextUtils.isEmpty(update) && !update.equals(invalidEpisode)
    				&& !update.equals(invalidEpisodeLong)){
    			// An empty total counts as not complete; otherwise update and total must be integer
    			// strings, or parseInt throws. "集全" is used only when update reaches a nonzero
    			// total that does not end in the sentinel.
    			if(!TextUtils.isEmpty(total) && Integer.parseInt(update) >= Integer.parseInt(total) && Integer.parseInt(total) != 0 
    					&& !total.endsWith(invalidEpisode)){
    				// With update "30" and total "30" this gives "30集全" with no colour spans. With
    				// total "40" the else branch gives "更新至30集".
    				updateDesc = new SpannableString(update+"集全");
    			}else{
        			updateDesc = new SpannableString("更新至"+update+"集");
        			updateDesc.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_descript)),
        					0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        			updateDesc.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)),
        					3, updateDesc.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    			}
    		}
            
    	}
    	if(model == 1 && ToastManager.isEpisodeType(type)){
    		if (updateDesc != null) {
           	 updateText.setText(updateDesc);
            }
            else {
           	 updateText.setText("");
            }
    	}

        descText.setText(desc);
    }
    /**
     * iconKey must be non-empty and iconUrl non-null. A local resource for the key is preferred;
     * failing that, a non-empty url is loaded through an ImageFileCache created once on the
     * application context. A false result tells bind to hide the tag.
     */
    private boolean loadTagIcon(ContentItem item)
    {
    	
        if(item.iconKey!=null && item.iconUrl!=null && item.iconKey.length()!=0)
        {
            int resid = ToastManager.getTagResId(item.iconKey);
           
            if(resid != -1)
            {
                programTag.setBackgroundResource(resid);
                return true;
            }
            else if(item.iconUrl.length()>0)
            {
                if(imageLoader==null)
                {
                    imageLoader = new ImageFileCache(getContext().getApplicationContext(), "icon");
                }
                imageLoader.display(programTag, item.iconUrl, 0, null);
                return true;
            }
            
            return false;
        }
        else
            return false;
    }
    /**
     * Map mode hides the update, score, tag and map icon, and moves the description and title to
     * fixed raw pixel positions that are not run through ScreenScaler.
     */
    private void setMapMode(boolean map){
        if(map) {
    		updateText.setVisibility(GONE);
    		scoreView.setVisibility(GONE);
            programTag.setVisibility(GONE);
    		descText.setVisibility(VISIBLE);
    		mapIcon.setVisibility(GONE);
    		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) descText
    				.getLayoutParams();
    		params.x = 49;
    		descText.setLayoutParams(params);
    		params = (AbsoluteLayout.LayoutParams) titleText
    				.getLayoutParams();
    		params.y = 343;
    		titleText.setLayoutParams(params);
    	}else{
    		// The score is hidden here, and bindText shows it again only for movies. The tag is
    		// made visible first, so bind can hide it afterwards when there is no icon.
    		programTag.setVisibility(VISIBLE);
    		updateText.setVisibility(VISIBLE);
    		scoreView.setVisibility(GONE);
            mapIcon.setVisibility(VISIBLE);
    	}
        
    }
    
    /**
     * A null item hides the shade and text frame, stops their fade, and passes a null url to the
     * poster loader.
     */
    public void bind(ContentItem item){
    	if (item == null ){
    		focusShade.clearAnimation();
    		focusShade.setVisibility(INVISIBLE);
            textFrame.setVisibility(INVISIBLE);
            poster.loadWithCallback(null, ToastManager.getPosterOptions());
    	} else {
    		setMapMode(false);
            if (!loadTagIcon(item)) {
                programTag.setVisibility(GONE);
            }
            poster.loadWithCallback(item.imageUrl, ToastManager.getPosterOptions());
            bindText(item.title, item.imageUrl, item.updateNum, item.totalNum, item.description, item.score, item.contentType, item.picType);
    	}
    }

    /**
     * Map mode is applied even when item is null, which leaves the previous title and description
     * on screen.
     */
    public void bindMap(StatusInfo item){
    	setMapMode(true);
    	if(item != null){
    		titleText.setText(item.message);
    		descText.setText(item.code);
    		poster.loadWithCallback(item.data, ToastManager.getPosterOptions());
    	}
    }
    
    /**
     * bringToFront lets the scaled frame draw over its neighbours. Losing focus hides the shade
     * and text at once and removes the listener, so an earlier scale that ends late cannot fade
     * them back in.
     */
    public void setFocus(boolean f) {
    	focused = f;
        if (f) {
            bringToFront();
            requestLayout();
            // HomePage.initialized makes only the first focus jump straight to the focused state;
            // this method then clears the flag.
            if(HomePage.initialized){
                ViewHelper.setScaleX(scaleFrame, 1.06f);
                ViewHelper.setScaleY(scaleFrame, 1.06f);
                HomePage.initialized = false;
                focusShade.setVisibility(VISIBLE);
                textFrame.setVisibility(VISIBLE);
                // The instant path moves the tag by a translation offset, while the animated path
                // moves it to absolute x and y. The two match only when the tag's laid-out
                // position is baseX, baseY.
                ViewHelper.setTranslationX(programTag, focusX - baseX);
                ViewHelper.setTranslationY(programTag, focusY - baseY);
            } else {

                animated = false;
                ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06f).scaleY(1.06f)
                        .setDuration(50)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(focusListener);
                ViewPropertyAnimator.animate(programTag).x(focusX).y(focusY)
                .setDuration(50)
                .setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }
        else {
            textFrame.clearAnimation();
            textFrame.setVisibility(INVISIBLE);
            focusShade.clearAnimation();
            focusShade.setVisibility(INVISIBLE);
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1f).scaleY(1f)
                    .setListener(null)
                    .setDuration(50)
                    .setInterpolator(new AccelerateDecelerateInterpolator());

            ViewPropertyAnimator.animate(programTag).x(baseX).y(baseY)
            .setDuration(50)
            .setInterpolator(new AccelerateDecelerateInterpolator());
                      
        }
    }
}
