/*
 * Reads and writes string settings in the private SharedPreferences file frm_config of the running
 * application, which must already have been created.
 */
package com.quaralia.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralia.core.application.AppContextHolder;

/**
 * String settings of the app.
 */
public class PrefsUtil {
    private static final String NAME = "frm_config";

    private static SharedPreferences prefs() {
        return AppContextHolder.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, "" when unset. */
    public static String get(String key) {
        return prefs().getString(key, "");
    }

    public static void set(String key, String value) {
        // apply writes to disk in the background, but a following get in the same process already
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }
}
