/*
 * Reads the app's version name from the package manager, and returns "" when the lookup throws or
 * no version name is set.
 */
package com.quaralia.core.util.common;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfoUtil {

    /** The app's version name, "" when it has none. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
