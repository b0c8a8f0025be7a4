/*
 * Keeps the session in the PrefsUtil settings under fixed keys: the server address, a
 * per-installation guid, the user's info as JSON text, and the login and manual-login flags stored
 * as "1" or "0". Every read goes back to the settings, so the class holds no state of its own and
 * the single instance exists only for access.
 */
package com.quaralia.core.util.common;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.core.application.AppContextHolder;
import com.quaralia.core.config.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The signed-in state, the user's info and the server address, kept in the app's settings.
 */
public class AppSession {
    private static final String KEY_SERVER_URL = "server_url";
    private static final String KEY_APP_GUID = "app_guid";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_MANUAL_LOGIN = "manual_login";

    private static final AppSession INSTANCE = new AppSession();

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /** The setting "server_url", else R.string.server_url. */
    public String getServerUrl() {
        String url = PrefsUtil.get(KEY_SERVER_URL);
        // An empty or missing setting falls back to the server_url string resource, so clearing
        // the setting restores the default address.
        return TextUtils.isEmpty(url) ? AppContextHolder.get().getString(R.string.server_url) : url;
    }

    /** A guid made once for this installation. */
    public synchronized String getAppGuid() {
        String guid = PrefsUtil.get(KEY_APP_GUID);
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            PrefsUtil.set(KEY_APP_GUID, guid);
        }
        return guid;
    }

    /** The signed-in user's info; an empty object when there is none. */
    public JSONObject getUserInfo() {
        String info = PrefsUtil.get(KEY_USER_INFO);
        if (!TextUtils.isEmpty(info)) {
            try {
                // Text that does not parse is logged, and the method falls through to an empty
                // object rather than returning null.
                return new JSONObject(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    public void setUserInfo(String info) {
        // A null value is stored as "", which getUserInfo reads back as an empty object.
        PrefsUtil.set(KEY_USER_INFO, info == null ? "" : info);
    }

    public boolean isLogin() {
        // Any stored value other than exactly "1", including a missing one, counts as not logged
        // in.
        return "1".equals(PrefsUtil.get(KEY_LOGIN));
    }

    public void setLogin(boolean login) {
        PrefsUtil.set(KEY_LOGIN, login ? "1" : "0");
    }

    public void setManualLogin(boolean manual) {
        PrefsUtil.set(KEY_MANUAL_LOGIN, manual ? "1" : "0");
    }
}
