/*
 * Drives a horizontally scrolling strip of recommended-app items on an absolute layout. It creates
 * views only for items in or near the visible window, recycles views that scroll away and slides
 * the strip when focus passes an edge. Keys move focus between items or between two focus states
 * within an item, open an item's page, or start a download, an update or an app launch. Focus
 * index, scroll offset and strip layout are saved as a page value, and a recovering page restores
 * them through initViews, buildViews and refreshScroll.
 */
package com.quadarix.apprecommend;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.PosterLayoutConfig;
import com.quadarix.helper.StatLogger;
import com.quadarix.live.support.BaseExhibitionHandler;
import com.quadarix.live.support.ItemCache;
import com.quadarix.model.AppDetail;
import com.quadarix.model.AppRecListData;
import com.quadarix.model.PlayParams;
import com.belravex.api.MoreTvCore;
import com.belravex.api.appdownload.AppManager;
import com.belravex.api.appdownload.AppTask;

import java.util.List;

public class AppRecListHandler extends BaseExhibitionHandler {
   private int focusIndex;
   private ItemCache itemViews;
   private List recItems;
   private int itemCount;
   private AppManager downloadManager;
   /**
    * Focus state within the focused item, 1 or 2, toggled by Up and Down. It is not saved, so a
    * restored page starts in state 1.
    */
   private int focusState = 1;
   private String logPath = "";
   private AbsoluteLayout listLayout;
   private int scrollOffset;
   private int contentWidth;
   private AppRecListState savedState;

   public AppRecListHandler(Context context, Object data) {
      this.downloadManager = MoreTvCore.getAppManager(context);
      AppRecListData listData = (AppRecListData)data;
      this.recItems = listData.items;
      // State is restored only on page recovery; otherwise the page starts on the first item at
      // offset zero.
      if(PageNavigator.isPageRecovering()) {
         this.savedState = (AppRecListState)PageNavigator.getPageValue("_app_rec_list_state");
      } else {
         this.savedState = null;
      }

      this.initViews();
   }

   // move focus
   private void moveFocus(int from, int to) {
      if(from != to) {
         this.focusIndex = to;
         AbsoluteLayout.LayoutParams params = this.itemParams(to);
         // Moving right scrolls when the target's right edge plus itemMarginTop, measured from the
         // current offset, passes the viewport. For example, with titleWidth 200, gapSize 20,
         // itemHeight 40, itemMarginTop 40, viewport 1000 and offset 0, item 4 ends at 1120, so
         // 1160 exceeds 1000.
         if(from < to && this.viewportWidth < params.x + params.width + PosterLayoutConfig.itemMarginTop - this.scrollOffset) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)this.listLayout.getLayoutParams();
            int oldOffset = this.scrollOffset;
            // Advances by one item stride, then clamps so the strip never scrolls past the content
            // end; in the example, 220 is clamped to 1160 − 1000 = 160.
            this.scrollOffset += params.width + PosterLayoutConfig.gapSize;
            if(this.contentWidth < this.scrollOffset + this.viewportWidth) {
               this.scrollOffset = this.contentWidth - this.viewportWidth;
            }

            // Views are recycled against the old offset, then the items for the new offset are
            // created.
            this.recycleOffscreen(oldOffset);
            this.loadVisibleItems(this.scrollOffset);
            layoutParams.x = -this.scrollOffset;
            this.listLayout.setLayoutParams(layoutParams);
            // The animation starts displaced by the scroll distance and returns to zero over 100
            // ms, so the strip appears to slide from its old position to the new one.
            TranslateAnimation animation = new TranslateAnimation((float)(this.scrollOffset - oldOffset), 0.0F, 0.0F, 0.0F);
            animation.setDuration(100L);
            this.listLayout.startAnimation(animation);
         }

         // Moving left scrolls when the target's x minus itemHeight lies left of the offset, so
         // that the target then sits itemHeight from the left edge. Moving onto item 0 therefore
         // brings the offset back to 0.
         if(from > to && params.x - PosterLayoutConfig.itemHeight < this.scrollOffset) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)this.listLayout.getLayoutParams();
            int oldOffset = this.scrollOffset;
            this.scrollOffset = params.x - PosterLayoutConfig.itemHeight;
            this.recycleOffscreen(oldOffset);
            this.loadVisibleItems(this.scrollOffset);
            layoutParams.x = -this.scrollOffset;
            this.listLayout.setLayoutParams(layoutParams);
            TranslateAnimation animation = new TranslateAnimation((float)(this.scrollOffset - oldOffset), 0.0F, 0.0F, 0.0F);
            animation.setDuration(100L);
            this.listLayout.startAnimation(animation);
         }

         // Only cached views are updated. The old view loses focus, and the new view takes the
         // handler's focus flag and state.
         if(this.focused) {
            if(this.itemViews.contains(Integer.valueOf(from))) {
               ((AppRecItemView)this.itemViews.get(Integer.valueOf(from))).updateFocus(false, this.focusState);
            }

            if(this.itemViews.contains(Integer.valueOf(to))) {
               ((AppRecItemView)this.itemViews.get(Integer.valueOf(to))).updateFocus(this.focused, this.focusState);
            }
         } else {
            if(this.itemViews.contains(Integer.valueOf(from))) {
               ((AppRecItemView)this.itemViews.get(Integer.valueOf(from))).updateFocus(false, this.focusState);
            }

            if(this.itemViews.contains(Integer.valueOf(to))) {
               ((AppRecItemView)this.itemViews.get(Integer.valueOf(to))).updateFocus(this.focused, this.focusState);
            }
         }
      }
   }

   // showItem
   private void showItem(int index, AbsoluteLayout.LayoutParams params) {
      // An item already shown only has its focus reset. Otherwise a pooled view is reused or a new
      // one is created, then bound to the item and added at its position. Either way the view ends
      // unfocused, so callers reapply focus afterwards.
      if(this.itemViews.contains(Integer.valueOf(index))) {
         ((AppRecItemView)this.itemViews.get(Integer.valueOf(index))).updateFocus(false, this.focusState);
      } else {
         AppRecItemView itemView = (AppRecItemView)this.itemViews.obtain();
         if(itemView == null) {
            itemView = new AppRecItemView(PageNavigator.getContext());
         }

         itemView.setData(this.getRecItem(index));
         this.listLayout.addView(itemView, params);
         this.itemViews.put(Integer.valueOf(index), itemView);
         itemView.updateFocus(false, this.focusState);
      }
   }

   // loadVisibleItems
   private void loadVisibleItems(int offset) {
      // Scans items in order. Items wholly left of the offset are skipped, and items overlapping
      // the left edge or lying inside the window are shown. The scan stops at the item overlapping
      // the right edge or at the first item starting beyond it.
      for(int index = 0; index < this.itemCount; ++index) {
         AbsoluteLayout.LayoutParams params = this.itemParams(index);
         if(params.x + params.width >= offset) {
            if(params.x <= offset && params.x + params.width >= offset) {
               this.showItem(index, params);
            } else {
               if(params.x >= offset && params.x + params.width <= this.viewportWidth + offset) {
                  this.showItem(index, params);
                  continue;
               }

               if(params.x <= this.viewportWidth + offset && params.x + params.width >= this.viewportWidth + offset) {
                  this.showItem(index, params);
                  break;
               }

               if(params.x > this.viewportWidth + offset) {
                  break;
               }
            }
         }
      }
   }

   // itemParams
   private AbsoluteLayout.LayoutParams itemParams(int index) {
      // The constructor order is width, height, x, y. Item i is titleWidth wide and starts at
      // itemHeight plus i strides of titleWidth + gapSize; for item 3 with the sample values, that
      // is 40 + 3 × 220 = 700.
      return new AbsoluteLayout.LayoutParams(PosterLayoutConfig.titleWidth, PosterLayoutConfig.titleLeft,
              (PosterLayoutConfig.titleWidth + PosterLayoutConfig.gapSize) * index + PosterLayoutConfig.itemHeight, 0);
   }

   // recycleOffscreen
   private void recycleOffscreen(int offset) {
      for(int index = 0; index < this.itemCount; ++index) {
         AbsoluteLayout.LayoutParams params = this.itemParams(index);
         // An item is offscreen when its right edge plus itemMarginTop lies left of the offset, or
         // when its x minus itemHeight lies past the window's right edge. These are the same
         // margins moveFocus uses.
         if(params.x + params.width + PosterLayoutConfig.itemMarginTop < offset || params.x - PosterLayoutConfig.itemHeight > this.viewportWidth + offset) {
            if(this.itemViews.contains(Integer.valueOf(index))) {
               ((AppRecItemView)this.itemViews.get(Integer.valueOf(index))).updateFocus(false, this.focusState);
               this.listLayout.removeView(this.itemViews.get(Integer.valueOf(index)));
               this.itemViews.remove(index);
            }
         }
      }

   }

   public AppRecItemView findItemView(String packageName) {
      AppRecItemView itemView;
      // Case-insensitive linear search over the items. It returns the cache entry for the first
      // match, or null if no item has that package.
      for(int index = 0; index < this.itemCount; ++index) {
         if(index < this.recItems.size() && ((AppDetail)this.recItems.get(index)).packageName.equalsIgnoreCase(packageName)) {
            itemView = (AppRecItemView)this.itemViews.get(Integer.valueOf(index));
            return itemView;
         }
      }

      itemView = null;
      return itemView;
   }

   public AppDetail getRecItem(int index) {
      // Bounds are checked against itemCount, which is fixed in initViews; an out-of-range index
      // throws a RuntimeException.
      if(index >= 0 && index < this.itemCount) {
         return (AppDetail)this.recItems.get(index);
      } else {
         throw new RuntimeException("索引不合法");
      }
   }

   public void saveState() {
      // Captures the focus index, the scroll offset and the strip's current layout params; the
      // constructor reads them back only when the page is recovering.
      this.savedState = new AppRecListState(this.focusIndex, this.scrollOffset,
              (AbsoluteLayout.LayoutParams)this.listLayout.getLayoutParams());
      PageNavigator.putPageValue("_app_rec_list_state", this.savedState);
   }

   @Override
   protected void buildViews() {
      AbsoluteLayout.LayoutParams params;
      // Without saved state, the strip gets the full content width at x 0; with saved state, the
      // saved params restore the scrolled position. This relies on initViews having set
      // contentWidth and listLayout.
      if(this.savedState == null) {
         params = new AbsoluteLayout.LayoutParams(contentWidth, PosterLayoutConfig.itemWidth, 0, PosterLayoutConfig.itemMarginLeft);
      } else {
         params = this.savedState.layoutParams;
      }

      this.rootLayout.addView(this.listLayout, params);
   }

   @Override
   protected boolean isNavigationKey(int keyCode) {
      boolean accepted = true;
      switch(keyCode) {
         case KeyEvent.KEYCODE_DPAD_UP:
         case KeyEvent.KEYCODE_DPAD_DOWN:
         case KeyEvent.KEYCODE_DPAD_LEFT:
         case KeyEvent.KEYCODE_DPAD_RIGHT:
         case KeyEvent.KEYCODE_DPAD_CENTER:
            break;
         default:
            accepted = false;
      }

      return accepted;
   }

   // init
   protected void initViews() {
      this.itemCount = this.recItems.size();
      this.itemViews = new ItemCache();
      this.focusIndex = this.savedState == null ? 0 : this.savedState.focusIndex;
      // Content width is the last item's right edge plus a trailing itemMarginTop; for five items
      // with the sample values, 5 × 220 + 40 − 20 + 40 = 1160.
      this.contentWidth = this.itemCount * (PosterLayoutConfig.titleWidth + PosterLayoutConfig.gapSize)
              + PosterLayoutConfig.itemHeight - PosterLayoutConfig.gapSize + PosterLayoutConfig.itemMarginTop;
      this.listLayout = new AbsoluteLayout(PageNavigator.getContext());
   }

   @Override
   protected boolean handleKeyDown(int keyCode) {
      boolean handled = true;
      // With an out-of-range focus index, including an empty list, handled stays true and the key
      // is consumed with no change.
      if(this.focusIndex >= 0 && this.focusIndex < this.recItems.size()) {
         switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
               // Up and Down only toggle between the two focus states and return false when the
               // toggle does not apply. The focused item's view is assumed to be cached.
               if(2 == this.focusState) {
                  this.focusState = 1;
                  AppRecItemView upView = (AppRecItemView)this.itemViews.get(Integer.valueOf(this.focusIndex));
                  boolean upFocused = this.focused;
                  int upState = this.focusState;
                  upView.updateFocus(upFocused, upState);
                  return handled;
               }
               return false;
            case KeyEvent.KEYCODE_DPAD_DOWN:
               if(1 == this.focusState) {
                  this.focusState = 2;
                  AppRecItemView downView = (AppRecItemView)this.itemViews.get(Integer.valueOf(this.focusIndex));
                  boolean downFocused = this.focused;
                  int downState = this.focusState;
                  downView.updateFocus(downFocused, downState);
                  return handled;
               }
               return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
               // Left and Right move focus by one item and return false at either end of the list.
               if(this.focusIndex > 0) {
                  this.moveFocus(this.focusIndex, this.focusIndex - 1);
                  return handled;
               }
               return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
               if(this.focusIndex < this.itemCount - 1) {
                  this.moveFocus(this.focusIndex, this.focusIndex + 1);
                  return handled;
               }
               return false;
            case KeyEvent.KEYCODE_DPAD_CENTER:
               // Center in state 1 reports the selection and opens the item's page, with its sid
               // as the content id.
               if(1 == this.focusState) {
                  AppDetail selected = (AppDetail)this.recItems.get(this.focusIndex);
                  StatLogger.getInstance().reportAppRecommend(3, selected.sid, "");
                  PlayParams playParams = new PlayParams();
                  playParams.contentId = selected.sid;
                  PageNavigator.navigateTo(28, playParams);
                  return handled;
               }

               if(2 == this.focusState) {
                  AppDetail detail = (AppDetail)this.recItems.get(this.focusIndex);
                  AppTask task;
                  // Center in state 2 acts on the download status the way the detail view does;
                  // versionCode and size must parse as ints.
                  switch(this.downloadManager.checkStatus(detail.packageName, Integer.parseInt(detail.versionCode))) {
                     case NOT_INSTALLED: {
                        StatLogger.getInstance().reportAppRecommend(0, detail.sid, "");
                        task = new AppTask(detail.packageName, detail.versionCode, detail.downloadUrl, detail.checksum, Integer.parseInt(detail.size));
                        this.downloadManager.download(task);
                        ((AppRecItemView)this.itemViews.get(Integer.valueOf(this.focusIndex))).onDownloadStarted();
                        return handled;
                     }
                     case TO_UPDATE: {
                        StatLogger.getInstance().reportAppRecommend(2, detail.sid, "");
                        task = new AppTask(detail.packageName, detail.versionCode, detail.downloadUrl, detail.checksum, Integer.parseInt(detail.size));
                        this.downloadManager.download(task);
                        ((AppRecItemView)this.itemViews.get(Integer.valueOf(this.focusIndex))).onDownloadStarted();
                        return handled;
                     }
                     case LATEST: {
                        try {
                           StatLogger.getInstance().reportAppRecommend(1, detail.sid, "");
                           ActivityHelper.getInstance().requestExit(true);
                           this.downloadManager.launchApp(detail.packageName);
                           return handled;
                        } catch (Exception e) {
                           return handled;
                        }
                     }
                     case DOWNLOADING: {
                        return handled;
                     }
                  }
                  return handled;
               }
               // Any other focus state falls through and returns false.
               break;
            default:
               break;
         }
         handled = false;
      }

      return handled;
   }

   @Override
   protected void refreshScroll() {
      AppRecListState state = this.savedState;
      // Starts from the saved offset on recovery, otherwise from 0, then shows the items at that
      // offset and reapplies focus.
      int offset = 0;
      if(state != null) {
         offset = this.savedState.scrollOffset;
      }

      this.scrollOffset = offset;
      this.loadVisibleItems(this.scrollOffset);
      this.refreshFocus();
   }

   @Override
   protected boolean handleKeyUp(int keyCode) {
      return false;
   }

   @Override
   protected void refreshFocus() {
      AppRecItemView itemView = (AppRecItemView)this.itemViews.get(Integer.valueOf(this.focusIndex));
      if(itemView != null) {
         boolean isFocused = this.focused;
         int state = this.focusState;
         itemView.updateFocus(isFocused, state);
      }
   }
}
