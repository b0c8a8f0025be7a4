/*
 * Checks runtime permissions, asks for them, and opens this app's system settings page.
 * PERMISSIONS and PERMISSION_REQUEST_CODE are the set and code that callers pass in, and the
 * answer to a request arrives in the activity's onRequestPermissionsResult with that code.
 */
package com.quaralia.core.util.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    /** What the main screen needs: the camera (scan, face check) and the phone state (key store). */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    public static final int PERMISSION_REQUEST_CODE = 1001;

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array returns true; the loop stops at the first permission that is not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        // Only an Activity can show the request dialog; any other context makes this do nothing,
        // with no error and no result callback.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    /** Opens the system settings page of this app. */
    public static void openAppSettings(Activity activity) {
        // Useful after permissions were refused for good, because the user can then grant them
        // only on this settings page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
