/*
 * A live-channel poster tile for the home screen. bindData fills in a poster image, a shortened
 * programme title, the channel name, the air period and a channel icon; setFocus scales an inner
 * frame up or down. A poster URL may carry a {time} placeholder, which is replaced by a tag from
 * the server clock, so the URL changes every five minutes. Focus-in animates the frame to 1.12
 * with focusListener attached; focus-out at once hides the channel title, focused overlay and
 * period, forces the title onto one line and shrinks the frame with no listener. setData maps a
 * ChannelItem onto bindData, or blanks the tile when the item is null.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ChannelIconLoader;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.ChannelItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeSatelliteTvLivePosterView extends AbsoluteLayout{

	private AbsoluteLayout scaleFrame;
	
	private ImageLoadView posterImage;
	private ImageLoadView channelIcon;
	private View normalImage;
	/**
	 * These views have package access, so other classes in this package can reach them, unlike the
	 * private fields above.
	 */
	View focusedImage;
	
	TextView titleText;
	TextView periodText;
	TextView channelTitle;
	
	public HomeSatelliteTvLivePosterView(Context context){
		super(context);
		initViews();
	}
	
	public HomeSatelliteTvLivePosterView(Context context,AttributeSet attrs){
		super(context,attrs);
		initViews();
	}
	
	private void initViews(){
		Context context = this.getContext();
		
		View ctrl = LayoutInflater.from(context).inflate(R.layout.view_home_satellite_tv_live_poster, this,true);
		
		scaleFrame = (AbsoluteLayout)ctrl.findViewById(R.id.view_home_satellite_tv_scale_frame);
		
		posterImage = (ImageLoadView)ctrl.findViewById(R.id.view_home_satellite_tv_live_poster_img);
		channelIcon = (ImageLoadView)ctrl.findViewById(R.id.home_satellite_tv_icon);
		
		normalImage = ctrl.findViewById(R.id.view_home_satellite_tv_live_normal_img);
		focusedImage = ctrl.findViewById(R.id.view_home_satellite_tv_live_focused_img);
		
		titleText = (TextView)ctrl.findViewById(R.id.view_home_satellite_tv_live_poster_title);
		periodText = (TextView)ctrl.findViewById(R.id.view_home_satellite_tv_live_poster_period);
		// Looked up on this view rather than on ctrl; both are the same because inflating with
		// attachToRoot true returns this layout.
		channelTitle = (TextView) findViewById(R.id.home_satellite_channel_title);
	}
	
	// Time tag yyyyMMddHHmm, minutes rounded down to a multiple of five.
	private String getCurrentTimeTag(){
		
    	// Formats in the default time zone, as Date.getMinutes below does, so the hour part and
    	// the minute part agree.
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");
    	 
    	Date d1 = new Date(TimeServer.getServerMillis());
    	
    	String str = simpleDateFormat.format(d1);
    	
    	int min = d1.getMinutes();
    	
    	// Integer division rounds down: 37 gives 35 and 4 gives 0. The padding below turns 0 into
    	// "00" and 5 into "05", so 14:37 yields a tag ending in "1435".
    	min = min/5*5;
    	
    	String otherFix = "";
    	
    	if(min<10){
    		otherFix = "0"+min;
    	}else{
    		otherFix = min+"";
    	}
    	Log.d("timetag", str+otherFix);
    	
    	return str+otherFix;
    	
	} 
	
	public void bindData(String posterUrl,String title,String channelTitle,String channelIconUrl,String channelCode,String period){
		
		// posterUrl must be non-null because contains() is called on it directly; setData passes
		// "" when it has no item.
		if(posterUrl.contains("{time}")){
			posterUrl = posterUrl.replace("{time}", this.getCurrentTimeTag());
		}
		
		// loadDefault turns off memory and disk caching, so a time-tagged URL is fetched fresh.
		this.posterImage.loadDefault(posterUrl, ToastManager.getDefaultPosterRes());

		this.titleText.setText(ToastManager.ellipsizeText(title,24f,230f,2));
		this.channelTitle.setText(channelTitle);
		this.periodText.setText(period);
		
		if(channelIconUrl!=null){
			// Only a non-null URL is lowercased; a null URL is passed on unchanged, together with
			// the channel code, to ChannelIconLoader.
			channelIconUrl = channelIconUrl.toLowerCase();
		}
		ChannelIconLoader.loadIcon(this.channelIcon,channelIconUrl,channelCode);
		
		
	}
	
	public void setData(ChannelItem item){
		if(item!=null){
			this.bindData(item.imageUrl, item.itemTitle, item.title, item.iconUrl, item.code, item.playTime);
		}else{
			bindData("","","",null,"","");
		}
	}

    boolean focused = false;

    public void setFocus(boolean isFocused){
        focused = isFocused;

        if(isFocused){
            // Raises the tile above its siblings so the enlarged frame is not drawn beneath
            // neighbouring tiles.
            this.bringToFront();
           
            ViewPropertyAnimator.animate(this.scaleFrame)
            .scaleX(1.12f)
            .scaleY(1.12f)
            .setDuration(50L)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setListener(focusListener);
            
        }else{
        	
        	channelTitle.clearAnimation();
        	channelTitle.setVisibility(View.INVISIBLE);
        	titleText.setSingleLine();
        	
        	focusedImage.clearAnimation();
        	focusedImage.setVisibility(View.INVISIBLE);
        	periodText.clearAnimation();
        	periodText.setVisibility(View.INVISIBLE);
        	
        	// setListener(null) detaches focusListener, so the shrink animation does not trigger
        	// the focus-in listener.
        	ViewPropertyAnimator.animate(this.scaleFrame).scaleX(1)
        	.scaleY(1).setListener(null).setDuration(50L).setInterpolator(new AccelerateDecelerateInterpolator());           	
        }
    }
 
    /**
     * Built during field initialization with a reference to this view; setFocus(true) attaches it
     * to every scale-up animation.
     */
    Animator.AnimatorListener focusListener = new LivePosterFadeListener(HomeSatelliteTvLivePosterView.this);	

}
