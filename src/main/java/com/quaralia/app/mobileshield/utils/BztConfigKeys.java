package com.quaralia.app.mobileshield.utils;

/**
 * PrefsUtil keys used by the mobile shield screens.
 */
public class BztConfigKeys {
    public static final String ejs_isShowAlert = "ejs_isShowAlert";
    public static final String rememberdate = "rememberdate";
    public static final String IsShowPassword = "IsShowPassword";
}
