/*
 * Fills the right side of a detail page from a DetailInfo and handles D-pad focus across a tag
 * row, a slide-in tag panel and an intro "more" button. The constructor runs initView, which must
 * finish before bindDetailInfo can use the views. bindDetailInfo sets the text, reads the watch
 * position from the collected item, asks for the praise percentage asynchronously, and hands the
 * tags to both tag views. The flags tagFocus, moreButtonFocus, expandVisible, expanded, animating
 * and focused are shared by every key path. dispatchKeyEvent reads them to choose which element
 * gets a key, and getTagStatus and setTagStatus save and restore them through a PageOptions.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.app.PageOptions;
import com.quadarix.baseCtrl.TagIconPosterView;
import com.quadarix.baseView.tag.TagKeyListener;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.CollectItem;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PraiseInfo;
import com.quadarix.parser.ExtendParser;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DetailRightView2 extends RelativeLayout {
	private TextView titleView; // 电影名
	private TextView yearView;
	private TextView scoreView; // 评分
	TextView topPercentView;
	ImageView topImage;
	
	private TagIconPosterView posterView; // 电影封面 
	private TextView directorView; // 导演
	private TextView actorView; // 演员
	private TextView districtView; // 地区
	private TextView totalTimeView; // 总时长
	private TextView awardsView; // 奖项排名
	private TextView introView; // 简介
	private TextView typeView; // 类型
	
	/**
	 * Set to the duration in milliseconds by bindDetailInfo, then replaced by the collected item's
	 * duration when updateProgress finds one.
	 */
	private int totalTime;
	private ImageView progressView, progressBgView;
	private RelativeLayout detailLayout;
	private DetailInfo detailInfo;
	private DetailTagView tagView;
	private TagMode tagMode;//标签控件显示的模式
	private LayoutInflater inflater;
	private View rootView;
	/**
	 * A praise percentage at or above this gets the "top" colour and icon; anything from 1 up to
	 * this gets the "step on" ones.
	 */
	private int topThreshold = 50;
	/**
	 * The sid of the bound DetailInfo, used as the key for the collected item lookup; it stays
	 * empty until bindDetailInfo runs.
	 */
	private String contentId = "";
	/**
	 * True from the start of an intro slide until that animation ends; while set, up and centre on
	 * the more button are consumed without toggling anything.
	 */
	boolean animating = false;
	PraiseInfo topRankInfo;
	
	private ScrollView scrollView = null;
	private TextView moreButton = null;
	private TextView placeholderView = null;
	private LinearLayout tagLayout;
	private AbsoluteLayout moreLayout = null;
	boolean expanded = false;
	private RelativeLayout expandTagContainer;
	private boolean moreLaidOut = false;
	/**
	 * Set by bindDetailInfo to the intro's line count at 26px over an 835px width, then replaced
	 * in getIntroPreview by the line count of the 14-line ellipsized text. setIntroExpanded caps
	 * it at 14 and uses it to size the slide.
	 */
	private int introLines = 0;
    private String introText = null;
    private boolean expandVisible = false;
	/**
	 * Geometry of the more button, scaled once at construction and applied in layoutMoreButton.
	 */
	private final int moreX = ScreenScaler.scaleInt(795);
	private final int moreY = ScreenScaler.scaleInt(583);
	private final int moreWidth = ScreenScaler.scaleInt(118);
	private final int moreHeight = ScreenScaler.scaleInt(80);
	private boolean moreButtonFocus = false;
	
    private String getIntroPreview(String text) {
        String shortTags = this.ellipsizeText(this.introText, 5);
        String moreText = this.ellipsizeText(this.introText, 14);
        String[] lines = moreText.split("\n");
        if(lines != null) {
            this.introLines = lines.length;
        }

        String secondTags = "";
        if(lines.length > 9) {
            StringBuilder sb = new StringBuilder();

            for(int i = 5; i < lines.length; ++i) {
                sb.append(lines[i]).append("\n");
            }

            secondTags = sb.toString().trim();
        }

        return new StringBuilder(String.valueOf(shortTags)).append("\n").append(secondTags).toString();

    }
    
    /**
     * Asks ToastManager to fit the text into maxLines at size 26 over an 835px width. If the
     * result has "..." past index 5, five more characters are cut before it and "..." is added
     * again, so "abcdefghij..." becomes "abcde...". Null input or a negative maxLines returns the
     * input unchanged.
     */
    private String ellipsizeText(String in, int maxLines) {
        if("" != in && in != null && maxLines >= 0) {
            String ret = ToastManager.getInstance().ellipsize(in, 26.0F, 835.0F, maxLines);
            ret = ret.lastIndexOf("...") > 5?ret.substring(0, ret.lastIndexOf("...") - 5) + "...":ret;
            return ret;
        } else {
            return in;
        }
    }
	
	/**
	 * Returns null for null or empty input. Otherwise it returns a new list in which each tag
	 * keeps only its first occurrence, in the original order.
	 */
	private ArrayList distinctTags(ArrayList tags) {

		ArrayList<String> singleTags = null;
		if ((tags == null) || (tags.size() <= 0)) {
			return singleTags;
		}
		singleTags = new ArrayList<String>();
		for (int i = 0; i < tags.size(); i++) {
			if (!singleTags.contains(tags.get(i))) {// 去重,按原序
				singleTags.add((String)tags.get(i));
			}
		}
		return singleTags;

	}
	
	/**
	 * Row tag handler. Only key-down is consumed, and every key-down returns true, though only
	 * centre acts. Centre records the tag as focusTag or expandFocusTag, depending on which view
	 * holds focus. The "•••" tag opens the panel and logs a stat, and any other tag opens page 40
	 * filtered by that tag.
	 */
	private TagKeyListener tagKeyListener = new TagKeyListener() {
		
		@Override
		public boolean onTagKey(KeyEvent keyEvent, String tag) {
			if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}
			switch (keyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if(tagFocus){
					focusTag = tag;
				}else{
					expandFocusTag = tag;
				}
				if ("•••".equals(tag)) {
					showExpandTag();//显示展开tag view
					StatLogger.getInstance().reportMoreTag();
				} else {
					PlayParams filterParams = new PlayParams();
					filterParams.tag = tag;
					PageNavigator.navigateTo(40,filterParams);
				}
				break;
			}
			return true;
			
		}
	};
	
	/**
	 * While the tag row has focus it gets the key first. Up and centre on
	 * the more button are still consumed while an animation runs, but do nothing then.
	 */
	private boolean handleDpadKey(KeyEvent keyEvent) {
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // The tag row sees each key-down first, so the checks below run only on keys it does
            // not consume.
            if(this.tagFocus && this.tagView.dispatchKeyEvent(keyEvent)) {
                return true;
            }
            switch(keyEvent.getKeyCode()) {
	            case KeyEvent.KEYCODE_DPAD_UP:
	            	// Up from the more button collapses an expanded intro and hands focus back to
	            	// the tag row. It applies only while the row is visible.
	            	if(this.moreButtonFocus && this.tagView.getVisibility() == View.VISIBLE) {
                        if(!this.animating) {
                            if(this.expanded) {
                                this.expanded = false;
                                setIntroExpanded(false);
                              }

                            this.tagFocus = true;
                            this.moreButtonFocus = false;
                            this.tagView.setMFocus(true);
                            this.setMoreFocused(false);
                          }

                        return true;
                    }
	            	break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from the tag row moves focus to the more button, but only while that
                    // button's layout is shown.
                    if(this.tagFocus && this.moreLayout.getVisibility() == View.VISIBLE) {
                          this.tagFocus = false;
                          this.moreButtonFocus = true;
                          this.tagView.setMFocus(false);
                          this.setMoreFocused(true);
                          return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if(this.moreButtonFocus) {
                        if(!this.animating) {
                            if(this.expanded) {
                                this.expanded = false;
                                this.setIntroExpanded(false);
                            } else {
                                this.expanded = true;
                                this.setIntroExpanded(true);
                              }
                          }

                        return true;
                    }
                    break;
            }
        }
        return false;
    }
	
	/**
	 * Row state callback. ADDTAG and MINETAG open the tag panel, SINGLELINETAG does nothing, and
	 * every case returns false.
	 */
	public TagStateKeyListener tagStateListener = new TagStateKeyListener() {
		
		@Override
		public boolean onTagStateKey(KeyEvent keyEvent, TagMode state) {
			switch(state){
			case ADDTAG:
				showExpandTag();
				break;
			case SINGLELINETAG:
				break;
			case MINETAG:
				showExpandTag();
				break;
			}
			return false;
		}
	};

	public DetailRightView2(Context context) {
		super(context);
		initView();
	}

	private DetailTagExpandView expandTagView;
	boolean tagFocus = false;
	/**
	 * Dedupes the tags and keeps at most the first 12. Example: 15 tags holding 2 duplicates give
	 * 13 distinct, cut to 12. Null or empty input leaves an empty list and ADDTAG mode; otherwise
	 * the mode is SINGLELINETAG. Both tag views get the same list and both start unfocused.
	 */
	private void setTagData(ArrayList listTag) {
		ArrayList tags = distinctTags(listTag);
		ArrayList<String> singleTags = new ArrayList<String>();
		if (tags != null) {
			if(tags.size() > 12){
				for (int i = 0; i < 12; i++) {
					singleTags.add((String)tags.get(i));
				}
			}else{
				singleTags = tags;
			}
		}
		tagMode = TagMode.SINGLELINETAG;
		if(singleTags == null || singleTags.size() < 1){
			tagMode = TagMode.ADDTAG;
		}

		tagView.setData(singleTags, tagKeyListener,tagMode);
		tagView.setOnTagKeyEventListener(tagStateListener);
		tagView.setMFocus(false);
		
		expandTagView.setData(singleTags);
		// This reads tagManageListener, so setOnTagManageKeyEvent has to be called before
		// bindDetailInfo for the panel to receive it.
		expandTagView.setOnTagManageKeyEvent(tagManageListener);
		expandTagView.setMFocus(false);
	}
	
	/**
	 * The size is in unscaled pixels. initView calls this before scaleView, so the button is
	 * scaled along with the rest. A text size unit of 0 means pixels, and gravity 17 is centre.
	 */
	private void createMoreButton() {
        this.moreButton = new TextView(this.getContext());
        this.moreButton.setWidth(118);
        this.moreButton.setHeight(80);
        this.moreButton.setTextSize(0, 24.0F);
        this.moreButton.setGravity(17);
        this.moreButton.setText("更多");
        this.moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);
        this.moreButton.setTextColor(this.getResources().getColor(R.color.detail_button_normal));
        this.moreLayout = new AbsoluteLayout(this.getContext());
        this.moreLayout.addView(this.moreButton);
        // The more layout is added before rootView, so it comes first in child order.
        this.addView(this.moreLayout);
      }

	/**
	 * The order matters. findViews needs rootView inflated, and scaleView must run last so that
	 * the more button and the inflated layout are both scaled.
	 */
	public void initView() {
		inflater = LayoutInflater.from(getContext());
		rootView = inflater.inflate(R.layout.detail_right, null);
		createMoreButton();
		addView(rootView);

		findViews();

		ScreenScaler.getInstance(getContext()).scaleView(this);
	}

	/**
	 * Does nothing unless a collected item exists for contentId. The bar width is the scaled 178
	 * times position divided by duration. Example: 30 of 120 gives a quarter of the scaled width.
	 * A zero duration gives width 0, and the background appears only for a positive position.
	 */
	public void updateProgress(int time) {
		int currentPosition = 0;
		CollectItem collect = RequestHelper.getInstance().getCollectItem(
				contentId);
		if (null != collect) {
			currentPosition = collect.position;
			totalTime = collect.duration;
			StatLogger.logDebug("DetailRightView", "currentPosition:"
					+ currentPosition + " totalTime:" + totalTime);
			int currentLength;
			if (totalTime != 0) {
				currentLength = ScreenScaler.scaleHorizontal(178) * currentPosition
						/ totalTime;
			} else {
				currentLength = 0;
			}
			if (currentPosition > 0) {
				progressBgView.setVisibility(View.VISIBLE);
			} else {
				progressBgView.setVisibility(View.GONE);
			}

			RelativeLayout.LayoutParams params = (LayoutParams) progressView
					.getLayoutParams();
			if (params == null) {
				// With no existing params, the bar gets a height of 7.
				params = new LayoutParams(currentLength, 7);
			} else {
				params.width = currentLength;
			}
			progressView.setLayoutParams(params);
		}
	}

	public void bindDetailInfo(DetailInfo detailInfo, int time) {
		// Null input leaves every view and field as it was.
		if (detailInfo == null) {
			return;
		}
		// Converts minutes to milliseconds, so 90 becomes 5,400,000.
		totalTime = detailInfo.duration * 60 * 1000;
		contentId = detailInfo.sid;
		updateProgress(time);
		if (detailInfo.year == null)
			yearView.setText("");
		else
			yearView.setText("(" + detailInfo.year + ")");
		if (detailInfo.title == null)
			titleView.setText("未知");
		else {
			String title = detailInfo.title;
			// Titles longer than 14 characters keep their first 14 plus "...". Example: a
			// 20-character title gives beyondLength 6, so 14 characters are kept.
			int beyondLength = detailInfo.title.length() - 14;
			StatLogger.logDebug("DetailRightView","detailInfo.title.length():" + detailInfo.title.length() + " beyondLength:" + beyondLength);
			if (beyondLength > 0) {
				title = title.substring(0, detailInfo.title.length() - beyondLength)
						+ "...";
			}
			titleView.setText(title);
		}
		String score = detailInfo.score + "分";
		// A missing score, or "0.0", is shown as "6.0分".
		if (detailInfo.score == null || detailInfo.score.equals("0.0")) {
			score = "6.0分";
		}

		scoreView.setText(score);

		posterView.bindPoster(detailInfo.imageUrl, detailInfo.contentType, detailInfo.subscriptCode, detailInfo.subscriptUrl);

		// directors, actors and honors are used without null checks, so they must be non-null.
		// Each name list is joined with " / " and the last three characters are dropped to remove
		// the trailing separator.
		Iterator it = detailInfo.directors.iterator();
		String personNameOprate1 = "";
		while (it.hasNext()) {
			String director = (String) it.next();
			personNameOprate1 += director + " / ";
		}
		if (personNameOprate1.length() > 0) {
			personNameOprate1 = personNameOprate1.substring(0,
					personNameOprate1.length() - 3);
		}
		if (personNameOprate1.equals(""))
			directorView.setText("未知");
		else
			directorView.setText(personNameOprate1);

		it = detailInfo.actors.iterator();
		personNameOprate1 = "";
		while (it.hasNext()) {
			String actorName = (String) it.next();
			personNameOprate1 += actorName + " / ";
		}
		if (personNameOprate1.length() > 0) {
			personNameOprate1 = personNameOprate1.substring(0,
					personNameOprate1.length() - 3);
		}
		StringBuilder actorBuilder = new StringBuilder();

		if (personNameOprate1.equals(""))
			actorView.setText("未知");
		else
			actorView.setText(personNameOprate1);
		
		// Builds the type line from tags, with null treated as empty. This runs before userTags
		// are merged below, so the type line shows only the original tags.
		List tag = detailInfo.tags;
		StatLogger.logDebug("DetailRightView", "tag:"+tag);
		personNameOprate1 = "";
		Iterator it_tag = tag == null ? new ArrayList().iterator() : tag.iterator();
		
		while(it_tag.hasNext()){
			String tag_str = (String)it_tag.next();
			personNameOprate1 += tag_str+" / ";
		}
		
		if(personNameOprate1.length() > 0){
			personNameOprate1 = personNameOprate1.substring(0, personNameOprate1.length()-3);
		}
		if (personNameOprate1.equals(""))
			typeView.setText("未知");
		else
			typeView.setText(personNameOprate1);
		
		
		if (detailInfo.district == null)
			districtView.setText("未知");
		else
			districtView.setText(detailInfo.district);
		String totalTimeStr = formatDuration(detailInfo.duration);
		totalTimeView.setText(totalTimeStr);
		String award = "";
		// The loop bound takes at most the first honor, so no line break is ever added.
		for (int i = 0; i < detailInfo.honors.size() && i < 1; i++) {
			if (i == detailInfo.honors.size() - 1) {
				award += detailInfo.honors.get(i);
			} else {
				award += detailInfo.honors.get(i) + "\n";
			}
		}
		awardsView.setText(award);

		// The label "剧情简介：" is five characters, which is the 0 to 5 range coloured by every intro
		// span.
		introText = "剧情简介："
				+ (detailInfo.intro == null ? "" : detailInfo.intro);
		introText = introText.replace("&quot;", "\"").replace("\r", "").replace("\n", "");
		ToastManager toastManager = ToastManager.getInstance();
        introLines = toastManager.getLineCount(this.introText, 26.0F, 835.0F);//获取文字行数
        // The more button is shown only when the intro needs more than five lines.
        if (introLines > 5) {
        	setMoreVisible(true);
        }else{
        	setMoreVisible(false);
        }
        String intro = getIntroPreview(introText);
        SpannableStringBuilder introSpan = new SpannableStringBuilder(intro);
        introSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        StatLogger.logDebug("DetailRightView", "detailInfo.isHD :"+detailInfo.isHd);
        introView.setText(introSpan);
        
        // The callback reads the praise info from ExtendParser, not from the state value. A
        // percentage of 0 or less hides the icon and clears the text.
        RequestHelper.getInstance().requestExtendById(detailInfo.sid,
                new StateListener() {
                    @Override
                    public void onStateChanged(int state) {
                        topRankInfo = ExtendParser.getInstance().getPraise();
                        int topPercent = topRankInfo.praisePercent;
                        topPercentView.setText(topPercent + "%");
                        if (topPercent <= 0) {
                            topImage.setVisibility(INVISIBLE);
                            topPercentView.setText("");
                        } else {
                            topImage.setVisibility(VISIBLE);
                            if (topPercent >= topThreshold) {
                                topPercentView
                                        .setTextColor(getResources()
                                                .getColor(R.color.detail_top));
                                topImage.setBackgroundDrawable(getResources()
                                        .getDrawable(
                                                R.drawable.ic_detail_top));
                            } else {
                                topPercentView
                                        .setTextColor(getResources()
                                                .getColor(
                                                        R.color.detail_step_on));
                                topImage.setBackgroundDrawable(getResources()
                                        .getDrawable(
                                                R.drawable.ic_detail_step_on));
                            }
                        }
                    }
                });
        
       // User tags are appended to detailInfo.tags in place, or take its place when it is null, so
       // the caller's object changes.
       if((null != detailInfo.tags) && (null != detailInfo.userTags)){
    	   detailInfo.tags.addAll(detailInfo.userTags);
       }else if((null == detailInfo.tags) && (null != detailInfo.userTags)){
    	   detailInfo.tags = detailInfo.userTags;
       }
       setTagData(detailInfo.tags);
        
		this.detailInfo = detailInfo;
	}
	
	
	/**
	 * Whether this view has taken focus; while it is false, a right key enters the view instead of
	 * moving within it.
	 */
	private boolean focused = false;
    private TagManageKeyListener tagManageListener;
	
	/**
	 * Does nothing when scrollView is null. detailLayout slides by a scaled 40 for each line past
	 * five, so 9 lines gives 160 up on expand and 160 down on collapse. Expanding swaps in the
	 * 14-line text before the slide. Collapsing slides first and restores the preview only in
	 * onAnimationEnd, so the text does not shrink before the layout moves back.
	 */
	public void setIntroExpanded(boolean expanded) {
		if (this.scrollView != null) {

			if (this.introLines > 14) {
				this.introLines = 14;
			}
			this.animating = true;
			if (expanded) {
				this.expanded = true;
				applyIntroSpan(14);
				this.detailLayout.clearAnimation();
				float offset = ScreenScaler.scaleFloat(-40.0F * (this.introLines - 5));
				ViewPropertyAnimator.animate(this.detailLayout).translationYBy(offset).setListener(new Animator.AnimatorListener(){

                  public void onAnimationStart(Animator animator) {
                    ;
                  }

                  public void onAnimationEnd(Animator animator) {
                      setMoreButtonText(DetailRightView2.this.expanded);
                      animating = false;
                  }

                  public void onAnimationCancel(Animator animator) {
                    ;
                  }

                  public void onAnimationRepeat(Animator animator) {
                    ;
                  }
                });
            } else {
            	this.expanded = false;
				this.detailLayout.clearAnimation();
                float offset = ScreenScaler.scaleFloat(40.0F * (this.introLines - 5));
                ViewPropertyAnimator.animate(this.detailLayout).translationYBy(offset).setListener(new Animator.AnimatorListener() {

                  public void onAnimationStart(Animator animator) {
                	  
                  }

                  public void onAnimationEnd(Animator animator) {
                	  applyIntroSpan(5);
                      setMoreButtonText(DetailRightView2.this.expanded);
                      animating = false;
                  }

                  public void onAnimationCancel(Animator animator) {
                	  
                  }

                  public void onAnimationRepeat(Animator animator) {
                	  
                  }
                });
            }
        }
    }
	
	public boolean handleTypedKey(KeyEvent keyEvent, int action) {
        // Action values 0, 1 and 2 are down, up and multiple; only these are forwarded, and any
        // other action returns false.
        return action != 0 && action != 1 && action != 2?false:this.dispatchKeyEvent(keyEvent);
    }
	
	private void applyIntroSpan(int line) {
        // 5 gives the preview form, and any other value gives the 14-line ellipsis; the label is
        // then coloured.
        String intro = line == 5?this.getIntroPreview(this.introText):this.ellipsizeText(this.introText, 14);
        SpannableStringBuilder introSpan = new SpannableStringBuilder(intro);
        introSpan.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.detail_button_focus)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        DetailRightView2.this.introView.setText(introSpan);
      }
	
	 /**
	  * Moves focus from the row to the panel and slides the panel a scaled 540 left over 500 ms.
	  * Setting expandVisible makes dispatchKeyEvent send every D-pad key to the panel.
	  */
	 final void showExpandTag() {
	        expandTagContainer.setVisibility(View.VISIBLE);//tag扩展view
	        expandTagContainer.bringToFront();
	        tagView.setMFocus(false);
	        expandTagView.setMFocus(true);
	        
	        this.focused = true;
	        this.tagFocus = false;
	        this.expandVisible = true;
	       
	        ViewPropertyAnimator.animate(this.expandTagContainer).translationX((float)ScreenScaler.scaleHorizontal(-540)).setDuration(500L).setListener(null);
	 }
	 
	 private void setMoreVisible(boolean visible) {
	        if(visible) {
	            this.moreLayout.setVisibility(View.VISIBLE);
	            this.layoutMoreButton(this.moreLaidOut);
	        } else {
	            this.moreLayout.setVisibility(View.GONE);
	        }

	}
	
	/**
	 * Places the button at the scaled 795, 583 with a size of 118 by 80, but only when the flag is
	 * false.
	 */
	private void layoutMoreButton(boolean layouted) {
        if(!layouted) {
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(this.moreWidth, this.moreHeight, this.moreX, this.moreY);
            this.moreButton.setLayoutParams(params);
            this.moreButton.setVisibility(View.VISIBLE);
            this.moreLayout.setVisibility(View.VISIBLE);
        }

    }
	
	public void setMoreFocused(boolean focused) {
        if(focused) {
            this.moreButton.setTextColor(this.getResources().getColor(R.color.detail_button_focus));
            this.moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_focused);
        } else {
            this.moreButton.setTextColor(this.getResources().getColor(R.color.detail_button_normal));
            this.moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);
        }

   }

    /**
     * "收起" (collapse) is shown while expanded, and "更多" (more) otherwise.
     */
    public void setMoreButtonText(boolean expanded) {
        if(expanded) {
            this.moreButton.setText("收起");
        } else {
            this.moreButton.setText("更多");
        }

    }

	public boolean hasIntroOverflow() {
		// True when the intro needs more than five lines or the tag panel is visible.
		return this.introLines > 5  || tagView != null && this.expandTagView.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down is handled here, and any other action returns false.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes an open panel by sliding it a scaled 540 right over 300 ms and gives
			// focus back to the row. With no panel open, back is not consumed.
			if(expandVisible){
				expandVisible = false;
				tagFocus = true;
				tagView.setMFocus(true);
				expandTagView.setMFocus(false);
				ViewPropertyAnimator.animate(this.expandTagContainer).translationX((float) ScreenScaler.scaleHorizontal(540)).setDuration(300).setListener(null);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// The first right key while unfocused enters the view. If only the more button held
			// focus, it marks the view focused and drops the button highlight. Otherwise it
			// focuses the tag row.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && !focused) {
				if (tagFocus || moreButtonFocus) {
					if(moreButtonFocus && !tagFocus){
						focused = true;
						setMoreFocused(false);
						return true;
					}
				}
				focused = true;
				tagFocus = true;
				tagView.setMFocus(true);

				return true;
			}
			// While the panel is open it gets every D-pad key, and the key is consumed whatever
			// the panel does with it.
			if (expandVisible) {
				expandTagView.dispatchKeyEvent(event);
				return true;
			}
			
			return handleDpadKey(event);
		}
		return false;
	}
	
	/**
	 * The last tags chosen with centre in the row and in the panel; getTagStatus saves them.
	 */
	String focusTag;
	String expandFocusTag;
	
	/**
	 * Packs the focus state into PageOptions. hasMenu holds tagFocus, fullScreen holds
	 * expandVisible, title holds the row tag and subtitle holds the panel's current tag title.
	 * setTagStatus reads the same fields back.
	 */
	public PageOptions getTagStatus() {
		PageOptions pa = new PageOptions();
		pa.hasMenu = tagFocus;
		pa.fullScreen = expandVisible;
		pa.title = focusTag;
		if(expandTagView != null){
			expandFocusTag = expandTagView.getTagTitle();
		}
		pa.subtitle = expandFocusTag;
		return pa;
	}
	
	/**
	 * The list must be an ArrayList or null because of the cast. A non-empty list switches a row
	 * in ADDTAG mode to MINETAG, reloads the row with no data and keeps its focus.
	 */
	public void setAccountTagData(List data){
		if(expandTagView != null){
			expandTagView.setAccountTagData((ArrayList)data);
			if(data != null && data.size() > 0 && TagMode.ADDTAG == tagMode){
				tagMode = TagMode.MINETAG;
				tagView.setData(null, tagKeyListener, tagMode);
				tagView.setMFocus(tagFocus);
			}
		}
	}
	
	/**
	 * 设置焦点
	 * @param focus 
	 */
	public void setFocus(boolean focus){
		// With true, focus goes to the more button if it had focus or the tag layout is hidden,
		// and to the tag row otherwise. With false, both highlights are cleared but the focus
		// flags are kept.
		if(focus){
			focused = focus;
			if(moreButtonFocus || tagLayout.getVisibility() != View.VISIBLE){
				moreButtonFocus = true;
				tagFocus = false;
				tagView.setMFocus(false);
				setMoreFocused(true);
			}else if(!moreButtonFocus || tagLayout.getVisibility() == View.VISIBLE){
				tagFocus = true;
				tagView.setMFocus(true);
				setMoreFocused(false);
			}
		}else{
			tagView.setMFocus(false);
			setMoreFocused(false);
		}
	}
	
	public void setOnTagManageKeyEvent(TagManageKeyListener l){
		tagManageListener = l;
	}

	/**
	 * Marks the view focused, copies the saved fields back and moves the row's focus to the saved
	 * tag before choosing what gets focus.
	 */
	public void setTagStatus(PageOptions pa) {
		focused = true;
		tagFocus = pa.hasMenu;
		expandVisible = pa.fullScreen;
		focusTag = pa.title;
		expandFocusTag = pa.subtitle;
		tagView.setFocusPosition(focusTag);
		// Restoring tag focus closes the panel state. When the panel was open, it slides in within
		// 100 ms, the row moves to its last tag, and the panel's tag is restored.
		if(tagFocus){
			expandVisible = false;
			tagView.setMFocus(true);
		}else if(expandVisible){
			expandTagContainer.setVisibility(View.VISIBLE);
			ViewPropertyAnimator.animate(this.expandTagContainer).translationX((float)ScreenScaler.scaleHorizontal(-540)).setDuration(100L).setListener(null);
			if(tagView.getSingleTotalSize() > 0){
				tagView.setFocusPosition(tagView.getSingleTotalSize()-1);
			}
			expandTagView.setFocusPosition(expandFocusTag);
			expandTagView.setMFocus(true);
		}
	}
	/**
	 * Turns minutes into hours and zero-padded minutes, skipping any zero part. Examples: 95 gives
	 * "1小时35分", 125 gives "2小时05分", 60 gives "1小时" and 0 gives "".
	 */
	public String formatDuration(int duration){
		String totalTimeStr = "";
		int hour = duration/60;
		int minute = duration%60;
		if(hour != 0){
			totalTimeStr += hour+"小时";
		}
		if(minute != 0){
			if(minute < 10){
				totalTimeStr += "0"+minute+"分";
			}else{
				totalTimeStr += minute+"分";
			}
			
		}
		return totalTimeStr;
		
	}
	
	/**
	 * Needs rootView inflated first. setIntroExpanded stays inert unless movie_scrollView is found
	 * here.
	 */
	public void findViews(){
		titleView = (TextView) rootView.findViewById(R.id.tv_detail_title);
		yearView = (TextView) rootView.findViewById(R.id.tv_detail_year);
		scoreView = (TextView) rootView.findViewById(R.id.tv_detail_score);
		topPercentView = (TextView) rootView.findViewById(R.id.tv_detail_top_percent);
		topImage = (ImageView) rootView.findViewById(R.id.iv_detail_top);
		posterView = (TagIconPosterView) rootView.findViewById(R.id.iv_movie_poster);
		directorView = (TextView) rootView.findViewById(R.id.tv_detail_director);
		actorView = (TextView) rootView.findViewById(R.id.tv_detail_actor);
		typeView = (TextView) rootView.findViewById(R.id.tv_detail_type);
		districtView = (TextView) rootView.findViewById(R.id.tv_detail_district);
		totalTimeView = (TextView) rootView.findViewById(R.id.tv_detail_totaltime);
		awardsView = (TextView) rootView.findViewById(R.id.tv_detail_awards);
		introView = (TextView) rootView.findViewById(R.id.tv_detail_intro);
		progressView = (ImageView) rootView.findViewById(R.id.iv_play_progress);
		progressBgView = (ImageView) rootView.findViewById(R.id.iv_play_progress_bg);
		scrollView = (ScrollView)rootView.findViewById(R.id.movie_scrollView);
		detailLayout = (RelativeLayout)rootView.findViewById(R.id.layout_detail);
		introView.setLineSpacing(ScreenScaler.scaleFloat(10.0F), (float) 1.0);
		tagView = (DetailTagView)rootView.findViewById(R.id.tv_detail_tag);
		expandTagContainer = (RelativeLayout)rootView.findViewById(R.id.detail_expandtag);
		expandTagView = (DetailTagExpandView)rootView.findViewById(R.id.view_mytageexpand);
		tagLayout = (LinearLayout)rootView.findViewById(R.id.layout_detail_tag);
	}
	
}
