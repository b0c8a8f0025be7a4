/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package cn.org.bjca.livecheckplugin.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LiveCheck";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
