/*
 * Device helpers: a stable device id, a readable device description, and hiding the soft keyboard.
 */
package com.quaralia.core.util.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quaralia.core.config.PrefsUtil;

import java.util.UUID;

public class DeviceUtil {
    private static final String KEY_DEVICE_ID = "device_uuid";

    /** ANDROID_ID, or a UUID made once and kept in the settings when the device gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is preferred whenever the system supplies it.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = PrefsUtil.get(KEY_DEVICE_ID);
        // The fallback UUID is stored on first use, so later calls return the same id instead of a
        // new random one.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefsUtil.set(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getDeviceInfo() {
        // Joins the manufacturer, the model and the release, for example "<maker> <model> Android
        // <release>".
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token tells the input method which window's keyboard to close; the flags
            // are 0.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
