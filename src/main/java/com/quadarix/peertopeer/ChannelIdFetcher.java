/*
 * Background thread that asks the native peer-to-peer layer for the id JSON of one request id and
 * reads its "channelId" string. It then writes that string into the owning PlayInfo and calls
 * notifyUpdate. An empty reply, a missing key or a parse error leaves channelId empty, but the
 * owner is still notified.
 */
package com.quadarix.peertopeer;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

class ChannelIdFetcher extends Thread{
    String requestId = "";
    final PlayInfo owner;

    public ChannelIdFetcher(PlayInfo owner, String requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    public void run() {
        String channelId = "";
        String idJson = Moretvp2p.getInstance().getIdJson(requestId);

        try {
            if (!TextUtils.isEmpty(idJson)) {
                JSONObject jsonObject = new JSONObject(idJson);
                if (jsonObject.has("channelId")) {
                    channelId = jsonObject.getString("channelId");
                    Log.d("InfoGetter", "channelId " + channelId);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        owner.channelId = channelId;
        owner.notifyUpdate();

        Log.d("InfoGetter", "p2p get id " + channelId);
    }
}
