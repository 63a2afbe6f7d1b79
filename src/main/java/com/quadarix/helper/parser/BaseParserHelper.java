/*
 * Routes raw response text into parser objects and replays locally stored responses.
 * dispatchResult is the single entry point: it records the status on the parser, then either
 * notifies the parser's listener with state 1 or hands the parser, with its result and the shared
 * useCache flag, to RequestManager.parse. requestPage and requestPageIfCached read stored data
 * from AppPrefs and look up the target parser through findSource, which returns null here and only
 * does something when a subclass overrides it. They then dispatch the stored text with status 2
 * after clearing useCache.
 */
package com.quadarix.helper.parser;

import android.content.Context;
import android.text.TextUtils;

import com.quadarix.account.callback.AccountManager;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.RequestManager;

import org.json.JSONObject;

public class BaseParserHelper {
   public String tag = "BaseParserHelper";
   public Context context = null;
   /**
    * Copied onto the parser just before parsing. The stored-data replay paths set it to false, and
    * KidRequestCallback sets it back to true before each network response is dispatched.
    */
   public boolean useCache = true;
   public RequestManager repository = RequestManager.getInstance();
   public String getBaseUrl(String site) {
      return AppPrefs.getInstance().getDomainUrl(site);
   }

   public void logInfo(String msg) {
      StatLogger.logInfo(this.tag, msg, 1);
   }

   public void setContext(Context context) {
      this.context = context;
   }

   /**
    * Statuses 1 and 3, and any result that handleTokenExpire flags, end with onStateChanged(1) and
    * are never parsed. Every other status, including the 2 used for stored data, reaches
    * repository.parse. A parser without a callback gets no notice on the first three paths.
    */
   public void dispatchResult(BaseParser parser, String result, int status) {
      parser.setStatus(status);
      if (status == 1) {
         if (parser.getCallback() != null) {
            parser.getCallback().onStateChanged(1);
         }
      } else if (status == 3) {
         if (parser.getCallback() != null) {
            parser.getCallback().onStateChanged(1);
         }
      } else if (this.handleTokenExpire(result)) {
         if (parser.getCallback() != null) {
            parser.getCallback().onStateChanged(1);
         }
      } else {
         parser.setUseCache(this.useCache);
         parser.setResult(result);
         this.repository.parse(parser);
      }
   }

   // Feeds locally stored data to the parser; returns the stored status, or -1 when nothing was used
   public int requestPage(String sourceId, StateListener listener) {
      // Example: a stored status of 0 with non-empty data and a known parser dispatches that data
      // and returns 0. A stored status of 2 returns 2 without reading any data. An unknown id, an
      // empty stored string or a null parser returns -1.
      int status = -1;
      AppPrefs prefs = AppPrefs.getInstance();
      if (prefs.hasSportItem(sourceId)) {
         int savedStatus = prefs.getSportStatus(sourceId);
         if (savedStatus != 2) {
            String result = prefs.getLocalData(sourceId);
            if (result.length() == 0) {
               return status;
            }

            BaseParser parser = this.findSource(sourceId);
            if (parser != null) {
               status = savedStatus;
               parser.setCallback(listener);
               this.useCache = false;
               this.dispatchResult(parser, result, 2);
            }
         } else {
            status = savedStatus;
         }
      }
      return status;
   }

   /**
    * Unlike requestPage, the stored status is read but ignored, so data is replayed whenever it is
    * non-empty. Returns true only when something was dispatched.
    */
   public boolean requestPageIfCached(String sourceId, StateListener listener) {
      boolean hasFound = false;
      BaseParser parser = this.findSource(sourceId);
      if (parser != null) {
         AppPrefs prefs = AppPrefs.getInstance();
         if (prefs.hasSportItem(sourceId)) {
            prefs.getSportStatus(sourceId);
            String result = prefs.getLocalData(sourceId);
            if (result.length() > 0) {
               parser.setCallback(listener);
               this.useCache = false;
               this.dispatchResult(parser, result, 2);
               hasFound = true;
            }
         }
      }

      return hasFound;
   }

   private boolean handleTokenExpire(String result) {
      boolean isExpire = false;
      // Only checked when a user token exists and the body is non-empty. A body that is not JSON,
      // or that lacks an integer status, throws inside the try; the exception is swallowed and the
      // result counts as not expired.
      if(!TextUtils.isEmpty(AppPrefs.getInstance().getAccessToken()) && !TextUtils.isEmpty(result)) {
         try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if(status == 106) {
               AccountManager.showLoginErrorDialog(AccountManager.getInstance().getLoginAccount(), null);
               StatLogger.logError("accountlog", "TokenExpire!! status == 106");
               isExpire = true;
            }
         } catch (Exception e) {
         }
      }

      return isExpire;
   }

   /**
    * Maps an id to the parser that owns its stored data. Returning null makes both replay methods
    * do nothing.
    */
   public BaseParser findSource(String sourceId) {
      return null;
   }

   public String getStringRes(int id) {
      return PageNavigator.getStringRes(id);
   }
}
