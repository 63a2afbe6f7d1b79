/*
 * Draws a horizontal row of channel titles with a white underline indicator and moves between them
 * with D-pad keys. setData builds one TextView per title, tagged with its index, then adds the
 * indicator and selects channel 0. The selection lives in selectedIndex, and the current title is
 * found again through its tag. changeChannel is the common path: selectChannel fades the old title
 * out and the new one in, moveIndicator slides the indicator under it, and the
 * ChannelFocusChangeListener may be told. The listener can also block all key handling through
 * canLeaveChannel.
 */
package com.quadarix.baseView.appRecommend;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class AppRecommendChannelView extends AbsoluteLayout
{
  /**
   * Titles sit itemWidth + itemSpacing apart, so title i starts at i * (130 + 56) design pixels;
   * for example, index 2 starts at 372.
   */
  private static final int itemWidth = ScreenScaler.scale(130);
  private static final int itemHeight = ScreenScaler.scale(40);
  private static final int itemSpacing = ScreenScaler.scale(56);
  private static final int indicatorHeight = ScreenScaler.scale(2);
  private static final int indicatorOffset = ScreenScaler.scale(10);
  private List channels;
  private ChannelFocusChangeListener focusListener;
  private View indicatorView;
  /**
   * -1 means nothing is selected yet; setFocus relies on it to pick the first channel on first
   * focus.
   */
  private int selectedIndex = -1;

  public AppRecommendChannelView(Context paramContext)
  {
    super(paramContext);
    initView();
  }

  private void animateChannelAlpha(TextView paramTextView, boolean paramBoolean)
  {
    // A null view, as when no child carries the current tag, is skipped.
    if (paramTextView != null)
    {
      if (paramBoolean)
        ViewPropertyAnimator.animate(paramTextView).alpha(1.0F).setDuration(100L).start();
      else
        ViewPropertyAnimator.animate(paramTextView).alpha(0.3F).setDuration(100L).start();
    }
  }

  private void handleUpKey(int paramInt, boolean paramBoolean)
  {
  }

  private void moveIndicator(boolean paramBoolean)
  {
    if (this.indicatorView != null)
    {
      TextView localTextView = getCurrentChannelView();
      // A hidden indicator is only revealed on request; this method never hides a visible one.
      if ((paramBoolean) && (this.indicatorView.getVisibility() == View.INVISIBLE))
        this.indicatorView.setVisibility(View.VISIBLE);
      // translationX is the distance from the indicator's laid-out left edge to the selected
      // title's left edge, so it ends under that title whatever the earlier translation was.
      ViewPropertyAnimator.animate(this.indicatorView).translationX(localTextView.getLeft() - this.indicatorView.getLeft()).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(100L).start();
    }
  }

  private void selectChannel(int paramInt)
  {
    // The fade-out must run before selectedIndex changes, because getCurrentChannelView looks up
    // the title by the current index.
    if (this.selectedIndex != paramInt)
    {
      animateChannelAlpha(getCurrentChannelView(), false);
      this.selectedIndex = paramInt;
      animateChannelAlpha(getCurrentChannelView(), true);
    }
  }

  /**
   * paramBoolean1 decides whether the listener hears of the change, and paramBoolean2 whether a
   * hidden indicator is shown. Choosing the index that is already selected does nothing.
   */
  public void changeChannel(int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (this.selectedIndex != paramInt)
    {
      selectChannel(paramInt);
      moveIndicator(paramBoolean2);
      if ((paramBoolean1) && (this.focusListener != null))
        this.focusListener.onChannelSelected(true, paramInt);
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    // While the listener refuses to let the current channel go, every key event is consumed,
    // including key-up and non-D-pad keys.
    if ((this.focusListener != null) && (!this.focusListener.canLeaveChannel(this.selectedIndex)))
      return true;
    // Key codes 19 to 23 are DPAD up, down, left, right and center.
    if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
    {
      switch (paramKeyEvent.getKeyCode())
      {
      // Up is not consumed; after handleUpKey the event goes on to the superclass.
      case 19:
        handleUpKey(this.selectedIndex, false);
        break;
      // Down or center hands focus away: the indicator hides and the listener gets false with the
      // current index.
      case 20:
      case 23:
        hideIndicator();
        if (this.focusListener != null)
          this.focusListener.onChannelSelected(false, this.selectedIndex);
        return true;
      case 21:
        selectPrevious();
        return true;
      case 22:
        selectNext();
        return true;
      default:
        break;
      }
    }
    return super.dispatchKeyEvent(paramKeyEvent);
  }

  public int getChannelCount()
  {
    if (this.channels == null)
      return 0;
    return this.channels.size();
  }

  public int getCurrentIndex()
  {
    return this.selectedIndex;
  }

  public TextView getCurrentChannelView()
  {
    // setData tags titles with boxed Integer indexes; findViewWithTag compares with equals, so an
    // Integer of the same value finds them.
    return (TextView)findViewWithTag(Integer.valueOf(this.selectedIndex));
  }

  public void hideIndicator()
  {
    if (this.indicatorView != null)
      this.indicatorView.setVisibility(View.INVISIBLE);
  }

  public void initView()
  {
    setClipChildren(false);
  }

  public void positionIndicator(int paramInt)
  {
    // Requires setData to have created the indicator already. Places it straight at the slot for
    // the index, hidden and without animation, and selects the channel without telling the
    // listener.
    AbsoluteLayout.LayoutParams localLayoutParams = (AbsoluteLayout.LayoutParams)this.indicatorView.getLayoutParams();
    localLayoutParams.x = (paramInt * (itemWidth + itemSpacing));
    this.indicatorView.setLayoutParams(localLayoutParams);
    this.indicatorView.setVisibility(View.INVISIBLE);
    selectChannel(paramInt);
    invalidate();
  }

  public void selectNext()
  {
    int i = 1 + this.selectedIndex;
    // At the last channel, right does not wrap; handleUpKey gets the last index instead.
    if (i >= getChannelCount())
    {
      handleUpKey(-1 + getChannelCount(), true);
      return;
    }
    changeChannel(i, true, true);
  }

  public void selectPrevious()
  {
    int i = -1 + this.selectedIndex;
    // At the first channel, left does not wrap; handleUpKey gets index 0 instead.
    if (i < 0)
    {
      handleUpKey(0, true);
      return;
    }
    changeChannel(i, true, true);
  }

  public void focusChannel(int paramInt, boolean paramBoolean) {

      // Does nothing before setData has created the indicator. Unlike a key-driven change, it does
      // not notify the listener.
      if(indicatorView != null) {
          if(paramBoolean)
              indicatorView.setVisibility(View.VISIBLE);
          else
              indicatorView.setVisibility(View.INVISIBLE);
          changeChannel(paramInt, false, paramBoolean);
      }
  }

  public void setData(List paramList)
  {
    // Removes old titles and the indicator before rebuilding; a null or empty list only logs,
    // leaving the row empty.
    removeAllViews();
    this.channels = paramList;
    if ((this.channels == null) || (this.channels.size() == 0))
    {
      StatLogger.logDebug("AppRecommendChannelView:", "--------没有应用频道标题，返回----------");
      return;
    }
    int offset = 0;
    for (int i = 0; i < this.channels.size(); i++)
    {
      // Elements are cast to String, so the list must hold strings or nulls; a null title shows as
      // empty text.
      String channel = (String)this.channels.get(i);
      LayoutParams params = new LayoutParams(itemWidth, itemHeight, offset, 0);
      offset += itemWidth + itemSpacing;
      TextView channelView = new TextView(getContext());
      channelView.setTag(Integer.valueOf(i));
      if(channel != null)
          channelView.setText(channel);
      else
          channelView.setText("");
      // -1 is the ARGB int for opaque white. Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is
      // in scaled pixels.
      channelView.setTextColor(-1);
      channelView.setTextSize(0, ScreenScaler.scale(32));
      // Every title except the first starts dimmed at 0.3, to match the initial selection of
      // channel 0.
      if (i != 0)
        ViewPropertyAnimator.animate(channelView).alpha(0.3F).setDuration(10L).start();
      addView(channelView, params);
    }
    this.indicatorView = new View(getContext());
    // The indicator is as wide as one title and sits indicatorOffset below the titles.
    LayoutParams params = new LayoutParams(itemWidth, indicatorHeight, 0, itemHeight + indicatorOffset);
    this.indicatorView.setBackgroundColor(getResources().getColor(R.color.white));
    this.indicatorView.setVisibility(View.VISIBLE);
    addView(indicatorView, params);
    changeChannel(0, false, true);
  }

  public void setFocus(boolean hasFocus)
  {
    // Gaining focus shows the indicator and, if nothing has been selected yet, selects the first
    // channel.
    if(hasFocus) {
      showIndicator();
      if(selectedIndex < 0)
          changeChannel(0, false, true);
    } else
      hideIndicator();
  }

  public void showIndicator() { if(indicatorView != null) indicatorView.setVisibility(View.VISIBLE);  }


  public void setOnChannelFocusChangeListener(ChannelFocusChangeListener listener) { focusListener = listener; }

}
