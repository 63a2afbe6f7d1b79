/*
 * Reports whether the installed versionCode, read from the package manager, differs from the one
 * stored in AppPrefs. If the package lookup fails, getVersionCode returns 0, and that 0 is what
 * gets compared.
 */
package com.quadarix.helper.version;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;

public class VersionHelper {
    private static VersionHelper instance = null;

    public static boolean isVersionChanged() {
        int versionCode = getVersionCode();
        return versionCode != AppPrefs.getInstance().getVersionCode();
    }

    public static int getVersionCode() {
        int code = 0;
        try {
            PackageInfo info = PageNavigator.getContext().getPackageManager().getPackageInfo(PageNavigator.getContext().getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return code;
    }
}
