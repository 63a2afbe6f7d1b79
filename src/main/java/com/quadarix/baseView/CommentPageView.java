/*
 * Shows three comment buttons inflated from view_comment_page and steps through them with the up
 * and down keys, using a state from 0 to 2. Down from 0 reveals the discuss button with the enter
 * animation and gives state 1, and down again gives 2; up walks back and hides that button when
 * leaving 1. setCommentFocus redraws the three images for the state, and Enter in state 2 reports
 * commentAdd to the info listener. Every key-down is consumed here, and other actions go to the
 * normal dispatch.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eagleapp.screen.R;
import com.quadarix.baseView.tag.KeyCodeHelper;

public class CommentPageView extends RelativeLayout{

	Context context;
	
	private ImageView doubanButton;
	private ImageView maoyouButton;
	private ImageView discussButton;
	
	private boolean commentShown = false;
	/**
	 * 0 selects the douban image, 1 the maoyou image and 2 the discuss image; getCurrentIndex
	 * exposes it.
	 */
	private int state = 0;
	
	View rootView;
	
	Animation enterAnim;
	Animation exitAnim;
	
	Animation.AnimationListener enterListener = new CommentFadeOutListener(this);
	Animation.AnimationListener exitListener = new CommentFadeInListener(this);
	
	LoadStateCallback commentClickListener;
	private VisibilityCallback commentInfoClickListener;
 	
	/**
	 * Value handed to the info listener on Enter; the owner changes it through setCommentAdd.
	 */
	boolean commentAdd = true;
	
	public CommentPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CommentPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommentPageView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Each constructor routes here: inflates the layout into this view itself, finds the buttons,
	 * and prepares both animations once for reuse.
	 */
	private void initView(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_comment_page, this);
		
		doubanButton = (ImageView) rootView
				.findViewById(R.id.tv_douban_comment);
		maoyouButton = (ImageView) rootView
				.findViewById(R.id.tv_morefriend_comment);		
		discussButton = (ImageView) rootView
				.findViewById(R.id.tv_comment_info);
		
		enterAnim = AnimationUtils.loadAnimation(context,R.anim.anim_comment_enter);
		OvershootInterpolator inter = new OvershootInterpolator();
		// Overshoot lets the entering button pass its end point and settle back, while the exit
		// accelerates.
		enterAnim.setInterpolator(inter);
		enterAnim.setAnimationListener(enterListener);
		
		exitAnim = AnimationUtils.loadAnimation(context,R.anim.anim_comment_exit);
		AccelerateInterpolator inter1 = new AccelerateInterpolator();
		exitAnim.setInterpolator(inter1);
		exitAnim.setAnimationListener(exitListener);		
	}

	/**
	 * Routes by the key code from KeyCodeHelper; keys other than the five handled still return
	 * true, so they are swallowed.
	 */
	private boolean dispatchToKey(KeyEvent event) {		
		return  (KeyCodeHelper.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT) ? onLeftKey(event)
				: (KeyCodeHelper.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT) ? onRightKey(event)
				: (KeyCodeHelper.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_UP)? onUpKey(event)
				: (KeyCodeHelper.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_DOWN)? onDownKey(event)
				: (KeyCodeHelper.getKeyCode(event) == KeyEvent.KEYCODE_ENTER)? onEnterKey(event)
				: true;
	}

	private boolean onEnterKey(KeyEvent event) {		
		if(state == 2 && commentInfoClickListener != null)
		{
			commentInfoClickListener.onStateChanged(commentAdd);
		}
		return true;
	}

	private boolean onDownKey(KeyEvent event) {
		// Only the first down press shows the discuss button; from state 2 further presses keep
		// state 2.
		if(state == 0){			
			discussButton.setVisibility(View.VISIBLE);
			discussButton.startAnimation(enterAnim);
			state = 1;
		}
		else if(state == 1)
			state = 2;
		
		// Images are redrawn in the focused style after every press, even when the state does not
		// change.
		setCommentFocus(true);
		
		return true;
	}

	private boolean onUpKey(KeyEvent event) {
		if(state == 2)
		{
			state = 1;
		}
		else if(state == 1)
		{
			// Leaving state 1 upward plays the exit animation and hides the discuss button,
			// returning to state 0; up in state 0 changes nothing.
			discussButton.startAnimation(exitAnim);
			discussButton.setVisibility(View.INVISIBLE);
			state = 0;
		}
		setCommentFocus(true);
		return true;
	}

	/**
	 * Left and right are consumed with no effect.
	 */
	private boolean onRightKey(KeyEvent event) {
		return true;
	}

	private boolean onLeftKey(KeyEvent event) {		
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
			
	     // Only ACTION_DOWN reaches the key handlers, so each press moves the state once.
	     if (event.getAction() == KeyEvent.ACTION_DOWN){
	    	 return dispatchToKey(event);
	     }
		else
			return super.dispatchKeyEvent(event);
	}

	
	public int getCurrentIndex(){
		return this.state;
	}
	
	public void setCommentAdd(boolean isCommentAdd){
		commentAdd = isCommentAdd;		
	}
	
	/**
	 * The focused style marks the current button selected; the unfocused style marks it hover
	 * instead, except in state 2, where discuss stays normal and maoyou shows hover.
	 */
	public void setCommentFocus(boolean focusON) {
		if (focusON) {
			switch (state) {

			case 0:

				doubanButton
						.setImageResource(R.drawable.discuss_btn_douban_selected);
				maoyouButton
						.setImageResource(R.drawable.discuss_btn_maoyou_normal);
				discussButton
						.setImageResource(R.drawable.discuss_btn_discuss_normal);

				break;
			case 1:

				maoyouButton
						.setImageResource(R.drawable.discuss_btn_maoyou_selected);
				doubanButton
						.setImageResource(R.drawable.discuss_btn_douban_normal);
				discussButton
						.setImageResource(R.drawable.discuss_btn_discuss_normal);

				break;

			case 2:

				discussButton
						.setImageResource(R.drawable.discuss_btn_discuss_selected);
				doubanButton
						.setImageResource(R.drawable.discuss_btn_douban_normal);
				// In state 2 the maoyou button also shows hover next to the selected discuss
				// button.
				maoyouButton
						.setImageResource(R.drawable.discuss_btn_maoyou_hover);
				break;
			default:
				break;
			}
		} else {
			Log.i("info", state+"------");
			switch (state) {
			case 0:
				doubanButton
						.setImageResource(R.drawable.discuss_btn_douban_hover);
	
				maoyouButton
						.setImageResource(R.drawable.discuss_btn_maoyou_normal);
				discussButton
						.setImageResource(R.drawable.discuss_btn_discuss_normal);
				break;
			case 1:
				maoyouButton
						.setImageResource(R.drawable.discuss_btn_maoyou_hover);
				
				doubanButton
						.setImageResource(R.drawable.discuss_btn_douban_normal);
				discussButton
						.setImageResource(R.drawable.discuss_btn_discuss_normal);
	
				break;
			case 2:
				discussButton
						.setImageResource(R.drawable.discuss_btn_discuss_normal);
				doubanButton
						.setImageResource(R.drawable.discuss_btn_douban_normal);
				maoyouButton
						.setImageResource(R.drawable.discuss_btn_maoyou_hover);
				break;
			default:
					break;
			}
		}
	}


	public void setCommentPageClickListener(LoadStateCallback commentClickListener){
		this.commentClickListener = commentClickListener ;
	}
	
	public void setCommentPageInfoClickListener(VisibilityCallback commentInfoClickListener){
		this.commentInfoClickListener = commentInfoClickListener ;
	}

}
