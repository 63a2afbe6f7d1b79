/*
 * Draws one ranked poster cell and animates it between unfocused and focused states. initViews
 * inflates the layout, scales it to the screen and sets the unfocused title style. bindItem fills
 * the image, rank tag or category icon, title, subtitle and score from a NewsItem. setFocused
 * scales scaleView and toggles the score, and when scaling is allowed PosterFocusListener and
 * PosterUnfocusListener finish the cover and title changes at the animation's end.
 */
package com.quadarix.subject;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.helper.RankPosterDimens;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.ImageFileCache;
import com.quadarix.model.NewsItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class RankSubjectPosterView extends AbsoluteLayout
{
  private ImageLoadView posterImage;
  private ImageView tagImage;
  private TextView numberText;
  private ImageView categoryImage;
  private TextView scoreText;
  private View scoreCover;
  private ImageFileCache categoryLoader = null;
  /**
   * The fields below are package-visible because the focus listeners change them directly.
   */
  View coverView;
  View normalCover;
  View scaleView;
  View focusCover;
  TextView extraText;
  MarqueeText titleText;
  /**
   * Current focus state. setFocused acts only when it changes, and PosterFocusListener checks it
   * when the scale-up ends.
   */
  boolean focused;
  private Animator.AnimatorListener scaleUpListener;
  private Animator.AnimatorListener scaleDownListener;

  public RankSubjectPosterView(Context paramContext)
  {
    super(paramContext);
    initViews();
  }

  private void initViews()
  {
    Context localContext = getContext();
    LayoutInflater localLayoutInflater = LayoutInflater.from(localContext);
    View localView = localLayoutInflater.inflate(R.layout.view_rank_subject_poster, this);

    this.posterImage = ((ImageLoadView)localView.findViewById(R.id.view_rank_subject_poster_pic));
    this.coverView = localView.findViewById(R.id.view_rank_subject_poster_cover);
    this.tagImage = ((ImageView)localView.findViewById(R.id.view_rank_subject_poster_tag));
    this.numberText = ((TextView)localView.findViewById(R.id.view_rank_subject_poster_num));
    this.categoryImage = ((ImageView)localView.findViewById(R.id.view_rank_subject_poster_cat));
    this.normalCover = localView.findViewById(R.id.view_rank_subject_poster_text_cover_normal);
    this.scaleView = localView.findViewById(R.id.view_rank_subject_poster_scale);
    this.focusCover = localView.findViewById(R.id.view_rank_subject_poster_text_cover_focus);
    this.titleText = ((MarqueeText)localView.findViewById(R.id.view_rank_subject_poster_title));
    this.extraText = ((TextView)localView.findViewById(R.id.view_rank_subject_poster_extra));
    this.scoreCover = localView.findViewById(R.id.view_rank_subject_poster_score_cover);
    this.scoreText = ((TextView)localView.findViewById(R.id.view_rank_subject_poster_score));
    // The whole inflated tree is scaled first; the fixed title values set below then replace what
    // scaling gave the title.
    ScreenScaler.getInstance(localContext).scaleView(localView);
    createListeners();

    // Unfocused title style and position; PosterFocusListener swaps in the focused values.
    this.titleText.setTextColor(-6710887);
    this.titleText.setTextSize(0, RankPosterDimens.titleTextSize);

    AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams)this.titleText.getLayoutParams();
    localLayoutParams.width = RankPosterDimens.titleWidth;
    localLayoutParams.x = RankPosterDimens.titleX;
    localLayoutParams.y = RankPosterDimens.titleY;
    this.titleText.setLayoutParams(localLayoutParams);

    this.coverView.setVisibility(View.VISIBLE);
    this.normalCover.setVisibility(View.VISIBLE);
    this.focusCover.setVisibility(View.INVISIBLE);
    this.titleText.setVisibility(View.VISIBLE);
    this.extraText.setVisibility(View.INVISIBLE);
    this.titleText.setFocus(false);
    this.focused = false;
  }

  private boolean bindCategory(NewsItem paramNewsItem)
  {
    // Without a subscript code or URL, no category icon is shown.
    if ((paramNewsItem.subscriptCode == null) || (paramNewsItem.subscriptUrl == null) || (paramNewsItem.subscriptCode.length() == 0)) {
      return false;
    }

    // A bundled icon for the code wins, and -1 means there is none. The drawable is cleared so
    // only that background resource shows.
    int i = ToastManager.getCategoryIconRes(paramNewsItem.subscriptCode);
    boolean bool;
    if (i != -1) {
      this.categoryImage.setImageDrawable(null);
      this.categoryImage.setBackgroundResource(i);
      bool = true;
    }
    else if (paramNewsItem.subscriptUrl.length() >= 0) {
      // The loader is created on first need with the application context, then reused for later
      // binds.
      if (this.categoryLoader == null) {
        Context localContext = getContext().getApplicationContext();
        this.categoryLoader = new ImageFileCache(localContext, "icon");
      }
      // The background is reset so a bundled icon from an earlier bind does not show under the
      // loaded image.
      this.categoryImage.setBackgroundResource(0);
      this.categoryLoader.display(this.categoryImage, paramNewsItem.subscriptUrl, 0, null);
      bool = true;
    } else {
      bool = false;
    }

    return bool;
  }

  private void createListeners() {
    this.scaleUpListener = new PosterFocusListener(this);
    this.scaleDownListener = new PosterUnfocusListener(this);
  }

  /**
   * paramInt is the 1-based rank, and paramBoolean1 picks the rank tag over the category icon.
   * paramBoolean2, the panel's allowsScaleAnimation, decides whether the title and subtitle are
   * shown.
   */
  public void bindItem(NewsItem paramNewsItem, int paramInt, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    this.posterImage.loadWithCallback(paramNewsItem.imageUrl, ToastManager.getImageLoadCallback());

    if (paramBoolean1) {
      // Ranks 1 to 3 get their own tag images; every other rank shares the fourth.
      switch (paramInt) {
	    case 1:
	    this.tagImage.setImageResource(R.drawable.rank_subject_tag1);
	      break;
		case 2:
		  this.tagImage.setImageResource(R.drawable.rank_subject_tag2);
		  break;
		case 3:
		  this.tagImage.setImageResource(R.drawable.rank_subject_tag3);
		  break;
		default:
		  this.tagImage.setImageResource(R.drawable.rank_subject_tag4);
		}
		this.numberText.setText("" + paramInt);
		this.tagImage.setVisibility(View.VISIBLE);
		this.numberText.setVisibility(View.VISIBLE);
		this.categoryImage.setVisibility(View.INVISIBLE);
    } else {
      this.tagImage.setVisibility(View.INVISIBLE);
      this.numberText.setVisibility(View.INVISIBLE);

      if (bindCategory(paramNewsItem)) {
        this.categoryImage.setVisibility(View.VISIBLE);
      } else {
        this.categoryImage.setVisibility(View.INVISIBLE);
      }

    }

    if (paramBoolean2) {
      this.titleText.setText(paramNewsItem.title);
      this.extraText.setText(paramNewsItem.subtitle);
    } else {
      // When scaling is off, the title, subtitle and all cover layers are hidden, and setFocused
      // then changes only scale and score.
      this.titleText.setVisibility(View.INVISIBLE);
      this.extraText.setVisibility(View.INVISIBLE);
      this.coverView.setVisibility(View.INVISIBLE);
      this.focusCover.setVisibility(View.INVISIBLE);
      this.normalCover.setVisibility(View.INVISIBLE);
      this.extraText.setVisibility(View.INVISIBLE);
    }

    try {
      // Only three-character scores other than 0.0 are shown. For 8.5 the first character is drawn
      // at a scaled 28 px and ".5" at 18 px; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
      if ((paramNewsItem.score != null) && (3 == paramNewsItem.score.length()) && (!"0.0".equals(paramNewsItem.score))) {
        Spannable localSpannable = new SpannableString(paramNewsItem.score);
        localSpannable.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(28)), 0, 1, 33);
        localSpannable.setSpan(new AbsoluteSizeSpan(ScreenScaler.scale(18)), 1, 3, 33);
        this.scoreText.setText(localSpannable);
        // The score stays hidden after binding. setFocused shows it only while focused, and treats
        // an empty text as no score.
        this.scoreCover.setVisibility(View.INVISIBLE);
        this.scoreText.setVisibility(View.INVISIBLE);
      } else {
        this.scoreCover.setVisibility(View.INVISIBLE);
        this.scoreText.setText("");
        this.scoreText.setVisibility(View.INVISIBLE);
      }
    }
    catch (Exception localException)
    {
      // Any failure while styling leaves the score empty and hidden.
      this.scoreCover.setVisibility(View.INVISIBLE);
      this.scoreText.setText("");
      this.scoreText.setVisibility(View.INVISIBLE);
    }
  }

  public void setFocused(boolean paramBoolean, RankSubjectPanel paramRankSubjectPanel, NewsItem paramNewsItem)
  {
    // Repeated calls with the same state, such as the unfocus calls from attachItem, do nothing
    // and start no animation.
    if (paramBoolean != this.focused) {
      this.focused = paramBoolean;

      if (this.focused) {
        if (this.scoreText.getText().toString().length() == 0) {
          this.scoreCover.setVisibility(View.INVISIBLE);
          this.scoreText.setVisibility(View.INVISIBLE);
        } else {
          this.scoreCover.setVisibility(View.VISIBLE);
          this.scoreText.setVisibility(View.VISIBLE);
        }
      }
      else {
        this.scoreCover.setVisibility(View.INVISIBLE);
        this.scoreText.setVisibility(View.INVISIBLE);
      }
      // With scaling allowed, the listener matching the new state finishes the covers and title
      // when the 100 ms scale ends.
      if (paramRankSubjectPanel.allowsScaleAnimation()) {
        ViewPropertyAnimator.animate(this.scaleView).scaleX(this.focused ? RankPosterDimens.focusScaleX : 1.0F).scaleY(this.focused ? RankPosterDimens.focusScaleY : 1.0F).setDuration(100L).setListener(this.focused ? this.scaleUpListener : this.scaleDownListener).start();
      }
      else {
        // Without scaling, the panel's onPosterBound hook is told when focus arrives.
        // paramNewsItem is null on the panel's unfocus calls.
        if (paramBoolean)
          paramRankSubjectPanel.onPosterBound(paramNewsItem);
        ViewPropertyAnimator.animate(this.scaleView).scaleX(this.focused ? RankPosterDimens.focusScaleX : 1.0F).scaleY(this.focused ? RankPosterDimens.focusScaleY : 1.0F).setDuration(100L).start();
      }
    }
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2) {
    super.onMeasure(paramInt1, paramInt2);
    // The cell always reports the fixed poster size, whatever the parent's measure specs.
    setMeasuredDimension(RankPosterDimens.posterWidth, RankPosterDimens.posterHeight);
  }
}
