/*
 * A watch-history poster tile. bindData fills the image, the title and either a progress bar or an
 * episode line; setFocus recolours the title and scales the frame. Focus in is a 50 ms scale to
 * 1.06 whose end listener fades the focus shade in. Focus out hides the shade at once and scales
 * back with no listener, so the fade cannot start after focus has left. The focused flag is shared
 * with that listener and is set before the animation starts.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.ToastManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class HistoryFilmPosterView extends AbsoluteLayout
{
  private ImageLoadView posterImage;
  /**
   * Package-visible, along with titleView and focused, because the focus listener reads or
   * animates them.
   */
  ImageView focusShade;
  private ImageView normalShade;
  TextView titleView;
  private TextView descriptionView;
  private ProgressBar progressBar;
  private AbsoluteLayout scaleFrame;
  private ViewGroup processFrame;
  /**
   * One listener instance, reused for every focus-in animation.
   */
  Animator.AnimatorListener animatorListener = new HistoryFilmFocusListener(this);
  protected ScreenScaler displayHelper = ScreenScaler.getInstance(getContext());
  boolean focused = false;

  public HistoryFilmPosterView(Context paramContext)
  {
    super(paramContext);
    initViews();
  }

  /**
   * Picks the focused or the normal title colour from resources.
   */
  private int getTitleColor(boolean paramBoolean)
  {
    if (paramBoolean)
      return getContext().getResources().getColor(R.color.color_poster_text_focused);
    return getContext().getResources().getColor(R.color.color_poster_text_normal);
  }

  private void initViews()
  {
    View localView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_watch_history_film_poster, this, true);
    this.scaleFrame = ((AbsoluteLayout)localView.findViewById(R.id.view_home_satellite_tv_scale_frame));
    this.posterImage = ((ImageLoadView)localView.findViewById(R.id.view_home_watch_history_film_poster_img));
    this.titleView = ((TextView)localView.findViewById(R.id.home_history_poster_title));
    this.descriptionView = ((TextView)localView.findViewById(R.id.home_history_poster_other_description));
    this.progressBar = ((ProgressBar)localView.findViewById(R.id.home_history_poster_progress_bar));
    this.processFrame = ((ViewGroup)localView.findViewById(R.id.history_process_frame));
    this.focusShade = ((ImageView)localView.findViewById(R.id.home_history_poster_movie_focus_shade));
    this.normalShade = ((ImageView)localView.findViewById(R.id.home_history_poster_normal_shade_in_home_movie));
  }

  /**
   * paramString1 is the poster URL, paramString2 the title, paramInt the bar progress,
   * paramString3 the content kind, paramString5 the episode or issue number, and paramBoolean
   * selects screen-scaled over raw y offsets.
   */
  public void bindData(String paramString1, String paramString2, int paramInt, String paramString3, String paramString4, String paramString5, boolean paramBoolean)
  {
    this.posterImage.loadPlaceholder(paramString1, ToastManager.getPlaceholderRes());
    this.titleView.setText(paramString2);
    // With no title the plain shade is hidden. INVISIBLE keeps its space.
    if (TextUtils.isEmpty(paramString2))
      this.normalShade.setVisibility(View.INVISIBLE);
    else
      this.normalShade.setVisibility(View.VISIBLE);
    // The progress frame is hidden on every bind and only the movie branch shows it again, so a
    // reused tile does not keep an old bar.
    this.processFrame.setVisibility(View.INVISIBLE);
    AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams)this.titleView.getLayoutParams();
    if (localLayoutParams != null)
    {
      // Default title offset: with paramBoolean true, 334 goes through ScreenScaler.scale;
      // otherwise the raw 334 is used.
      localLayoutParams.y = paramBoolean ? ScreenScaler.scale(334) : 334;
      this.titleView.setLayoutParams(localLayoutParams);
    }
    SpannableString localSpannableString;
    // Movies show the progress bar instead of the description line and move the title down to 361,
    // so no span is built.
    if (paramString3.equals("movie"))
    {
      AbsoluteLayout.LayoutParams localLayoutParams3 = (AbsoluteLayout.LayoutParams)this.titleView.getLayoutParams();
      if (localLayoutParams3 != null)
      {
        localLayoutParams3.y = paramBoolean ? ScreenScaler.scale(361) : 361;
        this.titleView.setLayoutParams(localLayoutParams3);
      }
      this.processFrame.setVisibility(View.VISIBLE);
      this.progressBar.setProgress(paramInt);
      this.descriptionView.setVisibility(View.INVISIBLE);
      localSpannableString = null;
    }
    else if (paramString3.equals("zongyi"))
    {
      // This branch and the final else differ only in the suffix character; any kind other than
      // movie and zongyi takes the else.
      this.descriptionView.setVisibility(View.VISIBLE);
      // With an empty number no span is built, and descriptionView stays visible with whatever
      // text it held before.
      if (!TextUtils.isEmpty(paramString5))
        localSpannableString = new SpannableString("观看到" + paramString5 + "期");
      else
        localSpannableString = null;
    }
    else
    {
      this.descriptionView.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(paramString5))
        localSpannableString = new SpannableString("观看到" + paramString5 + "集");
      else
        localSpannableString = null;
    }
    if (localSpannableString != null)
    {
      // Prefix in the description color, the episode number in the highlight color
      localSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_descript)), 0, 3, 33);
      // Both spans use flag 33, SPAN_EXCLUSIVE_EXCLUSIVE. The prefix is three characters, so for
      // number 12 the text is six characters long: 0..3 is the prefix, 3..5 covers "12", and the
      // last character keeps the view's own colour.
      localSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)), 3, localSpannableString.length() - 1, 33);
      this.descriptionView.setText(localSpannableString);
    }
  }

  public void setFocus(boolean paramBoolean)
  {
    this.titleView.setTextColor(getTitleColor(paramBoolean));
    this.focused = paramBoolean;
    if (paramBoolean)
    {
      // bringToFront and requestLayout let the enlarged frame draw over neighbouring tiles.
      bringToFront();
      requestLayout();
      ViewPropertyAnimator.animate(this.scaleFrame).scaleX(1.06F).scaleY(1.06F).setDuration(50L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(this.animatorListener);
      return;
    }
    // Clearing and hiding the shade here cuts off a fade that is still running.
    this.focusShade.clearAnimation();
    this.focusShade.setVisibility(View.INVISIBLE);
    // Removing the listener keeps the end of the scale-down from starting the fade.
    ViewPropertyAnimator.animate(this.scaleFrame).scaleX(1.0F).scaleY(1.0F).setListener(null).setDuration(50L).setInterpolator(new AccelerateDecelerateInterpolator());
  }
}
