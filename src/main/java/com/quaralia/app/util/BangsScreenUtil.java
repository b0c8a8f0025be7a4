/*
 * Tells whether the screen has a display cutout; it gives false before Android P and for a null
 * activity.
 */
package com.quaralia.app.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏判断
 */
public class BangsScreenUtil {
    public static boolean isBangsScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// the display knows it before the window is attached (onCreate)
            DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
            return cutout != null && !cutout.getBoundingRects().isEmpty();
        }
        // On P the cutout is known only from the root insets, which are null until the window is
        // attached, so a call from onCreate gives false there.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
