/*
 * Shows one focusable cell in a watch-history list: a poster, a title, and either a playback
 * progress bar or episode text, depending on the content type. setData and setHistoryData turn a
 * CollectItem into arguments for updateContent, which picks the layout for the type and records it
 * in kind. setFocus runs applyFocus, which scales the poster frame, changes text colour and size,
 * and reads both kind and mode. setMode switches between the two item layouts and decides whether
 * focus shows the delete text. The corner tag icon is created lazily by setTagShown and is hidden
 * while the cell has focus.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.CollectItem;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class HistoryPosterView extends AbsoluteLayout implements ListItemView {
	private ImageLoadView poster;
	private AbsoluteLayout scaleFrame;
	private ImageView shadeFocus;
	private MarqueeText nameText;
	private TextView numText;
	private TextView nowText;
	/**
	 * 0 for movies, 1 for tv/comic/kids and 2 for zongyi/jilu; other types keep whatever value an
	 * earlier bind set. applyFocus swaps the shade image only when this is not 0.
	 */
	private int kind;
    private ProgressBar progressBar;
    private ViewGroup processFrame;
    private ImageLoadView programTag;
    private AbsoluteLayout firstItemFrame;
    private ImageView secondItem;
    private TextView deleteText;
    private AbsoluteLayout textPanel;
    
    /**
     * Set through setMode; only 1 and 2 change any views, and in mode 2 applyFocus shows the
     * delete text only while the cell is focused.
     */
    int mode;
    
    public HistoryPosterView(Context context) {
        super(context);
        initViews();
    }
    
    
    /**
     * The layout is inflated with attachToRoot true, so rootView is this view. The program tag
     * image comes from the "ZT" lookup when that returns something other than -1, and stays hidden
     * until setHistoryData shows it for subject types.
     */
    private void initViews() {
        View rootView= LayoutInflater.from(getContext()).inflate(R.layout.view_history_film_poster, this, true);
        poster = (ImageLoadView) rootView.findViewById(R.id.history_img);
        programTag = (ImageLoadView) rootView.findViewById(R.id.view_history_film_poster_program_tag); 
        int resid = ToastManager.getTagResId("ZT");
        if(resid != -1)
        	programTag.setImageResource(resid);
        programTag.setVisibility(View.INVISIBLE);
        nameText = (MarqueeText) rootView.findViewById(R.id.history_text_name);
        numText = (TextView) rootView.findViewById(R.id.history_text_num);
        nowText = (TextView) rootView.findViewById(R.id.history_text_now);
        progressBar = (ProgressBar)rootView.findViewById(R.id.history_progress_bar);
        processFrame=(ViewGroup)rootView.findViewById(R.id.history_process_frame);
        firstItemFrame = (AbsoluteLayout)rootView.findViewById(R.id.history_item_first);
        secondItem = (ImageView)rootView.findViewById(R.id.history_item_second);
        deleteText = (TextView)rootView.findViewById(R.id.history_text_delete);
        shadeFocus = (ImageView)rootView.findViewById(R.id.history_poster_shade_focus);
        shadeFocus.setBackgroundResource(R.drawable.history_poster_shade_normal);
        scaleFrame = (AbsoluteLayout)rootView.findViewById(R.id.history_poster_scale_frame);
        textPanel = (AbsoluteLayout)rootView.findViewById(R.id.history_poster_textpanel);
    }
    private int textColorFor(boolean focus) {
        return focus ? getContext().getResources().getColor(R.color.color_poster_text_focused)
                : getContext().getResources().getColor(R.color.color_poster_text_normal);
    }
    /**
     * Remembers the last setTagShown request, so losing focus brings tagIcon back only if it was
     * asked for.
     */
    private boolean tagShown = false;
    private ImageView tagIcon = null;
    private ImageView focusTagIcon = null;
    
    /**
     * Showing restores tagIcon only when tagShown is true, but hiding hides it unconditionally;
     * applyFocus calls this with false on focus and true on blur.
     */
    private void setShowTagIcon(boolean show)
    {
        if(show) {
            if(focusTagIcon != null) {
                focusTagIcon.setVisibility(View.VISIBLE);
            }

            if(tagIcon != null &&  tagShown) {
                tagIcon.setVisibility(View.VISIBLE); 
            }
        }
        else
        {
            if(focusTagIcon != null) {
                focusTagIcon.setVisibility(GONE);
            }

            if(tagIcon != null) {
                tagIcon.setVisibility(GONE);
            }
        }
    }
    
    /**
     * A null item makes the cell INVISIBLE, so it keeps its space in the list. Progress is an
     * integer percentage: with second 1800 and duration 5400 it is 1800*100/5400 = 33. A zero
     * duration leaves it at 0 and avoids the division.
     */
    public void setHistoryData(CollectItem data){
    	int progress = 0;
    	if (data == null) {
    		this.setVisibility(View.INVISIBLE);
    	} else {
			this.setVisibility(View.VISIBLE);
			// data.type must not be null, because equals is called on it.
			if (data.type.equals("movie") && data.duration != 0) {
				progress = data.second * 100 / data.duration;
			}
			if (data.type.equals("subject") || data.type.equals("pksubject")) {
				programTag.setVisibility(View.VISIBLE);
			} else {
				programTag.setVisibility(View.INVISIBLE);
			}
			// Resets colours, scale and text size to the unfocused look before the new content is
			// applied.
			setFocus(false);
			setTagShown(data.hasTag);

			// The episode looked up from sid becomes the watched-episode argument (nowep), while
			// data.episode is passed as the latest updated episode.
			String episode = RequestHelper.getInstance().toVodItem(
					data.sid);
			updateContent(data.imgUrl, data.title, progress, data.type, data.episodeCount, episode,
                    data.episode);
    	}
    }
    
    @Override
    public void setData(Object data) {
    	setHistoryData((CollectItem)data);
    }
    
	/**
	 * A null nowep is treated as empty. For tv-like types, endepisode and updatedEpisode must not
	 * be null, and for zongyi/jilu, updatedEpisode must not be null, because their methods are
	 * called directly.
	 */
	public void updateContent(String img, String name, int progress, String type, String endepisode, String nowep,
            String updatedEpisode) {
		if (nowep == null){
			nowep = "";
		}
		poster.loadWithCallback(img, ToastManager.getPosterOptions());
		nameText.setText(name);
        // Movies show only the progress frame, with the text panel and the shade hidden.
        if(type.equals("movie")) {
        	kind = 0;
            shadeFocus.setVisibility(View.GONE);
        	textPanel.setVisibility(View.GONE);
            processFrame.setVisibility(View.VISIBLE);
            numText.setVisibility(View.GONE);
            nowText.setVisibility(View.GONE);
            progressBar.setProgress(progress);
        } else if (type.equals("tv") || type.equals("comic") || type.equals("kids")){
        	textPanel.setVisibility(View.VISIBLE);
        	numText.setVisibility(View.VISIBLE);
            shadeFocus.setVisibility(View.VISIBLE);
        	kind = 1;
            processFrame.setVisibility(View.GONE);
                   // The complete label needs endepisode to equal updatedEpisode and to be none of
                   // the listed values. With endepisode "40" and updated "40" it shows a red 40
                   // with "集全". With updated "32" it shows "更新至" and a red 32. An empty updated
                   // value clears the text.
                   if (!endepisode.equals("null") && !endepisode.equals("0") && !endepisode.equals("999999")
                           && !endepisode.equals("99999999") && endepisode.equals(updatedEpisode)) {
                       numText.setText(Html
                               .fromHtml("<font color=\"#fa3800\">" + endepisode + "</font>" + "集全"));
        	           
                   } else {
                	   if(updatedEpisode.length() > 0){
                    	   numText.setText(Html
                                   .fromHtml("更新至" + "<font color=\"#fa3800\">"
                                           + updatedEpisode + "</font>" + "集"));
                       }else{
                    	   numText.setText("");
                       }
                   }        	

        	// With no watched episode, the update line moves into nowText and numText is cleared,
        	// so only one line of text shows.
        	if (nowep == null || nowep.equals("0") || nowep.length() == 0 || nowep.equals("null")) {
        		nowText.setText(numText.getText());
        		numText.setText("");
            } else {
            	nowText.setText(Html.fromHtml("观看到" + "<font color=\"#fa3800\">" + nowep + "</font>" +"集"));
            }
        	nowText.setVisibility(VISIBLE);
        } else if (type.equals("zongyi") || type.equals("jilu")) {
        	textPanel.setVisibility(View.VISIBLE);
        	numText.setVisibility(View.GONE);
            shadeFocus.setVisibility(View.VISIBLE);
        	kind = 2;
            processFrame.setVisibility(View.GONE);
        	// Issue numbers longer than four characters are cut to their last four, so "12345678"
        	// shows as "5678".
        	if (nowep.length() > 4) {
        		nowep = nowep.substring(nowep.length() - 4);
        		nowText.setText(Html.fromHtml("观看到" +"<font color=\"#fa3800\">"+ nowep +"</font>"+ "期"));
        	}else if(nowep.length() > 0){
        		nowText.setText(Html.fromHtml("观看到" +"<font color=\"#fa3800\">"+ nowep +"</font>"+ "期"));
        	}
        	// A nowep of "0" or empty replaces any watched text with the latest issue, cut to four
        	// characters in the same way.
        	if (nowep.equals("0") || nowep.length() == 0 ) {
        		if (updatedEpisode.length() > 4) {
        			String newep = updatedEpisode.substring(updatedEpisode.length() - 4);
        			nowText.setText(Html.fromHtml("更新至" +"<font color=\"#fa3800\">"+ newep+"</font>"+ "期"));
        		} else {
        			nowText.setText(Html.fromHtml("更新至" +"<font color=\"#fa3800\">"+ updatedEpisode +"</font>"+ "期"));
        		}
        	}
        	nowText.setVisibility(VISIBLE);
        } else {
        	// Unknown types hide the text lines and the shade but leave textPanel and kind as they
        	// were.
        	numText.setVisibility(View.GONE);
        	nowText.setVisibility(View.GONE);
        	processFrame.setVisibility(View.GONE);
        	shadeFocus.setVisibility(View.GONE);
        }
    }
 
	/**
	 * The icon is built once, 25×25 scaled pixels at scaled x 142, y 0. It goes inside scaleFrame,
	 * so it grows with the poster on focus. Later calls only toggle its visibility.
	 */
	public void setTagShown(boolean nshown) {
		if (nshown) {
			if (tagIcon == null) {
				Context context = this.getContext();
				tagIcon = new ImageView(context);

				ScreenScaler.getInstance(getContext());
				int Width = ScreenScaler.scale(25);
				ScreenScaler.getInstance(getContext());
				int Height = ScreenScaler.scale(25);
				ScreenScaler.getInstance(getContext());
				int X = ScreenScaler.scale(142);
				int Y = 0;

				LayoutParams params = new LayoutParams(Width, Height, X, Y);

				this.scaleFrame.addView(tagIcon, params);
				tagIcon.setBackgroundResource(R.drawable.common_poster_big_icon);
			}

			tagIcon.setVisibility(View.VISIBLE);
		} else {
			if (tagIcon != null)
				tagIcon.setVisibility(View.GONE);
		}

		tagShown = nshown;
	}

	/**
	 * On focus, the name moves down 14 px, the frame scales to 1.07 over 100 ms, and the tag icon
	 * hides. On blur, all of this is reversed.
	 */
	protected void applyFocus(boolean focus) {
		nameText.setTextColor(textColorFor(focus));
		nameText.setFocus(focus);
        if(mode == 1){
             
        }
        if(mode == 2){
        	if(focus== true)
        		deleteText.setVisibility(VISIBLE);
        	else
        		deleteText.setVisibility(INVISIBLE);
        }
        
		if (focus) {
            ViewHelper.setTranslationY(nameText, 14);

            if (kind != 0) {
                shadeFocus.setImageResource(R.drawable.universal_poster_shade_focus);
            }
            ViewPropertyAnimator.animate(scaleFrame)
                .scaleX(1.07f)
                .scaleY(1.07f)
                .setDuration(100)
                .setInterpolator(new AccelerateDecelerateInterpolator());
			
			// The text size is multiplied by the same 1.07 as the frame, so the text keeps its
			// size relative to the scaled poster.
			numText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScaler.scale(22) * 1.07f);
			nowText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScaler.scale(22) * 1.07f);
			numText.setTextColor(textColorFor(focus));
			nowText.setTextColor(textColorFor(focus));
            
            setShowTagIcon(false);
		} else {
			ViewHelper.setTranslationY(nameText, 0);

            if (kind != 0) {
                // Clears any running animation on the shade before putting the normal image back.
                shadeFocus.clearAnimation();
                shadeFocus.setImageResource(R.drawable.history_poster_shade_normal);
            }
            ViewPropertyAnimator.animate(scaleFrame)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            numText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScaler.scale(22));
            nowText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScaler.scale(22));
            numText.setTextColor(textColorFor(focus));
            nowText.setTextColor(textColorFor(focus));
            
            // Brings tagIcon back only if the last setTagShown call asked for it.
            setShowTagIcon(true);
		}
	}

	/**
	 * super is called first so the children get measured, then this view's own size is forced to a
	 * scaled 168×300, whatever the parent asks for.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ScreenScaler.scale(168), ScreenScaler.scale(300));
    }
	
	/**
	 * Null or empty text leaves the current delete text in place.
	 */
	public void setDeleteText(String str){
		if(deleteText != null && !TextUtils.isEmpty(str))
			deleteText.setText(str);
		
	}
	@Override
	public void setFocus(boolean focus) {
		applyFocus(focus);
	}
	
	/**
	 * updateContent also toggles textPanel for some types, so whichever of the two runs last
	 * decides whether it is visible. In mode 2, the delete text's visibility is then driven by
	 * applyFocus.
	 */
	public void setMode(int mode){
		this.mode = mode;
		if(this.mode == 1){
			firstItemFrame.setVisibility(View.VISIBLE);
			secondItem.setVisibility(View.GONE);
			deleteText.setVisibility(View.GONE);
            textPanel.setVisibility(View.VISIBLE);
		}
		
		if(this.mode == 2){
			firstItemFrame.setVisibility(View.GONE);
			secondItem.setVisibility(View.VISIBLE);
            textPanel.setVisibility(View.GONE);
		}		
	}
}
