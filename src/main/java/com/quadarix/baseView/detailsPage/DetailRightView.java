/*
 * Builds the right-hand panel of a detail page: it inflates a layout, fills title, poster,
 * credits, intro text, an episode viewport and a tag row, and moves focus among them by D-pad
 * keys. bindVariety fills every view from a DetailInfo and needs init to have bound the views
 * first; it measures the intro to decide whether the absolute-positioned more button shows. Keys
 * arrive through dispatchByType or dispatchKeyEvent, and the package-visible flags focusOnTags,
 * focusOnMore and introExpanded, read and written by the listener classes beside it, record where
 * focus sits. Expanding the intro slides the detail layout with an animation whose end listeners
 * rewrite the text and the button label.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageOptions;
import com.quadarix.baseCtrl.TagIconPosterView;
import com.quadarix.baseCtrl.episode.EpisodeItem;
import com.quadarix.baseCtrl.episode.EpisodeShowListener;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.AppState;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.Episode;
import com.quadarix.model.EpisodeGroup;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class DetailRightView extends RelativeLayout{

	RelativeLayout moviePosterLayout;    //电影海报及简介layout
	private RelativeLayout detailLayout;
	private TextView titleText;     //影片名称
	private TextView yearText;       //影片年份等信息
	private TagIconPosterView posterView;     //海报
	private TextView introText;   //简介
	private TextView actorText;
	private TextView typeText;
	private TextView timeText;
	private TextView districtText;
	private TextView stationText;
	private TextView moreButton = null;   //更多
	private TextView extraText = null;
	private RelativeLayout tagExpandLayout;  //展开标签的layout
	
	private TagMode tagMode;
	private DetailTagView tagView;     //详情标签
	/**
	 * Each listener keeps this view so tag keys and tag-mode keys can change its focus fields and
	 * open the tag panel.
	 */
	private DetailTagKeyListener tagKeyListener = new DetailTagKeyListener(this);
	public TagStateKeyListener tagEventListener = new TagModeListener(this);
	private TagManageKeyListener tagManageListener;
	/**
	 * Package-visible so DetailTagKeyListener can tell a tag chosen in the row (stored in
	 * focusTag) from one chosen in the expanded panel (focusSubTag).
	 */
	boolean focusOnTags = false;  //焦点是否在标签上面
	/**
	 * True while the expanded tag panel is open; dispatchKeyEvent then sends D-pad keys to
	 * tagExpandView and BACK closes the panel.
	 */
	private boolean expanded = false;   //展開
	private boolean focusOnMore = false;  //焦点在详情上面
	/**
	 * While false, the first RIGHT key only claims focus for this panel and does not move it.
	 */
	private boolean hasFocus = false;
	private AbsoluteLayout moreLayout = null; 
	
	private LinearLayout tagLayout;   //标签layout

	private LayoutInflater inflater;
	private ScrollView scrollView = null;

	boolean introExpanded = false; 
	private boolean detailHidden = false;    //简介是否隐藏

	/**
	 * Unscaled pixel position and size of the more button inside moreLayout, used by
	 * createMoreButton and layoutMoreButton.
	 */
	private final int moreX = 795;
	private final int moreY = 583;
	private final int moreWidth = 118;
	private final int moreHeight = 80;

	private View rootView;
	private View infoView;
	private View directorView;
	private View stationView;
	private View areaView;

	private ViewportView episodeViewport;

	/**
	 * Static, so it holds the DetailInfo last bound by any instance; set at the end of
	 * bindVariety.
	 */
	private static DetailInfo lastDetail = null;
	/**
	 * Package-visible so EpisodeSelectListener can forward picks; it may stay null, and each use
	 * in these files checks it first.
	 */
	DetailCallback listener;

	String focusTag;
	String focusSubTag;
	private DetailTagExpandView tagExpandView;

	/**
	 * Number of intro lines at 26 px text in an 835 px width; above 5 the more button may show,
	 * and toggleIntro clamps it to 14 for the slide distance.
	 */
	private int lineCount = 0;

	/**
	 * Full intro with its label prefix, quote entities replaced and line breaks removed; every
	 * shorter version is cut from it.
	 */
	private String introSource = null;

	public DetailRightView(Context context){
		super(context);

		init();
	}

	private String getIntroSummary(String srcString){
		int count = 5;
		
		String result= ellipsize(introSource,5);
		String[]  lines = ellipsize(introSource,14).split("\n");
		if(lines!=null){
			lineCount = lines.length;
		}
		String temp="";
		if(lines.length>9){
			StringBuilder tab = new StringBuilder();
			for(int i=count;i<lines.length;i++){
				tab.append(lines[i]).append("\n");
			}
			temp=tab.toString().trim();
		}
		result = result+"\n"+temp;
		return result;
	}

	/**
	 * Asks ToastManager to ellipsize to the given line count at 26 px in 835 px, then, when the
	 * ellipsis sits past index 5, drops the 5 characters before it; for example "abcdefghij..."
	 * becomes "abcde...". Null input or a negative count comes back unchanged.
	 */
	private String ellipsize(String str, int lines){
		String resultStr = str;

		if(str != null && str != "" && lines>=0){
			resultStr = ToastManager.getInstance().ellipsize(str, 26.0F, 835.0F, lines);
			int index = resultStr.lastIndexOf("...");
			if(index>5)
				resultStr = resultStr.substring(0, index-5) + "...";
		}

		return resultStr;
	}

	/**
	 * Keeps the first occurrence of each string in its original order, comparing with equals, e.g.
	 * [a, b, a, c] gives [a, b, c]. Null or empty input returns null rather than an empty list.
	 */
	private ArrayList<String> removeDuplicates(ArrayList<String> data){
		ArrayList<String> results= null;

		if(data != null && data.size()>0){
			results=new ArrayList<String>();
			for(int i=0;i<data.size();i++){
				if(!results.contains(data.get(i))){
					results.add(data.get(i));
				}
			}
		}

		return results;
	}

	/**
	 * Only ACTION_DOWN counts. While the tag row has focus it gets the key first and wins if it
	 * consumes it; otherwise up and down move focus between the tag row and the more button, and
	 * center toggles the intro. Unused keys return false.
	 */
	private boolean handleKey(KeyEvent keyEvent){
		if(keyEvent.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		
		if(focusOnTags  && tagView.dispatchKeyEvent(keyEvent)){
			return true;
		}

		int keyCode = keyEvent.getKeyCode();

		switch(keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Going up from the more button collapses an open intro first, so the short text is
			// back when focus returns to the tags.
			if(focusOnMore && tagView.getVisibility() == View.VISIBLE){
				if(introExpanded){
					introExpanded = false;
					toggleIntro(introExpanded);
				}
				focusOnTags = true;
				focusOnMore = false;
				tagView.setMFocus(true);
				setMoreFocus(false);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down leaves the tags only when the more button is VISIBLE; for a short intro it is
			// INVISIBLE and focus stays.
			if(focusOnTags && moreLayout.getVisibility() == View.VISIBLE){
				focusOnTags = false;
				focusOnMore = true;
				tagView.setMFocus(false);
				setMoreFocus(true);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if(focusOnMore){ 
				if(introExpanded){
					introExpanded = false;
					toggleIntro(introExpanded);
				}else{
					introExpanded = true;
					toggleIntro(introExpanded);
				}
				return true;
			}
			break;
		}

		return false;
	}

	/**
	 * Status 5 rebuilds the collapsed summary; any other value shows the intro cut to 14 lines.
	 * Characters 0 to 5 are the five-character label bindVariety prepends, and they get the focus
	 * colour.
	 */
	void applyIntroStyle(int status){
		String result = "";

		if(status == 5)
			result = getIntroSummary(introSource);
		else
			result = ellipsize(introSource,14);

		SpannableStringBuilder styledText = new SpannableStringBuilder(result);
		styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		introText.setText(styledText);
	}

	/**
	 * Routes episode picks to listener; does nothing while the viewport has no show listener,
	 * which bindVariety installs.
	 */
	private void bindEpisodeListener(){
		EpisodeShowListener showListener = (EpisodeShowListener) episodeViewport.getShowListener();
		if(showListener != null)
			showListener.setOnSelectListener(new EpisodeSelectListener(this));
	}

	/**
	 * createMoreButton must run before bindViews, because bindViews positions moreButton through
	 * layoutMoreButton; moreLayout is added before rootView, so rootView draws above it.
	 */
	public void init() {
		setClipChildren(false);
		inflater = LayoutInflater.from(getContext());
		rootView = inflater.inflate(R.layout.variety_detail_right,null);
		createMoreButton();  //创建更多按钮
		addView(rootView);
		bindViews();

	}

	/**
	 * Empty here; bindVariety calls it with its source argument before filling any view.
	 */
	public void onSelect(int index){}

	/**
	 * A positive source sets a strong selection through the show listener; zero or negative passes
	 * source itself to setWeakSelection. Nothing happens while no show listener is set.
	 */
	public void setEpisodeSelection(int index, int source) {
		if(episodeViewport.getShowListener() == null )
			return ;

		if(source >0){
			//set state to strong selected state
			episodeViewport.getShowListener().setSelection(index);
		}
		else{
			//set state to weak selected state
			((EpisodeShowListener) episodeViewport.getShowListener()).setWeakSelection(source,index);
		}
		return ;
	}
	/**
	 * Does nothing for a null item or before a show listener is set.
	 */
	public void showEpisode(EpisodeItem episodeItem){
		if(episodeViewport.getShowListener()!= null&&episodeItem!=null)
           ((EpisodeShowListener) episodeViewport.getShowListener()).showItem(episodeItem);
	}

	/**
	 * 设置右边的详情页
	 * @param detailInfo   影片信息
	 * @param source
	 */
	public void bindVariety(DetailInfo detailInfo,int source){

		// A null detail leaves every view as it was.
		if (null == detailInfo) {
			return;
		}
		onSelect(source);

		// The title is cut to one line at 36 px in a 590 px width, both scaled to the screen.
		if (detailInfo.title == null) {
			titleText.setText("");
		} else {
			// 设置影片名称
			String title = ToastManager.truncate(detailInfo.title,
					ScreenScaler.scaleSize(36), ScreenScaler.scaleSize(590),1);
			titleText.setText(title);
		}
		
		//set year info
		if (detailInfo.updatedEpisodes == null || detailInfo.updatedEpisodes.length()<=0)
			yearText.setText("");
		else {
			// An update count equal to the total picks the full-series string; otherwise a value
			// longer than 4 characters loses its first four, e.g. "abcdefg" becomes "efg".
			String yearStr;
			if(detailInfo.updatedEpisodes.equals(detailInfo.totalEpisodes))
				yearStr = String.format(this.getResources().getString(R.string.detail_full_variety), detailInfo.updatedEpisodes);
			else if (detailInfo.updatedEpisodes.length()>4)
				yearStr = String.format(this.getResources().getString(R.string.detail_variety_happienuts), detailInfo.updatedEpisodes.substring(4));
			else
				yearStr = String.format(this.getResources().getString(R.string.detail_variety_happienuts), detailInfo.updatedEpisodes);
			yearText.setText(yearStr);
		}

		/**
		 * 设置海报
		 */
		posterView.bindPoster(detailInfo.imageUrl,detailInfo.contentType,detailInfo.subscriptCode,detailInfo.subscriptUrl);

		/**
		 * 设置详细信息
		 */
		List<String> tags = detailInfo.tags;
		String genre="";
		if(tags != null){
			for (String tag : tags) {
				genre = genre + tag  + " / ";
			}
			if(genre.length() > 0){
				genre = genre.substring(0, genre.length()-3);
			}
		}
		List<String> actors = detailInfo.actors;
		String actor="";
		if(actors != null){
			for (String act : actors) {
				actor = actor + act +" / ";
			}
			if(actor.length() > 0){
				actor = actor.substring(0, actor.length()-3);
			}
		}
		String district = detailInfo.district;
		if (null == district || district.equals("")) {
			district = "";
		}

		// Each join leaves a trailing " / ", which the 3-character cut removes: [A, B] gives "A /
		// B / " and then "A / B".
		String sActor = "";
		if (null != actors) {
			for(String item : actors) {
		        sActor += item + " / ";
		    }
			if (sActor.length() > 0) {
	            sActor = sActor.substring(0, sActor.length() - 3);
			}
		}

		String sType = "";
		if (null != tags) {
			for(String item : tags) {
	            sType += item + " / ";
		    }
			if (sType.length() > 0) {
	            sType = sType.substring(0, sType.length() - 3);
			}
		}

		// An empty field shows the fixed placeholder for unknown instead of blank text.
		if (!sActor.equals("")) {
			actorText.setText(sActor);
		} else {
			actorText.setText("未知");
		}
		if (!detailInfo.station.equals("")) {
			stationText.setText(detailInfo.station);
		} else {
			stationText.setText("未知");
		}
		if (!sType.equals("")) {
			typeText.setText(sType);
		} else {
			typeText.setText("未知");
		}
		if (!district.equals("")) {
			districtText.setText(district);
		} else {
			districtText.setText("未知");
		}
		if (detailInfo.year == null || detailInfo.year.equals("")) {
			timeText.setText("未知");
		} else {
			timeText.setText(detailInfo.year);
		}

		// Only the two content types zongyi and jilu switch these rows; any other type leaves
		// their visibility as it was.
		if (detailInfo.contentType.equals("zongyi")) {
			directorView.setVisibility(View.VISIBLE);
			areaView.setVisibility(View.VISIBLE);
			stationView.setVisibility(View.GONE);
		} else if (detailInfo.contentType.equals("jilu")) {
			directorView.setVisibility(View.GONE);
			areaView.setVisibility(View.GONE);
			stationView.setVisibility(View.VISIBLE);
		}

		/**
		 * 设置简介
		 */
		String str = "剧情简介："+detailInfo.intro;
        // Without this, string concatenation would append the literal text null after the label.
        if(detailInfo.intro==null){
            str="剧情简介：";
        }
        // All line breaks are dropped, so later line counts come only from wrapping at the 835 px
        // width.
        str = str.replace("&quot;", "\"").replace("\r", "").replace("\n", "");
		introSource = str;

		// Counted on the full text; getIntroSummary below then overwrites lineCount with the count
		// of its 14-line cut.
		lineCount = ToastManager.getInstance().countLines(str, 26.0F, 835.0F);  //计算行数
		// Hides the button for short intros and shows it again for long ones while the intro is shown.
		if (lineCount <= 5) {  //不超过五行时隐藏更多
			setMoreVisible(false);
		} else if (introText.getVisibility() == View.VISIBLE) {
			setMoreVisible(true);
		}

		// getIntroSummary reads introSource, so that field must be assigned before this call.
		String resultStr = getIntroSummary(str);   //获得所要显示的string
		SpannableStringBuilder styledText = new SpannableStringBuilder(resultStr);   //style
		styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		introText.setText(styledText);

		// When isTimeItem is 1 the episodes are gathered from episodeGroups; otherwise
		// detailInfo.episodes is used as it stands.
		boolean singleSeason = detailInfo.isTimeItem == 1 ? true : false;

		/**
		 * 设置剧集列表
		 */
		episodeSetup: if(detailInfo.title != null){   //综艺设置剧集列表
			StatLogger.logDebug("DetailRightView", "综艺设置");
			// Every early exit below skips only the rest of the episode list setup.
			if(singleSeason==true){//一期一集
				// Groups are concatenated in order, e.g. groups of 3 and 2 episodes give a 5-item
				// list that replaces detailInfo.episodes.
				if(detailInfo.episodeGroups == null )
				    break episodeSetup;
				ArrayList<Episode> episodes=new ArrayList<Episode>();
				for(int i=0;i<detailInfo.episodeGroups.size();i++){
					episodes.addAll(((EpisodeGroup) detailInfo.episodeGroups.get(i)).episodes);
				}
				if(episodes.size()==0)
					break episodeSetup;
				detailInfo.episodes=episodes;

			}else{
				// An empty list skips creating a show listener, leaving any earlier one on the
				// viewport.
				if(detailInfo.episodes.size() == 0) 
				    break episodeSetup;					
			}
			// A fresh show listener replaces any earlier one; then the whole panel is rescaled and
			// the first episode selected.
			EpisodeShowListener showList= new EpisodeShowListener(this.getContext(),detailInfo);
			episodeViewport.setShowListener(showList);

			//自适应窗口处理
			ScreenScaler.with(this.getContext()).scaleView(this);

			//设置Synopsis剧集选择
			showList.setSelection(0);
		}
		// Runs even when setup broke out early; it rebinds whatever show listener the viewport
		// holds.
		bindEpisodeListener();

		/**
		 * 设置标签
		 */
			if (detailInfo.tags != null && detailInfo.userTags != null) {
				// User tags are appended into detailInfo.tags in place; setTagData drops any
				// duplicates this creates.
				detailInfo.tags.addAll(detailInfo.userTags);
			} else if (detailInfo.tags == null && detailInfo.userTags != null) {
				detailInfo.tags = detailInfo.userTags;
			}
			setTagData(detailInfo.tags);   //设置类型标签
		
		lastDetail = detailInfo;
	}

	/**
	 * Hides poster, intro and credits and shows only the episode viewport; setMoreVisible(false)
	 * hides the button whatever lineCount is.
	 */
	public void showEpisodesOnly(boolean only){
		episodeViewport.setVisibility(View.VISIBLE);
		posterView.setVisibility(View.GONE);
		introText.setVisibility(View.GONE);
		moviePosterLayout.setVisibility(View.GONE);
		infoView.setVisibility(View.GONE);
		setMoreVisible(false);
	}

	/**
	 * Type 2 runs the tag and more-button handling; any other type feeds the episode viewport and
	 * reports the key consumed.
	 */
	public boolean dispatchByType(KeyEvent keyEvent,int type){
		boolean result = true;
		if(type == 2){
			result = dispatchKeyEvent(keyEvent);
		}
		else{
			setPosterDispatchKeyEvent(keyEvent);
		}
		return result;
	}

	/**
	 * Needs rootView inflated and moreButton created. layoutMoreButton shows the button, then
	 * showPoster or showEpisodesOnly applies the lineCount rule; lineCount is still 0 here, so the
	 * button starts hidden. AppState.mode 2 starts in episodes-only view.
	 */
	public void bindViews(){
		titleText = (TextView) rootView.findViewById(R.id.tv_detail_title);
		yearText = (TextView) rootView.findViewById(R.id.tv_detail_year);
		posterView = (TagIconPosterView) rootView.findViewById(R.id.iv_movie_poster);
		introText = (TextView) rootView.findViewById(R.id.tv_detail_intro);
		moviePosterLayout = (RelativeLayout) rootView.findViewById(R.id.layout_movie_poster);
		detailLayout = (RelativeLayout) rootView.findViewById(R.id.layout_detail);
		episodeViewport=(ViewportView) rootView.findViewById(R.id.selectEpisodeView);
		infoView = rootView.findViewById(R.id.layout_detail_info);
		directorView = rootView.findViewById(R.id.layout_detail_director);
		stationView = rootView.findViewById(R.id.layout_detail_station);
		areaView = rootView.findViewById(R.id.layout_detail_area);
		actorText = (TextView) rootView.findViewById(R.id.detail_actor);
		stationText = (TextView) rootView.findViewById(R.id.detail_station);
		typeText = (TextView) rootView.findViewById(R.id.detail_type);
		districtText = (TextView) rootView.findViewById(R.id.detail_district);
		timeText = (TextView) rootView.findViewById(R.id.detail_time);
		scrollView = (ScrollView) rootView.findViewById(R.id.variety_scrollView);
		// Only the line spacing is scaled here; ellipsize keeps its fixed 26 px size and 835 px
		// width.
		introText.setLineSpacing(ScreenScaler.scaleFloat(10.0F), 1.0f);  //line spacing相对于screen scaler

		tagView = (DetailTagView) rootView.findViewById(R.id.tv_detail_tag);
		tagExpandLayout = (RelativeLayout) rootView.findViewById(R.id.detail_expandtag);
		tagExpandView = (DetailTagExpandView) rootView.findViewById(R.id.view_mytageexpand);
		tagLayout = (LinearLayout) rootView.findViewById(R.id.layout_detail_tag);

		layoutMoreButton(detailHidden);   //按照detailHidden布局更多按钮
		if(AppState.mode != 2){
			showPoster(true);
		}
		else{
			showEpisodesOnly(true);
		}
	}

	/**
	 * setMoreVisible(true) still hides the button when lineCount is 5 or less.
	 */
	public void showPoster(boolean only){
		posterView.setVisibility(View.VISIBLE);
		introText.setVisibility(View.VISIBLE);
		moviePosterLayout.setVisibility(View.VISIBLE);
		infoView.setVisibility(View.VISIBLE);
		episodeViewport.setVisibility(View.GONE);
		setMoreVisible(true);
	}

	/**
	 * Showing needs both the request and lineCount above 5: 6 lines shows the button, 5 does not.
	 */
	private void setMoreVisible(boolean visible){
		if(visible)
			visible = lineCount > 5 ? true: false;   //只有超过5行才会可见
		if(visible)
			moreLayout.setVisibility(View.VISIBLE);
		else
			moreLayout.setVisibility(View.INVISIBLE);   //position不发生变化
	}

	/**
	 * Only a false argument does anything: it places the button at moreX, moreY and shows it
	 * without checking lineCount.
	 */
	private void layoutMoreButton(boolean hasDetail){   //布局更多按钮
		if(!hasDetail){
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(moreWidth, moreHeight, moreX, moreY);
			moreButton.setLayoutParams(lp);
			moreButton.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * lineCount is clamped to 14, then detailLayout slides up by 40 scaled pixels per line beyond
	 * 5 when expanding and down by the same amount when collapsing; lineCount 9 moves it 160, 14
	 * moves it 360. Expanding shows the 14-line text before the slide, while collapsing restores
	 * the summary only in IntroCollapseListener. The shift is relative, so the layout returns to
	 * its start only when expand and collapse alternate with the same lineCount. Nothing happens
	 * if no scroll view was found.
	 */
	public void toggleIntro(boolean expand){
		if(  scrollView != null){

			if(lineCount > 14) //最多展开14行
				lineCount = 14;

			if(expand){
				introExpanded = true;
				applyIntroStyle(14);  //能展示的最大行数为14行
				detailLayout.clearAnimation();
				float  startX  = ScreenScaler.scaleFloat(-40.0f*(lineCount-5));
				ViewPropertyAnimator.animate(detailLayout).translationYBy(startX).setListener(new IntroExpandListener(this));
			}else{
				introExpanded = false;
				detailLayout.clearAnimation();
				float  startX  = ScreenScaler.scaleFloat(40.0f*(lineCount-5));
				ViewPropertyAnimator.animate(detailLayout).translationYBy(startX).setListener(new IntroCollapseListener(this));
			}
		}
	}

	/**
	 * True when the intro exceeds 5 lines or the expanded tag panel is visible.
	 */
	public boolean hasMoreContent(){
		if(lineCount > 5 || (tagView != null && tagExpandView.getVisibility() == VISIBLE))
			return true;

		return false;
	}

	public void setMoreFocus(boolean focus){ ////把更多设置为获得焦点
		if(focus){
			moreButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
			moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_focused);   //选中状态更多button
		}else{
			moreButton.setTextColor(getResources().getColor(R.color.detail_button_normal));
			moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);  //未选中状态更多button
		}
	}

	/**
	 * The first RIGHT while the panel lacks focus only claims it: the more button if focus was
	 * last there, otherwise the tag row. After that D-pad keys go to the open tag panel or to
	 * handleKey. BACK with the panel open animates its translationX to 540 scaled pixels over 300
	 * ms and puts focus on the tag row. Other keys and key-ups return false.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (event.getKeyCode())
            {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            	{
            		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && !hasFocus){
            			if(focusOnTags || focusOnMore){
            				if(focusOnTags){
            					hasFocus = true;
            					focusOnTags = true;
                                tagView.setMFocus(true);	
            				}
            				else if(focusOnMore){
            					hasFocus = true;
            					setMoreFocus(true);
            				}
            			}
            			else{
            				hasFocus = true;
            				focusOnTags = true;
                            tagView.setMFocus(true);	
            			}
                        return true;
            		}
            		if (expanded)
            		{
            			tagExpandView.dispatchKeyEvent(event);
            			return true;
            		} else
            		{
            			return handleKey(event);	
            		}
            	} 
            	
            case KeyEvent.KEYCODE_BACK:
            	if (expanded)
            	{
            		expanded = false;
            		focusOnTags = true;
            		tagView.setMFocus(true);
            		tagExpandView.setMFocus(false);
            		ViewPropertyAnimator.animate(tagExpandLayout).translationX(ScreenScaler.scaleSize(540)).setDuration(300).setListener(null);
                    return true;
            	}
            }
        }
        return false;
    }

	/**
	 * Called from the intro animation listeners, so the label changes once the slide ends.
	 */
	public void setMoreText(boolean expanded){
		if(expanded){
			this.moreButton.setText("收起");
		}else{
			this.moreButton.setText("更多");
		}
	}
	
	/**
	 * Returns an empty list, not null, while no show listener is set.
	 */
	public ArrayList<Episode> getEpisodeList(){
		ArrayList<Episode> list = new ArrayList<Episode>();
		if(episodeViewport.getShowListener()==null) return list;
		 list=((EpisodeShowListener)episodeViewport.getShowListener()).getEpisodeList();
		return list;
	}
	/**
	 * 0 while no show listener is set.
	 */
	public int getOffset(){
		if(episodeViewport.getShowListener()==null) return 0;
		int offset=0;
		offset=episodeViewport.getShowListener().getOffset();
		return offset;		
	}
	/**
	 * Returns an empty list, not null, while no show listener is set.
	 */
	public ArrayList<EpisodeGroup> getSectionList(){
		ArrayList<EpisodeGroup> sectionlist = new ArrayList<EpisodeGroup>();
		if(episodeViewport.getShowListener()==null) return sectionlist;
		sectionlist=((EpisodeShowListener)episodeViewport.getShowListener()).getSectionList();
		return sectionlist;
	}
	/**
	 * 0 while no show listener is set, the same as a selection of the first episode.
	 */
	public int getSeletion(){
		if(episodeViewport.getShowListener()==null) return 0;
		int select=0;
		select=episodeViewport.getShowListener().getSelectedIndex();
		return select;
		
	}

	/**
	 * Reuses PageOptions fields: hasMenu for tag-row focus, fullScreen for an open panel, title
	 * and subtitle for the focused row and panel tags; setTagStatus reads them back the same way.
	 */
	public PageOptions getTagStatus(){
		PageOptions options = new PageOptions();
		options.hasMenu = focusOnTags;
		options.fullScreen = expanded;
		options.title = focusTag;
		options.subtitle = focusSubTag;
		return options;
	}
	
	/**
	 * Always hands account tags to the expanded panel; when the row is in ADDTAG mode and tags
	 * arrive, it switches to MINETAG with null data and keeps its current focus.
	 */
	public void setAccountTagData(List tagDatas) 
	{
		if (tagExpandView!=null)
		{
			tagExpandView.setAccountTagData((ArrayList<String>)tagDatas);
			if (tagDatas!=null&&tagDatas.size()>0&&TagMode.ADDTAG == tagMode){
				tagMode = TagMode.MINETAG;
				tagView.setData(null, tagKeyListener, tagMode);  //设置标签
				tagView.setMFocus(focusOnTags);
			}
		}		
	}

	/**
	 * On gaining focus the more button wins if it held focus before or the tag row is not visible;
	 * otherwise the tag row takes it. Losing focus clears both highlights but keeps the flags, so
	 * the next gain returns to the same place.
	 */
	public void setFocus(boolean focus){
		hasFocus = focus;
		if(focus){
			if(focusOnMore || tagLayout.getVisibility() != View.VISIBLE){
				focusOnMore = true;
				focusOnTags = false;
				tagView.setMFocus(false);
				setMoreFocus(true);
			}
			else{
				focusOnTags = true;
				tagView.setMFocus(true);
				setMoreFocus(false);
			}
		}
		else{
			tagView.setMFocus(false);
			setMoreFocus(false);
		}
	}
	
	public void setFocusManage(boolean selected){
		if(selected){
			episodeViewport.setState(true);
		}
		else{
			episodeViewport.setState(false);
		}
	}
	
	public void setListener(DetailCallback listener){
		this.listener = listener; 
	}
	public void setOnTagManageKeyEvent(TagManageKeyListener tagManageListener){
		this.tagManageListener=tagManageListener;
	}
	/**
	 * RIGHT first activates the viewport and moves within it only on later presses. LEFT that the
	 * viewport does not consume deactivates it and calls listener.reset; other keys go straight to
	 * the viewport.
	 */
	public void setPosterDispatchKeyEvent(KeyEvent event){
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
			if(!episodeViewport.getState()){
				episodeViewport.setState(true);
			}
			else{
				episodeViewport.dispatchKeyEvent(event);
			}
		}
		else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
			boolean dispatchResult = episodeViewport.dispatchKeyEvent(event);
			if(!dispatchResult){
				episodeViewport.setState(false);
				if(listener != null)
					listener.reset();
			}
		}
		else
			episodeViewport.dispatchKeyEvent(event);
	}
	
	/**
	 * Drops duplicates, keeps at most the first 12 (15 unique tags give 12) and uses single-line
	 * mode, or ADDTAG when none remain. The row and the panel get the same list and start
	 * unfocused; the panel takes tagManageListener as set now, so setOnTagManageKeyEvent must come
	 * before bindVariety to take effect.
	 */
	private void setTagData(ArrayList<String> alltagsData){
		alltagsData = removeDuplicates(alltagsData);
		ArrayList<String> tagsData = new ArrayList<String>();
			
		if (alltagsData != null) {
			if (alltagsData.size() > 12) {
				for (int i = 0; i < 12; i++) {
					tagsData.add(alltagsData.get(i));
				}
			} else {
				tagsData = alltagsData;
			}
		}

		tagMode = TagMode.SINGLELINETAG;
		if (tagsData == null || tagsData.size() < 1)   //没有标签时使用ADDTAG模式
	       tagMode = TagMode.ADDTAG;
		tagView.setData(tagsData, tagKeyListener, tagMode);
		tagView.setOnTagKeyEventListener(tagEventListener);
		tagView.setMFocus(false);

		tagExpandView.setData(tagsData);
		tagExpandView.setOnTagManageKeyEvent(tagManageListener);
		tagExpandView.setMFocus(false);
	}
	
	/**
	 * Always marks this view focused. Tag-row focus wins and forces expanded to false; otherwise
	 * an open panel is shown at focusSubTag, the row's focus moves to its last single-line tag,
	 * and the panel animates to translationX -540 over 100 ms.
	 */
	public void setTagStatus(PageOptions options){
		hasFocus = true;
		focusOnTags = options.hasMenu;
		expanded = options.fullScreen;
		focusTag = options.title;  //option.title 为选中的标签名称
		focusSubTag = options.subtitle;
		tagView.setFocusPosition(focusTag);  //直接定位到上级标签焦点所在位置
		if(focusOnTags){
			expanded = false;  
			tagView.setMFocus(true);  //设置标签焦点
		}else if(expanded){
			tagExpandLayout.setVisibility(View.VISIBLE);
			tagExpandView.setFocusPosition(focusSubTag);  //直接定位到下级焦点所在位置
			if(tagView.getSingleTotalSize() > 0)
				tagView.setFocusPosition(tagView.getSingleTotalSize()-1);
			tagExpandView.setMFocus(true);
			ViewPropertyAnimator.animate(tagExpandLayout).translationX(ScreenScaler.scaleSize(-540)).setDuration(100).setListener(null);
		}
	}
	
	/**
	 * Package-visible so DetailTagKeyListener and TagModeListener can open it. It raises the panel
	 * above its siblings, moves focus into it and animates translationX to -540 scaled over 500
	 * ms; the flags set here make dispatchKeyEvent send D-pad keys to the panel and BACK close it.
	 */
	final void showTagPanel() {
		tagExpandLayout.setVisibility(View.VISIBLE);
		tagExpandLayout.bringToFront();
        tagView.setMFocus(false);
        tagExpandView.setMFocus(true);  //显示展开标签的时候会把焦点移到展开标签上面
        hasFocus = true;
        focusOnTags = false;
        expanded = true;
		ViewPropertyAnimator.animate(tagExpandLayout)
				.translationX(ScreenScaler.scaleSize(-540)).setDuration(500)
				.setListener(null);
	}
	
	/**
	 * The button gets its own AbsoluteLayout added directly to this view, outside rootView, with
	 * fixed pixel size and 24 px text.
	 */
	private void createMoreButton(){   //创建更多按钮layout
		moreButton = new TextView(getContext());
		moreButton.setWidth(moreWidth);
		moreButton.setHeight(moreHeight);
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0F);
		moreButton.setGravity(Gravity.CENTER);
		moreButton.setText("更多");
		moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused); //设置selector
		moreButton.setTextColor(getResources().getColor(R.color.detail_button_normal));
		
		moreLayout = new AbsoluteLayout(getContext());
		moreLayout.addView(moreButton);
		addView(moreLayout);
	}
}
