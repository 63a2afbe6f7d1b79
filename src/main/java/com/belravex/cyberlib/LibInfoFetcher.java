/*
 * Background thread that fetches release metadata for the current protocol version, picks the
 * entry for the manager's CPU architecture, and hands a filled LibInfo to handleLibInfo. Any parse
 * failure is caught and logged with the raw response, and the manager then receives nothing; this
 * includes the empty text that fetchText returns on network errors.
 */
package com.belravex.cyberlib;

import com.belravex.api.config.Config;
import com.belravex.player.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class LibInfoFetcher extends Thread {
    final P2PLibManager manager;

    LibInfoFetcher(P2PLibManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String json = NetFileUtil.fetchText("http://" + Config.getDomain("parse") + P2PLibManager.upgradeBaseUrl + manager.getCompatibleVersion());
        Logger.info("P2PLibManager", "get library information  " + json);
        try {
            LibInfo inf = new LibInfo();
            JSONObject joe = new JSONObject(json);
            if (joe.has("libs")) {
                JSONObject libs = joe.getJSONObject("libs");
                if (!libs.has(manager.cpuArch)) {
                    Logger.error("P2PLibManager", "get library information for Arch " + manager.cpuArch + " fail!");
                    return;
                }
                Logger.info("P2PLibManager", "query library information for Arch " + manager.cpuArch);
                JSONArray aloe = libs.getJSONArray(manager.cpuArch);
                // Only the first entry of the architecture's array is used. A size of 0 aborts
                // without notifying the manager. An empty array or a missing libs key leaves url
                // and md5 null, and the method still proceeds.
                if (aloe.length() > 0) {
                    JSONObject loe = aloe.getJSONObject(0);
                    inf.url = loe.getString("url");
                    inf.md5 = loe.getString("md5");
                    inf.size = loe.getInt("size");
                    if (inf.size == 0) {
                        return;
                    }
                }
            }
            inf.version = Integer.parseInt(joe.getString("verno"));
            inf.versionInfo = joe.getString("verinfo");
            // Version numbers arrive as JSON strings; compatibility defaults to 1 when the key is
            // absent.
            if (joe.has("compatible")) {
                inf.compatible = Integer.parseInt(joe.getString("compatible"));
            } else {
                inf.compatible = 1;
            }
            Logger.info("P2PLibManager", "got version " + inf.version
                    + " name " + inf.versionInfo + " compatible " + inf.compatible);
            manager.handleLibInfo(inf);
        } catch (Exception e) {
            Logger.error("P2PLibManager", e.toString());
            Logger.error("P2PLibManager", json);
        }
    }
}
