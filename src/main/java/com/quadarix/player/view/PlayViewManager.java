/*
 * Drives the player's on-screen controls: the menu, volume bar, progress bar, control layout,
 * status and definition icons, and the shade. init stores the context and player listener and then
 * calls bindViews; most other methods use the views bound there, so init must come first. The
 * player talks to this class through integer codes: handleCommand for commands that carry a
 * parameter, and handleState for show and hide actions. Right-top overlay views are attached and
 * detached through RightTopViewManager, and release unhooks listeners and drops the context.
 */
package com.quadarix.player.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.baseView.MenuOptionListener;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.play.ProgressListener;
import com.quadarix.baseView.play.PlayProgressView;
import com.quadarix.baseView.play.VolumeChangeListener;
import com.quadarix.baseView.play.VolumeControlView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.DelayedTask;
import com.quadarix.model.DetailInfo;
import com.quadarix.i.live.PlayerEventListener;
import com.quadarix.i.live.RightTopView;
import com.quadarix.i.live.RightTopViewManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class PlayViewManager {
   public Context context = null;
   public PlayerEventListener playInfo = null;
   public PlayMenuView menuView = null;
   public TextView tipText = null;
   public ImageView tipLogo = null;
   public ImageView cycleModeIcon = null;
   public ImageView shadeView = null;
   public boolean controlVisible = true;
   PlayViewListener viewListener;
   public VolumeControlView volumeView = null;
   private PlayProgressView progressView = null;
   private RelativeLayout controlLayout = null;
   private RelativeLayout tempProgressLayout = null;
   private RelativeLayout controlViewLayout = null;
   private ImageView definitionIcon = null;
   private TextView totalTimeText = null;
   private TextView detailInfoText = null;
   private ProgressBar tempProgress = null;
   private ImageView iconFlag = null;
   ExitPageTimeView timeView = null;
   ImageView muteFlag = null;

   private boolean miniMode = false;
   /**
    * Guards the restore animation in animateMiniPlayer; while it is true, further restore calls
    * are ignored.
    */
   boolean restoreAnimating = false;
   private RelativeLayout initLoadLayout = null;
   /**
    * Updated by command 101 from the control layout's margins.
    */
   protected boolean fullScreen = true;

   /**
    * Built during construction with a reference to this manager. The menu, volume and progress
    * listeners are attached to their views in bindViews.
    */
   public MenuOptionListener menuClickListener = new MenuClickHandler(this);
   private ProgressListener progressListener = new ProgressHandler(this);
   private Animator.AnimatorListener animatorListener = new AnimatorEndListener(this);
   public VolumeChangeListener volumeListener = new VolumeListener(this); // 音量条变化事件监听
   protected RightTopView mainStateListener = new MainStateListener(this);
   protected RightTopView seekStateListener = new SeekStateListener(this);
   protected RightTopView bufferStateListener = new BufferStateListener(this);
   DelayedTask keyListener = new KeyEventListener(this);
   protected RightTopView settingsStateListener = new SettingsStateListener(this);

   public PlayViewManager() {}

   /**
    * Empties the menu and unhooks the menu, volume and progress listeners, so those views stop
    * calling back into this manager. The view references themselves are kept.
    */
   public void release() {
      this.context = null;
      this.playInfo = null;
      if(this.menuView != null) {
         this.menuView.setMenuData(null, null, null, null, true, true, "");
         this.menuView.setOnMenuClick(null);
         this.menuView.release();
      }

      if(this.volumeView != null) {
         this.volumeView.setListener(null);
      }

      if(this.progressView != null) {
         this.progressView.setListener(null);
      }

   }

   /**
    * The progress view gets the value times 1000, while the label formats the raw value; for 90
    * the progress view receives 90000.
    */
   public void setTotalTime(int total) {
      if(this.progressView != null) {
         this.progressView.setTotalTime(total * 1000);
      }

      if(this.totalTimeText != null) {
         this.totalTimeText.setText(ToastManager.formatTime(1, total));
      }

   }

   public void dispatchKey(int what, KeyEvent key) {
      switch (what) {
         case 1:
            this.menuView.dispatchKeyEvent(key);
            break;
         default:
            break;
      }
   }

   /**
    * The parameter's type depends on the command: Integer for 5, 6, 8 and 10; CharSequence for 9;
    * Boolean for 12, 15 and 301; RelativeLayout.LayoutParams for 101; String for 202 and 203. A
    * mismatched type throws ClassCastException, and unlisted commands are ignored.
    */
   public void handleCommand(int command, Object param) {
      switch(command) {
      // Commands 5, 6, 8 and 10 select an item in menu groups 5, 4, 1 and 6, respectively.
      case 5:
         this.menuView.selectItem(5, ((Integer)param).intValue());
         break;
      case 6:
         this.menuView.selectItem(4, ((Integer)param).intValue());
         break;
      case 8:
         this.menuView.selectItem(1, ((Integer)param).intValue());
         break;
      case 9:
         this.detailInfoText.setText((CharSequence)param);
         break;
      case 10:
         this.menuView.selectItem(6, ((Integer)param).intValue());
         break;
      case 12:
         this.volumeView.setVolume(((Boolean)param).booleanValue());
         break;
      case 15:
         this.progressView.startTimer(((Boolean)param).booleanValue());
         break;
      case 101:
         if (this.controlViewLayout != null) {
            RelativeLayout.LayoutParams pos = (RelativeLayout.LayoutParams)param;
            this.controlViewLayout.setLayoutParams(pos);
            // Zero left and top margins count as full screen. Margins of 0 and 0 show the top
            // overlay; margins of 40 and 30 hide it and set fullScreen to false.
            if (pos.leftMargin == 0 && pos.topMargin == 0) {
               this.fullScreen = true;
               RightTopViewManager.getInstance().showTop();
            } else {
               this.fullScreen = false;
               RightTopViewManager.getInstance().hideTop();
            }
         }
         break;
      case 202:
         // Only applied while the menu is showing; otherwise the selection is dropped.
         if (this.menuView != null && this.menuView.getVisibility() == View.VISIBLE) {
            this.menuView.setSelection((String)param);
         }
         break;
      case 203:
         if (this.menuView != null && this.menuView.getVisibility() == View.VISIBLE) {
            this.menuView.setLeftSelection((String)param);
         }
         break;
      case 301:
         if (this.settingsStateListener != null) {
            this.settingsStateListener.getState().putBoolean("cycleMode", (Boolean)param);
         }
         break;
      }

   }

   public void setMenuData(int index, List rs, List col, String list, DetailInfo history, boolean recommand, boolean source, String bg) {
      if(this.menuView != null) {
         this.menuView.setMenuData(index, rs, col, list, history, recommand, source, bg);
      }

   }

   /**
    * The context must be stored before bindViews runs, because bindViews passes it to
    * ToastManager.initLoadingView.
    */
   public void init(Context context, View parentView, PlayerEventListener playInfo) {
      this.playInfo = playInfo;
      this.context = context;
      this.bindViews(parentView);
   }

   public void bindViews(View parentView) {
      this.initLoadLayout = (RelativeLayout)parentView.findViewById(R.id.play_layout_initload);
      this.menuView = (PlayMenuView)parentView.findViewById(R.id.play_menuview);
      this.tipText = (TextView)parentView.findViewById(R.id.menu_tip_text);
      this.tipLogo = (ImageView)parentView.findViewById(R.id.menu_tip_src_logo);
      this.cycleModeIcon = (ImageView)parentView.findViewById(R.id.menu_tip_cycle_mode);
      // menuView may be absent, but volumeView and progressView are used without null checks, so
      // the layout must contain both.
      if(this.menuView != null) {
         this.menuView.setOnMenuClick(this.menuClickListener);
      }

      this.volumeView = (VolumeControlView)parentView.findViewById(R.id.play_volumeView);
      this.shadeView = (ImageView)parentView.findViewById(R.id.play_shade);
      this.volumeView.setListener(this.volumeListener);
      this.tempProgressLayout = (RelativeLayout)parentView.findViewById(R.id.layout_temp_progress);
      this.controlLayout = (RelativeLayout)parentView.findViewById(R.id.layout_play_control);
      this.progressView = (PlayProgressView)parentView.findViewById(R.id.play_playControl);
      this.definitionIcon = (ImageView)parentView.findViewById(R.id.play_definition);
      this.totalTimeText = (TextView)parentView.findViewById(R.id.play_totaltime);
      this.detailInfoText = (TextView)parentView.findViewById(R.id.play_detailInfo);
      this.tempProgress = (ProgressBar)parentView.findViewById(R.id.play_temp_progress);
      this.iconFlag = (ImageView)parentView.findViewById(R.id.play_iconflag);
      this.timeView = (ExitPageTimeView)parentView.findViewById(R.id.play_timeview);
      this.muteFlag = (ImageView)parentView.findViewById(R.id.play_mute_flag);
      this.controlViewLayout = (RelativeLayout)parentView.findViewById(R.id.layout_controlview);
      this.progressView.setListener(this.progressListener);
      // Only layouts that contain an initial-load area get the loading view set up.
      if(this.initLoadLayout != null) {
         ToastManager.getInstance();
         ToastManager.initLoadingView(this.context, this.initLoadLayout, false);
      }
   }

   public void setViewListener(PlayViewListener viewListener) {
      this.viewListener = viewListener;
   }

   protected void registerStateListener(RightTopView handler, boolean attach) {
      RightTopViewManager.getInstance().showView(handler, attach);
   }

   /**
    * These hooks, and the default answers further down, do nothing here; LoadingPlayViewManager
    * overrides the loading ones.
    */
   public void showLoadMessage(String msg) {}

   public void showLoading(String name, String msg) {}

   public void showInitLoad(String prefix, String name, String msg) {}

   public void updateList(ArrayList episodes) {}

   public void setControlVisible(boolean visible) {
      this.controlVisible = visible;
   }

   public void updateInfo(boolean hasNextVolume, boolean hasNextEpisode, int totalEpisode, String sourceCode) {}

   public void reset() {}

   /**
    * Both the displayed time and the seek position get the value times 1000, so a call with 30
    * moves the bar to 30000.
    */
   public void setCurrentTime(int time) {
      if(this.progressView != null) {
         this.progressView.setCurrentTime(time * 1000);
         this.progressView.seekTo(time * 1000);
      }

   }

   public void showTip(String errorMsg) {
      ToastManager.getInstance().show(errorMsg, "", null, 0);
   }

   public void setSourceList(ArrayList episodes) {}

   /**
    * Showing the menu asks the progress view to hide with no delay. Hiding the menu leaves the
    * progress view alone, and menuView must exist in either case.
    */
   public void setMenuVisible(boolean visible) {
      if(visible) {
         this.menuView.setVisibility(View.VISIBLE);
         if (this.progressView != null) {
            this.progressView.postDelayedHide(0);
         }
      } else {
         this.menuView.setVisibility(View.GONE);
      }

      StatLogger.logDebug("Menu_Debug", "BaseViewManager->showMenu:" + visible);
   }

   public void onSpeedChanged(int speed) {}

   /**
    * Only the background changes between the shade colour and transparent; the view's visibility
    * is never touched.
    */
   public void setShadeVisible(boolean visible) {
      if (this.shadeView != null) {
         if (visible) {
            this.shadeView.setBackgroundResource(R.color.shade);
         } else {
            this.shadeView.setBackgroundResource(R.color.transparent);
         }
      }

   }

   public boolean isSeekLocked() {
      return false;
   }

   public boolean isHandledKey(String item) {
      return false;
   }

   public boolean hasNext() {
      return false;
   }

   public boolean hasPrev() {
      return false;
   }

   /**
    * Scaled by 1000, in the same way as the total and current time.
    */
   public void setBufferProgress(int progress) {
      if(this.progressView != null) {
         this.progressView.setBufferProgress(progress * 1000);
      }

   }

   public void onSourceChanged(String sourceCode) {}

   public void onLockChanged(boolean detectable) {}

   public boolean isLoading() {
      return false;
   }

   /**
    * Action codes: 3 and 4 show and hide the menu; 7 shows the control layout; 8 hides the
    * controls, icon, shade and temporary progress and detaches the seek overlay; 11 and 12 toggle
    * the volume bar; 17 calls postDelayedStart(1000); 19 and 20 attach and detach the seek
    * overlay. Other codes do nothing.
    */
   public void handleState(int action) {
      switch(action) {
      case 3:
         this.setMenuVisible(true);
         break;
      case 4:
         this.setMenuVisible(false);
         break;
      case 7:
         this.controlLayout.setVisibility(View.VISIBLE);
         break;
      case 8:
         this.controlLayout.setVisibility(View.GONE);
         this.iconFlag.setVisibility(View.GONE);
         this.setShadeVisible(false);
         this.registerStateListener(this.seekStateListener, false);
         this.tempProgressLayout.setVisibility(View.GONE);
         break;
      case 11:
         this.volumeView.setVisibility(View.VISIBLE);
         break;
      case 12:
         this.volumeView.setVisibility(View.GONE);
         break;
      case 17:
         this.progressView.postDelayedStart(1000);
         break;
      case 19:
         this.registerStateListener(this.seekStateListener, true);
         break;
      case 20:
         this.registerStateListener(this.seekStateListener, false);
      }

   }

   /**
    * Needs both context and iconFlag; without either, the call does nothing. Going mini moves the
    * icon by the scaled offsets 577 and 303 and scales it to 0.47619048 over 500 ms, hides the
    * control layout and shade, and shows the temporary progress. Restoring runs the reverse
    * animation with animatorListener attached and swaps the layouts back.
    */
   public void animateMiniPlayer(boolean mini) {
      if(this.context != null && this.iconFlag != null) {
         if(mini) {
            this.miniMode = true;
            ViewPropertyAnimator.animate(this.iconFlag).translationXBy(0.0F)
                  .translationX(ScreenScaler.scale(577))
                  .translationYBy(0.0F)
                  .translationY(ScreenScaler.scale(303))
                  .scaleXBy(1.0F)
                  .scaleX(0.47619048F)
                  .scaleYBy(1.0F)
                  .scaleY(0.47619048F)
                  .setDuration(500L);
            this.controlLayout.setVisibility(View.GONE);
            this.setShadeVisible(false);
            if(this.tempProgressLayout != null) {
               this.tempProgressLayout.setVisibility(View.VISIBLE);
            }
         } else {
            this.miniMode = false;
            // Only the restore path is guarded. A restore call while restoreAnimating is still
            // true is skipped entirely, including the layout changes.
            if(!this.restoreAnimating) {
               this.restoreAnimating = true;
               ViewPropertyAnimator.animate(this.iconFlag).translationXBy(ScreenScaler.scale(577))
                     .translationX(0.0F)
                     .translationYBy(ScreenScaler.scale(303))
                     .translationY(0.0F)
                     .scaleXBy(0.47619048F)
                     .scaleX(1.0F)
                     .scaleYBy(0.47619048F)
                     .scaleY(1.0F)
                     .setDuration(500L)
                     .setListener(this.animatorListener);
               this.setShadeVisible(true);
               this.controlLayout.setVisibility(View.VISIBLE);
               if(this.tempProgressLayout != null) {
                  this.tempProgressLayout.setVisibility(View.GONE);
               }
            }
         }
      }

   }

   public boolean canShowControl() {
      return true;
   }

   /**
    * Values 0 to 3 choose a drawable; any other value leaves the current icon unchanged.
    */
   public void setDefinitionIcon(int definition) {
      int resId = -1;
      switch(definition) {
      case 0:
         resId = R.drawable.play_control_definition_xd;
         break;
      case 1:
         resId = R.drawable.play_control_definition_hd;
         break;
      case 2:
         resId = R.drawable.play_control_definition_sd;
         break;
      case 3:
         resId = R.drawable.play_control_definition_st;
      }

      if(resId != -1) {
         this.definitionIcon.setBackgroundResource(resId);
      }

   }

   /**
    * False when there is no progress view; otherwise it follows the progress view's timer.
    */
   public boolean isPlaying() {
      return this.progressView == null?false:this.progressView.isTimerRunning();
   }

   /**
    * Only stops the progress timer; nothing here starts it again.
    */
   public void togglePlay() {
      if (this.progressView != null) {
         this.progressView.stopTimer();
      }
   }

   /**
    * Types 1 to 3 set the icon and make it visible. Any other type clears the background but
    * leaves visibility as it was.
    */
   public void setStatusIcon(int type) {
      int resId;
      switch(type) {
      case 1:
         resId = R.drawable.play_control_pause;
         break;
      case 2:
         resId = R.drawable.play_control_speed;
         break;
      case 3:
         resId = R.drawable.play_control_reverse;
         break;
      default:
         this.iconFlag.setBackgroundDrawable(null);
         return;
      }

      this.iconFlag.setBackgroundResource(resId);
      this.iconFlag.setVisibility(View.VISIBLE);
   }

   /**
    * Type 201 returns the menu's voice parameters while the menu is visible, and an empty list
    * otherwise. Every other type returns null.
    */
   public Object getVoiceData(int type) {
      Object data = null;
      switch(type) {
      case 201:
         data = this.menuView != null && this.menuView.getVisibility() == View.VISIBLE ? this.menuView.getVoiceParams() : new ArrayList();
         break;
      }

      return data;
   }
}
