/*
 * Opens the login helper when the center key is pressed on the tag manager. It passes, as extra
 * info, a JSON string describing the current item, the app version, the city code, the device type
 * and the channel.
 */
package com.quadarix.page;

import android.content.Context;
import android.view.KeyEvent;

import com.quadarix.baseView.detailsPage.TagManageKeyListener;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

class OkKeyListener implements TagManageKeyListener {
    final AllDetailPage page;

    OkKeyListener(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // com.quadarix.baseView.detailsPage.TagManageKeyListener
    public void onTagManageKey(KeyEvent event) {
        // Only the key-down of keycode 23 (DPAD center) acts, so the matching key-up does not open
        // the helper a second time. Nothing happens if the page has no login helper.
        if (event.getAction() == KeyEvent.ACTION_DOWN && 23 == event.getKeyCode() && this.page.loginHelper != null) {
            JSONObject extraInfo = new JSONObject();
            try {
                extraInfo.put("casetype", 2);
                extraInfo.put("urlcode", 1);
                extraInfo.put("sid", this.page.detailInfo.sid);
                extraInfo.put("contentType", this.page.detailInfo.contentType);
                extraInfo.put("appversion", ToastManager.getAppVersion());
                extraInfo.put("wtcode", AppPrefs.getInstance().getCityCode());
                extraInfo.put("deviceType", ToastManager.getDeviceType());
                String channeId = ToastManager.getChannelId((Context) null);
                // An empty channel id or the literal "channel_value" is replaced by "general".
                if (channeId.length() == 0 || channeId.equals("channel_value")) {
                    channeId = "general";
                }
                extraInfo.put("channelId", channeId);
            } catch (JSONException e) {
                StatLogger.logError("accountlog", "generate Tag ExtraInfo  JSONException:" + e.toString());
            }
            // The page's account listener receives the helper's outcome; a retry from there adds
            // or manages the tag.
            this.page.loginHelper.open(this.page.accountListener, extraInfo.toString());
            this.page.loginHelper.bringToFront();
        }
    }
}
