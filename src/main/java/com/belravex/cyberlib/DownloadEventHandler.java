/*
 * Handles download and install events for the P2P library, then forwards every event to the
 * manager's external listener. As each case's log text shows, codes 10 to 14 are download start,
 * progress, error, cancel and success, and codes 20 to 22 are install start, error and success.
 * Only two codes change state: 14 clears old library files, and 22 records the version and
 * switches the library path.
 */
package com.belravex.cyberlib;

import com.quadarix.peertopeer.Moretvp2p;
import com.belravex.player.log.Logger;

import java.io.File;
import java.util.ArrayList;

class DownloadEventHandler implements DownloadListener {
    final P2PLibManager manager;

    DownloadEventHandler(P2PLibManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadEvent(int event, int progress, int errorCode) {
        switch (event) {
            case 12:{
                Logger.info("P2PLibManager", "onDownloadEvent LIB_DOWNLOAD_ERROR");
                break;
            }
            case 13:{
                Logger.info("P2PLibManager", "onDownloadEvent LIB_DOWNLOAD_CANCELED");
                break;
            }
            case 10:{
                Logger.info("P2PLibManager", "onDownloadEvent LIB_DOWNLOAD_START");
                break;
            }
            case 11:{
                // progress is only passed on to the listener
                break;
            }
            case 14:{
                Logger.info("P2PLibManager", "onDownloadEvent LIB_DOWNLOAD_SUCCESS");

                // Removes each listed library file that is present in libDir; names that are not
                // present are skipped.
                ArrayList libfiles = manager.getLibFileNames();
                for (int i = 0; i < libfiles.size(); i++) {
                    File libFile = new File(manager.libDir + "/" + (String) libfiles.get(i));
                    if (libFile.exists()) {
                        Logger.info("P2PLibManager", "delete " + libFile.toString());
                        libFile.delete();
                    }
                }

                break;
            }
            case 21:{
                Logger.info("P2PLibManager", "onDownloadEvent LIB_INSTALL_ERROR");
                break;
            }
            case 20:{
                Logger.info("P2PLibManager", "onDownloadEvent LIB_INSTALL_START");
                break;
            }
            case 22:{
                Logger.info("P2PLibManager", "onDownloadEvent LIB_INSTALL_SUCCESS");
                // Stores the version, version text and compatibility from the manager's current
                // libInfo; getDownloadedVersion later reads this version to decide whether libDir
                // is newer than the bundled build.
                manager.prefs.edit().putInt(P2PLibManager.versionKey, manager.libInfo.version).
                        putString(P2PLibManager.versionStrKey, manager.libInfo.versionInfo).
                        putInt(P2PLibManager.compatibleKey, manager.libInfo.compatible).commit();
                Moretvp2p.setLibraryPath(manager.libDir);
            }
        }
        // Runs after the switch for every code, including progress 11, so the external listener
        // sees each event only after the state changes above.
        if (manager.listener != null) {
            manager.listener.onDownloadEvent(event, progress, errorCode);
        }
    }
}
