/*
 * Background thread that asks the native layer for the URL JSON of one channel id and reads its
 * "url" and "bitrate" fields. It stores both on the owning PlayInfo and calls notifyUpdate. Fields
 * that are absent or fail to parse keep their defaults, an empty url and bitrate 0.
 */
package com.quadarix.peertopeer;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

class PlayUrlFetcher extends Thread {
    String requestId = "";
    final PlayInfo owner;

    public PlayUrlFetcher(PlayInfo owner, String requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    public void run() {
        String url = "";
        int bitrate = 0;
        String urlJson = Moretvp2p.getInstance().getUrlJson(requestId);

        try {
            if (!TextUtils.isEmpty(urlJson)) {
                JSONObject jsonObject = new JSONObject(urlJson);
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
                if (jsonObject.has("bitrate")) {
                    // bitrate is parsed from its string form, so "1500" gives 1500. A non-numeric
                    // value throws here, which leaves bitrate 0 but keeps any url already read.
                    bitrate = Integer.parseInt(jsonObject.getString("bitrate"));
                    Log.d("InfoGetter", "bitRate " + bitrate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.url = url;
        owner.bitrate = bitrate;
        owner.notifyUpdate();
    }
}
