/*
 * Hosts a full-screen KidsView of live kids channels. onCreate marks the page as loading and calls
 * loadChannelData. That method either restores data saved under "_kids_channel_data" while the
 * navigator is recovering the page, or asks KidParserHelper to load "shaoer" channels.
 * KidsDataListener receives the result and calls showKidsView on success. Key and voice events go
 * to the view once it exists. onStop saves the data for recovery, then cancels pending work tagged
 * 39 and stops the alarm manager.
 */
package com.quadarix.page;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.LayoutConfig;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.parser.KidParserHelper;
import com.quadarix.kids.KidsAlarmManager;
import com.quadarix.kids.KidsView;
import com.quadarix.model.VoiceParams;

public class KidsPage extends BasePage
{
  /**
   * Held as a plain Object and passed unchanged to KidsView and to the saved page values.
   */
  Object kidsChannelData;
  /**
   * True from onCreate until the listener receives any state; while true, dispatchKeyEvent handles
   * only Back.
   */
  boolean loading;
  private KidsView kidsView;
  private StateListener dataListener = new KidsDataListener(this);
  
  private void loadChannelData()
  {
    // The loading flag is cleared before the check, so when nothing was saved the fresh load below
    // runs with loading already false.
    if (PageNavigator.isPageRecovering()) {
      this.loading = false;
      this.kidsChannelData = PageNavigator.getPageValue("_kids_channel_data");
      if (this.kidsChannelData != null) {
        showKidsView();
        return;
      }
    }
    KidParserHelper.getInstance().loadLiveChannels("shaoer", this.dataListener);
  }
  
  /**
   * Each call builds a new view sized to the full screen and starts KidsAlarmManager.
   */
  final void showKidsView()
  {
    PageNavigator.setLoading(false);
    Context localContext = PageNavigator.getContext();
    this.kidsView = new KidsView(localContext);
    ScreenScaler.getInstance(localContext).scale(this.kidsView);
    PageNavigator.setViewLayout(this.kidsView, new ViewGroup.LayoutParams(LayoutConfig.screenWidth, LayoutConfig.screenHeight));
    this.kidsView.setData(this.kidsChannelData);
    KidsAlarmManager.getInstance().start();
  }
  
  /**
   * The kidsView field is not cleared here, so onDestroy can still see and stop the view
   * afterwards.
   */
  private void releaseKidsView()
  {
    if (this.kidsView != null) {
      this.kidsView.release();
    }
    RequestHelper.getInstance().releaseCallbacks(39);
    KidParserHelper.getInstance().cancelById(39);
    PageNavigator.setLoading(false);
    KidsAlarmManager.getInstance().stop();
    KidsAlarmManager.getInstance().setCallback(null);
  }
  
  public boolean isLarge() {
    // Returns false until a view has been built.
    return this.kidsView != null ? this.kidsView.getIsLarge() : false;
  }
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent keyEvent)
  {
    // 4 is KEYCODE_BACK
    if (this.loading || this.kidsView == null) {
      // While loading, or with no view after a failed load, only Back is handled. It is
      // consumed on both press and release, but navigates only on press.
      if (4 == keyEvent.getKeyCode()) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          PageNavigator.onBackPressed();
        }
        return true;
      }
      return false;
    }
    if (this.kidsView != null) {
      if (this.kidsView.dispatchKeyEvent(keyEvent)) {
        return true;
      }
      // Back still navigates when the view did not consume it.
      if (4 == keyEvent.getKeyCode()) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          PageNavigator.onBackPressed();
        }
        return true;
      }
    }
    return false;
  }
  
  @Override
  public String execVoiceEvent(int paramInt, Object paramObject)
  {
    if (this.kidsView != null) {
      return this.kidsView.execVoiceEvent(paramInt, paramObject);
    }
    return "";
  }
  
  @Override
  public void execVoiceOperation(String paramString) {
    if (this.kidsView != null)
      this.kidsView.execVoiceOperation(paramString);
  }
  
  @Override
  public VoiceParams getVoiceParams() {
    VoiceParams localVoiceParams;
    // The view's params are tagged with sourceType 32. Without a view, default params are returned
    // instead. A null result from the view is passed through as null.
    if (this.kidsView != null) {
      localVoiceParams = this.kidsView.getVoiceParams();
      if (localVoiceParams != null) {
        localVoiceParams.sourceType = 32;
      }
    } else {
      localVoiceParams = new VoiceParams();
    }
    return localVoiceParams;
  }
  
  @Override
  public void onCreate()
  {
    PageNavigator.setLoading(true);
    PageNavigator.getActivity().isReady = true;
    this.loading = true;
    loadChannelData();
  }
  
  @Override
  public void onDestroy()
  {
    releaseKidsView();
    // Runs after releaseKidsView, which leaves kidsView set, so a view built earlier is stopped
    // and its loading cancelled.
    if (this.kidsView != null) {
      this.kidsView.stop();
      KidParserHelper.getInstance().cancelLoading(39);
    }
  }
  
  @Override
  public void onResume() {}
  
  @Override
  public void onStop()
  {
    // Data is saved only when a view was built, so recovery after a failed load falls back to a
    // fresh request.
    if (this.kidsView != null) {
      PageNavigator.putPageValue("_kids_channel_data", this.kidsChannelData);
      this.kidsView.stop();
    }
    releaseKidsView();
  }
}
