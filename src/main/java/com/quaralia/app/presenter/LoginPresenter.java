/*
 * Drives the login screens: start shows the stored last login id, fetches the server settings into
 * PrefsUtil and, when the launching intent asks for it, checks for a newer version. login sends
 * the id with either the raw SMS code or the encrypted password, and on success stores the user
 * info, role type and login id before telling the view. Each request runs through SimpleRequest
 * and answers through a ResponseCallback; loggingIn is true only between sending a login and
 * hearing its answer.
 */
package com.quaralia.app.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quaralia.app.R;
import com.quaralia.app.contract.LoginContract;
import com.quaralia.app.mobileshield.utils.VersionUtil;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.restapi.LoginApiCall;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.security.SecurityUtil;
import com.quaralia.ui.baseactivity.IPageControl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Login logic for the code and password screens: last login id, the app's settings from the
 * server, the update check and the sign-in itself.
 */
public class LoginPresenter implements LoginContract.Presenter {
    private static final String TAG = "LoginPresenter";
    public static final String LAST_LOGIN_ID = "last_loginid";
    private final IPageControl pageControl;
    private final LoginContract.View view;
    /**
     * Set just before a login request is sent and cleared in both of its callbacks; it stays false
     * when the call cannot be built.
     */
    private boolean loggingIn = false;

    public LoginPresenter(IPageControl pageControl, LoginContract.View view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        // PrefsUtil gives "" for an id never stored, so the field starts empty on a first start.
        view.showLastLoginId(PrefsUtil.get(LAST_LOGIN_ID));
        loadAppConfig();
        if (pageControl.getActivity().getIntent().getBooleanExtra("needCheckUpdate", false)) {
            checkUpdate();
        }
    }

    /**
     * Stores every setting the server returns (homepage_admin, news_url, secret_url, ...) in
     * PrefsUtil under its own key.
     */
    private void loadAppConfig() {
        // A null call leaves the settings already stored untouched.
        Call<ResponseBody> call = EmpApiCall.getAppConfig();
        if (call == null) {
            return;
        }
        new SimpleRequest(call, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (data == null) {
                    return;
                }
                for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                    JsonElement value = entry.getValue();
                    // Strings and numbers are stored as their text, JSON null as "", and arrays or
                    // objects as their JSON text; for example {"news_url":"a","n":[1]} stores "a"
                    // under news_url and "[1]" under n.
                    PrefsUtil.set(entry.getKey(), value.isJsonPrimitive() ? value.getAsString()
                            : value.isJsonNull() ? "" : value.toString());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                // the settings kept from the last start stay in use
                Log.w(TAG, "getAppConfig: " + errorCode + " " + msg);
            }
        }).call();
    }

    private void checkUpdate() {
        Call<ResponseBody> call = EmpApiCall.update();
        if (call == null) {
            return;
        }
        new SimpleRequest(call, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // VersionUtil decides whether the server's version name is newer; an answer
                // without versionname shows no dialog.
                if (data == null || !data.has("versionname") || !VersionUtil.isUpdate(data.get("versionname").getAsString())) {
                    return;
                }
                // A missing download url or description falls back to "".
                final String url = data.has("downloadurl") ? data.get("downloadurl").getAsString() : "";
                String desc = data.has("updatedesc") ? data.get("updatedesc").getAsString() : "";
                new AlertDialog.Builder(pageControl.getActivity())
                        .setTitle(R.string.bzt_update_title)
                        .setMessage(desc)
                        .setPositiveButton(R.string.bzt_update_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pageControl.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        })
                        .setNegativeButton(R.string.bzt_update_later, null)
                        .show();
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                Log.w(TAG, "update: " + errorCode + " " + msg);
            }
        }).call();
    }

    @Override
    public void login(final String loginid, String pwdOrCode, Map<String, String> extra) {
        // SMS login is chosen only by mshieldsms "1" in extra; any other value or no extra at all
        // means a password login, whose text SecurityUtil encrypts before it is sent.
        boolean bySms = extra != null && "1".equals(extra.get("mshieldsms"));
        Call<ResponseBody> call = LoginApiCall.login(loginid, bySms ? pwdOrCode : SecurityUtil.encrypt(pwdOrCode), extra);
        if (call == null) {
            // A request that cannot be built fails at once with the generic request error text,
            // and loggingIn is never set.
            view.onLoginFail(pageControl.getContext().getString(R.string.status_request_error));
            return;
        }
        loggingIn = true;
        new SimpleRequest(pageControl.getContext(), call, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                loggingIn = false;
                // An answer without userguid counts as a failure with no message.
                if (data == null || !data.has("userguid")) {
                    view.onLoginFail(null);
                    return;
                }
                // The whole answer becomes the session user info, which MineFragment and
                // MainPresenter later read for issetpwd and the name fields; the login flag and
                // last login id are stored only after it.
                AppSession.getInstance().setUserInfo(data.toString());
                PrefsUtil.set("ejs_roleType", data.get("roletype").getAsString());
                AppSession.getInstance().setLogin(true);
                PrefsUtil.set(LAST_LOGIN_ID, loginid);
                view.onLoginSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                // The server or network message reaches the view unchanged.
                loggingIn = false;
                view.onLoginFail(msg);
            }
        }).call();
    }

    @Override
    public boolean isLoggingIn() {
        return loggingIn;
    }
}
