/*
 * Captures the installed app's version name from the application context on construction; the
 * static isUpdate takes a remote version string and returns false.
 */
package com.quaralia.app.mobileshield.utils;

import com.quaralia.core.application.AppContextHolder;
import com.quaralia.core.util.common.AppInfoUtil;

public class VersionUtil {
    private String localVersionname;

    public VersionUtil() {
        this.localVersionname = AppInfoUtil.getVersionName(AppContextHolder.get());
    }


    public static boolean isUpdate(String remote) {
        return false;
    }
}
